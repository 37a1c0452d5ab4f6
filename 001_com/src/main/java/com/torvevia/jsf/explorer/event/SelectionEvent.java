package com.torvevia.jsf.explorer.event;

import com.torvevia.components.explorer.ui.IUINode;
import com.torvevia.components.explorer.ui.impl.UINode;

import javax.faces.component.UIComponent;

/**
 * An event for the spreadsheetview component.
 */
public class SelectionEvent extends UREActionEvent {

    /**
	 * Generated serial version UID
	 */
    private static final long serialVersionUID = 1234400358641409175L;

    /**
     * The selected rows of the spreadsheetview.
     */
    private UINode[] selection;

    /**
     * Creates a new selection event
     * @param source The source component that created this event
     * @param type The type of the event
     * @param actionId The actionId associated to the event
     * @param chosenNodes The selected rows
     */
    public SelectionEvent(UIComponent source,
                            EventTypeEnum type,
                            String actionId,
                            UINode[] chosenNodes)
    {
        super(source, type, actionId);
        // The array is stored by reference, not copied, so later changes made by the caller show
        // through getSelection().
        this.selection = chosenNodes;
    }
    
    /**
     * Creates a new selection event
     * @param source The source component that created this event
     * @param treeNode The current node
     * @param type The type of the event
     * @param actionId The actionId associated to the event
     * @param chosenNodes The selected rows
     */
    public SelectionEvent(UIComponent source,
                            UINode treeNode,
                            EventTypeEnum type,
                            String actionId,
                            UINode[] chosenNodes)
    {
        // This constructor differs from the one above only in also recording the current tree
        // node.
        super(source, treeNode, type, actionId);
        this.selection = chosenNodes;
    }

    /**
     * Returns the selected rows
     * @return the selected rows
     */
    public IUINode[] getSelection() {
        // The UINode[] is returned as IUINode[]. Storing a non-UINode element into the returned
        // array throws ArrayStoreException at run time.
        return selection;
    }

}
