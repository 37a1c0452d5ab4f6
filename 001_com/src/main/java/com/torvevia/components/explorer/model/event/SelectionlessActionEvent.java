package com.torvevia.components.explorer.model.event;

import com.torvevia.components.explorer.model.bean.RepositoryExplorerModel;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.jsf.explorer.event.IRepositoryExplorerEvent.EventTypeEnum;

/**
 * Class representing an action event without node selection and a new value associated to the event.
 * 
 *
 */
public class SelectionlessActionEvent extends BuiltInActionEvent
{
	private static final long serialVersionUID = -1106087731307364404L;
	
	private String newValue;
	
	public SelectionlessActionEvent(RepositoryExplorerModel model, UINode node, EventTypeEnum type, String actionType, String newValue)
	{
		// Unlike SelectionActionEvent, this holds no selection array, and the caller chooses the
		// type. newValue is stored unchecked and may be null.
		super(model, node, type, actionType);
		this.newValue = newValue;
	}
	
	/**
	 * The new value to apply on the action
	 * 
	 * @return The new value to apply on the action
	 */
	public String getNewValue()
	{
		return this.newValue;
	}
}
