/*
 * Event for a user-defined action on a node and its selected nodes, carrying the action's name
 * beside the action type and selection it inherits.
 */
package com.torvevia.components.explorer.model.event;

import com.torvevia.components.explorer.model.bean.RepositoryExplorerModel;
import com.torvevia.components.explorer.ui.IUINode;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.jsf.explorer.event.IRepositoryExplorerEvent.EventTypeEnum;

/**
 * Class representing a Custom action
 */
public class CustomActionEvent extends SelectionActionEvent
{
	private static final long serialVersionUID = -5386356548115627547L;
	
	private String actionName;
	
	public CustomActionEvent(RepositoryExplorerModel model, IUINode node, String actionType, UINode[] selection, String actionName)
	{
		// The event type is always Custom, so callers cannot choose it; actionType and selection
		// pass up through SelectionActionEvent unchanged.
		super(model, node, EventTypeEnum.Custom, actionType, selection);
		this.actionName = actionName;
	}
	
	/**
	 * The name of the custom action
	 * 
	 * @return The action name
	 */
	public String getActionName()
	{
		return this.actionName;
	}
}
