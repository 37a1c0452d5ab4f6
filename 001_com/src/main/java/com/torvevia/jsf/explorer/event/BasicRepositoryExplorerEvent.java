/*
 * A generic explorer event whose type is chosen by whoever creates it rather than fixed by the
 * class, with an optional node stored in the inherited treeNode field.
 */
package com.torvevia.jsf.explorer.event;

import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.jsf.explorer.components.BaseRepositoryExplorerEvent;

import javax.faces.component.UIComponent;

public class BasicRepositoryExplorerEvent extends BaseRepositoryExplorerEvent
{
  private static final long serialVersionUID = -7230131954245469678L;

  private IRepositoryExplorerEvent.EventTypeEnum type;

  public BasicRepositoryExplorerEvent(UIComponent source,
    IRepositoryExplorerEvent.EventTypeEnum type)
  {
    super(source);
    this.type = type;
  }

  public BasicRepositoryExplorerEvent(UIComponent source, UINode node,
    IRepositoryExplorerEvent.EventTypeEnum type)
  {
    super(source);
    // The constructor without a node never assigns the inherited treeNode field.
    this.treeNode = node;
    this.type = type;
  }

  /**
   * @see IRepositoryExplorerEvent#getType()
   */
  public IRepositoryExplorerEvent.EventTypeEnum getType()
  {
    return type;
  }

}
