package com.torvevia.components.explorer.ui.impl;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The configured columns of a pane, in display order, with the column the list is first sorted
 * by.
 */
public class ColumnList
    extends
        ArrayList
{

    private static final long serialVersionUID = -7766010374917815232L;

    private Column initialSortedColumn;
    private SortDirection sortDirection = SortDirection.Ascending;

    /**
     * @return the column the list is initially sorted by, or null.
     */
    public Column getInitialSortedColumn() {
        return initialSortedColumn;
    }

    public void setInitialSortedColumn(Column initialSortedColumn) {
        this.initialSortedColumn = initialSortedColumn;
    }

    public SortDirection getSortDirection() {
        return sortDirection;
    }

    public void setSortDirection(SortDirection sortDirection) {
        this.sortDirection = sortDirection;
    }

    /**
     * The direction of the initial sort. A Java 1.4 enum-like class.
     */
    public static class SortDirection
        implements
            Serializable
    {

        private static final long serialVersionUID = -4626331786510451702L;

        public static final int _Ascending = 1;
        public static final int _Descending = 2;

        public static final SortDirection Ascending = new SortDirection(_Ascending);
        public static final SortDirection Descending = new SortDirection(_Descending);

        private final int _SortDirection;

        private SortDirection(int enumVal) {
            _SortDirection = enumVal;
        }

        public int value() {
            return _SortDirection;
        }

        public boolean equals(Object o) {
            return o instanceof SortDirection && ((SortDirection) o)._SortDirection == _SortDirection;
        }

        public int hashCode() {
            return _SortDirection;
        }

        public final String toString() {
            return _SortDirection == _Ascending ? "Ascending" : "Descending";
        }
    }
}
