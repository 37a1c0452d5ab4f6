package com.torvevia.jsf.explorer.event;

import com.torvevia.components.explorer.ui.impl.UINode;

import javax.faces.component.UIComponent;

/**
 * Event to trigger the rename of the currently selected object in the spreadsheetview
 */
public class RenameEvent extends SelectionEvent {

    /**
	 * Generated serial version UID
	 */
    private static final long serialVersionUID = 584285191326471959L;

    /**
     * The object's new name
     */
    private String newName;

    /**
     * Creates a new RenameEvent
     * @param source the source component that created this event
     * @param currentNode The currently selected node
     * @param rowToRename The row containing the object to rename
     * @param newName The new name
     * @param type The type of the event
     * @param actionId The action type
     */
    public RenameEvent(UIComponent source,
                         UINode currentNode,
                         UINode[] rowToRename,
                         String newName,
                         EventTypeEnum type,
                         String actionId)                         
    {
        // The rows to rename become the selection and the current node the tree node. The type is
        // whatever the caller passes, not a fixed rename type.
        super(source, currentNode, type, actionId, rowToRename);
        // The name is stored unchecked and may be null or empty.
        this.newName = newName;
    }

    /**
     * Returns the object's new name
     * @return the object's new name
     */
    public String getNewName() {
        return newName;
    }
}
