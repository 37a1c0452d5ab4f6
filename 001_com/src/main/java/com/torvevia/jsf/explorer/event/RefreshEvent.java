package com.torvevia.jsf.explorer.event;

import javax.faces.component.UIComponent;

/**
 * Event to list the selected objects again.
 */
public class RefreshEvent extends BasicRepositoryExplorerEvent {

    /**
     * Generated serial version UID
     */
    private static final long serialVersionUID = -7387174368815797788L;
    
    //keep the optional page index that can be used while refreshing the Viewer.
    private int newPageIndex = -1;

    /**
     * Creates a new event
     * @param source The source component that created this event
     */
    public RefreshEvent(UIComponent source) {
        super(source, EventTypeEnum.Refresh);        
    }
    
    /**
     * Until this is called the index stays -1, which means no page index was supplied for the
     * refresh.
     */
    public void setNewPageIndex(int pageIndex)
    {
        newPageIndex = pageIndex;
    }
    
    public int getNewPageIndex()
    {
        return newPageIndex;
    }    
}
