package com.torvevia.jsf.explorer.components.internal;

/**
 * Interface for restoring components from a memento 
 */
public interface IRestorable
{
  /**
   * Gets the memento of the current component
   */
  public RepositoryExplorerMemento getMemento();
}
