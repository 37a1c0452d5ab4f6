package com.torvevia.components.explorer.model;

import com.torvevia.components.explorer.model.actions.ClientActionKind;
import com.torvevia.components.explorer.model.filter.ColumnFilter;
import com.torvevia.components.explorer.model.listpane.TableColumn;
import com.torvevia.components.explorer.model.style.StyleInfo;
import com.torvevia.components.explorer.ui.impl.CellValue;
import com.torvevia.components.explorer.ui.impl.UINode;

import java.io.Serializable;
import java.util.List;

/**
 * A column of the list or tree pane: renders one cell per node and says how it sorts and filters.
 */
public interface IColumn extends TableColumn, IStateManageable, Serializable
{
    CellValue render(UINode node);

    boolean shouldDrillDownOnContainerKind();

    ClientActionKind getClientAction();

    /** JavaScript run when the cell is clicked, or null. */
    String getOnAction();

    /** Columns shown under this one, or null. */
    List getSubColumns();

    /** The sort criteria ("PROPERTY ASC|DESC") for this column. */
    List getSortCriteria(boolean ascending);

    StyleInfo getStyleInfo();

    boolean shouldShowKindIcon();

    /** The object property the column shows, for the data source to fetch (null when none). */
    String getProperty();

    /**
     * Placeholder cell of the header grid.
     */
    public static class EmptyColumn implements IColumn
    {
        private static final long serialVersionUID = 1L;

        public CellValue render(UINode node) { return CellValue.EMPTY_CELL; }
        public CellValue renderHeader() { return CellValue.EMPTY_CELL; }
        public boolean shouldDrillDownOnContainerKind() { return false; }
        public ClientActionKind getClientAction() { return null; }
        public String getOnAction() { return null; }
        public List getSubColumns() { return null; }
        public boolean isSortable() { return false; }
        public List getSortCriteria(boolean ascending) { return java.util.Collections.EMPTY_LIST; }
        public boolean shouldAllowFiltering() { return false; }
        public ColumnFilter getFilter() { return null; }
        public int getWidth() { return 0; }
        public boolean isAutoExpand() { return false; }
        public StyleInfo getStyleInfo() { return null; }
        public boolean shouldShowKindIcon() { return false; }
        public String getProperty() { return null; }
        public void restoreState(StateInfo info) { }
    }
}
