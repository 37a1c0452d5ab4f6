package com.torvevia.jsf.sdk.components;

import com.torvevia.jsf.common.JSFUtil;
import com.torvevia.jsf.sdk.model.IItemSource;

import java.util.Locale;

import javax.faces.component.UICommand;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionListener;

/**
 * Base class for all enterprise controls, providing enterprise item source
 * accessors and property accessors.
 */
public abstract class UIBaseControl extends UICommand
{
    protected boolean enabled = true;
    protected String title = null;
    protected Locale locale = null;
    protected IItemSource itemSource = null;
    
    /**
     * Only stored here, and saveState below does not keep it; subclasses decide what it does.
     */
    protected boolean autoHandleEvents = true;
    
    /**
     * Return the item source, if any, ofr this control
     * @return a IItemSource or null if no item source
     */
    public IItemSource getItemSource()
    {
        return itemSource;
    }
    
    /**
     * Set the item source for this control
     * @param value the item source to set
     */
    public void setItemSource(IItemSource value)
    {
        itemSource = value;
    }

    /**
     * Return an indication of whether this control is enabled.  Disabled controls
     * will not process events or participate in value propagation.    
     * @return true if this control is enabled
     */
    public boolean isEnabled()
    {
        // The field is only the fallback handed to JSFUtil along with the "enabled" attribute
        // name, so setEnabled alone may not decide what this returns.
        return JSFUtil.getComponentAttributeBoolean(this, "enabled", enabled);
    }

    /**
     * Enable or disable this control.  Disabled controls will not process events
     * or participate in value propagation.
     * @param enabled true to enable, false to disable 
     */
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
    
    /**
     * Return the title of this control.  The title is generally displayed
     * as a tooltip and/or anchor text.
     * @return a non-null String if a title is defined
     */
    public String getTitle()
    {
        return JSFUtil.getComponentAttributeString(this, "title", title);
    }

    /**
     * Sets the title of this control.  The title is generally displayed
     * as a tooltip and/or anchor text.
     * @param title the title to set
     */
    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * Return the locale of this control
     * @return the locale of this control
     */
    public Locale getLocale()
    {
        return locale;
    }

    /**
     * Set the locale of this control
     * @param locale the locale to set
     */
    public void setLocale(Locale locale)
    {
        this.locale = locale;
    }
    
    /**
     * Add the action listener defined by JSF to this control.
     * 
     * @param context the current JSF FacesContext
     */
    protected void addDefaultActionListener(FacesContext context)
    {
        // Uses the application-wide default listener; subclasses pair this with
        // removeDefaultActionListener around state saving so it ends up attached once.
        ActionListener jsfDefaultActionListener = context.getApplication().getActionListener();        
        this.addActionListener(jsfDefaultActionListener);
    }
    
    /**
     * Remove the JSF default ActionListener from this control.
     *  
     * @param context the current JSF Facescontext
     */
    protected void removeDefaultActionListener(FacesContext context)
    {
        ActionListener jsfDefaultActionListener = context.getApplication().getActionListener();
        // Removal matches the listener the application returns now, which is the same lookup
        // addDefaultActionListener uses.
        this.removeActionListener(jsfDefaultActionListener);
    }  
    
    /**
     * Sets whether events fired by this component will be automatically
     * handled by a JSF ActionListener.  Default is true.
     * 
     * @param autoHandleEvents true to auto handle events, false otherwise
     */
    public void setAutoHandleEvents(boolean autoHandleEvents)
    {
        this.autoHandleEvents = autoHandleEvents;
    }
    
    /**
     * Returns whether events fired by this component will be automatically
     * handled by a JSF ActionListener.  Default is true.
     * 
     * @return true if the events are auto handled, false otherwise
     */
    public boolean isAutoHandleEvents()
    {
        return autoHandleEvents;
    }
    

    /** 
     * Save all the fields of this class
     * @see javax.faces.component.StateHolder#saveState(javax.faces.context.FacesContext)
     */
    public Object saveState(FacesContext context)
    {
        // Slot order is fixed: 0 parent state, 1 enabled, 2 title, and restoreState reads the same
        // slots. Locale, itemSource and autoHandleEvents are not kept here, so a subclass that
        // needs them must save them itself.
        Object values[] = new Object[3];
        values[0] = super.saveState(context);
        values[1] = enabled?Boolean.TRUE:Boolean.FALSE;
        values[2] = title;
      
        return values;
    }

    /**
     * Restore the state of the fields of this class
     * @see javax.faces.component.StateHolder#restoreState(javax.faces.context.FacesContext,
     *      java.lang.Object)
     */
    public void restoreState(FacesContext context, Object state)
    {
        Object values[] = (Object[]) state;
        super.restoreState(context, values[0]);
        // Slot 1 must hold a Boolean; a missing or null entry throws here.
        enabled = ((Boolean) values[1]).booleanValue();
        title = (String) values[2];
    }

}
