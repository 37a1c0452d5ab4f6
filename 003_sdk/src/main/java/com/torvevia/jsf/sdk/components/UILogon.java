package com.torvevia.jsf.sdk.components;

import com.torvevia.jsf.common.JSFUtil;
import com.torvevia.jsf.sdk.event.LogoffClickedEvent;
import com.torvevia.jsf.sdk.event.LogonClickedEvent;
import com.torvevia.jsf.sdk.event.LogonListener;
import com.torvevia.jsf.sdk.model.IIdentity;
import com.torvevia.jsf.sdk.properties.AuthenticationProps;
import com.torvevia.jsf.sdk.properties.SubmitButtonProps;
import com.torvevia.jsf.sdk.properties.SystemProps;
import com.dranetor.sdk.exception.SDKException;

import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import javax.servlet.http.HttpServletRequest;

/**
 * <p>
 * Implements the logic of the logon component. It allows the user to
 * log into a repository server. 
 * </p>
 * 
 * <p>
 * The following is a sample page using the logon component in JSP:
 * </b><pre>
 *   &lt;bo:logon/&gt;
 *   &lt;bo:itemsView/&gt;
 * </pre>
 */
public class UILogon extends UIBaseControl {
	
	/** The component type of Logon */
	public static String TYPE = "Logon";

	/** The name of the resource bundle for this component */
	private static final String RESOURCE = "com.torvevia.jsf.sdk.components.ComponentResources";
	
	/** The default resource bundle */
	private ResourceBundle m_resource = null;
	
	/** Default identity */
	private IIdentity m_logonBean = null;

	/** Default userNameText value */
	private String userNameText = null;

	/** Default passwordText value */
	private String passwordText = null;
	
	/** Default labelAlignment value */
	private int labelAlignment = 3;
	
	/** Default authentication properties value */
	private AuthenticationProps authentication = null;
	
	/** Default system properties value */
	private SystemProps system = null;

	/** Default logonButton value */
	private SubmitButtonProps logonButton = null;
	
	/** Default logoffButton value */
	private SubmitButtonProps logoffButton = null;
	
	/** Default listener */
	private LogonListener autoListener = null;
	
	/** Constructor */
	public UILogon(){
		super();
		
        // This needs an HttpServletRequest behind the FacesContext, otherwise the cast throws
        // ClassCastException. The request locale selects the bundle.
        locale = 
			((HttpServletRequest) 
			getFacesContext().getExternalContext().getRequest()).getLocale();
		m_resource = ResourceBundle.getBundle(RESOURCE, locale);
		
        // The listener is attached after the bundle is loaded. LogonListener then handles events
        // until setAutoHandleEvents(false) removes it.
        autoListener = new LogonListener();
        addActionListener(autoListener);
	}
	
	/**
	 * Sets the locale.
	 * 
	 * @param locale the locale to be used.
	 */
	public void setLocale(Locale locale) {
		if (this.locale.equals(locale)) return;
		super.locale = locale;
		m_resource = ResourceBundle.getBundle(RESOURCE, this.locale);
	}
	
	/**
	 * Set autoHandleEvents to automatically handle events
	 * 
	 * @param autoHandleEvents
	 */
	public void setAutoHandleEvents(boolean autoHandleEvents) {
		// At most one auto listener is registered, so repeating a call with the same value has no
		// effect.
		if (!autoHandleEvents && autoListener != null) {
			removeActionListener(autoListener);
			autoListener = null;
		}
		else if (autoHandleEvents && autoListener == null) {
			autoListener = new LogonListener();
			addActionListener(autoListener);
		}
		super.autoHandleEvents = autoHandleEvents;
	}
	
	/**
	 * Returns the identity.
	 * 
	 * @return identity.
	 */
	public IIdentity getIdentity() {
		// The binding is consulted only while no identity is held. The first non-null result is
		// cached, and a null result is evaluated again on the next call.
		if (m_logonBean == null) {
			ValueBinding vb = getValueBinding("identity");
			if (vb != null) {
				m_logonBean = (IIdentity) vb.getValue(getFacesContext());
			}
		}	
		return m_logonBean;
	}
	
	/**
	 * Sets the identity.
	 * 
	 * @param value
	 */
	public void setIdentity(IIdentity value) {
		m_logonBean = value;
		// The value must not be null, because getLocale is called on it at once. An identity
		// without a locale takes this component's locale, and an existing locale is kept.
		if (m_logonBean.getLocale() == null) {
			m_logonBean.setLocale(locale);
		}
	}

	/**
	 * Returns the label used to identify the User Name text 
	 * box.
	 * 
	 * @return the label used to identify the User Name text 
	 * box.
	 */
	public String getUserNameText() {
		if (userNameText == null) {
			userNameText = m_resource.getString("logon.prompt.username");
		}
		return JSFUtil.getComponentAttributeString(this, 
				"userNameText", userNameText);
	}

	/**
	 * Sets the label used to identify the User Name text 
	 * box.
	 * @param userNameText the label used to identify the User Name text 
	 * box.
	 */
	public void setUserNameText(String userNameText) {
		this.userNameText = userNameText;
	}

	/**
	 * Returns the label used to identify the Password text box.
	 * 
	 * @return the label used to identify the Password text box.
	 */
	public String getPasswordText() {
		// The label is read from the bundle on first use and cached. A missing key throws
		// MissingResourceException.
		if (passwordText == null) {
			passwordText = m_resource.getString("logon.prompt.password");
		}
		return JSFUtil.getComponentAttributeString(this, 
				"passwordText", passwordText);
	}

	/**
	 * Specifies the label used to identify the Password text 
	 * box. 
	 * 
	 * @param oldPasswordText the label used to identify the Password text 
	 * box. 
	 */
	public void setPasswordText(String oldPasswordText) {
		this.passwordText = oldPasswordText;
	}

	/**
	 * Returns the method of text alignment used for the labels 
	 * such as User Name and Password.
	 * 
	 * @return the method of text alignment to be used for the labels
	 */
	public int getLabelAlignment() {
		return JSFUtil.getComponentAttributeInt(this, 
				"labelAlignment", labelAlignment);
	}

	/**
	 * Specifies the method of text alignment for the labels. 
	 * Values from 0 to 4 are accepted; other values are ignored.
	 * 
	 * @param labelAlignment the method of text alignment to be used for the labels
	 */
	public void setLabelAlignment(int labelAlignment) {
		// Only 0 to 4 are accepted, and the initial value is 3. Other values keep the previous
		// alignment.
		if (labelAlignment < 0 || labelAlignment > 4) return;
		this.labelAlignment = labelAlignment;
	}

	/**
	 * Returns the properties applied to the Authentication 
	 * label and drop-down list.
	 * 
	 * @return the properties applied to the Authentication 
	 * label and drop-down list.
	 */
	public AuthenticationProps getAuthentication() {
		if (authentication == null) {
			// The default label comes from the bundle. After setAuthentication(null), the next
			// call builds a new default.
			authentication = new AuthenticationProps();
			authentication.setText(m_resource.getString("logon.prompt.authentication"));
		}
		return authentication;
	}

	/**
	 * Defines the properties applied to the Authentication 
	 * label and drop-down list.
	 *  
	 * @param authentication the properties applied to the Authentication 
	 * label and drop-down list.
	 */
	public void setAuthentication(AuthenticationProps authentication) {
		this.authentication = authentication;
	}

	/**
	 * Returns the properties applied to the systems 
	 * label and drop-down list.
	 * 
	 * @return the properties applied to the systems 
	 * label and drop-down list.
	 */
	public SystemProps getSystem() {
		if (system == null) {
			system = new SystemProps();
			system.setText(m_resource.getString("logon.prompt.aps"));
		}
		return system;
	}

	/**
	 * Defines the properties applied to the systems 
	 * label and drop-down list.  
	 * 
	 * @param system the properties applied to the systems 
	 * label and drop-down list.
	 */
	public void setSystem(SystemProps system) {
		this.system = system;
	}
	
	/**
	 * Returns the properties applied to the Logon 
	 * button.
	 * 
	 * @return the properties applied to the Logon 
	 * button.
	 */
	public SubmitButtonProps getLogonButton() {
		if (logonButton == null) {
			logonButton = new SubmitButtonProps(
								m_resource.getString("logon.button.logon"));
		}
		return logonButton;
	}

	/**
	 * Defines the properties applied to the Logon 
	 * button.  
	 * 
	 * @param logonButton the properties applied to the Logon 
	 * button.
	 */
	public void setLogonButton(SubmitButtonProps logonButton) {
		this.logonButton = logonButton;
	}

	/**
	 * Returns the properties applied to the Logoff 
	 * button.
	 * 
	 * @return the properties applied to the Logoff 
	 * button.
	 */
	public SubmitButtonProps getLogoffButton() {
		if (logoffButton == null) {
			logoffButton = new SubmitButtonProps(
								m_resource.getString("logon.button.logoff"));
		}
		return logoffButton;
	}

	/**
	 * Defines the properties applied to the Logoff 
	 * button.
	 *   
	 * @param logoffButton the properties applied to the Logoff 
	 * button.
	 */
	public void setLogoffButton(SubmitButtonProps logoffButton) {
		this.logoffButton = logoffButton;
	}

	/**
	 * Creates logon specific action.
	 * 
	 * @param context the FacesContext  
	 * 
	 * @see javax.faces.component.UIComponent#decode(javax.faces.context.FacesContext)
	 */
	public void decode(FacesContext context) {
		if (context == null) {
			throw new NullPointerException();
		}
		if (!isEnabled()) return;
		Map params = context.getExternalContext().getRequestParameterMap();
		
		// A logon requires both "logon" and "user". When they are present, a "logoff" parameter in
		// the same request is ignored.
		if (isPosted(params, "logon") &&
			params.get(JSFUtil.createComponentParameter(this, "user")) != null) {
			
			// This needs an identity from setIdentity or the "identity" binding. System and
			// authentication are overwritten only when sent, so earlier values survive. The
			// password is always overwritten and becomes null when absent.
			if (params.get(JSFUtil.createComponentParameter(this, "cms")) != null) {
				getIdentity().setSystem((String)
					params.get(JSFUtil.createComponentParameter(this, "cms")));
			}
			getIdentity().setUserName((String) 
				params.get(JSFUtil.createComponentParameter(this, "user")));
			getIdentity().setPassword((String)
				params.get(JSFUtil.createComponentParameter(this, "password")));
			if (params.get(JSFUtil.createComponentParameter(this, "auth")) != null) {
				getIdentity().setSelectedAuthentication((String)
						params.get(JSFUtil.createComponentParameter(this, "auth")));
			}
			queueEvent(new LogonClickedEvent(this));
		}
		else if (isPosted(params, "logoff")) {
			queueEvent(new LogoffClickedEvent(this));
		}
	}
	
	// A link button's hidden field is posted empty with every submit; only a filled one is a click.
	private boolean isPosted(Map params, String name) {
		Object value = params.get(JSFUtil.createComponentParameter(this, name));
		return value != null && !"".equals(value);
	}

	/**
	 * Triggers login.
	 * 
	 * @param identity the identity used as login credential
	 * 
	 */
	public void submit(IIdentity identity) {
		// A null identity is a no-op. An SDKException becomes a global error message in this
		// component's locale and is not rethrown. Other exceptions propagate.
		if (identity == null) return;
		try {
			identity.logon();
		} catch (SDKException ex) {
			String errorMsg = ex.getMessage(locale);
			FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_ERROR, 
					errorMsg,errorMsg);
			FacesContext context = FacesContext.getCurrentInstance();
			context.addMessage(null, msg);
		}
	}
	
	/**
	 * Returns the type of component which dictates the corresponding renderer to be used.
	 * 
	 * @return the type of component which dictates the corresponding renderer to be used.
	 */
    public String getFamily() {
		return TYPE;
	}

    /**
     * @see javax.faces.component.UIComponentBase#saveState(javax.faces.context.FacesContext)
     */
    public Object saveState(FacesContext context) {
    	
		removeDefaultActionListener(context);
		if (autoHandleEvents && autoListener != null) {
			removeActionListener(autoListener);
		}
		
        // There are 10 slots, matched index for index in restoreState. The locale is stored here
        // at index 8.
        Object values[] = new Object[10];
        values[0] = super.saveState(context);
        values[1] = userNameText;
        values[2] = passwordText;
        values[3] = new Integer(labelAlignment);
        values[4] = authentication;
        values[5] = system;
        values[6] = logonButton;
        values[7] = logoffButton;
        values[8] = locale;
        values[9] = new Boolean(autoHandleEvents);
        
        addDefaultActionListener(context);
		if (autoHandleEvents) {
			autoListener = new LogonListener();
			addActionListener(autoListener);
		}
		
        return values;
    }

    /**
     * @see javax.faces.component.UIComponentBase#restoreState(javax.faces.context.FacesContext, java.lang.Object)
     */
    public void restoreState(FacesContext context, Object state) {
    	
		// The listener is detached with the pre-restore flag, then reattached below from the
		// restored one.
		removeDefaultActionListener(context);
		if (autoHandleEvents && autoListener != null) {
			removeActionListener(autoListener);
			autoListener = null;
		}
		
        Object values[] = (Object[]) state;
        super.restoreState(context, values[0]);
        userNameText = (String) values[1];
        passwordText = (String) values[2];
        labelAlignment = ((Integer) values[3]).intValue();
        authentication = (AuthenticationProps) values[4];
        system = (SystemProps) values[5];
        logonButton = (SubmitButtonProps) values[6];
        logoffButton = (SubmitButtonProps) values[7];
        locale = (Locale) values[8];
        autoHandleEvents = ((Boolean) values[9]).booleanValue();
        
		if (autoHandleEvents) {
			autoListener = new LogonListener();
			addActionListener(autoListener);
		}
    }
	
}
