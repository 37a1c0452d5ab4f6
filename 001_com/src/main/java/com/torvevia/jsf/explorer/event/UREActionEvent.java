package com.torvevia.jsf.explorer.event;

import com.torvevia.components.explorer.ui.impl.UINode;

import javax.faces.component.UIComponent;

/**
 * An event for the Repository explorer components
 */
public class UREActionEvent extends BasicRepositoryExplorerEvent
{
    /**
	 * Generated serial version UID
	 */
    private static final long serialVersionUID = 5567190877296009160L;

    /**
     * The event's action type
     */
    private String actionType;

    /**
     * Creates a new UREActionEvent
     * @param source The source component that created the event
     * @param currentNode The current node
     * @param type The type of the event
     * @param actionType The action type
     */
    public UREActionEvent(UIComponent source,
                            UINode currentNode,
                            EventTypeEnum type,
                            String actionType)
    {
        // This variant records the current node. The other constructor leaves it to
        // BasicRepositoryExplorerEvent's two-argument constructor.
        super(source, currentNode, type);
        this.actionType = actionType;
    }

    /**
     * Creates a new UREActionEvent
     * @param source The source component that created the event
     * @param type The type of the event
     * @param actionType The action type
     */
    public UREActionEvent(UIComponent source,
                            EventTypeEnum type,
                            String actionType)
    {
        // This variant has no current node. actionType is stored as given and may be null in
        // either constructor.
        super(source, type);
        this.actionType = actionType;
    }

    /**
     * Returns the action type
     * @return the action type
     */
    public String getActionType() {
        return actionType;
    }

}
