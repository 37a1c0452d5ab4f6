package com.torvevia.jsf.sdk.properties;

import java.io.Serializable;

/**
 * The sort field and sort direction (a <code>SortDirection</code> value: 0 ascending, 1 descending).
 */
public class SortProps implements Serializable
{
	private String sortField = null;
	private int sortDirection = 0;

	public String getSortField()
	{
		return this.sortField;
	}

	public void setSortField(String sortField)
	{
		this.sortField = sortField;
	}

	public int getSortDirection()
	{
		return this.sortDirection;
	}

	public void setSortDirection(int sortDirection)
	{
		this.sortDirection = sortDirection;
	}
}
