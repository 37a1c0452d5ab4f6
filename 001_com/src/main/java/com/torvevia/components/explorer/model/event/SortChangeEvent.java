package com.torvevia.components.explorer.model.event;

import com.torvevia.components.explorer.model.bean.RepositoryExplorerModel;
import com.torvevia.components.explorer.ui.IUINode;
import com.torvevia.jsf.explorer.event.IRepositoryExplorerEvent.EventTypeEnum;

/**
 * Request to sort the list pane by one of its columns.
 */
public class SortChangeEvent extends DefaultActionEvent
{
	private static final long serialVersionUID = 1L;

	private int columnIndex;
	private boolean ascending;

	public SortChangeEvent(RepositoryExplorerModel model, IUINode node, int columnIndex, boolean ascending)
	{
		super(model, node, EventTypeEnum.SortChange);
		this.columnIndex = columnIndex;
		this.ascending = ascending;
	}

	/** Index of the column in the node's columns. */
	public int getColumnIndex()
	{
		return this.columnIndex;
	}

	public boolean isAscending()
	{
		return this.ascending;
	}
}
