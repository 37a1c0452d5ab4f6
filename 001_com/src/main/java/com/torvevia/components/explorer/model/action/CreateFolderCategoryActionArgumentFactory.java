/*
 * Supplies two arguments for creating a folder or category: the first non-custom node, wrapped,
 * and the new value carried by the SelectionlessActionEvent.
 */
package com.torvevia.components.explorer.model.action;

import com.torvevia.components.explorer.model.event.DefaultActionEvent;
import com.torvevia.components.explorer.model.event.SelectionlessActionEvent;

import java.util.List;

public class CreateFolderCategoryActionArgumentFactory extends BaseActionArgumentFactory
{

    public CreateFolderCategoryActionArgumentFactory(DefaultActionEvent event)
    {
        super(event);
    }

    /**
     * @see com.torvevia.components.explorer.model.action.ActionArgumentFactory#createValues()
     */
    public Object[] createValues()
    {
        SelectionlessActionEvent event = (SelectionlessActionEvent) getEvent();
        
        Object[] values = new Object[2];
        
        // All nodes are wrapped but only the first is used; an empty list throws
        // IndexOutOfBoundsException on get(0).
        List wrappedNodes = wrapNodes(getNonCustomNodes());
        
        values[0] = wrappedNodes.get(0);
        values[1] = event.getNewValue();
        
        return values;
    }

}
