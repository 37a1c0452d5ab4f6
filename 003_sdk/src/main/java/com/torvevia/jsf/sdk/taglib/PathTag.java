/*
 * Tag handler that copies attribute strings from a page onto a path component when the tag creates
 * it. Each setter only stores its raw string; setProperties runs after super.setProperties, casts
 * the component to UIPath and pushes the values across. It uses value bindings for showImages,
 * itemSource and actionListener, and a method or constant binding for action. getComponentType and
 * getRendererType choose which component and renderer the JSF application builds, so the component
 * built for "Path" must be a UIPath, and a UICommand, for the casts to hold.
 */
package com.torvevia.jsf.sdk.taglib;

import com.torvevia.jsf.common.JSFUtil;
import com.torvevia.jsf.sdk.components.UIPath;
import com.torvevia.jsf.sdk.model.IItemSource;
import com.torvevia.jsf.sdk.properties.ImagesProps;
import com.sun.faces.util.Util;

import javax.faces.component.UICommand;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;
import javax.faces.el.ValueBinding;
import javax.faces.webapp.UIComponentTag;

public class PathTag extends BaseControlTag
{
    /**
     * Each field holds the attribute text exactly as written in the page; null means the attribute
     * was not given, and the four binding steps at the end of setProperties skip null values.
     */
    private String repeatDirection = null;
    private String showImages = null;
    private String rootText = null;
    private String separatorText = null;
    private String itemStyle = null;
    private String separatorStyle = null;
    private String selectedItemStyle = null;
    private String showSelectedItem = null;
    private String itemSource = null;
    private String rootItemID = null;
    private String defaultRoot = null;
    private String renderer = null;
    private String actionListener = null;
    private String action = null;
    private String autoHandleEvents = null;
    
    public void setRepeatDirection( String repeatDirection )
    {
        this.repeatDirection = repeatDirection;
    }
    
    public void setShowImages( String showImages )
    {
        this.showImages = showImages;
    }
    
    public void setRootText( String rootText )
    {
        this.rootText = rootText;
    }
    
    public void setSeparatorText( String separatorText )
    {
        this.separatorText = separatorText;
    }
    
    public void setItemStyle( String itemStyle )
    {
        this.itemStyle = itemStyle;
    }
    
    public void setSelectedItemStyle( String selectedItemStyle )
    {
    	this.selectedItemStyle = selectedItemStyle;
    }
    
    public void setShowSelectedItem( String showSelectedItem )
    {
        this.showSelectedItem = showSelectedItem;
    }
        
    public void setSeparatorStyle( String separatorStyle )
    {
        this.separatorStyle = separatorStyle;
    }
    
    public void setItemSource( String value )
    {
        itemSource = value;
    }
    
    public String getRendererType()
    {
        // A renderer attribute overrides the default renderer type; without it the component is
        // rendered by the type registered as "PathRenderer".
        if ( renderer != null )
        {
            return renderer;
        }
        return "PathRenderer";
    }
    
    public void setRenderer( String value )
    {
        renderer = value;
    }
    
    public String getComponentType()
    {
        return "Path";
    }
    
    public void setActionListener( String actionListener ) 
    {
        this.actionListener = actionListener;
    }
    
    public void setAction( String action ) 
    {
        this.action = action;
    }
    
    public void setRootItemID( String rootItemID )
    {
    	this.rootItemID = rootItemID;
    }
    
    public void setDefaultRoot( String defaultRoot )
    {
    	this.defaultRoot = defaultRoot;
    }
    
    public void setAutoHandleEvents( String autoHandleEvents )
    {
    	this.autoHandleEvents = autoHandleEvents;
    }
  
    protected void setProperties(UIComponent component) 
    {
        ValueBinding vb = null;
        // The base tag sets its shared attributes first, so the path-specific values below are
        // applied after them.
        super.setProperties(component);
        UIPath pathComp = (UIPath) component;
        // repeatDirection and defaultRoot go through the Int variant, and autoHandleEvents and
        // showSelectedItem through the Boolean variant, while the other strings go through the
        // plain helper as given.
        JSFUtil.setComponentInitialAttributeInt(pathComp, "repeatDirection", this.repeatDirection);
        JSFUtil.setComponentInitialAttribute(pathComp, "rootText", this.rootText);
        JSFUtil.setComponentInitialAttribute(pathComp, "separatorText", this.separatorText);
        JSFUtil.setComponentInitialAttribute(pathComp, "itemStyle", this.itemStyle);
        JSFUtil.setComponentInitialAttribute(pathComp, "selectedItemStyle", this.selectedItemStyle);
        JSFUtil.setComponentInitialAttribute(pathComp, "separatorStyle", this.separatorStyle);  
        JSFUtil.setComponentInitialAttribute(pathComp, "rootItemID", this.rootItemID);  
        JSFUtil.setComponentInitialAttributeBoolean(pathComp, "autoHandleEvents", this.autoHandleEvents);  
        JSFUtil.setComponentInitialAttributeBoolean(pathComp, "showSelectedItem", this.showSelectedItem); 
        JSFUtil.setComponentInitialAttributeInt(pathComp, "defaultRoot", defaultRoot);
        
        if (showImages != null)
        {
            // showImages must be an expression such as #{bean.images}; a literal is rejected with
            // an IllegalArgumentException naming the attribute.
            if ( !isValueReference(showImages))
            {
                throw new IllegalArgumentException("showImages");
            }
            vb = Util.getValueBinding(showImages);
            // The expression is evaluated once here and only the resolved ImagesProps object is
            // handed to the component; unlike itemSource, the binding itself is not set on the
            // component.
            ImagesProps imagesProps = (ImagesProps) vb.getValue( getFacesContext() );
            pathComp.setShowImages(imagesProps);
        }
        
        // This is where items get put into the component through a value binding.
        if ( itemSource != null )
        {
            if ( !isValueReference(itemSource) )
            {
                throw new IllegalArgumentException("itemSource");
            }
            vb = Util.getValueBinding(itemSource);
            // The binding is stored on the component under "itemSource" before evaluation, so it
            // is set even when the value is currently null and setItemSource is skipped.
            component.setValueBinding("itemSource", vb);            
            IItemSource items = (IItemSource) vb.getValue(getFacesContext());
            if ( items != null )
            {                                
                pathComp.setItemSource(items);
            }
        } 
                
        if ( actionListener != null )
        {
            if ( !isValueReference(actionListener) )
            {
                throw new IllegalArgumentException("actionListener");
            }
            Class[] args = new Class[1];
            args[0] = javax.faces.event.ActionEvent.class;
            // The listener expression becomes a method binding whose target takes a single
            // ActionEvent argument, the signature JSF uses for action listeners.
            MethodBinding mb = FacesContext.getCurrentInstance().getApplication().createMethodBinding(actionListener, args);
            ((UICommand) pathComp).setActionListener( mb );
        }     

        if ( action != null )
        {
            // An expression becomes a method binding with no parameters; a literal such as "home"
            // becomes a constant binding that returns that string as the navigation outcome.
            if ( isValueReference(action) )
            {
                MethodBinding mb = FacesContext.getCurrentInstance().getApplication().createMethodBinding(action, null);
                ((UICommand) pathComp).setAction( mb );
            } else {
                ((UICommand) pathComp).setAction( Util.createConstantMethodBinding(action) );
            }
        }
    }
}
