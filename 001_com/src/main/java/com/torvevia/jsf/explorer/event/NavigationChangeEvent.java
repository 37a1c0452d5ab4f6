package com.torvevia.jsf.explorer.event;

import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.jsf.explorer.components.BaseRepositoryExplorerEvent;

import javax.faces.component.UIComponent;

/**
 * Event used to trigger Navigation change and fetch children
 * for the selected node
 * 
 */
public class NavigationChangeEvent extends BaseRepositoryExplorerEvent
{
  private static final long serialVersionUID = -7376581455106302657L;

  /**
   * Constructor
   * 
   * @param source The UIComponent that initiates the event
   * @param treeNode The node on which the navigation change is performed
   */
  public NavigationChangeEvent(UIComponent source, UINode treeNode)
  {
    super(source);
    // Kept in the inherited treeNode field; the type is always NavigationChange.
    this.treeNode = treeNode;
  }

  /**
   * Gets the type of the event, NavigationChange
   * 
   * @see IRepositoryExplorerEvent#getType()
   * @return EventType corresponding to the NavigationChange event, EventTypeEnum#NavigationChange
   */
  public IRepositoryExplorerEvent.EventTypeEnum getType()
  {
    return IRepositoryExplorerEvent.EventTypeEnum.NavigationChange;
  }

}
