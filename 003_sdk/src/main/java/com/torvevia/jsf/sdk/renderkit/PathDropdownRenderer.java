/*
 * Renders a folder path as a drop-down list that posts the chosen folder id back through the
 * enclosing form when the selection changes. encodeBegin writes a script function, named from the
 * component id plus listSelected, that sets a hidden perform field to drill and a hidden id field
 * to the selected option's value, then submits. encodeEnd writes those hidden fields and a select
 * whose onchange calls that function. The options run from a root entry with value 0, through
 * ancestor folders read from the last path item, to the item source's path items, with item 0
 * selected.
 */
package com.torvevia.jsf.sdk.renderkit;

import com.torvevia.jsf.common.Encoder;
import com.torvevia.jsf.common.JSFUtil;
import com.torvevia.jsf.sdk.components.UIPath;
import com.torvevia.jsf.sdk.model.IItemSource;
import com.torvevia.jsf.sdk.utils.ConfigUtils;
import com.dranetor.client.logic.LanguageUtils;
import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;

import java.io.IOException;
import java.util.List;
import java.util.ResourceBundle;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

public class PathDropdownRenderer
  extends Renderer
{
  private static final String RESOURCE_BUNDLE = "com.torvevia.jsf.sdk.components.ComponentResources";
  
  public void decode(FacesContext facesContext, UIComponent uiComponent) {}
  
  public void encodeBegin(FacesContext facesContext, UIComponent uiComponent)
    throws IOException
  {
    if (facesContext == null) {
      throw new NullPointerException();
    }
    UIPath path = (UIPath)uiComponent;
    ResponseWriter writer = facesContext.getResponseWriter();
    
    String parentFormName = JSFUtil.getParentFormName(uiComponent, "defaultForm");
    writer.write("<script>\n");
    // Prefixing the function name with the component id gives each path drop-down on a page its
    // own function; encodeEnd builds its onchange link from the same id.
    writer.write("function " + uiComponent.getId() + "listSelected() {  \n");
    
    writer.write("  document.forms['" + parentFormName + "']." + JSFUtil.createComponentParameter(path, "perform") + ".value = '" + "drill" + "';  \n");
    
    writer.write("  document.forms['" + parentFormName + "']." + JSFUtil.createComponentParameter(path, "id"));
    
    // The select is found by element id, using the same SelectBox parameter that encodeEnd writes
    // as the select's id, and the selected option's value is copied into the hidden id field.
    String selectBox = "document.getElementById('" + JSFUtil.createComponentParameter(path, "SelectBox") + "')";
    writer.write(".value = " + selectBox + ".options[" + selectBox + ".selectedIndex].value;   \n");
    
    writer.write("  document.forms['" + parentFormName + "'].submit(); \n");
    writer.write("}\n");
    writer.write("</script>\n");
  }
  
  public void encodeChildren(FacesContext facesContext, UIComponent uiComponent)
    throws IOException
  {}
  
  public void encodeEnd(FacesContext facesContext, UIComponent uiComponent)
    throws IOException
  {
    if (facesContext == null) {
      throw new NullPointerException();
    }
    UIPath path = (UIPath)uiComponent;
    ResourceBundle bundle = ResourceBundle.getBundle(RESOURCE_BUNDLE, ConfigUtils.getLocaleFromComponentOrContext(path));
    ResponseWriter writer = facesContext.getResponseWriter();
    IItemSource entItems = path.getItemSource();
    // Without an item source nothing is written here, including the hidden fields and the select.
    if (entItems == null) {
      return;
    }
    String linkPath = "javascript:" + uiComponent.getId() + "listSelected();";
    
    // The hidden fields start empty and only the listSelected script fills them before submitting.
    writer.write("<input type='hidden' name='" + JSFUtil.createComponentParameter(path, "perform") + "' value=''>");
    
    writer.write("<input type='hidden' name='" + JSFUtil.createComponentParameter(path, "id") + "' value=''>");
    
    // The style class and label text go through Encoder.encodeHTML; the label's for attribute
    // names the select's id.
    writer.write("<span class=\"" + Encoder.encodeHTML(path.getItemStyle()) + "\">" + "<label for=\"" + JSFUtil.createComponentParameter(path, "SelectBox") + "\" tabIndex=-1>" + Encoder.encodeHTML(bundle.getString("title.show")) + "</label></span>");
    
    writer.write("<select name=\"pathlist\" onchange=\"" + Encoder.encodeHTML(linkPath) + "\" id=\"" + JSFUtil.createComponentParameter(path, "SelectBox") + "\">");
    
    List pathList = entItems.getPathToFolder();
    // A null or empty path list leaves the root as the only option, so the root is marked selected
    // and the list is closed right after it.
    boolean hasPathList = (pathList != null) && (pathList.size() > 0);
    if (hasPathList) {
      writer.write("<option value=\"0\">");
    } else {
      writer.write("<option value=\"0\" selected=\"selected\">");
    }
    // The root text is the component's root text when set, otherwise the localized
    // title.homefolder string.
    if (path.getRootText() != null) {
      writer.write(Encoder.encodeHTML(path.getRootText()) + "</option>");
    } else {
      writer.write(Encoder.encodeHTML(bundle.getString("title.homefolder")) + "</option>");
    }
    if (!hasPathList)
    {
      writer.write("</select>\n");
      return;
    }
    // The last element is written first after its ancestors; for example, with three items the
    // options after the root are the ancestors, then items 2, 1 and 0, with item 0 selected.
    IInfoObject object = (IInfoObject)pathList.get(pathList.size() - 1);
    
    // Folders above the first listed item are taken from its SI_PATH property
    IProperty propSI_PATH = object.properties().getProperty(CePropertyID.SI_PATH);
    // Each lookup is checked for null, so a missing SI_PATH, a missing folder count or a count of
    // zero adds no ancestor options.
    if (propSI_PATH != null)
    {
      IProperties pb = (IProperties)propSI_PATH.getValue();
      IProperty prop = pb.getProperty(CePropertyID.SI_NUM_FOLDERS);
      if (prop != null)
      {
        Integer nFolders = (Integer)prop.getValue();
        if (nFolders != null)
        {
          int numFolders = nFolders.intValue();
          if (numFolders > 0)
          {
            // Folder i's name and id sit at SI_FOLDER_NAME0 or SI_FOLDER_ID0 plus one plus i; with
            // two folders the loop reads offset +2 and then +1, so higher indexes are written
            // first.
            int baseNameIndex = CePropertyID.SI_FOLDER_NAME0.intValue() + 1;
            int baseIDIndex = CePropertyID.SI_FOLDER_ID0.intValue() + 1;
            for (int i = numFolders - 1; i >= 0; i--)
            {
              String propName = (String)pb.getProperty(new Integer(baseNameIndex + i)).getValue();
              
              Integer propID = (Integer)pb.getProperty(new Integer(baseIDIndex + i)).getValue();
              
              // The folder id is an Integer written as is, while the folder name is HTML-encoded.
              writer.write("<option value=\"" + propID + "\">" + Encoder.encodeHTML(propName) + "</option>");
            }
          }
        }
      }
    }
    for (int j = pathList.size() - 1; j >= 0; j--)
    {
      object = (IInfoObject)pathList.get(j);
      // Every item except index 0 is a plain option and index 0 is marked selected; titles are
      // localized for the component or context locale.
      if (j != 0) {
        writer.write("<option value=\"" + object.getID() + "\">" + Encoder.encodeHTML(LanguageUtils.getLocalizedTitle(object, ConfigUtils.getLocaleFromComponentOrContext(path))) + "</option>");
      } else {
        writer.write("<option value=\"" + object.getID() + "\" selected=\"selected\">" + Encoder.encodeHTML(LanguageUtils.getLocalizedTitle(object, ConfigUtils.getLocaleFromComponentOrContext(path))) + "</option>");
      }
    }
    writer.write("</select>\n");
  }
}
