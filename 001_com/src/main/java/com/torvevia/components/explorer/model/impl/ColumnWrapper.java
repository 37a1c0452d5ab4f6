/*
 * Wraps a column's target and answers each IColumn query from either the target or the ColumnInfo.
 * Rendering, sort criteria and the property come from the target. Action settings, filter, style
 * and auto-expand come from the info. Header, width, sortability and the kind icon combine the
 * two. Sub-columns are built once in the constructor, and restoreState is passed down to the
 * target and to every sub-column.
 */
package com.torvevia.components.explorer.model.impl;

import com.torvevia.components.explorer.model.IColumn;
import com.torvevia.components.explorer.model.ILocalizable;
import com.torvevia.components.explorer.model.StateInfo;
import com.torvevia.components.explorer.model.actions.ClientActionKind;
import com.torvevia.components.explorer.model.filter.ColumnFilter;
import com.torvevia.components.explorer.model.style.StyleInfo;
import com.torvevia.components.explorer.ui.impl.CellValue;
import com.torvevia.components.explorer.ui.impl.Column;
import com.torvevia.components.explorer.ui.impl.UINode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A column as the panes use it: the definition's target column with the application's
 * ColumnInfo settings applied.
 */
public class ColumnWrapper implements IColumn
{
    private static final long serialVersionUID = 1L;

    private final IColumn target;
    private final ColumnInfo info;
    private List subColumns;
    /** Width the user gave the column by dragging its border (0: none). */
    private int width;

    /**
     * Each sub-column comes from its Column's definition and that Column's own info, so nested
     * wrappers resolve their settings the same way. Later changes to the info's list are not seen.
     */
    public ColumnWrapper(IColumn target, ColumnInfo info, ILocalizable localizable)
    {
        this.target = target;
        this.info = info;
        if (info.getSubColumns() != null) {
            subColumns = new ArrayList(info.getSubColumns().size());
            for (Iterator it = info.getSubColumns().iterator(); it.hasNext();) {
                Column c = (Column) it.next();
                subColumns.add(c.getDefinition().createColumn(c.getInfo(), localizable));
            }
        }
    }

    public IColumn getTarget()
    {
        return target;
    }

    public ColumnInfo getInfo()
    {
        return info;
    }

    public CellValue render(UINode node)
    {
        return target.render(node);
    }

    public CellValue renderHeader()
    {
        // A label of "Name" gives a Text cell reading "Name". A null label keeps the target's
        // header, including its cell type.
        return info.getLabel() != null ? new CellValue(info.getLabel(), CellValue.CellType.Text) : target.renderHeader();
    }

    public boolean shouldDrillDownOnContainerKind() { return info.isDrillDownOnContainerKind(); }
    public ClientActionKind getClientAction() { return info.getClientAction(); }
    public String getOnAction() { return info.getOnAction(); }
    public List getSubColumns() { return subColumns; }
    /**
     * Both the settings and the target must allow sorting.
     */
    public boolean isSortable() { return info.isSortable() && target.isSortable(); }
    public List getSortCriteria(boolean ascending) { return target.getSortCriteria(ascending); }
    public ColumnFilter getFilter() { return info.getFilter(); }
    /**
     * True exactly when a ColumnFilter is set, whatever the filter holds.
     */
    public boolean shouldAllowFiltering() { return info.getFilter() != null; }
    /**
     * The first positive value wins. A dragged width of 120 beats a preset of 80. With neither
     * set, the target's width is returned.
     */
    public int getWidth() { return width > 0 ? width : info.getWidth() > 0 ? info.getWidth() : target.getWidth(); }
    /**
     * Passing 0 or a negative value drops the dragged width, so getWidth falls back to the preset
     * or the target.
     */
    public void setWidth(int width) { this.width = width; }
    public boolean isAutoExpand() { return info.isAutoExpand(); }
    public StyleInfo getStyleInfo() { return info.getStyleInfo(); }
    public boolean shouldShowKindIcon() { return info.isShowKindIcon() && target.shouldShowKindIcon(); }
    public String getProperty() { return target.getProperty(); }

    public void restoreState(StateInfo info)
    {
        // The parameter shadows the info field. The same StateInfo goes to the target first and
        // then to each sub-column, if there are any.
        target.restoreState(info);
        if (subColumns != null)
            for (Iterator it = subColumns.iterator(); it.hasNext();)
                ((IColumn) it.next()).restoreState(info);
    }
}
