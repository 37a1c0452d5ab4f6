package com.torvevia.components.explorer.model.event;

import com.torvevia.components.explorer.model.bean.RepositoryExplorerModel;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.jsf.explorer.event.IRepositoryExplorerEvent.EventTypeEnum;

/**
 * Helper factory class to build events
 * 
 *
 */
public final class EventFactory
{
	/**
	 * Creates a navigation event for the specified UI node
	 * 
	 * @param model The explorer model
	 * @param node The node to navigate to
	 * 
	 * @return The event to be triggered
	 */
	public static ActionEvent createNavigationEvent(RepositoryExplorerModel model, UINode node)
	{
		// Each node-based factory method returns a DefaultActionEvent whose getNode() gives back
		// the passed node. The declared ActionEvent return type hides this, so callers need a
		// cast.
		return new DefaultActionEvent(model, node, EventTypeEnum.NavigationChange);
	}
	
	/**
	 * Creates a node collapse event for the specified UI node
	 * 
	 * @param model The explorer model
	 * @param node The node to collapse
	 * 
	 * @return The event to be triggered
	 */
	public static ActionEvent createNodeCollapseEvent(RepositoryExplorerModel model, UINode node)
	{
		return new DefaultActionEvent(model, node, EventTypeEnum.NodeCollapse);
	}
	
	/**
	 * Creates a node expand event for the specified UI node
	 * 
	 * @param model The explorer model
	 * @param node The node to expand
	 * 
	 * @return The event to be triggered
	 */
	public static ActionEvent createNodeExpandEvent(RepositoryExplorerModel model, UINode node)
	{
		return new DefaultActionEvent(model, node, EventTypeEnum.NodeExpand);
	}
	
	/**
	 * Creates a children node create event for the specified UI node
	 * 
	 * @param model The explorer model
	 * @param node The node to create the children for
	 * 
	 * @return The event to be triggered
	 */
	public static ActionEvent createChildNodesEvent(RepositoryExplorerModel model, UINode node)
	{
		// Same shape as the expand event; only the event type differs.
		return new DefaultActionEvent(model, node, EventTypeEnum.ChildNodes);
	}

	/**
	 * Creates a refresh event
	 * 
	 * @param model The explorer model
	 * 
	 * @return The event to be triggered
	 */
	public static ActionEvent createRefreshEvent(RepositoryExplorerModel model)
	{
		// Refresh events carry no node and are plain ActionEvent instances; a listener that casts
		// every event to DefaultActionEvent would throw ClassCastException here.
		return new ActionEvent(model, EventTypeEnum.Refresh);
	}

	/**
	 * Creates a search event for the specified UI node
	 * 
	 * @param model The explorer model
	 * @param node The node to execute the search on
	 * 
	 * @return The event to be triggered
	 */
	public static ActionEvent createSearchEvent(RepositoryExplorerModel model, UINode node)
	{
		return new DefaultActionEvent(model, node, EventTypeEnum.Search);
	}
	
	/**
	 * Creates a close search result action event
	 * 
	 * @param model The explorer model
	 * 
	 * @return The event to be triggered
	 */
	public static ActionEvent createCloseSearchResultEvent(RepositoryExplorerModel model)
	{
		// Like the refresh event, this one has no node.
		return new ActionEvent(model, EventTypeEnum.CloseSearchResult);
	}
}
