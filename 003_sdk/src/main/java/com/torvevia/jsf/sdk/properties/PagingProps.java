package com.torvevia.jsf.sdk.properties;

import java.io.Serializable;

/**
 * The paging settings of an item source: whether paging is on, the number of items per page and
 * the number of pages per range.
 */
public class PagingProps implements Serializable
{
	private boolean enabled = false;
	private int pageSize = 10;
	private int rangeSize = 10;

	public boolean isEnabled()
	{
		return this.enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public int getPageSize()
	{
		return this.pageSize;
	}

	/**
	 * Values below 1 are ignored.
	 */
	public void setPageSize(int pageSize)
	{
		if (pageSize > 0)
			this.pageSize = pageSize;
	}

	public int getRangeSize()
	{
		return this.rangeSize;
	}

	/**
	 * Values below 1 are ignored.
	 */
	public void setRangeSize(int rangeSize)
	{
		if (rangeSize > 0)
			this.rangeSize = rangeSize;
	}

	/**
	 * @return whether the other props hold the same settings
	 */
	public boolean hasSameValues(PagingProps other)
	{
		return other != null && enabled == other.enabled && pageSize == other.pageSize
			&& rangeSize == other.rangeSize;
	}
}
