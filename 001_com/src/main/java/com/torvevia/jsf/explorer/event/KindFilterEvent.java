package com.torvevia.jsf.explorer.event;

import com.torvevia.components.explorer.model.event.KindFilterActionEvent;
import com.torvevia.jsf.explorer.components.BaseRepositoryExplorerEvent;

import javax.faces.component.UIComponent;

/**
 * Kind filter event
 */
public class KindFilterEvent extends BaseRepositoryExplorerEvent
{
  private static final long serialVersionUID = 8010391735424773786L;
  /**
   * Every getter delegates to this wrapped model event; a null event makes them throw
   * NullPointerException.
   */
  private KindFilterActionEvent event;

  /**
   * Constructor
   */
  public KindFilterEvent(UIComponent source, KindFilterActionEvent event)
  {
    super(source);
    this.event = event;
  }

  /**
   * Gets the event
   */
  public KindFilterActionEvent getEvent()
  {
    return event;
  }

  /**
   * Gets the type of the wrapped event
   * @see IRepositoryExplorerEvent#getType()
   */
  public IRepositoryExplorerEvent.EventTypeEnum getType()
  {
    // The type comes from the wrapped event and is not fixed by this class.
    return event.getType();
  }

  /**
   * Gets the kind
   *
   * @see KindFilterActionEvent#getKind()
   */
  public String getKind()
  {
    return event.getKind();
  }

  /**
   * Gets the column index
   */
  public int getColumnIndex()
  {
    return event.getColumnIndex();
  }

}
