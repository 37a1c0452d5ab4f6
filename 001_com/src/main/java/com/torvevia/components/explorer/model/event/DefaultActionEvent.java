package com.torvevia.components.explorer.model.event;

import com.torvevia.components.explorer.model.bean.RepositoryExplorerModel;
import com.torvevia.components.explorer.ui.IUINode;
import com.torvevia.jsf.explorer.event.IRepositoryExplorerEvent.EventTypeEnum;

/**
 * This class is the default implementation for an action event triggered on a node of the explorer.
 * 
 *
 */
public class DefaultActionEvent extends ActionEvent
{
	private static final long serialVersionUID = 4509755242913926279L;
	
	private IUINode node;
	
	/**
	 * Constructor
	 * 
	 * @param model The explorer model triggering the action
	 * @param node The node the action is apply on
	 * @param type The action type
	 */
	public DefaultActionEvent(RepositoryExplorerModel model, IUINode node, EventTypeEnum type)
	{
		super(model, type);
		// The node may be null; nothing here checks it. Events built as plain ActionEvent, such as
		// refresh, have no node, so check for this type before calling getNode.
		this.node = node;
	}
	
	/**
	 * The node the current action is apply on
	 * 
	 * @return The node the current action is apply on
	 */
	public IUINode getNode()
	{
		return this.node;
	}
}
