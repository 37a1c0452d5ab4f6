/*
 * Column showing one named property as plain text. Its header is localized, and its sort criterion
 * is built from the property. The localizable is transient, so after deserialization it is null
 * until restoreState sets it again. Until then, renderHeader shows the raw key.
 */
package com.torvevia.components.explorer.model.impl;

import com.torvevia.components.explorer.model.IColumn;
import com.torvevia.components.explorer.model.ILocalizable;
import com.torvevia.components.explorer.model.StateInfo;
import com.torvevia.components.explorer.model.actions.ClientActionKind;
import com.torvevia.components.explorer.model.filter.ColumnFilter;
import com.torvevia.components.explorer.model.style.StyleInfo;
import com.torvevia.components.explorer.ui.impl.CellValue;
import com.torvevia.components.explorer.ui.impl.UINode;

import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;

/**
 * A column showing one property of the objects; its header is the bundle entry
 * "column.header.&lt;key&gt;". The settings of ColumnInfo are added by ColumnWrapper.
 */
public class BaseColumn implements IColumn
{
    private static final long serialVersionUID = 1L;

    static final String BUNDLE = "com.torvevia.components.explorer.model.resource.ApplicationResources";

    private final String property;
    private final String headerKey;
    /**
     * Not serialized; renderHeader falls back to the key while this is null.
     */
    private transient ILocalizable localizable;

    public BaseColumn(String property, String headerKey, ILocalizable localizable)
    {
        this.property = property;
        this.headerKey = headerKey;
        this.localizable = localizable;
    }

    /** The property the column shows and sorts by (null when none). */
    public String getProperty()
    {
        return property;
    }

    protected ILocalizable getLocalizable()
    {
        return localizable;
    }

    /** The node's value of the property as text ("" when it has none). */
    public CellValue render(UINode node)
    {
        // A node without a data node renders like a missing value, as an empty string.
        Object v = node.getDataNode() == null ? null : node.getDataNode().getValue(property);
        return new CellValue(v == null ? "" : v.toString(), CellValue.CellType.Text);
    }

    public CellValue renderHeader()
    {
        String text = headerKey;
        if (localizable != null) {
            try {
                // For example, key "name" looks up "column.header.name". A missing entry leaves
                // the raw key as the header text.
                text = localizable.getBundle(BUNDLE).getString("column.header." + headerKey);
            } catch (MissingResourceException e) {
                text = headerKey;
            }
        }
        return new CellValue(text, CellValue.CellType.Text);
    }

    public boolean isSortable() { return property != null; }

    /**
     * For property SI_NAME and descending order this gives ["SI_NAME DESC"]. With no property the
     * list is empty, matching isSortable returning false.
     */
    public List getSortCriteria(boolean ascending)
    {
        List l = new ArrayList(1);
        if (property != null)
            l.add(property + (ascending ? " ASC" : " DESC"));
        return l;
    }

    public boolean shouldDrillDownOnContainerKind() { return false; }
    public ClientActionKind getClientAction() { return null; }
    public String getOnAction() { return null; }
    public List getSubColumns() { return null; }
    public boolean shouldAllowFiltering() { return false; }
    public ColumnFilter getFilter() { return null; }
    public int getWidth() { return 0; }
    public boolean isAutoExpand() { return false; }
    public StyleInfo getStyleInfo() { return null; }
    public boolean shouldShowKindIcon() { return false; }

    /**
     * Only the localizable is taken back; the property and key were serialized with the column.
     */
    public void restoreState(StateInfo info)
    {
        this.localizable = info.getLocalizable();
    }
}
