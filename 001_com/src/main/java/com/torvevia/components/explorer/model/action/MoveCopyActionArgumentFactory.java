/*
 * Supplies three move/copy arguments: the wrapped list of non-custom nodes, the wrapped node of
 * the BuiltInActionEvent, and Boolean.TRUE as the third value.
 */
package com.torvevia.components.explorer.model.action;

import com.torvevia.components.explorer.model.event.BuiltInActionEvent;
import com.torvevia.components.explorer.model.event.DefaultActionEvent;
import com.torvevia.components.explorer.ui.impl.UINode;

public class MoveCopyActionArgumentFactory extends BaseActionArgumentFactory
{
    public MoveCopyActionArgumentFactory(DefaultActionEvent event)
    {
        super(event);
    }

    public Object[] createValues()
    {
        final Object[] objs = new Object[3];

        objs[0] = wrapNodes(this.getNonCustomNodes());
        // The event must be a BuiltInActionEvent whose node is a UINode, or a ClassCastException
        // follows.
        objs[1] = wrapNode((UINode)((BuiltInActionEvent) this.getEvent()).getNode());
        objs[2] = Boolean.TRUE;

        return objs;
    }
}
