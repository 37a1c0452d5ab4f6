package com.torvevia.jsf.explorer.event;

import com.torvevia.jsf.explorer.components.BaseRepositoryExplorerEvent;

import javax.faces.component.UIComponent;

/**
 * Event to list of objects into a page.
 */
public class PageChangeEvent extends BaseRepositoryExplorerEvent {

    /**
     * Generated serial version UID
     */
    private static final long serialVersionUID = -3272980257021501445L;

    /**
     * The default of 1 never shows, because the only constructor always overwrites it.
     */
    private int newPageIndex = 1;

    /**
     * The index is stored as given, with no range check.
     */
    public PageChangeEvent(UIComponent source, int newPageIndex) {
        super(source);
        this.newPageIndex = newPageIndex;
    }

    /**
     * Returns the new page index
     * @return the new page index
     */
    public int getNewPageIndex() {
        return newPageIndex;
    }

    /**
     * @see IRepositoryExplorerEvent#getType()
     */
    public EventTypeEnum getType() {
        return EventTypeEnum.PageChange;
    }

}
