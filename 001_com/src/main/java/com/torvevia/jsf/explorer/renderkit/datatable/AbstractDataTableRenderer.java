/*
 * Builds a JavaScript snippet that creates and configures a client-side data table from a
 * DataTable description. render emits the table constructor, named by the subclass through
 * getClassName, then the style setters and a column model. It then emits one client column per
 * entry of getColumns in list order. For each filterable column with a filter, renderFilterModel
 * appends code that builds the filter and attaches it by that column's position, so it must run
 * after the column has been added. Image URLs are built from contextPath, and kind icons are saved
 * through RendererUtil with the servlet context and the explorer given to setExplorer.
 */
package com.torvevia.jsf.explorer.renderkit.datatable;

import com.torvevia.components.explorer.model.IRepositoryExplorer;
import com.torvevia.components.explorer.model.filter.ColumnFilter;
import com.torvevia.components.explorer.model.filter.FilterOption;
import com.torvevia.components.explorer.model.filter.KindFilterOption;
import com.torvevia.components.explorer.model.listpane.TableColumn;
import com.torvevia.jsf.explorer.renderkit.RendererUtil;
import com.torvevia.jsf.explorer.renderkit.StringAppender;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.ServletContext;

/**
 * Subclasses only choose the client class name; the generated script, selection mode and filter
 * code are shared by every subclass.
 */
public abstract class AbstractDataTableRenderer implements DataTableRenderer {

	/**
	 * Name of the JavaScript variable holding the table; several generated lines spell "tempTable"
	 * directly, so this value and those literals must stay equal.
	 */
	private static final String TEMP_ID = "tempTable";

	private DataTable dataTable;

	/**
	 * Stays null until setExplorer is called; it is read only when a kind filter option with an
	 * icon is rendered.
	 */
	private IRepositoryExplorer explorer;

	private ServletContext context;

	/**
	 * Prefixed by plain concatenation, so it needs its trailing slash: "/app/" gives
	 * "/app/ure/ure/images/filter.gif".
	 */
	private String contextPath;

	public AbstractDataTableRenderer(DataTable dataTable,
			ServletContext context, String contextPath) {
		this.dataTable = dataTable;
		this.context = context;
		this.contextPath = contextPath;
	}

	/**
	 * Sets the bussinessobjects repository explorer component.
	 * 
	 * @param explorer
	 */
	public void setExplorer(IRepositoryExplorer explorer) {
		this.explorer = explorer;
	}

	public String getTempId() {
		return TEMP_ID;
	}

	public DataTable getDataTable() {
		return dataTable;
	}

	public ServletContext getContext() {
		return context;
	}

	public String getContextPath() {
		return contextPath;
	}

	/**
	 * Fully qualified client constructor name, written right after "new" in the generated script.
	 */
	protected abstract String getClassName();

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.jsf.explorer.renderkit.datatable.DataTableRenderer#render()
	 */
	public String render() {
		DataTable table = getDataTable();
		String tempId = getTempId();

		// The 300 is only a starting capacity; the text grows with the number of columns and
		// filter options.
		StringAppender buffer = new StringAppender(300);

		buffer.append("var ").append(tempId).append(";\n");
		buffer.append("tempTable = new ").append(getClassName()).append("('")
				.append(table.getId()).append("');\n");
		buffer.append("tempTable.setParent(").append(table.getParent()).append(
				");\n");
		buffer.append("tempTable.setSelectionMode(")
				.append(getSelectionMode()).append(");\n");
		buffer.append("tempTable.setCellStyleClass('").append(
				table.getCellStyleClass()).append("');\n");
		buffer.append("tempTable.setHeaderStyleClass('").append(
				table.getHeaderStyleClass()).append("');\n");
		buffer.append("tempTable.setRowStyleClass('").append(
				table.getRowStyleClass()).append("');\n");
		buffer.append("tempTable.setRowAlternatingStyleClass('").append(
				table.getRowAlternatingStyleClass()).append("');\n");
		buffer.append("tempTable.setSelectedFocusedStyleClass('").append(
				table.getRowSelectedFocusedStyleClass()).append("');\n");
		buffer
				.append("tempTable.setColumnModel(new BusinessObjects.explorer.client.component.datatable.TableColumnModel());\n");
		buffer
				.append("tempTable.getColumnModel().setButtonGroup(new BusinessObjects.explorer.client.component.ButtonGroup());\n");

		// A null column list emits no column code at all, but the table is still painted and its
		// listeners registered.
		List columns = table.getColumns();

		if (columns != null) {
			buffer.append("var tempColumn;\n");

			Iterator it = columns.iterator();
			// Read once for all columns; it is dereferenced only for filterable columns, so it may
			// be null only if no column allows filtering.
			SortConfiguration sortConfiguration = table.getSortConfiguration();

			// Counts columns in list order, which matches the order they are added to the client
			// column model, so it is the index renderFilterModel uses to look a column up.
			int i = 0;
			while (it.hasNext()) {
				TableColumn column = (TableColumn) it.next();

				buffer
						.append("tempColumn = new BusinessObjects.explorer.client.component.datatable.TableColumn();\n");
				buffer.append("tempColumn.setWidth(").append(column.getWidth())
						.append(");\n");
				buffer.append("tempColumn.setAutoExpand(").append(
						column.isAutoExpand()).append(");\n");
				buffer.append("tempColumn.setSortable(").append(
						column.isSortable()).append(");\n");
				// The sort listener is attached before the column joins the model, so the column
				// is complete when added.
				buffer
						.append(
								"tempColumn.addFilterSortListener(BusinessObjects.explorer.client.util.TableEventHandlerFactory.createFilterSortChangedHandler(ure));\n")
						.append(
								"tempTable.getColumnModel().addColumn(tempColumn);\n");

				ColumnFilter filter = column.getFilter();
				// if filter is allowed on the column, generate the filter model
				// JS object
				if (column.shouldAllowFiltering()) {
					String text = column.renderHeader().getValue();
					// Every column defaults to ascending and only the sorted column takes the
					// configured direction: with index 2 and descending, column 2 gets false and
					// all others get true.
					boolean ascending = true;
					if (i == sortConfiguration.getSortedColumnIndex()) {
						ascending = sortConfiguration.isAscending();
					}
					String filterModel = renderFilterModel(filter, i, text,
							ascending);

					if (filterModel != null) {
						buffer.append(filterModel);
					}
				}

				i++;
			}
		}

		// Painting headers and registering listeners come last, after every column and filter
		// exists on the client.
		buffer.append(tempId).append(".paintColumnHeaders();\n").append(tempId)
				.append(".registerListeners();\n");

		return buffer.toString();
	}

	/**
	 * Returns a JavaScript expression, appended unquoted into setSelectionMode.
	 */
	protected String getSelectionMode() {
		if (getDataTable().isMultipleSelectionAllowed()) {
			return "BusinessObjects.explorer.client.component.datatable.ListSelectionMode.MULTIPLE_SELECTION";
		} else {
			return "BusinessObjects.explorer.client.component.datatable.ListSelectionMode.SINGLE_SELECTION";
		}
	}

	/**
	 * Method to generate a JS code which creates a new filter with the details
	 * provided.
	 * 
	 * @param filter
	 * @param index
	 * @param label
	 * @param ascending
	 * @return String
	 */
	protected String renderFilterModel(ColumnFilter filter, int index,
			String label, boolean ascending) {
		// Null tells render to append nothing for this column.
		if (null == filter) {
			return null;
		}

		StringAppender buffer = new StringAppender();

		List filterOptions = filter.getFilterOptions();
		Set selectedOptions = filter.getFilteredBy();

		FilterOption noFilterOption = filter.getNoFilterOption();

		buffer
				.append("var filter = new BusinessObjects.explorer.client.component.datatable.filter.ColumnFilter();\n")
				.append("filter.setLabel(").append(
						RendererUtil.getNullableJSString(label)).append(");\n");

		// Plain filter icon, replaced by the applied icon below when any option is selected.
		String filterImage = contextPath + "ure/ure/images/filter.gif";

		// A null or empty selection set emits no selectedOptions array and keeps the plain icon.
		if (selectedOptions != null && selectedOptions.size() > 0) {
			buffer.append("var selectedOptions = new Array();\n");
			FilterOption selectedOption;

			Iterator it = selectedOptions.iterator();
			// Array positions follow the set's iteration order.
			int j = 0;
			while (it.hasNext()) {
				selectedOption = (FilterOption) it.next();
				buffer
						.append("selectedOptions[")
						.append(j)
						.append(
								"] = new BusinessObjects.explorer.client.component.datatable.filter.FilterOption(")
						.append(
								RendererUtil
										.getNullableJSString(selectedOption
												.getLabel())).append(", ")
						.append(
								RendererUtil.getNullableJSString(selectedOption
										.getIconPath())).append(", ")
						.append(
								RendererUtil.getNullableJSString(selectedOption
										.getValue())).append(");\n");
				j++;
			}

			buffer.append("filter.setSelectedOptions(selectedOptions);\n");
			filterImage = contextPath + "ure/ure/images/filter_applied.gif";
		}
		buffer.append("filter.setIconPath(").append(
				RendererUtil.getNullableJSString(filterImage)).append(");\n")
				.append("var options = new Array();\n");
		FilterOption filterOption;

		// The options list is iterated without a null check, so any filter reaching here must
		// supply one.
		Iterator it = filterOptions.iterator();
		int i = 0;
		while (it.hasNext()) {
			filterOption = (FilterOption) it.next();
			String iconPath = filterOption.getIconPath();
			// Only kind options have their icon rewritten: when saveImage reports the image
			// exists, the icon becomes the cached Unexpanded.gif path; otherwise it becomes null.
			// Other options keep their path unchanged, and a kind option with a null icon stays
			// null.
			if (filterOption instanceof KindFilterOption) {
				if (iconPath != null) {
					boolean imageExist = RendererUtil.saveImage(context,
							explorer,
							"kind/" + filterOption.getValue(),
							false);
					if (imageExist) {
						// FIXME use a non hardcoded path
						iconPath = contextPath
								+ "ure/ure/cache/images/kind/" + iconPath
								+ "/Unexpanded.gif";
					} else {
						iconPath = null;
					}
				}
			}
			buffer
					.append("options[")
					.append(i)
					.append(
							"] = new BusinessObjects.explorer.client.component.datatable.filter.FilterOption(")
					.append(
							RendererUtil.getNullableJSString(filterOption
									.getLabel())).append(", ").append(
							RendererUtil.getNullableJSString(iconPath)).append(
							", ").append(
							RendererUtil.getNullableJSString(filterOption
									.getValue())).append(");\n");
			i++;
		}

		// The no-filter option is read directly and must be non-null; the column is fetched by
		// index, so this code depends on render having added that column first.
		buffer
				.append("filter.setFilterOptions(options);\n")
				.append(
						"filter.setNoFilterOption(new BusinessObjects.explorer.client.component.datatable.filter.FilterOption(")
				.append(
						RendererUtil.getNullableJSString(noFilterOption
								.getLabel())).append(", ").append(
						RendererUtil.getNullableJSString(noFilterOption
								.getIconPath())).append(", ").append(
						RendererUtil.getNullableJSString(noFilterOption
								.getValue())).append("));\n").append("var ")
				.append("column").append(" = ").append(getTempId()).append(
						".getColumnModel().getColumn(").append(index).append(
						");\n").append("column").append(".setFilter(filter);\n")
				.append("column").append(".setAscending(").append(ascending)
				.append(");\n");

		return buffer.toString();
	}

}
