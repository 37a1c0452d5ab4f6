/*
 * Builds three arguments for move, copy or paste: the wrapped source nodes, the wrapped event node
 * as the destination, and a fixed true flag.
 */
package com.torvevia.jsf.explorer.components.factory;

import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.jsf.explorer.event.UREActionEvent;

/**
 * ActionArgumentFactory for the move, copy, paste actions
 */
public class MoveCopyActionArgumentFactory extends BaseActionArgumentFactory
{
  /**
   * Constructor
   */
  public MoveCopyActionArgumentFactory(UREActionEvent event)
  {
    super(event);
  }

  /**
   * @see ActionArgumentFactory#createValues()
   */
  public Object[] createValues()
  {
    Object[] objs = new Object[3];
    objs[0] = wrapNodes(getNonCustomNodes());
    // The event's node must be a UINode for this cast to succeed.
    objs[1] = wrapNode((UINode) getEvent().getNode());
    objs[2] = Boolean.TRUE;
    return objs;
  }

}
