package com.torvevia.jsf.explorer.event;

import com.torvevia.components.explorer.ui.IUINode;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.jsf.explorer.components.BaseRepositoryExplorerEvent;

import javax.faces.component.UIComponent;

/**
 * Action event for custom actions
 */
public class CustomActionEvent extends BaseRepositoryExplorerEvent
{
  private static final long serialVersionUID = 4784471207749709225L;
  private String actionName;
  /**
   * Stored as given, not copied, so later changes by the caller are seen through getSelection.
   */
  private UINode[] selection;

  /** 
   * Constructor 
   * 
   * @param source   UIRepositoryExplorer that will send the event
   * @param actionName The name of the custom action to be executed
   * @param treeNode    The node on which the action is performed
   * @param selection    The array of selected nodes
   */
  public CustomActionEvent(UIComponent source, String actionName, UINode treeNode,
    UINode[] selection)
  {
    super(source);
    this.actionName = actionName;
    this.selection = selection;
    this.treeNode = treeNode;
  }

  /**
   * Gets action name
   * 
   * @return the action name
   */
  public String getActionName()
  {
    return actionName;
  }

  /**
   * Gets the array of nodes on which the action is performed
   * 
   * @return an array containing the selected nodes on which the action can be performed
   */
  public IUINode[] getSelection()
  {
    // Returned as IUINode[] but still a UINode array underneath; storing any other IUINode into it
    // throws ArrayStoreException.
    return this.selection;
  }

  /**
   * Gets the type of the event, EventTypeEnum.Custom
   * 
   * @return EventType
   * 
   * @see IRepositoryExplorerEvent#getType()
   */
  public IRepositoryExplorerEvent.EventTypeEnum getType()
  {
    // Always Custom, whatever the action name is.
    return IRepositoryExplorerEvent.EventTypeEnum.Custom;
  }

}
