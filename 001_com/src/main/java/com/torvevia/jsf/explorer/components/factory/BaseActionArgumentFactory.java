/*
 * Holds the action event and the nodes that subclasses turn into action arguments. A caller passes
 * the event to a subclass constructor, sets the nodes with setNonCustomNodes, then calls
 * createValues. Subclasses build their argument arrays from wrapNodes and wrapNode, which pair
 * each UINode's data node with its branch data source.
 */
package com.torvevia.jsf.explorer.components.factory;

import com.torvevia.components.explorer.model.actions.UREActionParameter;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.jsf.explorer.event.UREActionEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base implementation of the ActionArgumentFactory
 */
public abstract class BaseActionArgumentFactory implements ActionArgumentFactory
{
  private UREActionEvent m_event;
  /**
   * Stays null until setNonCustomNodes runs; wrapNodes reads its size, so it must be set before
   * createValues is called.
   */
  private List m_nonCustomNodes;

  /**
   * Constructor
   */
  protected BaseActionArgumentFactory(UREActionEvent event)
  {
    m_event = event;
  }

  /**
   * @see ActionArgumentFactory#getEvent()
   */
  public UREActionEvent getEvent()
  {
    return m_event;
  }

  protected List getNonCustomNodes()
  {
    return m_nonCustomNodes;
  }

  /**
   * @see ActionArgumentFactory#setNonCustomNodes(List)
   */
  public void setNonCustomNodes(List p_nonCustomNodes)
  {
    m_nonCustomNodes = p_nonCustomNodes;
  }

  /**
   * Wraps the data node for the action call
   */
  protected UREActionParameter.BranchDataSourceDataNode wrapNode(UINode node)
  {
    return new UREActionParameter.BranchDataSourceDataNode(node.getDataNode(),
      node.getBranchDataSource());
  }

  /**
   * Wraps the data node list
   */
  protected List wrapNodes(List p_nodes)
  {
    // The output keeps the input order with one wrapped node per element, and an empty list gives
    // an empty result.
    List result = new ArrayList(p_nodes.size());

    for (Iterator it = p_nodes.iterator(); it.hasNext();)
    {
      UINode node = (UINode) it.next();
      result.add(wrapNode(node));
    }
    return result;
  }

}
