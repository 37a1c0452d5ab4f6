package com.torvevia.jsf.explorer.event;

import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.jsf.explorer.components.BaseRepositoryExplorerEvent;

import javax.faces.component.UIComponent;

/**
 * Fired when a tree node is collapsed
 */
public class NodeCollapseEvent extends BaseRepositoryExplorerEvent
{
  private static final long serialVersionUID = 3386356969726752902L;

  /**
   * Constructor
   * @param source The UIComponent that initiates the node collapse
   * @param collapsedNode The node to be collapsed
   */
  public NodeCollapseEvent(UIComponent source, UINode collapsedNode)
  {
    super(source);
    // The collapsed node is kept in the inherited treeNode field; the type is always NodeCollapse.
    this.treeNode = collapsedNode;
  }

  /**
    * Gets the type of the event, NodeCollapse
    * @see IRepositoryExplorerEvent#getType()
    * @return EventTypeEnum corresponding to the NodeCollapse event, EventTypeEnum#NodeCollapse
    */
  public IRepositoryExplorerEvent.EventTypeEnum getType()
  {
    return IRepositoryExplorerEvent.EventTypeEnum.NodeCollapse;
  }
}
