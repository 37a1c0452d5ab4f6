package com.torvevia.components.explorer.model.event;

import com.torvevia.components.explorer.model.bean.RepositoryExplorerModel;
import com.torvevia.components.explorer.ui.IUINode;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.jsf.explorer.event.IRepositoryExplorerEvent.EventTypeEnum;

/**
 * Class providing an action event with a set of selected node
 * 
 *
 */
public class SelectionActionEvent extends BuiltInActionEvent
{
	private static final long serialVersionUID = 7739628291771979655L;
	
	private UINode[] selection;
	
	public SelectionActionEvent(RepositoryExplorerModel model, IUINode node, EventTypeEnum type, String actionType, UINode[] selection)
	{
		super(model, node, type, actionType);
		// The array is kept by reference and may be null or empty. getSelection returns the same
		// array, so changes to it affect this event.
		this.selection = selection;
	}
	
	/**
	 * The list of selected item(s) to apply the action on
	 * 
	 * @return The list of selected items
	 */
	public UINode[] getSelection()
	{
		return this.selection;
	}
}
