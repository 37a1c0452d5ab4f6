package com.torvevia.jsf.explorer.components.internal;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

/**
 * Memento class for restoring the state of the repository explorer components.
 * 
 * @see IRestorable
 */
public class RepositoryExplorerMemento implements Serializable
{

  private static final long serialVersionUID = 259916098343755074L;

  private Class clazz;
  private Object state;
  /**
   * Starts empty and getChildren returns this same list, so callers can add children through it as
   * well as through addChild.
   */
  private List children = new LinkedList();

  /**
   * Constructor
   * @param clazz Class of the UI component that will be
   *              created from this memento 
   * @param state       The saved state of the UI component
   */
  public RepositoryExplorerMemento(Class clazz, Object state)
  {
    this.clazz = clazz;
    this.state = state;
  }

  /**
   * The saved state of the UIComponent
   * 
   * @return the saved state of the UIcomponent
   * 
   * @see UIComponent#saveState
   */
  public Object getState()
  {
    return state;
  }

  /**
   * Creates the UIComponent from the memento
   * 
   * @return The UIComponent generated from this memento
   * @throws IllegalAccessException
   * @throws InstantiationException
   */
  public UIComponent getComponent() throws IllegalAccessException,
    InstantiationException
  {
    // clazz must be a UIComponent type with an accessible no-argument constructor; otherwise
    // newInstance or the cast throws.
    UIComponent component = (UIComponent) clazz.newInstance();
    // Uses the current FacesContext, so restoring only works while a faces request is active.
    component.restoreState(FacesContext.getCurrentInstance(), state);
    // The own state is restored before children are attached; each child memento builds a new
    // component, recursing down the whole tree.
    restoreChildComponents(component, getChildren());
    return component;
  }

  /**
   * Gets a list of the memento's children
   * @see #addChild
   * 
   * @return A list of the memento's children
   */
  public List getChildren()
  {
    return children;
  }

  /**
   * Adds a child of this memento
   * @see #getChildren
   * 
   * @param child The child memento to be added
   */
  public void addChild(RepositoryExplorerMemento child)
  {
    children.add(child);
  }

  /**
   * Restores the children components(recursively) from mementos
   * @param parent The parent component that will hold the child 
   *               components once restored
   * @param childMemento The list of the child mementos associated
   *                     to the parent component
   * 
   * @exception IllegalAccessException
   * @exception InstantiationException
   */
  public static void restoreChildComponents(UIComponent parent,
    List childMemento) throws IllegalAccessException, InstantiationException
  {
    List childComponents = parent.getChildren();

    Iterator it = childMemento.iterator();
    while (it.hasNext())
    {
      RepositoryExplorerMemento memento = (RepositoryExplorerMemento) it.next();
      // Restored children are appended in memento order after any children the parent already
      // holds.
      childComponents.add(memento.getComponent());
    }
  }
}
