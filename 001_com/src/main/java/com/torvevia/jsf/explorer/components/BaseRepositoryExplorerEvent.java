package com.torvevia.jsf.explorer.components;

import com.torvevia.components.explorer.ui.IUINode;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.jsf.explorer.event.IRepositoryExplorerEvent;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;
import javax.faces.event.FacesListener;

/**
 * Internal base class for all Repository Explorer events
 */
public abstract class BaseRepositoryExplorerEvent extends ActionEvent implements IRepositoryExplorerEvent 
{
    // the tree node event property
     protected UINode treeNode = null;
     
     /**
      * Create Action Event instance
      *
      * @param component UIComponent that received this Event
      */
     public BaseRepositoryExplorerEvent(UIComponent component)
     {
         super(component);
         
     }

     /**
      * return the UI node that is the subject of this event.
      * 
      * @return this events ui node
     */
     public IUINode getNode() {
         // Null unless a subclass has assigned treeNode.
         return treeNode;
     }

     /* (non-Javadoc)
      * @see javax.faces.event.FacesEvent#isAppropriateListener(javax.faces.event.FacesListener)
      */
     public boolean isAppropriateListener(FacesListener facesListener)
     {
         // getType() must not return null, or the equals calls below throw NullPointerException.
         EventTypeEnum type = this.getType();
         
         // These types, plus the type whose value is 8, go to every listener. All others, such as
         // the sort change and kind filter events handled in UIListContent, reach only
         // InternalActionListener implementations.
         if( type.equals(EventTypeEnum.Error) ||
             type.equals(EventTypeEnum.NavigationChange) ||
             type.equals(EventTypeEnum.NodeExpand) ||
             type.equals(EventTypeEnum.NodeCollapse) ||
             type.equals(EventTypeEnum.PageChange) ||
             type.equals(EventTypeEnum.Refresh) ||
             type.equals(EventTypeEnum.Delete) ||
             type.equals(EventTypeEnum.Custom) ||
             type.equals(EventTypeEnum.CustomSearch) ||
             type.value() == EventTypeEnum._FolderCategoryViewSwitch
           )
         {
             return true;
         }  
         else
         {
             // other event types only go to internal listeners
             return (facesListener instanceof InternalActionListener);
         }
             
     }

 }
