package com.torvevia.jsf.explorer.event;

import com.torvevia.components.explorer.ui.impl.UINode;

import javax.faces.component.UIComponent;

/**
 * An event for the spreadsheetview component when the user didn't select any file.
 */
public class SelectionlessEvent extends UREActionEvent
{

    /**
	 * Generated serial version UID
	 */
    private static final long serialVersionUID = -1883063392389047802L;

    /**
     * A special attribute for the event
     */
    private String newValue;

    /**
     * Creates a new SelectionlessEvent
     * @param source The source component that created this event
     * @param currentNode The current node associated to the event
     * @param type The type of the event
     * @param actionId The actionId associated to the event
     * @param newValue The special attribute value for the event
     */
    public SelectionlessEvent(UIComponent source,
                                UINode currentNode,
                                EventTypeEnum type,
                                String actionId,
                                String newValue)
    {
        // No selection array is held, unlike SelectionEvent. Only the current node and the extra
        // value travel with the event.
        super(source, currentNode, type, actionId);
        // The value's meaning depends on the action type. It is stored unchecked and may be null.
        this.newValue = newValue;
    }

    /**
     * Returns the special attribute value of this event
     * @return the special attribute value of this event
     */
    public String getNewValue() {
        return newValue;
    }

}
