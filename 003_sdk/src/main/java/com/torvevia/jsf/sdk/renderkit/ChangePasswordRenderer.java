/*
 * Renders a change-password form for a UIChangePassword component as HTML. encodeBegin writes a
 * JavaScript check that the new and confirm fields match. encodeEnd writes the old, new and
 * confirm password rows and a submit button wired to that check. Beside the form it shows an
 * expiry notice when the identity's password has expired. Labels and messages come from a resource
 * bundle loaded for the component's locale, and decode reads nothing back from the request.
 */
package com.torvevia.jsf.sdk.renderkit;

import com.torvevia.jsf.common.Encoder;
import com.torvevia.jsf.common.JSFUtil;
import com.torvevia.jsf.sdk.components.UIChangePassword;
import com.torvevia.jsf.sdk.model.Identity;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

public class ChangePasswordRenderer extends Renderer {
	private static final String RESOURCE = "com.torvevia.jsf.sdk.components.ComponentResources";

	public void decode(FacesContext facesContext, UIComponent component) {
	}
	
	public void encodeBegin(FacesContext facesContext, UIComponent component) throws IOException {
		if (facesContext == null)	{ throw new NullPointerException();	}
		UIChangePassword _UIComp = (UIChangePassword) component;
		ResourceBundle m_resource = ResourceBundle.getBundle(ChangePasswordRenderer.RESOURCE, _UIComp.getLocale());
		ResponseWriter writer = facesContext.getResponseWriter();
		// The script finds the fields through document.forms[form], so this name must be the form
		// the password inputs are rendered into; "defaultForm" is the fallback passed to the
		// lookup.
		String form = JSFUtil.getParentFormName(component, "defaultForm");
				
		writer.write("<script language='javascript'> \n");
		
		writer.write("function " + component.getId() + "submitnewpwd() { \n");
		// Field names come from the same createComponentParameter calls that encodeEnd uses for
		// the inputs, so renaming one side breaks the comparison.
		writer.write("  if ( document.forms['" + form + "']." + 
						     JSFUtil.createComponentParameter(component, "newpassword") + ".value != " + 
			                 "document.forms['" + form + "']." + 
			                 JSFUtil.createComponentParameter(component, "confirmnewpassword") + ".value )  { \n");
		writer.write("      alert( \"" + Encoder.encodeJS(m_resource.getString("newpwd.alert.pwdNotConf")) + "\" ); \n");
		writer.write("      document.forms['" + form + "']." + JSFUtil.createComponentParameter(component, "newpassword") + ".value = ''; \n");
		writer.write("      document.forms['" + form + "']." + JSFUtil.createComponentParameter(component, "confirmnewpassword") + ".value = ''; \n");
		// Returning false from the onclick handler stops the browser from submitting, after both
		// new-password fields have been cleared.
		writer.write("      return false; \n");
		writer.write("  } \n");
		writer.write("  return true; \n");
		writer.write("} \n");
		
		writer.write("</script> \n");
		
	}
		
	public void encodeChildren(FacesContext facesContext, UIComponent component) throws IOException {
	}

	public void encodeEnd(FacesContext facesContext, UIComponent component) throws IOException {
		if (facesContext == null)	{ throw new NullPointerException();	}
		UIChangePassword _UIComp = (UIChangePassword) component;
		ResourceBundle m_resource = ResourceBundle.getBundle(ChangePasswordRenderer.RESOURCE, _UIComp.getLocale());		
		ResponseWriter writer = facesContext.getResponseWriter();
		
		RendererUtil.encodeComponentIdAndTitle(writer, _UIComp);
		
		// Without an identity, only a one-row message table is written and the method returns
		// before any inputs are drawn.
		if ( _UIComp.getIdentity() == null ) { // PRE-CONDITION FAILED
			writer.startElement("table", _UIComp);
			
			writer.startElement("tr", _UIComp);
			RendererUtil.encodeLabelStyleCell(writer, _UIComp, m_resource.getString("prop_identity_missing_format"), null);
			writer.endElement("tr");
			
			writer.endElement("table");

			// No span is started in this method, so this closes one opened earlier in the output;
			// the normal path closes it the same way.
			writer.endElement("span");
			return;
		}
		// The outer two-column table puts the form in the left half and the expiry notice in the
		// right.
		writer.write("<table>");
		writer.write("<tr><td width=50%>");

		// ChangePassword form table
		writer.startElement("table", _UIComp);
		
		// Old password
		writer.startElement("tr", _UIComp);
		RendererUtil.encodeLabelCell(writer, _UIComp, _UIComp.getLabelAlignment(), 
				_UIComp.getOldPasswordText(), "top");
		RendererUtil.encodePasswordCell(
				writer, 
				_UIComp, 
				JSFUtil.createComponentParameter(_UIComp, "oldpassword"), 
				"", 
				_UIComp.isEnabled(), 
				null, 
				null);
		writer.endElement("tr");
		
		// New password
		writer.startElement("tr", _UIComp);
		RendererUtil.encodeLabelCell(writer, _UIComp, _UIComp.getLabelAlignment(), 
				_UIComp.getNewPasswordText(), "top");
		RendererUtil.encodePasswordCell(
				writer, 
				_UIComp, 
				JSFUtil.createComponentParameter(_UIComp, "newpassword"), 
				null, 
				_UIComp.isEnabled(), 
				null, 
				null);
		writer.endElement("tr");

		// Confirm new password
		writer.startElement("tr", _UIComp);
		RendererUtil.encodeLabelCell(writer, _UIComp, _UIComp.getLabelAlignment(), 
				_UIComp.getConfirmText(), "top");
		RendererUtil.encodePasswordCell(
				writer, 
				_UIComp, 
				JSFUtil.createComponentParameter(_UIComp, "confirmnewpassword"), 
				null, 
				_UIComp.isEnabled(), 
				null, 
				null);
		writer.endElement("tr");
		
		// Submit password
		writer.startElement("tr", _UIComp);
		// A blank label cell with alignment -1 keeps the submit button in the input column.
		RendererUtil.encodeLabelCell(writer, _UIComp, -1, " ", null);
		// The onclick value calls the function written in encodeBegin, so encodeBegin must run
		// first on the same page.
		RendererUtil.encodeSubmitButtonCell(
				writer, 
				_UIComp, 
				_UIComp.getSubmitButton(),
				JSFUtil.createComponentParameter(_UIComp, "submit"), 
				_UIComp.isEnabled(),
				"return " + component.getId() + "submitnewpwd()");
		writer.endElement("tr");
		
		writer.endElement("table");
		writer.write("</td>");
		
		writer.write("<td width=50% valign=\"top\">");
		// The identity is cast to Identity here, so getIdentity must return that type whenever it
		// is not null.
		if (((Identity)_UIComp.getIdentity()).getPwdExpired()) {
			writer.write("<span style='color:red'>");
			writer.write("<b>" + Encoder.encodeHTML(m_resource.getString("newpwd.msg.title")) + "</b>");
			writer.write("<ul style='margin-top:0;margin-bottom:0;'>");
			writer.write("<li>" + Encoder.encodeHTML(m_resource.getString("newpwd.msg.pwdExp")) + "</li>");
			writer.write("<li>" + Encoder.encodeHTML(m_resource.getString("newpwd.msg.updateNow")) + "</li>");
			writer.write("</ul>");
			writer.write("</span>");
		}
		writer.write("</td></tr>");
		writer.write("</table>");
		
		writer.endElement("span");
	}
}
