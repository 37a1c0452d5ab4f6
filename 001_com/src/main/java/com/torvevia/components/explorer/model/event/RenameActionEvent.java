package com.torvevia.components.explorer.model.event;

import com.torvevia.components.explorer.model.bean.RepositoryExplorerModel;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.jsf.explorer.event.IRepositoryExplorerEvent.EventTypeEnum;

/**
 * Class representing a Rename action.
 * 
 *
 */
public class RenameActionEvent extends SelectionActionEvent
{
	private static final long serialVersionUID = -8607020490766150273L;
	
	private String newName;
	
	public RenameActionEvent(RepositoryExplorerModel model, UINode node, String actionType, UINode[] selection, String newName)
	{
		// The event type is always Rename. newName is stored unchecked, so null or empty names
		// reach listeners unchanged.
		super(model, node, EventTypeEnum.Rename, actionType, selection);
		this.newName = newName;
	}
	
	/**
	 * The new name of the document to rename
	 * 
	 * @return The new name of the object to rename
	 */
	public String getNewName()
	{
		return this.newName;
	}
}
