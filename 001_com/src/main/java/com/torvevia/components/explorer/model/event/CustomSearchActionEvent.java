package com.torvevia.components.explorer.model.event;

import com.torvevia.components.explorer.model.bean.RepositoryExplorerModel;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.jsf.explorer.event.IRepositoryExplorerEvent.EventTypeEnum;

/**
 * Class representing a custom search action
 * 
 *
 */
public class CustomSearchActionEvent extends DefaultActionEvent
{
	private static final long serialVersionUID = 7882502700013444947L;
	
	private String searchTypeId;
	private String matchingScheme;
	private String searchText;
	
	/**
	 * Requires a UINode although the superclass accepts any IUINode. The event type is always
	 * CustomSearch.
	 */
	public CustomSearchActionEvent(RepositoryExplorerModel model, UINode currentListNode, String customSearchTypeId, String matchingScheme, String searchText)
	{
		super(model, currentListNode, EventTypeEnum.CustomSearch);
		this.searchTypeId = customSearchTypeId;
		this.matchingScheme = matchingScheme;
		// None of the three strings is checked; null or empty values reach listeners as given.
		this.searchText = searchText;
	}
	
	/**
	 * The id of the custom search type
	 * 
	 * @return The search type id
	 */
	public String getSearchTypeId()
	{
		return this.searchTypeId;
	}

	/**
	 * The id of the matching scheme
	 * 
	 * @return The matching scheme id
	 */
	public String getMatchingScheme()
	{
		return this.matchingScheme;
	}

	/**
	 * The searched text
	 * 
	 * @return The searched text
	 */
	public String getSearchText()
	{
		return this.searchText;
	}
}
