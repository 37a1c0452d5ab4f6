package com.torvevia.components.explorer.model.event;

import com.torvevia.components.explorer.model.bean.RepositoryExplorerModel;
import com.torvevia.components.explorer.model.filter.ColumnFilter;
import com.torvevia.components.explorer.ui.IUINode;
import com.torvevia.jsf.explorer.event.IRepositoryExplorerEvent.EventTypeEnum;

import java.util.Set;

/**
 * Class implementing a Filter action event
 * 
 *
 */
public class FilterEvent extends DefaultActionEvent
{
	private static final long serialVersionUID = 10607088357621991L;
	
	private ColumnFilter filter;
	private Set selectedOptions;
	
	public FilterEvent(RepositoryExplorerModel model, IUINode currentListNode, ColumnFilter filter, Set selectedOptions)
	{
		// currentListNode becomes getNode(). The options set is kept by reference and not copied,
		// so later changes by the caller show through getSelectedOptions.
		super(model, currentListNode, EventTypeEnum.Filter);
		this.filter = filter;
		this.selectedOptions = selectedOptions;
	}
	
	/**
	 * The filter used
	 * 
	 * @return The filter used
	 */
	public ColumnFilter getFilter()
	{
		return this.filter;
	}

	/**
	 * The selected filter option names in the filter popup 
	 * 
	 * @return The set of option names
	 */
	public Set getSelectedOptions()
	{
		return this.selectedOptions;
	}
}
