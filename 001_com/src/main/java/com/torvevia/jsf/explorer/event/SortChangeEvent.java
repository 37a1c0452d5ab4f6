package com.torvevia.jsf.explorer.event;

import com.torvevia.jsf.explorer.components.BaseRepositoryExplorerEvent;

import javax.faces.component.UIComponent;

/**
 * Event to sort the current list of objects.
 */
public class SortChangeEvent extends BaseRepositoryExplorerEvent {

    /**
     * Generated serial version UID
     */
    private static final long serialVersionUID = 4819545698916205499L;

    /**
     * The index of the column that is being sorted
     */
    private int columnIndex;

    /**
     * True for ascending order, false for descending
     */
    private boolean order;

    /**
     * Creates a new SortChangeEvent
     * @param source the source component that created this event
     * @param newColumnIndex The index of the column that is being sorted
     * @param newOrder True for ascending order, false for descending
     */
    public SortChangeEvent(UIComponent source, int newColumnIndex, boolean newOrder) {
        super(source);
        // The column index is not checked against any column count, so consumers must bound it
        // themselves.
        this.columnIndex = newColumnIndex;
        // true means ascending and false means descending.
        this.order = newOrder;
    }

    /**
     * Returns the index of the column that is being sorted
     * @return the index of the column that is being sorted
     */
    public int getColumnIndex() {
        return columnIndex;
    }

    /**
     * Returns the sort order
     * @return the sort order
     */
    public boolean getOrder() {
        return order;
    }

    /**
     * @see IRepositoryExplorerEvent#getType()
     */
    public EventTypeEnum getType() {
        // The type is fixed, so type switches never need to inspect the column or order.
        return EventTypeEnum.SortChange;
    }

}
