/*
 * Carries a failure to listeners as an Error-type event holding an exception and a message; each
 * constructor fills in whichever of the two it is not given.
 */
package com.torvevia.jsf.explorer.event;

import com.torvevia.jsf.explorer.components.BaseRepositoryExplorerEvent;

import javax.faces.component.UIComponent;

/**
 * Event to send Error messages
 */
public class ErrorEvent extends BaseRepositoryExplorerEvent
{
  private static final long serialVersionUID = 4001162420599538611L;
  private Throwable m_exception;
  private String m_message;

  /**
   * Constructor
   */
  public ErrorEvent(UIComponent component, String message, Throwable exception)
  {
    super(component);
    // In this form the message and exception are stored independently, so they may disagree or
    // both be null.
    m_exception = exception;
    m_message = message;
  }

  /**
   * Constructor
   */
  public ErrorEvent(UIComponent component, Throwable exception)
  {
    super(component);
    m_exception = exception;
    // The message is taken from the exception and stays null when no exception is given.
    m_message = m_exception != null ? m_exception.getMessage() : null;
  }

  /**
   * Constructor
   */
  public ErrorEvent(UIComponent component, String message)
  {
    super(component);
    // A plain Exception is built from the message, so getException does not return null for events
    // created this way.
    m_exception = new Exception(message);
    m_message = message;
  }

  /**
   * Gets the type of the event
   */
  public IRepositoryExplorerEvent.EventTypeEnum getType()
  {
    return IRepositoryExplorerEvent.EventTypeEnum.Error;
  }

  /**
   * Gets the exception
   */
  public Throwable getException()
  {
    return m_exception;
  }

  /**
   * Gets the message
   */
  public String getMessage()
  {
    return m_message;
  }
}
