/*
 * Immutable filter choice. Two options are equal when value and label match; the icon is ignored,
 * so a lookup in a chosen set works without it.
 */
package com.torvevia.components.explorer.model.filter;

import java.io.Serializable;

/**
 * One choice of a column filter: a label, an optional icon and the value it keeps.
 */
public class FilterOption implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String label;
    private final String iconPath;
    private final String value;

    public FilterOption(String label, String iconPath, String value)
    {
        this.label = label;
        this.iconPath = iconPath;
        this.value = value;
    }

    public String getLabel() { return label; }
    public String getIconPath() { return iconPath; }
    public String getValue() { return value; }

    public boolean equals(Object o)
    {
        return o != null && o.getClass() == getClass() && eq(value, ((FilterOption) o).value)
                && eq(label, ((FilterOption) o).label);
    }

    public int hashCode()
    {
        // Hashes the value alone, which stays consistent with equals because equal options share
        // their value.
        return value == null ? 0 : value.hashCode();
    }

    private static boolean eq(Object a, Object b)
    {
        return a == null ? b == null : a.equals(b);
    }
}
