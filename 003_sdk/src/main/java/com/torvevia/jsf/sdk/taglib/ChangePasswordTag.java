/*
 * JSP tag handler that configures a password-change component. Each setter keeps its attribute as
 * raw text, and setProperties copies those strings onto a UIChangePassword after the base tag's
 * own setProperties has run. The three label texts, alignment and autoHandleEvents go through
 * JSFUtil helpers. The identity, submitButton and actionListener attributes must be expressions
 * and are resolved against the current FacesContext at that moment. The action attribute may be
 * either an expression or a literal outcome.
 */
package com.torvevia.jsf.sdk.taglib;

import com.torvevia.jsf.common.JSFUtil;
import com.torvevia.jsf.sdk.components.UIChangePassword;
import com.torvevia.jsf.sdk.model.IIdentity;
import com.torvevia.jsf.sdk.properties.SubmitButtonProps;
import com.sun.faces.util.Util;

import javax.faces.component.UICommand;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;
import javax.faces.el.ValueBinding;

public class ChangePasswordTag extends BaseControlTag {

	public String getRendererType() {
		// Returns the renderer name passed to setRenderer, or ChangePasswordRenderer if
		// setRenderer was never called.
		return m_renderer;
	}

	/**
	 * Set the renderType attribute
	 * <P>
	 * 
	 * @param value
	 *            value corresponding to rendererType attribute
	 */
	public void setRenderer(String value) {
		m_renderer = value;
	}

	public UIComponent createComponent() {
		return new UIChangePassword();
	}

	public String getComponentType() {
		return "ChangePassword";
	}

	public void setActionListener(String actionListener) {
		this.m_actionListener = actionListener;
	}

	public void setAction(String action) {
		this.m_action = action;
	}

	public String getAction() {
		return this.m_action;
	}

	public void setAutoHandleEvents(String autoHandleEvents) {
		this.autoHandleEvents = autoHandleEvents;

	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public void setLabelAlignment(String labelAlignment) {
		this.labelAlignment = labelAlignment;

	}

	public void setOldPasswordText(String oldPasswordText) {
		this.oldPasswordText = oldPasswordText;

	}

	public void setNewPasswordText(String newPasswordText) {
		this.newPasswordText = newPasswordText;

	}

	public void setConfirmText(String confirmText) {
		this.confirmText = confirmText;

	}

	public void setSubmitButton(String submitButton) {

		this.submitButton = submitButton;

	}

	protected void setProperties(UIComponent component) {
		super.setProperties(component);
		// The cast throws ClassCastException if this tag is paired with a component that is not a
		// UIChangePassword.
		UIChangePassword changePassword = (UIChangePassword) component;

		JSFUtil.setComponentInitialAttribute(changePassword, "oldPasswordText",
				oldPasswordText);
		JSFUtil.setComponentInitialAttribute(changePassword, "newPasswordText",
				newPasswordText);
		JSFUtil.setComponentInitialAttribute(changePassword, "confirmText",
				confirmText);
		JSFUtil.setComponentInitialAttributeInt(changePassword,
				"labelAlignment", labelAlignment);
		JSFUtil.setComponentInitialAttributeBoolean(changePassword,
				"autoHandleEvents", autoHandleEvents);

		// The identity expression is stored as a value binding on the component, and the bean is
		// also read now and set directly. A null result leaves the component's identity as it was,
		// and literal text throws IllegalArgumentException naming the attribute.
		if (identity != null) {
			if (!isValueReference(identity)) {
				throw new IllegalArgumentException("identity");
			} else {
				ValueBinding vb = Util.getValueBinding(identity);
				component.setValueBinding("identity", vb);
				IIdentity bean = (IIdentity) vb.getValue(getFacesContext());
				if (bean != null) {
					changePassword.setIdentity(bean);
				}
			}
		}

		// Unlike identity, this code evaluates submitButton once and registers no value binding
		// for it. A null result is simply ignored.
		if (submitButton != null) {
			if (!isValueReference(submitButton)) {
				throw new IllegalArgumentException("submitButton");
			} else {
				ValueBinding vb = Util.getValueBinding(submitButton);
				SubmitButtonProps props = (SubmitButtonProps) vb
						.getValue(getFacesContext());
				if (props != null) {
					changePassword.setSubmitButton(props);
				}
			}
		}

		if (m_actionListener != null) {
			if (!isValueReference(m_actionListener))
				throw new IllegalArgumentException("actionListener");
			else {
				MethodBinding mb;
				// The listener method must accept a single ActionEvent. That class is loaded on
				// first use and then reused from the static actionEventClass.
				Class[] args = { (actionEventClass == null ? (actionEventClass = loadClass("javax.faces.event.ActionEvent"))
						: actionEventClass) };
				mb = FacesContext.getCurrentInstance().getApplication()
						.createMethodBinding(m_actionListener, args);
				((UICommand) changePassword).setActionListener(mb);
			}
		}

		// An expression such as #{bean.change} becomes a no-argument method binding. Literal text
		// such as done becomes a constant binding that yields done as the outcome.
		if (m_action != null) {
			if (isValueReference(m_action)) {
				MethodBinding mb;
				mb = FacesContext.getCurrentInstance().getApplication()
						.createMethodBinding(m_action, null);
				((UICommand) changePassword).setAction(mb);
			} else {
				MethodBinding mb = Util.createConstantMethodBinding(m_action);
				((UICommand) changePassword).setAction(mb);
			}
		}

	}

	/**
	 * Wraps the checked ClassNotFoundException in NoClassDefFoundError so that setProperties needs
	 * no throws clause.
	 */
	private static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	private String m_renderer = "ChangePasswordRenderer";

	private String m_actionListener = null;
	private String m_action = null;
	private String autoHandleEvents = null;
	private String identity = null;
	private String labelAlignment = null;
	private String oldPasswordText = null;
	private String newPasswordText = null;
	private String confirmText = null;
	private String submitButton = null;

	// ActionEvent class, loaded on first use
	static Class actionEventClass;

}
