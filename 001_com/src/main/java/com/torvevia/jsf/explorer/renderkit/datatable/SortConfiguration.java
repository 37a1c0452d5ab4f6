package com.torvevia.jsf.explorer.renderkit.datatable;

import java.io.Serializable;

/**
 * Bean representing the information relative to the sort configuration of a dataTable.
 * It holds the index of the sorted column and the ascending information.
 * 
 */
public final class SortConfiguration implements Serializable {

	private static final long serialVersionUID = -2989498070069183252L;

	private int sortedColumnIndex;

	private boolean ascending;

	public SortConfiguration(int sortedColumnIndex, boolean ascending) {
		this.sortedColumnIndex = sortedColumnIndex;
		this.ascending = ascending;
	}

	public int getSortedColumnIndex() {
		return sortedColumnIndex;
	}

	public boolean isAscending() {
		return ascending;
	}

}
