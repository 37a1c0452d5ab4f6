/*
 * Builds the two rename arguments: the first wrapped node and the new name read from the event,
 * which must be a RenameEvent.
 */
package com.torvevia.jsf.explorer.components.factory;

import com.torvevia.jsf.explorer.event.RenameEvent;
import com.torvevia.jsf.explorer.event.UREActionEvent;

import java.util.List;

/**
 * ActionArgumentFactory for the rename action
 */
public class RenameActionArgumentFactory extends BaseActionArgumentFactory
{
  /**
   * Constructor
   */
  public RenameActionArgumentFactory(UREActionEvent event)
  {
    super(event);
  }

  /**
   * @see ActionArgumentFactory#createValues()
   */
  public Object[] createValues()
  {
    RenameEvent event = (RenameEvent) getEvent();

    Object[] values = new Object[2];

    List fromNodes = wrapNodes(getNonCustomNodes());

    // Nodes after the first are wrapped but ignored, and an empty list makes get(0) throw.
    values[0] = fromNodes.get(0);
    values[1] = event.getNewName();
    return values;
  }
}
