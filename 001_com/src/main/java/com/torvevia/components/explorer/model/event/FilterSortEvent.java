package com.torvevia.components.explorer.model.event;

import com.torvevia.components.explorer.model.bean.RepositoryExplorerModel;
import com.torvevia.components.explorer.model.filter.ColumnFilter;
import com.torvevia.components.explorer.ui.IUINode;
import com.torvevia.jsf.explorer.event.IRepositoryExplorerEvent.EventTypeEnum;

import java.util.Set;

/**
 * Class implementing an Filter/Sort action event
 * 
 *
 */
public class FilterSortEvent extends DefaultActionEvent
{
	private static final long serialVersionUID = -9007322151471979765L;
	
	private ColumnFilter filter;
	private Set selectedOptions;
	/**
	 * Zero-based index of the sort column. It is stored without a range check, so negative or
	 * too-large values reach listeners unchanged.
	 */
	private int columnIndex;
	/**
	 * false means descending order.
	 */
	private boolean ascending;
	
	public FilterSortEvent(RepositoryExplorerModel model, IUINode node, ColumnFilter filter, Set selectedOptions, int columnIndex, boolean ascending)
	{
		// Carries the same filter data as FilterEvent plus sorting, under the FilterSort type; it
		// does not extend FilterEvent.
		super(model, node, EventTypeEnum.FilterSort);
		this.filter = filter;
		// The options set is kept by reference, not copied.
		this.selectedOptions = selectedOptions;
		this.columnIndex = columnIndex;
		this.ascending = ascending;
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

	/**
	 * Returns the index of the sorting column for the filter/sort
	 * 
	 * @return 0-start index of the current detail column
	 */
	public int getColumnIndex()
	{
		return this.columnIndex;
	}

	/**
	 * Returns <code>true</code> if the sort order of the result list is <em>Ascending</em>
	 * <code>false</code> otherwise.
	 * 
	 * @return <code>true</code> for Ascending sorting <code>false</code> otherwise
	 */
	public boolean isAscending()
	{
		return this.ascending;
	}
}
