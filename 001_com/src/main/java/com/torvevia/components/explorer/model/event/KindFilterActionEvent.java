package com.torvevia.components.explorer.model.event;

import com.torvevia.components.explorer.model.bean.RepositoryExplorerModel;
import com.torvevia.jsf.explorer.event.IRepositoryExplorerEvent.EventTypeEnum;

/**
 * Class representing a Kind filtering action event.
 * 
 *
 */
public class KindFilterActionEvent extends ActionEvent
{
	private static final long serialVersionUID = 3650603062734502350L;
	
	private String kind;
	private int columnIndex;
	
	/**
	 * Not node-based: it extends ActionEvent directly. The kind string and column index are stored
	 * without checks; the index is zero-based per getColumnIndex.
	 */
	public KindFilterActionEvent(RepositoryExplorerModel model, String kind, int columnIndex)
	{
		super(model, EventTypeEnum.KindFilter);
		this.kind = kind;
		this.columnIndex = columnIndex;
	}
	
	/**
	 * The kind to filter on
	 * 
	 * @return The kind to filter on
	 */
	public String getKind()
	{
		return this.kind;
	}
	
	/**
	 * Returns the index of the sorting column for the filter
	 * 
	 * @return 0-start index of the current detail column
	 */
	public int getColumnIndex()
	{
		return this.columnIndex;
	}
}
