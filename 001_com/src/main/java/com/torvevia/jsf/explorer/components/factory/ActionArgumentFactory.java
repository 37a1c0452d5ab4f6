package com.torvevia.jsf.explorer.components.factory;

import com.torvevia.jsf.explorer.event.UREActionEvent;

import java.util.List;

/**
 * Utility interface to create the arguments for action performers
 */
public interface ActionArgumentFactory
{
  /**
   * Sets the nodes not of the custom type
   */
  public void setNonCustomNodes(List p_nonCustomNodes);

  /**
   * Prepares the argument values for the action
   */
  public Object[] createValues();

  /**
   * Gets the current event
   */
  public UREActionEvent getEvent();
}
