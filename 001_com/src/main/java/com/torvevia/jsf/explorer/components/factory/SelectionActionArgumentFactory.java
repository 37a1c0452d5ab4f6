package com.torvevia.jsf.explorer.components.factory;

import com.torvevia.jsf.explorer.event.UREActionEvent;

/**
 * ActionArgumentFactory for actions taking the selected nodes as only argument
 */
public class SelectionActionArgumentFactory extends BaseActionArgumentFactory
{
  /**
   * Constructor
   */
  public SelectionActionArgumentFactory(UREActionEvent event)
  {
    super(event);
  }

  /**
   * @see ActionArgumentFactory#createValues()
   */
  public Object[] createValues()
  {
    Object[] objs = new Object[1];
    // The whole wrapped list is passed as one argument, not spread over the array.
    objs[0] = wrapNodes(getNonCustomNodes());
    return objs;
  }

}
