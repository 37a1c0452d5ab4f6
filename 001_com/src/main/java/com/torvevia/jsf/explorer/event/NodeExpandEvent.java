package com.torvevia.jsf.explorer.event;

import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.jsf.explorer.components.BaseRepositoryExplorerEvent;

import javax.faces.component.UIComponent;

/**
 * Event to fire when a node of the taxonomy is expanded.
 */
public class NodeExpandEvent extends BaseRepositoryExplorerEvent
{

    /**
	 * Generated serial version UID
	 */
    private static final long serialVersionUID = 362753094273336402L;

    /**
     * Creates a new event
     * @param source The source component that created this event
     * @param node The node that was expanded
     */
    public NodeExpandEvent(UIComponent source, UINode node)
    {
        super(source);
        // The expanded node goes into the inherited treeNode field rather than through the super
        // constructor, which only takes the source.
        treeNode = node;
    }

    /**
     * @see IRepositoryExplorerEvent#getType() 
     */
    public EventTypeEnum getType()
    {
        // The type is fixed, so this class always reports a node expansion.
        return EventTypeEnum.NodeExpand;
    }

}
