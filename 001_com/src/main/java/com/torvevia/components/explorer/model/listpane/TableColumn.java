package com.torvevia.components.explorer.model.listpane;

import com.torvevia.components.explorer.model.filter.ColumnFilter;
import com.torvevia.components.explorer.ui.impl.CellValue;

/**
 * A column of a data table.
 */
public interface TableColumn
{
    /** Width in pixels; 0 or less when not set. */
    int getWidth();

    boolean isAutoExpand();

    boolean isSortable();

    ColumnFilter getFilter();

    boolean shouldAllowFiltering();

    CellValue renderHeader();
}
