/*
 * Renders a breadcrumb trail for a UIPath component as an HTML table of folder cells. encodeBegin
 * writes a script function, named after the component id, that puts "drill" and a clicked item id
 * into two hidden fields and submits the enclosing form. encodeEnd writes those hidden fields, the
 * span and the table. getRootID resolves the configured root to an int, and getPathItems walks the
 * item source's path objects up to that root, returning PathItem entries with the selected item
 * first and the root last. encodeEnd draws that list in reverse, root first, with separator cells
 * between items.
 */
package com.torvevia.jsf.sdk.renderkit;

import com.torvevia.jsf.common.JSFUtil;
import com.torvevia.jsf.sdk.components.UIPath;
import com.torvevia.jsf.sdk.model.EnterpriseItems;
import com.torvevia.jsf.sdk.model.IIdentity;
import com.torvevia.jsf.sdk.model.IItemSource;
import com.torvevia.jsf.sdk.properties.RepeatDirection;
import com.torvevia.jsf.sdk.utils.ConfigUtils;
import com.torvevia.jsf.sdk.utils.Utilities;
import com.dranetor.client.logic.LanguageUtils;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

/**
 * This class is responsible for generating the UI for the Path component.
 */
public class PathRenderer extends Renderer
{
    /**
     * Base name of the bundle holding the invalid-item-source messages, loaded with the
     * component's or context's locale.
     */
    private static final String RESOURCE_BUNDLE = "com.torvevia.jsf.sdk.components.ComponentResources"; //$NON-NLS-1$

    /**
     * The posted perform and id values are not read here, so decode leaves the component
     * unchanged.
     */
    public void decode(FacesContext context, UIComponent component)
    {
    }

    public void encodeBegin(FacesContext context, UIComponent component) throws IOException
    {
        // Throws NullPointerException for a null context, as the JSF renderer contract requires.
        if (context == null)
        {
            throw new NullPointerException();
        }
        UIPath path = (UIPath) component;

        // Script that posts the clicked item id back with the "drill" action
        ResponseWriter rWriter = context.getResponseWriter();
        // "defaultForm" is passed as the fallback form name; the script addresses the form by this
        // name.
        String parentFormName = JSFUtil.getParentFormName(component, "defaultForm");
        
        rWriter.write("<script>\n");  //$NON-NLS-1$
        // Prefixing the function with the component id keeps several path components on one page
        // from clashing; getLinkPath emits calls to this same name.
        rWriter.write("function " + component.getId() + "clickItem(objId) {  \n");  //$NON-NLS-1$//$NON-NLS-2$
        rWriter.write("  document.forms['" + parentFormName + "'].");  //$NON-NLS-1$//$NON-NLS-2$
        // These field names must match the hidden inputs written in encodeEnd, or the assignments
        // fail when the user clicks.
        rWriter.write(JSFUtil.createComponentParameter(path, "perform") + ".value = '" +  //$NON-NLS-1$ //$NON-NLS-2$
        			"drill" + "';  \n");  //$NON-NLS-1$ //$NON-NLS-2$
        rWriter.write("  document.forms['" + parentFormName + "'].");  //$NON-NLS-1$//$NON-NLS-2$
        rWriter.write(
            JSFUtil.createComponentParameter(path, "id") + ".value = objId;   \n"); //$NON-NLS-1$ //$NON-NLS-2$
        rWriter.write("  document.forms['" + parentFormName + "'].submit(); \n");  //$NON-NLS-1$//$NON-NLS-2$
        rWriter.write("}\n"); //$NON-NLS-1$
        rWriter.write("</script>\n"); //$NON-NLS-1$

    }

    /**
     * Children are not rendered; the whole trail is written in encodeEnd.
     */
    public void encodeChildren(FacesContext context, UIComponent component) throws IOException
    {

    }

    public void encodeEnd(FacesContext context, UIComponent component) throws IOException
    {
        if (context == null)
        {
            throw new NullPointerException();
        }
        UIPath path = (UIPath) component;
        ResponseWriter rWriter = context.getResponseWriter();
        // Both hidden inputs start empty; the clickItem script fills them just before submitting.
        RendererUtil.encodeHiddenInput(rWriter, path, JSFUtil.createComponentParameter(path, "perform"), ""); //$NON-NLS-1$ //$NON-NLS-2$
        RendererUtil.encodeHiddenInput(rWriter, path, JSFUtil.createComponentParameter(path, "id"), ""); //$NON-NLS-1$ //$NON-NLS-2$

        // assemble the table around the path
        // outer span carrying the component id and title
        RendererUtil.encodeComponentIdAndTitle(rWriter, path);
        rWriter.startElement("table", path); //$NON-NLS-1$
        rWriter.writeAttribute("cellspacing", "2", null); //$NON-NLS-1$ //$NON-NLS-2$
        rWriter.writeAttribute("cellpadding", "0", null); //$NON-NLS-1$ //$NON-NLS-2$
        rWriter.writeAttribute("border", "0", null); //$NON-NLS-1$ //$NON-NLS-2$
        // In vertical mode each item gets its own table row.
        boolean isVertical = (path.getRepeatDirection() == RepeatDirection.Vertical);
        IItemSource entItems = path.getItemSource();

        // On a failed check the message row is written, then the table and the span opened by
        // encodeComponentIdAndTitle are closed before returning, so the markup stays balanced.
        if (!ConfigUtils.checkItemSource(entItems))
        {
            ResourceBundle bundle = ResourceBundle.getBundle(RESOURCE_BUNDLE, 
                                     ConfigUtils.getLocaleFromComponentOrContext(path));
            RendererUtil.encodeInvalidDataSourceMessage(rWriter, path, bundle, null);
            rWriter.endElement("table"); //$NON-NLS-1$
            rWriter.endElement("span"); //$NON-NLS-1$
            return;
        }
        rWriter.startElement("tr", path); //$NON-NLS-1$
        List pathList = entItems.getPathToFolder();
        
        boolean hasPathList = (pathList != null && pathList.size() > 0);
        int rootID = getRootID(path, entItems);

        boolean showImages = path.getShowImages() != null && path.getShowImages().isVisible();
        // The info store is put in the session under "IStore" only when images are shown; an
        // SDKException is ignored and rendering goes on.
        if(showImages){
            try{
                ConfigUtils.putInSession("IStore", entItems.getIdentity().getInfoStore());
            }catch(SDKException ex){}            
        }
        
        //get list of items to display in breadcrumb (folder id, name)
        List pathItems = getPathItems(path, pathList, rootID);
        
        //should skip last item in breadcrumb if we are not showing "selected" item
        int stopAt = path.isShowSelectedItem() ? 0 : 1;
        // Walks from the root (last index) down to the selected item. With items [Sel, A, Root]
        // and the selected item shown, this writes Root, separator, A, separator, Sel; with stopAt
        // 1 it stops after A.
        for(int i = pathItems.size()-1; i >= 0; i--)
        {
            PathItem item = (PathItem)pathItems.get(i);
            // Index 0 gets the selected style and, since needsLink is false, no link.
            if(i == 0){
                RendererUtil.encodeHyperlinkCell(rWriter, path, getLinkPath(path, item.getId(), (i==0) ? false : path.isEnabled()), item.getText(), item.getImageUrl(), path.getSelectedItemStyle(), 0);
            }else{
                RendererUtil.encodeHyperlinkCell(rWriter, path, getLinkPath(path, item.getId(), (i==0) ? false : path.isEnabled()), item.getText(), item.getImageUrl(), path.getItemStyle(), 0);
            }

            // A one-item list is still drawn, because index 0 is written before this test ends the
            // loop.
            if(i <= stopAt) {
                break;
            }
            // Separators appear only between items, never after the last one drawn.
            RendererUtil.encodeLabelStyleCell(rWriter, path, path.getSeparatorText(), path.getSeparatorStyle());          
          
            if (isVertical)
            {
                // The row left open after the final separator holds the last item and is closed
                // after the loop.
                rWriter.endElement("tr"); //$NON-NLS-1$
                rWriter.startElement("tr", path); //$NON-NLS-1$
            }
        }
        rWriter.endElement("tr"); //$NON-NLS-1$
        rWriter.endElement("table"); //$NON-NLS-1$
        rWriter.endElement("span"); //$NON-NLS-1$

    }

    /**
     * Returns null when no link is wanted, so encodeHyperlink writes plain text; otherwise it
     * calls the script function from encodeBegin with the quoted folder id.
     */
    private String getLinkPath(UIComponent path, String folderId, boolean needsLink)
    {
        if(!needsLink)
        	return null;
        return "javascript:" + path.getId() + "clickItem('" + folderId + "');";
    }

    /**
     * Get id of the root of the breadcrumb.
     * 
     * @param path component whose default root setting and root item id are used
     * @param entItems item source for breadcrumb try to get id out of
     * @return id of root
     */
    private int getRootID(UIPath path, IItemSource entItems)
    {
        String rootID = null;
        // The identity comes from the component's item source, which in encodeEnd is the same
        // object passed as entItems.
        IIdentity identity = path.getItemSource().getIdentity();
        switch(path.getDefaultRoot()) {

		// Mode 0 uses "0" for non-enterprise sources; for EnterpriseItems a default-parent flag of
		// 1 selects the initial parent id, and any other flag value is handed to
		// ConfigUtils.getRootItemID.
		case 0:
            if (!(entItems instanceof EnterpriseItems)) {
                rootID = "0";
            } else {
                EnterpriseItems enterpriseItems = (EnterpriseItems) entItems;
                if (enterpriseItems.retrieveInitialEnableDefaultParent() == 1) {
                    rootID = enterpriseItems.retrieveInitialParentItemID();
                } else {
                    rootID = ConfigUtils.getRootItemID(enterpriseItems.retrieveInitialEnableDefaultParent(), identity);
                }
            }
			break;

		// Mode 2 roots the trail at the identity's user root folder.
		case 2:
			rootID = identity.getUserRootFolder();
			break;
			
		default:
			// Any other mode uses the component's own root item id.
			rootID = path.getRootItemID();
        };

		/*
		 * If the rootID isn't specified, use the default of 0
		 */
		if (rootID == null || rootID.length() == 0)
        {
			rootID = "0"; //$NON-NLS-1$ 
		} else if (Utilities.IsUIDFormat(rootID)) {
            try {
                // A UID-format id is converted to a numeric id through the info store; on an
                // SDKException the id stays as it was.
                rootID = Utilities.IDFromCUID(rootID, identity.getInfoStore());
            } catch (SDKException ex) {
            }
        }
        int rootIDInt = 0;
        try {
            // An unparseable id, such as a UID whose conversion failed, leaves the result at 0;
            // "1234" gives 1234.
            rootIDInt = Integer.parseInt(rootID);
        } catch (NumberFormatException ne) {
        }

        return rootIDInt;
    }
    
    /**
     * Get the List of folders in breadcrumb. ("item label", "item id", "image url").
     *  
     * @param path
     * @param pathList
     * @param rootID
     * @return list of PathItem, selected item first and root last
     */
    private List getPathItems(UIPath path, List pathList, int rootID)
    {
        boolean hasPathList = (pathList != null && pathList.size() > 0);
        boolean showImages = path.getShowImages() != null && path.getShowImages().isVisible();
        ArrayList items = new ArrayList();
        // The home URL is used only when images are shown and it is set; otherwise the image
        // handler path for the root id is used.
        String rootImagePath = showImages && (path.getShowImages().getHomeUrl() != null) ? 
                        path.getShowImages().getHomeUrl() : ConfigUtils.getImageHandlerPath(rootID, 1, "IMAGE_ROOT"); //$NON-NLS-1$
        
        if(hasPathList)
        {
            IInfoObject infoObject;
            // Path objects are scanned in list order; the first one whose id equals rootID becomes
            // the root entry, labelled with the root text, and ends the list there.
            for (int i = 0; i < pathList.size(); i++)
            {
                infoObject = (IInfoObject) pathList.get(i);
                String imagePath = null;
                String progId = null;

                if (rootID == infoObject.getID())
                {
                    items.add(new PathItem(path.getRootText(), Integer.toString(infoObject.getID()), progId, rootImagePath));
                    return items;
                }

                // progId and imagePath are filled only when images are shown, and an SDKException
                // leaves the image off.
                if (showImages)
                {
                    imagePath = null;
                    try{
                        progId = infoObject.getProgID();
                        imagePath = ConfigUtils.getImageHandlerPath(infoObject.getID(), 1, progId);
                    }catch(SDKException ex){}
                }

                items.add(new PathItem(LanguageUtils.getLocalizedTitle(infoObject, ConfigUtils.getLocaleFromComponentOrContext(path)), Integer
                    .toString(infoObject.getID()), progId, imagePath));
            }
            // If the root was not met in the list, the ancestors recorded in the SI_PATH property
            // bag of the last object continue the trail.
            infoObject = (IInfoObject) pathList.get(pathList.size() - 1);
            IProperty propSI_PATH = infoObject.properties().getProperty(CePropertyID.SI_PATH);
            String progId = "CrystalEnterprise.Folder";  //$NON-NLS-1$
            String imagePath = showImages ? ConfigUtils.getImageHandlerPath(infoObject.getID(), 1, progId) : null;

            if (propSI_PATH != null)
            {
                IProperties pb = (IProperties) propSI_PATH.getValue();
                IProperty prop = pb.getProperty(CePropertyID.SI_NUM_FOLDERS);

                if (prop != null)
                {
                    Integer nFolders = (Integer) prop.getValue();
                    int numFolders = (nFolders != null) ? nFolders.intValue() : 0;

                    if ((nFolders != null) && (numFolders > 0))
                    {
                        // Folder i is read from property ids one past the zero-indexed bases plus
                        // i; for i = 0 these are SI_FOLDER_ID0 + 1 and SI_FOLDER_NAME0 + 1.
                        int baseNameIndex = CePropertyID.SI_FOLDER_NAME0.intValue() + 1;
                        int baseIDIndex = CePropertyID.SI_FOLDER_ID0.intValue() + 1;

                        for (int i = 0; i < numFolders; i++)
                        {
                            Integer propID = (Integer) pb.getProperty(new Integer(baseIDIndex + i)).getValue();
                            String propName = (String) pb.getProperty(new Integer(baseNameIndex + i)).getValue();

                            // Meeting the root id among the ancestors also ends the list with the
                            // root entry.
                            if (rootID == propID.intValue())
                            {
                                items.add(new PathItem(path.getRootText(), propID.toString(), progId, rootImagePath));
                                return items;
                            }
                            items.add(new PathItem(propName, propID.toString(), progId, imagePath));
                        }
                    }
                }
            }
        }
        // Reached when the root was found nowhere, including when the path list is empty. The list
        // therefore always ends with a root entry and is never empty.
        items.add(new PathItem(path.getRootText(), Integer.toString(rootID), "CrystalEnterprise.Folder", rootImagePath)); //$NON-NLS-1$
        
        return items;
    }
    
    
    /**
     * Text, id, type and image url of one breadcrumb item.
     *
     */
    class PathItem
    {
        private String text = null;
        private String id = null;
        /**
         * The prog id of the item; it stays null for path objects when images are hidden.
         */
        private String type = null;
        private String imageUrl = null;

        PathItem(String text, String id, String type, String imageUrl)
        {
            this.text = text;
            this.id = id;
            this.type = type;
            this.imageUrl = imageUrl;
        }

        public String getText() {
            return text;
        }

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
