package com.torvevia.jsf.explorer.event;

import com.torvevia.jsf.explorer.components.BaseRepositoryExplorerEvent;

import javax.faces.component.UIComponent;

/**
 * Event used when the UIRepositoryExplorer displays
 * either categories or folders
 */
public class FolderCategoryViewSwitchEvent extends BaseRepositoryExplorerEvent
{
  private static final long serialVersionUID = 5588618398505045750L;
  /**
   * One flag carries both views; toFolderView is always its negation, so exactly one of the two is
   * ever reported.
   */
  private boolean _toCategoryView;

  /**
   * Constructor
   * 
   * @param source The UIComponent that initiates the event
   * @param toCategoryView A boolean indicating whether the UIRepositoryExplorer now displays the CategoryView
   */
  public FolderCategoryViewSwitchEvent(UIComponent source, boolean toCategoryView)
  {
    super(source);
    this._toCategoryView = toCategoryView;
  }

  /**
   * Gets the type of the event
   * 
   * @return EventType
   * @see IRepositoryExplorerEvent#getType()
   */
  public IRepositoryExplorerEvent.EventTypeEnum getType()
  {
    // Fixed for this class, whichever direction the switch went.
    return IRepositoryExplorerEvent.EventTypeEnum.FolderCategoryViewSwitch;
  }

  /**
   * Gets whether the UIRepository Explorer has switched to a categoryView.
   * 
   * @return whether the view has switched to category
   */
  public boolean toCategoryView()
  {
    return _toCategoryView;
  }

  /**
   * Gets whether the UIRepository Explorer has switched to a folder view.
   * 
   * @return whether the view has switched to folder
   */
  public boolean toFolderView()
  {
    return !_toCategoryView;
  }

}
