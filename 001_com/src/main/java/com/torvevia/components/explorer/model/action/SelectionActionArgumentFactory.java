/*
 * Supplies a single argument for selection actions: the whole list of non-custom nodes, each
 * wrapped with its branch data source, kept in their given order.
 */
package com.torvevia.components.explorer.model.action;

import com.torvevia.components.explorer.model.event.DefaultActionEvent;

public class SelectionActionArgumentFactory extends BaseActionArgumentFactory
{

    public SelectionActionArgumentFactory(DefaultActionEvent event)
    {
        super(event);
    }

    /**
     * @see com.torvevia.components.explorer.model.action.ActionArgumentFactory#createValues()
     */
    public Object[] createValues()
    {
        final Object[] objs = new Object[1];

        objs[0] = wrapNodes(this.getNonCustomNodes());

        return objs;
    }
}
