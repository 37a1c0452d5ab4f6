package com.torvevia.components.explorer.model.event;

import com.torvevia.components.explorer.model.bean.RepositoryExplorerModel;
import com.torvevia.components.explorer.ui.IUINode;
import com.torvevia.jsf.explorer.event.IRepositoryExplorerEvent.EventTypeEnum;

/**
 * Class implementing a built-in action type
 * 
 *
 */
public class BuiltInActionEvent extends DefaultActionEvent
{
	private static final long serialVersionUID = 4506387583764330266L;
	
	private String actionType;
	
	public BuiltInActionEvent(RepositoryExplorerModel model, IUINode node, EventTypeEnum type, String actionType)
	{
		super(model, node, type);
		// Stored as given without checks; null is kept. This string is separate from getType(),
		// which holds the enum event type.
		this.actionType = actionType;
	}
	
	/**
	 * The type of action of this event.
	 * 
	 * @return The action type
	 */
	public String getActionType()
	{
		return this.actionType;
	}
}
