/*
 * Adapts the explorer models to DataTable: identity, selection mode and style classes come from
 * the explorer model, while columns and sort come from the list model's current node. No values
 * are cached, so each call reflects the models' present state.
 */
package com.torvevia.jsf.explorer.renderkit.datatable.impl;

import com.torvevia.components.explorer.model.bean.ListContentModel;
import com.torvevia.jsf.explorer.model.JSFRepositoryExplorerModel;
import com.torvevia.jsf.explorer.renderkit.datatable.DataTable;
import com.torvevia.jsf.explorer.renderkit.datatable.SortConfiguration;

import java.util.List;

/**
 * Implementation of the datatable abstraction based on the repositoryExplorerModel.
 * 
 */
public class RepositoryExplorerDataTable implements DataTable {

	private JSFRepositoryExplorerModel model;

	private ListContentModel listModel;

	public RepositoryExplorerDataTable(JSFRepositoryExplorerModel modelP, ListContentModel listP) {
		this.model = modelP;
		listModel = listP;
	}

	public String getId() {
		return model.getId();
	}

	/**
	 * Fixed JavaScript expression, not a string; the renderer inserts it unquoted into setParent.
	 */
	public String getParent() {
		return "ure.getElementById('listview')";
	}

	public boolean isMultipleSelectionAllowed() {
		return model.isAllowMultipleSelection();
	}

	public String getCellStyleClass() {
		return model.getCellStyleClass();
	}

	public String getHeaderStyleClass() {
		return model.getHeaderStyleClass();
	}

	public String getRowStyleClass() {
		return model.getRowStyleClass();
	}

	public String getRowAlternatingStyleClass() {
		return model.getRowAlternatingStyleClass();
	}

	public String getRowSelectedFocusedStyleClass() {
		return model.getRowSelectedFocusedStyleClass();
	}

	/**
	 * Read from the current node on each call, so switching nodes changes the columns rendered
	 * next.
	 */
	public List getColumns() {
		return listModel.getCurrentNode().getColumns();
	}

	public SortConfiguration getSortConfiguration() {
		// Builds a new object on each call, pairing the current node's sort column index with the
		// list model's ascending flag.
		return new SortConfiguration(listModel.getCurrentNode().getSortColumnIndex(), listModel.isSortedAscending());
	}

}
