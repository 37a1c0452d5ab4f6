/*
 * JSP tag handler for a logon component. Each setter keeps its attribute as raw text, and
 * setProperties transfers those strings onto a UILogon after the base tag's own setProperties has
 * run. The label texts, alignment and autoHandleEvents go through JSFUtil helpers. The identity,
 * authentication, system and both button attributes must be value expressions and are evaluated
 * immediately against the current FacesContext. The action and actionListener attributes become
 * method bindings, and action also accepts a literal outcome.
 */
package com.torvevia.jsf.sdk.taglib;

import com.torvevia.jsf.common.JSFUtil;
import com.torvevia.jsf.sdk.components.UILogon;
import com.torvevia.jsf.sdk.model.IIdentity;
import com.torvevia.jsf.sdk.properties.AuthenticationProps;
import com.torvevia.jsf.sdk.properties.SubmitButtonProps;
import com.torvevia.jsf.sdk.properties.SystemProps;
import com.sun.faces.util.Util;

import javax.faces.component.UICommand;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;
import javax.faces.el.ValueBinding;

/**
 * JSP tag class for the logon component.
 * 
 */
public class LogonTag extends BaseControlTag {

  /*
   * (non-Javadoc)
   * 
   * @see javax.faces.webapp.UIComponentTag#getRendererType()
   */
  public String getRendererType() {
    // Returns Logon1 until setRenderer supplies another renderer name.
    return m_renderer;
  }

  /**
   * Set the renderType attribute
   * <P>
   *
   * @param value value corresponding to rendererType attribute
   */
  public void setRenderer(String value) {
    m_renderer = value;
  }

  public UIComponent createComponent() {
    return new UILogon();
  }

  /**
   * Returns the component type.
   * 
   * @return the component type
   */
  public String getComponentType() {
    return "Logon";
  }

  /**
   * Sets the action listener method binding expression.
   * 
   * @param actionListener
   *          the action listener method binding expression
   */
  public void setActionListener(String actionListener) {
    this.m_actionListener = actionListener;
  }

  /**
   * Sets the action, either a method binding expression or a constant outcome.
   * 
   * @param action
   *          the action method binding expression or outcome
   */
  public void setAction(String action) {
    this.m_action = action;
  }

  public String getAction() {
    return this.m_action;
  }

  public void setIdentity(String value) {
    identity = value;
  }

  public void setUserNameText(String userNameText) {
    this.userNameText = userNameText;
  }

  public void setPasswordText(String passwordText) {
    this.passwordText = passwordText;
  }

  public void setLabelAlignment(String labelAlignment) {
    this.labelAlignment = labelAlignment;
  }

  public void setAuthentication(String authentication) {
    this.authentication = authentication;
  }

  public void setSystem(String system) {
    this.system = system;
  }

  public void setLogonButton(String logonButton) {
    this.logonButton = logonButton;
  }

  public void setLogoffButton(String logoffButton) {
    this.logoffButton = logoffButton;
  }

  public void setAutoHandleEvents(String autoHandleEvents) {
    this.autoHandleEvents = autoHandleEvents;
  }

  /**
   * Sets the corresponding properties in the component. This method is
   * overridden from BaseControlTag class.
   * 
   * @see com.torvevia.jsf.sdk.taglib.BaseControlTag
   */
  protected void setProperties(UIComponent component) {

    ValueBinding vb = null;

    // Base-class attributes are applied before the logon-specific attributes below.
    super.setProperties(component);

    // Throws ClassCastException if the component is not a UILogon.
    UILogon logon = (UILogon) component;

    JSFUtil.setComponentInitialAttribute(logon, "userNameText", userNameText);
    JSFUtil.setComponentInitialAttribute(logon, "passwordText", passwordText);
    JSFUtil.setComponentInitialAttributeInt(logon, "labelAlignment",
        labelAlignment);
    JSFUtil.setComponentInitialAttributeBoolean(logon, "autoHandleEvents",
        autoHandleEvents);

    // Identity is the only attribute here that is also registered as a value binding on the
    // component. The bean is read now as well and set directly if it is non-null. Literal text
    // throws IllegalArgumentException naming the attribute.
    if (identity != null) {
      if (!isValueReference(identity)) {
        throw new IllegalArgumentException("identity");
      } else {
        vb = Util.getValueBinding(identity);
        component.setValueBinding("identity", vb);
        IIdentity bean = (IIdentity) vb.getValue(getFacesContext());
        if (bean != null) {
          logon.setIdentity(bean);
        }
      }
    }

    // Setup an actionListener if actionListener tag property exists
    if (m_actionListener != null) {
      // Listener text must be an expression; a literal throws IllegalArgumentException.
      if (!isValueReference(m_actionListener))
        throw new IllegalArgumentException("actionListener");
      else {
        MethodBinding mb;
        // The bound method must accept one ActionEvent. That class is loaded on first use and
        // cached in the static field shared by all LogonTag instances, so later tags skip
        // Class.forName.
        Class[] args = {
            (actionEventClass == null
                ? (actionEventClass = loadClass("javax.faces.event.ActionEvent"))
                : actionEventClass)
        };
        mb = FacesContext.getCurrentInstance().getApplication()
            .createMethodBinding(m_actionListener, args);
        ((UICommand) logon).setActionListener(mb);
      }
    }

    // Setup an action method binding if action tag property exists
    if (m_action != null) {
      // For example, #{login.submit} is bound as a no-argument method. Plain text such as home
      // becomes a constant binding that always returns home as the outcome.
      if (isValueReference(m_action)) {
        MethodBinding mb;
        mb = FacesContext.getCurrentInstance().getApplication()
            .createMethodBinding(m_action, null);
        ((UICommand) logon).setAction(mb);
      } else {
        MethodBinding mb = Util.createConstantMethodBinding(m_action);
        ((UICommand) logon).setAction(mb);
      }
    }
    
    // Authentication, system, logonButton and logoffButton all follow one pattern. A literal
    // throws IllegalArgumentException, the expression is evaluated once, and a null result leaves
    // the component's current value. This code registers no binding for any of them, so they are
    // not re-evaluated later through this tag.
    if (authentication != null) {
      if (!isValueReference(authentication)) {
        throw new IllegalArgumentException("authentication");
      } else {
        vb = Util.getValueBinding(authentication);
        AuthenticationProps props = (AuthenticationProps) vb
            .getValue(getFacesContext());
        if (props != null) {
          logon.setAuthentication(props);
        }
      }
    }
    
    if (system != null) {
      if (!isValueReference(system)) {
        throw new IllegalArgumentException("system");
      } else {
        vb = Util.getValueBinding(system);
        SystemProps props = (SystemProps) vb
            .getValue(getFacesContext());
        if (props != null) {
          logon.setSystem(props);
        }
      }
    }
    
    // Both logonButton and logoffButton expect SubmitButtonProps. A bound value of another type
    // fails the cast with ClassCastException.
    if (logonButton != null) {
      if (!isValueReference(logonButton)) {
        throw new IllegalArgumentException("logonButton");
      } else {
        vb = Util.getValueBinding(logonButton);
        SubmitButtonProps props = (SubmitButtonProps) vb
            .getValue(getFacesContext());
        if (props != null) {
          logon.setLogonButton(props);
        }
      }
    }

    if (logoffButton != null) {
      if (!isValueReference(logoffButton)) {
        throw new IllegalArgumentException("logoffButton");
      } else {
        vb = Util.getValueBinding(logoffButton);
        SubmitButtonProps props = (SubmitButtonProps) vb
            .getValue(getFacesContext());
        if (props != null) {
          logon.setLogoffButton(props);
        }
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

  private String m_renderer = "Logon1";

  private String m_actionListener = null;
  private String m_action = null;
  private String identity = null;
  private String userNameText = null;
  private String passwordText = null;
  private String labelAlignment = null;
  private String authentication = null;
  private String system = null;
  private String logonButton = null;
  private String logoffButton = null;
  private String autoHandleEvents = null;

  // ActionEvent class, loaded on first use
  static Class actionEventClass;
}
