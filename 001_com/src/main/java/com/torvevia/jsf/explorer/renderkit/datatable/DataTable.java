/*
 * Read-only description of a table that renderers turn into script: its identity, parent,
 * selection mode, style classes, columns and current sort.
 */
package com.torvevia.jsf.explorer.renderkit.datatable;

import java.util.List;

/**
 * Abstraction of the the table to help rendering.
 * 
 */
public interface DataTable {

	String getId();

	String getParent();

	boolean isMultipleSelectionAllowed();

	String getCellStyleClass();

	String getHeaderStyleClass();

	String getRowStyleClass();

	String getRowAlternatingStyleClass();

	String getRowSelectedFocusedStyleClass();

	List getColumns();

	SortConfiguration getSortConfiguration();

}
