/*
 * A serializable bag of per-column settings that ColumnWrapper reads to override or narrow what a
 * column's target reports. Every field starts at its Java default (false, 0 or null) except
 * sortable and showKindIcon, which start true. A true flag only leaves the choice to the target,
 * while false switches the feature off.
 */
package com.torvevia.components.explorer.model.impl;

import com.torvevia.components.explorer.model.actions.ClientActionKind;
import com.torvevia.components.explorer.model.filter.ColumnFilter;
import com.torvevia.components.explorer.model.style.StyleInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The settings an application gives a column (with a ColumnDefinition in a ui.impl.Column).
 */
public class ColumnInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    private boolean drillDownOnContainerKind;
    private ClientActionKind clientAction;
    private String onAction;
    private String label;
    /**
     * 0 or less means no preset width, so ColumnWrapper falls back to the target's width.
     */
    private int width;
    private boolean autoExpand;
    /**
     * ColumnWrapper ANDs this with the target's own flag, so true alone never makes a column
     * sortable.
     */
    private boolean sortable = true;
    private boolean showKindIcon = true;
    /**
     * A non-null filter is what makes ColumnWrapper report that filtering is allowed.
     */
    private ColumnFilter filter;
    private StyleInfo styleInfo;
    /**
     * Raw list whose elements ColumnWrapper casts to Column, so any other element type fails there
     * with ClassCastException.
     */
    private List subColumns;

    public boolean isDrillDownOnContainerKind() { return drillDownOnContainerKind; }
    public void setDrillDownOnContainerKind(boolean b) { this.drillDownOnContainerKind = b; }

    public ClientActionKind getClientAction() { return clientAction; }
    public void setClientAction(ClientActionKind clientAction) { this.clientAction = clientAction; }

    /** JavaScript run when a cell is clicked. */
    public String getOnAction() { return onAction; }
    public void setOnAction(String onAction) { this.onAction = onAction; }

    /** Header text; null for the definition's own. */
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }

    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }

    public boolean isAutoExpand() { return autoExpand; }
    public void setAutoExpand(boolean autoExpand) { this.autoExpand = autoExpand; }

    public boolean isSortable() { return sortable; }
    public void setSortable(boolean sortable) { this.sortable = sortable; }

    public boolean isShowKindIcon() { return showKindIcon; }
    public void setShowKindIcon(boolean showKindIcon) { this.showKindIcon = showKindIcon; }

    public ColumnFilter getFilter() { return filter; }
    public void setFilter(ColumnFilter filter) { this.filter = filter; }

    public StyleInfo getStyleInfo() { return styleInfo; }

    /** ui.impl.Column objects shown under this column, or null. */
    public List getSubColumns() { return subColumns; }
}
