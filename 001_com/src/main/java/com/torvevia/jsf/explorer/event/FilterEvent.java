package com.torvevia.jsf.explorer.event;

import com.torvevia.components.explorer.model.filter.ColumnFilter;
import com.torvevia.components.explorer.ui.IUINode;
import com.torvevia.jsf.explorer.components.BaseRepositoryExplorerEvent;

import java.util.Set;

import javax.faces.component.UIComponent;

/**
 * Filter event
 */
public class FilterEvent extends BaseRepositoryExplorerEvent
{
  private static final long serialVersionUID = 4733816596324883195L;
  /**
   * Every getter delegates to this wrapped model event; a null event makes them throw
   * NullPointerException.
   */
  private com.torvevia.components.explorer.model.event.FilterEvent event;

  /**
   * Constructor
   */
  public FilterEvent(UIComponent source,
    com.torvevia.components.explorer.model.event.FilterEvent event)
  {
    super(source);
    this.event = event;
  }

  /**
   * Gets the event
   */
  public com.torvevia.components.explorer.model.event.FilterEvent getEvent()
  {
    return event;
  }

  /**
   * Gets the node on which the event is fired
   */
  public IUINode getNode()
  {
    return event.getNode();
  }

  /**
   * Gets the type
   * @see com.torvevia.components.explorer.model.event.FilterEvent
   */
  public IRepositoryExplorerEvent.EventTypeEnum getType()
  {
    // The type comes from the wrapped event and is not fixed by this class.
    return event.getType();
  }

  /**
   * Gets the filter
   */
  public ColumnFilter getFilter()
  {
    return event.getFilter();
  }

  /**
   * Get set of selected options in case of appendable filtering.
   *
   * @return the set of selected filter options
   */
  public Set getSelectedOptions()
  {
    // Only meaningful for appendable filtering, as the wrapped event provides it.
    return event.getSelectedOptions();
  }
}
