/*
 * Supplies the two rename arguments: the first non-custom node, wrapped, and the new name from the
 * RenameActionEvent.
 */
package com.torvevia.components.explorer.model.action;

import com.torvevia.components.explorer.model.event.DefaultActionEvent;
import com.torvevia.components.explorer.model.event.RenameActionEvent;

import java.util.List;

public class RenameActionArgumentFactory extends BaseActionArgumentFactory
{
    public RenameActionArgumentFactory(DefaultActionEvent event)
    {
        super(event);
    }

    public Object[] createValues()
    {
        RenameActionEvent event = (RenameActionEvent) getEvent();

        Object[] values = new Object[2];

        List wrappedNodes = wrapNodes(getNonCustomNodes());
        
        // An empty node list throws IndexOutOfBoundsException here; any extra nodes are wrapped
        // but ignored.
        values[0] = wrappedNodes.get(0);
        values[1] = event.getNewName();

        return values;
    }


}
