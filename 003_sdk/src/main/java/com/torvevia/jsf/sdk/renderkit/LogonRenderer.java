/*
 * Renders a logon component as an HTML table plus a small script, picking one of three views based
 * on the component's identity. encodeBegin writes a logonAsGuest script that blanks the user and
 * password fields and submits the enclosing form. The script finds those fields by the same
 * createComponentParameter names that encodeEnd gives its inputs. encodeEnd shows a message when
 * there is no identity, a logoff view when the identity reports an automatic logon, and the logon
 * form otherwise. decode and encodeChildren are empty, so this renderer reads no request values
 * and draws no children.
 */
package com.torvevia.jsf.sdk.renderkit;

import com.torvevia.jsf.common.JSFUtil;
import com.torvevia.jsf.sdk.components.UILogon;
import com.torvevia.jsf.sdk.utils.ConfigUtils;
import com.torvevia.jsf.sdk.utils.Utilities;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

public class LogonRenderer
  extends Renderer
{
  /**
   * Base name of the resource bundle; the lookup in encodeEnd passes the same string as a literal
   * rather than using this constant.
   */
  private static final String RESOURCE = "com.torvevia.jsf.sdk.components.ComponentResources";
  
  /**
   * Empty, so the submitted system, user, password, authentication and button values are not read
   * by this renderer.
   */
  public void decode(FacesContext facesContext, UIComponent uiComponent) {}
  
  public void encodeBegin(FacesContext facesContext, UIComponent uiComponent)
    throws IOException
  {
    UILogon logonComp = (UILogon)uiComponent;
    if (facesContext == null) {
      throw new NullPointerException();
    }
    ResponseWriter writer = facesContext.getResponseWriter();
    
    // Gets the enclosing form's name, passing defaultForm as the second argument; the script
    // reaches its fields through document.forms[name].
    String parentFormName = JSFUtil.getParentFormName(uiComponent, "defaultForm");
    writer.write("<script>\n");
    writer.write("function logonAsGuest() {  \n");
    // The user and password field names come from the same createComponentParameter calls that
    // name the inputs in encodeEnd, so the script addresses those inputs.
    writer.write("  document.forms['" + parentFormName + "']." + JSFUtil.createComponentParameter(logonComp, "user") + ".value = \"\";  \n");
    
    writer.write("  document.forms['" + parentFormName + "']." + JSFUtil.createComponentParameter(logonComp, "password") + ".value = \"\";   \n");
    
    writer.write("  document.forms['" + parentFormName + "'].submit(); \n");
    
    writer.write("}\n");
    writer.write("</script>\n");
  }
  
  /**
   * Empty, so child components of the logon component get no markup from this renderer.
   */
  public void encodeChildren(FacesContext facesContext, UIComponent uiComponent)
    throws IOException
  {}
  
  public void encodeEnd(FacesContext facesContext, UIComponent uiComponent)
    throws IOException
  {
    if (facesContext == null) {
      throw new NullPointerException();
    }
    UILogon logonComp = (UILogon)uiComponent;
    ResponseWriter writer = facesContext.getResponseWriter();
    
    // Written before any of the three views; each view then finishes with endElement("span").
    RendererUtil.encodeComponentIdAndTitle(writer, logonComp);
    // With no identity there is nothing to prefill, so only a localized message row is shown, in
    // the locale taken from the component or the context.
    if (logonComp.getIdentity() == null)
    {
      writer.startElement("table", logonComp);
      writer.startElement("tr", logonComp);
      ResourceBundle bundle = ResourceBundle.getBundle("com.torvevia.jsf.sdk.components.ComponentResources", ConfigUtils.getLocaleFromComponentOrContext(logonComp));
      
      RendererUtil.encodeLabelStyleCell(writer, logonComp, bundle.getString("prop_identity_missing_format"), null);
      
      writer.endElement("tr");
      writer.endElement("table");
      writer.endElement("span");
      return;
    }
    // An automatically logged-on identity gets the logoff view, and none of the logon inputs below
    // are written.
    if (logonComp.getIdentity().isLoggedOnAuto())
    {
      encodeLogoff(facesContext, logonComp);
      writer.endElement("span");
      return;
    }
    writer.startElement("table", logonComp);
    // The system row is optional; its text box is prefilled with the identity's system and is
    // editable only when the component is enabled and the system setting is not read-only.
    if (logonComp.getSystem().isVisible())
    {
      writer.startElement("tr", logonComp);
      RendererUtil.encodeLabelCell(writer, logonComp, logonComp.getLabelAlignment(), logonComp.getSystem().getText(), "top");
      
      RendererUtil.encodeTextBoxCell(writer, logonComp, JSFUtil.createComponentParameter(logonComp, "cms"), logonComp.getIdentity().getSystem(), logonComp.isEnabled() && !logonComp.getSystem().isReadOnly(), null, null);
      
      writer.endElement("tr");
    }
    writer.startElement("tr", logonComp);
    RendererUtil.encodeLabelCell(writer, logonComp, logonComp.getLabelAlignment(), logonComp.getUserNameText(), "top");
    
    RendererUtil.encodeTextBoxCell(writer, logonComp, JSFUtil.createComponentParameter(logonComp, "user"), logonComp.getIdentity().getUserName(), logonComp.isEnabled(), null, null);
    
    writer.endElement("tr");
    writer.startElement("tr", logonComp);
    RendererUtil.encodeLabelCell(writer, logonComp, logonComp.getLabelAlignment(), logonComp.getPasswordText(), "top");
    
    // The password cell is given null as its value, so no stored password is placed into the page,
    // unlike the user name above.
    RendererUtil.encodePasswordCell(writer, logonComp, JSFUtil.createComponentParameter(logonComp, "password"), null, logonComp.isEnabled(), null, null);
    
    writer.endElement("tr");
    if (logonComp.getAuthentication().isVisible())
    {
      writer.startElement("tr", logonComp);
      RendererUtil.encodeLabelCell(writer, logonComp, logonComp.getLabelAlignment(), logonComp.getAuthentication().getText(), "top");
      
      // The choices come from the identity's visible authentications passed through
      // Utilities.GetAvailableAuthList, with the identity's selected authentication as the current
      // value.
      RendererUtil.encodeSelectOptionsCell(writer, logonComp, Utilities.GetAvailableAuthList(logonComp.getIdentity().getVisibleAuthentications()), JSFUtil.createComponentParameter(logonComp, "auth"), logonComp.getIdentity().getSelectedAuthentication(), logonComp.isEnabled(), null);
      
      writer.endElement("tr");
    }
    writer.startElement("tr", logonComp);
    // A blank label cell fills the first column, so the logon button lands in the input column
    // below the fields.
    RendererUtil.encodeLabelCell(writer, logonComp, -1, " ", null);
    
    RendererUtil.encodeSubmitButtonCell(writer, logonComp, logonComp.getLogonButton(), JSFUtil.createComponentParameter(logonComp, "logon"), logonComp.isEnabled(), null);
    
    writer.endElement("tr");
    writer.endElement("table");
    writer.endElement("span");
  }
  
  /**
   * Logoff view: a single row holding the user name as a label and a logoff button named with the
   * logoff suffix; the caller closes the surrounding span.
   */
  private void encodeLogoff(FacesContext facesContext, UILogon logonComp)
    throws IOException
  {
    ResponseWriter writer = facesContext.getResponseWriter();
    writer.startElement("table", logonComp);
    writer.startElement("tr", logonComp);
    RendererUtil.encodeLabelCell(writer, logonComp, logonComp.getLabelAlignment(), logonComp.getIdentity().getUserName(), null);
    
    RendererUtil.encodeSubmitButtonCell(writer, logonComp, logonComp.getLogoffButton(), JSFUtil.createComponentParameter(logonComp, "logoff"), logonComp.isEnabled(), null);
    
    writer.endElement("tr");
    writer.endElement("table");
  }
}
