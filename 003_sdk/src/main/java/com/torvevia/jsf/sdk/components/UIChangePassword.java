package com.torvevia.jsf.sdk.components;

import com.torvevia.jsf.common.JSFUtil;
import com.torvevia.jsf.sdk.event.ChangePasswordListener;
import com.torvevia.jsf.sdk.event.PasswordChangeFailedEvent;
import com.torvevia.jsf.sdk.event.PasswordChangedEvent;
import com.torvevia.jsf.sdk.event.SubmitClickedEvent;
import com.torvevia.jsf.sdk.model.IIdentity;
import com.torvevia.jsf.sdk.properties.SubmitButtonProps;
import com.dranetor.sdk.exception.SDKException;

import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.faces.application.FacesMessage;
import javax.faces.component.UICommand;
import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import javax.servlet.http.HttpServletRequest;

/**
 * This is the change password control.  
 * All properties have associated setters and getters.
 * 
 * This component must be enclosed in a form component in the page.
 * 
 */

public class UIChangePassword extends UIBaseControl 
{

    public static String TYPE = "ChangePassword";
    
    private static final String RESOURCE = "com.torvevia.jsf.sdk.components.ComponentResources";
    private ResourceBundle m_resource = null;
    private ChangePasswordListener autoListener = null;
    
    private IIdentity identity = null;
    private int labelAlignment = 3;
    
    private String oldPasswordText = null;
    private String newPasswordText = null;
    private String confirmText = null;
    
 
    private SubmitButtonProps submitButton = null;
    
    private String oldPassword =null;
    private String newPassword = null;
  
    /**
     * The constructor.
     */ 
    public UIChangePassword()
    {
        // get the locale of the current request
        locale = ((HttpServletRequest) getFacesContext().getExternalContext().getRequest()).getLocale();
        
        // get the resource bundle for thids locale
        m_resource = ResourceBundle.getBundle(RESOURCE, locale);
        
        // autoHandleEvents starts true, so the internal listener is attached from construction.
        // The locale above comes from the current request, so this constructor needs an active
        // FacesContext.
        autoListener = new ChangePasswordListener();    
        addActionListener(autoListener);        
    }
    
    /**
     * Remove current or previous locale resources and add the new locale's resources
     * @param locale the locale of the resource bundle to use for this component
     */
    public void setLocale(Locale locale)
    {
        // already using this locale
        if (this.locale.equals(locale))
            return;
        // Only the bundle is swapped. Labels already read from the previous bundle stay cached in
        // their fields until replaced.
        this.locale = locale;
        
        // set the resource bundle to this locale
        m_resource = ResourceBundle.getBundle(RESOURCE, locale);          
    }  
    
    /** 
     * Sets whether events fired by this component will be automatically
     * handled by a JSF ActionListener.  Default is true.  
     * 
     * If true, this control will add an internal component 
     * action listener that will handle the submit event; if false, that
     * listener is removed.
     * 
     * @param autoHandleEvents true to auto handle events, false otherwise
     */
    public void setAutoHandleEvents(boolean autoHandleEvents)
    {
        // Keeps at most one internal listener: a null autoListener means it is detached. Repeating
        // the current setting changes nothing.
        if (!autoHandleEvents && this.autoListener != null)
        {
            removeActionListener(autoListener);
            autoListener = null;
        }
        else
        {
            if (autoHandleEvents && this.autoListener == null)
            {
                autoListener = new ChangePasswordListener();    
                addActionListener(autoListener);        
            }
        }
        // Stored after the listener change because saveState and restoreState decide from this
        // flag whether to re-attach the listener.
        super.autoHandleEvents = autoHandleEvents;
    }
    
    /**
     * Get the identity used by this control.
     * 
     * @return The identity.
     * 
     * @see com.torvevia.jsf.sdk.model.IIdentity
     */
    public IIdentity getIdentity()
    {
        // The binding is evaluated only while no identity is held. A non-null result is cached, so
        // later changes to the bound value are not seen.
        if(identity == null)
        {
            ValueBinding vb = getValueBinding("identity");
            if(vb != null)
            {
                identity = (IIdentity) vb.getValue(getFacesContext());
            }
        }
        
        return identity;
    }
    
    /**
     * Set the identity to be used by this control.
     * 
     * @param identity
     * 
     * @see com.torvevia.jsf.sdk.model.IIdentity
     */
    public void setIdentity(IIdentity identity)
    {
        this.identity = identity;
    }
    
    /**
     * Get the alignment of the labels in the layout of this control.
     * 
     * @return The alignment of the label.  One of 0, 1, 2, 3, 4.
     */
    public int getLabelAlignment()
    {
        return JSFUtil.getComponentAttributeInt(this, "labelAlignment", labelAlignment);
    }
    
    /**
     * Set the alignment of the labels in the layout of this control.
     * 
     * @param labelAlignment One of 0, 1, 2, 3, 4.
     */
    public void setLabelAlignment(int labelAlignment)
    {
        // Values outside 0 to 4 are ignored silently, keeping the previous value, which starts at
        // 3.
        if(labelAlignment < 0 || labelAlignment > 4)
        {
            return;
        }
        this.labelAlignment = labelAlignment;
    }

    
    /**     
     * Get the text label of the old password field.
     * 
     * @return The text to display.
     */
    public String getOldPasswordText()
    {
        if(this.oldPasswordText == null)
        {
            // Filled from the bundle on first read and cached, so the resolved text is what
            // saveState stores.
            this.oldPasswordText = m_resource.getString("newpwd.prompt.oldPwd");
        }       
        return JSFUtil.getComponentAttributeString(this, "oldPasswordText", this.oldPasswordText);
    }
    
    /**
     * Set the text label of the old password field.
     * 
     * @param oldPasswordText
     */
    public void setOldPasswordText(String oldPasswordText)
    {
       this.oldPasswordText = oldPasswordText;
    }
    
    

    /**
     * Get the text label of the new password field.
     * 
     * @return The text to display
     */
    public String getNewPasswordText()
    {
        
        if(this.newPasswordText == null)
        {
            this.newPasswordText = m_resource.getString("newpwd.prompt.newPwd");
        }               
        return JSFUtil.getComponentAttributeString(this, "newPasswordText", this.newPasswordText);
    }
    
    /**
     * Set the text label of the new password field.
     * 
     * @param newPasswordText
     */
    public void setNewPasswordText(String newPasswordText)
    {
       this.newPasswordText = newPasswordText;
    }

    /**
     * Get the text label of the confirm password field.
     * 
     * @return The text to display
     */
    public String getConfirmText()
    {
        if(this.confirmText == null)
        {
            this.confirmText = m_resource.getString("newpwd.prompt.confPwd");
        }       
        return JSFUtil.getComponentAttributeString(this, "confirmText", this.confirmText);
    }
    
    /**
     * Set the text label of the confirm password field.
     * 
     * @param confirmText
     */
    public void setConfirmText(String confirmText)
    {
       this.confirmText = confirmText;
    }  

   
    /**
     * Get the properties of the submit button.
     * 
     * @return The SubmitButtonProps object 
     */
    public SubmitButtonProps getSubmitButton()
    {
        if(submitButton == null)
        {
            // Created once with the localized default label; a later locale change does not
            // relabel it.
            submitButton = new SubmitButtonProps(m_resource.getString("newpwd.button.submit"));            
        }
        return submitButton;
    }
    
    /**
     * Set the properties of the submit button.
     * 
     * @param submitButton 
     */
    public void setSubmitButton(SubmitButtonProps submitButton)
    {
        this.submitButton = submitButton;
    }
  
    
    /**
     * This is overloaded from the default implementation.
     * This method will parse the raw parameters from the http 
     * request and, on a submit with matching new and confirmed passwords,
     * store the passwords and queue a submit event.
     * 
     * <p>If the control is not enabled, the method will return
     * without parsing the request parameters.</p>
     * 
     * @param context
     * @see javax.faces.component.UIComponent#decode(javax.faces.context.FacesContext)
     */
    public void decode(FacesContext context)
    {        
        if (context == null)
        {
            throw new NullPointerException();
        }

        if (!isEnabled())
            return;
        
        Map params = context.getExternalContext().getRequestParameterMap();
        // test if this is a submit action
        if (params.containsKey(JSFUtil.createComponentParameter(this, "submit")))
        {
            // The new-password parameter must be present whenever the submit key is, or this call
            // throws NullPointerException. On a mismatch nothing is stored or queued, and no
            // message is added.
            if( ((String)params.get(JSFUtil.createComponentParameter(this, "newpassword"))).compareTo(
                    (String)params.get(JSFUtil.createComponentParameter(this, "confirmnewpassword"))) == 0 )
            {
                // get the old and new passwords
                oldPassword = (String)params.get(JSFUtil.createComponentParameter(this, "oldpassword"));
                // These fields are not part of saveState, so submit must run in the same request
                // that decoded them.
                newPassword = (String)params.get(JSFUtil.createComponentParameter(this, "newpassword"));
                queueEvent(new SubmitClickedEvent(this));
            }
        }
    }
    
    /**
     * This is the event handler method for the SubmitClickedEvent.     
     * Fired by the submit buttons 
     */
    public void submit(IIdentity identity)
    {   
        // Without an identity that passes isLoggedOnAuto, nothing is changed and no event is
        // queued.
        if(identity != null && identity.isLoggedOnAuto() ) 
        {    
            try
            {
                // change the password.
                identity.getEnterpriseSession().getUserInfo().setPassword(oldPassword, newPassword);
            }
            catch(SDKException se)
            {
                // get the error message in a way that will bring up the nls error message
                String errorMsg = se.getMessage(this.locale);
                
                // The same text serves as summary and detail. A null client id makes this a global
                // message rather than one tied to this control.
                FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_ERROR, errorMsg, errorMsg);
                FacesContext.getCurrentInstance().addMessage(null, msg);
                
                // Send an event to the developer.
                queueEvent(new PasswordChangeFailedEvent(this, errorMsg));
                // Returning here keeps PasswordChangedEvent from being queued after a failure.
                return;
            }
            
            // Send an event to the developer.
            queueEvent(new PasswordChangedEvent(this));
            
        } 
    }
    
    /**
     * {@inheritDoc}
     */
    public Object saveState(FacesContext context)
    {      
        // remove the default actionlistener
        removeDefaultActionListener(context);
        
        // Remove our actionListener if we have one
        if (super.autoHandleEvents && autoListener != null)
        {
            removeActionListener(autoListener);
        }
                
        // Both listeners were detached above so super.saveState does not record them. The restore
        // path attaches a new auto listener only. Slot order must
        // match restoreState.
        Object values[] = new Object[8];
        values[0] = super.saveState(context);
        values[1] = oldPasswordText;
        values[2] = newPasswordText;
        values[3] = confirmText;
        values[4] = new Integer(labelAlignment);                        
        values[5] = submitButton;
        values[6] = locale;                
        values[7] = new Boolean(super.autoHandleEvents);
        
        // add back an actionlistener
        addDefaultActionListener(context);

        // Re-add event handler
        if (super.autoHandleEvents)
        {
            // A fresh instance replaces the one removed above, so the control keeps exactly one
            // internal listener after saving.
            autoListener = new ChangePasswordListener();    
            addActionListener(autoListener);        
        }
        
        return values;
    }
    
    /**
     * {@inheritDoc}
     */
    public void restoreState(FacesContext context, Object state)
    {
        // remove the default actionListener
        removeDefaultActionListener(context);
        
        // remove our action listener if we have one
        if (super.autoHandleEvents && autoListener != null)
        {
            removeActionListener(autoListener);
            autoListener = null;
        }
        
        Object values[] = (Object[]) state;
        super.restoreState(context, values[0]);
        
        oldPasswordText = (String) values[1];
        newPasswordText = (String)values[2];
        confirmText = (String)values[3];
        // Slots 4 and 7 are unboxed, so they must hold non-null Integer and Boolean values.
        labelAlignment = (Integer) values[4];        
        submitButton = (SubmitButtonProps) values[5];
        locale = (Locale) values[6];
        super.autoHandleEvents = (Boolean) values[7];
        
        // Re-add event handler
        if (super.autoHandleEvents)
        {
            // The restored flag, not the constructor default, decides whether the internal
            // listener is attached again.
            autoListener = new ChangePasswordListener();    
            addActionListener(autoListener);        
        }
    }
       
    
    public String getFamily()
    {
        return TYPE;
    }
}
