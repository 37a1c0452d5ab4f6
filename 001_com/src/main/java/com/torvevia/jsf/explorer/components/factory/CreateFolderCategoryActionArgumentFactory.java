/*
 * Builds the two arguments for folder or category creation: the first wrapped node as the target
 * and the new value carried by the event.
 */
package com.torvevia.jsf.explorer.components.factory;

import com.torvevia.jsf.explorer.event.SelectionlessEvent;
import com.torvevia.jsf.explorer.event.UREActionEvent;

import java.util.List;

/**
 * ActionArgumentFactory for the createfolder and
 * createcategory actions
 */
public class CreateFolderCategoryActionArgumentFactory extends BaseActionArgumentFactory
{
  /**
   * Constructor
   */
  public CreateFolderCategoryActionArgumentFactory(UREActionEvent event)
  {
    super(event);
  }

  /**
   * @see ActionArgumentFactory#createValues()
   */
  public Object[] createValues()
  {
    // The cast requires a SelectionlessEvent; any other event type throws ClassCastException.
    SelectionlessEvent event = (SelectionlessEvent) getEvent();

    Object[] values = new Object[2];

    List fromNodes = wrapNodes(getNonCustomNodes());

    // Only the first node is used, and an empty list throws IndexOutOfBoundsException.
    values[0] = fromNodes.get(0);
    values[1] = event.getNewValue();
    return values;
  }
}
