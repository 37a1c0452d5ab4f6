package com.torvevia.jsf.explorer.event;

import com.torvevia.jsf.explorer.components.UIRepositoryExplorer;

/**
 * Converts component events to model events
 */
public final class EventConverter
{
  /**
   * Converts from the component SortChangeEvent to the model SortChangeEvent
   */
  public static com.torvevia.components.explorer.model.event.SortChangeEvent createSortChangeEvent(
    SortChangeEvent event)
  {
    // The event source must be a UIRepositoryExplorer; the model event is bound to that explorer's
    // model.
    UIRepositoryExplorer explorer = (UIRepositoryExplorer) event.getComponent();
    return new com.torvevia.components.explorer.model.event.SortChangeEvent(explorer.getModel(),
      event.getNode(), event.getColumnIndex(), event.getOrder());
  }

}
