/*
 * Base for factories that turn an explorer action event and its non-custom nodes into action
 * arguments. It stores the event and the node list and wraps UINodes for each subclass's
 * createValues. setNonCustomNodes has to be called before createValues, since wrapNodes reads the
 * stored list and fails when it is null.
 */
package com.torvevia.components.explorer.model.action;

import com.torvevia.components.explorer.model.actions.UREActionParameter;
import com.torvevia.components.explorer.model.event.ActionEvent;
import com.torvevia.components.explorer.model.event.DefaultActionEvent;
import com.torvevia.components.explorer.ui.impl.UINode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseActionArgumentFactory implements ActionArgumentFactory
{
    private DefaultActionEvent event;
    private List nonCustomNodes;

    protected BaseActionArgumentFactory(DefaultActionEvent event)
    {
        this.event = event;
    }

    /**
     * @see com.torvevia.components.explorer.model.action.ActionArgumentFactory#getEvent()
     */
    public ActionEvent getEvent()
    {
        return this.event;
    }


    /**
     * @return the nonCustomNodes
     */
    protected List getNonCustomNodes()
    {
        return this.nonCustomNodes;
    }

    public void setNonCustomNodes(List nonCustomNodes)
    {
        this.nonCustomNodes = nonCustomNodes;
    }

    /**
     * Pairs the node's data node with its branch data source.
     */
    protected UREActionParameter.BranchDataSourceDataNode wrapNode(UINode node)
    {
        return new UREActionParameter.BranchDataSourceDataNode(node.getDataNode(), node.getBranchDataSource());
    }

    protected List wrapNodes(List nodes)
    {
        // Output keeps the input order and size, one wrapped value per UINode; an element that is
        // not a UINode throws ClassCastException.
        List result = new ArrayList(nodes.size());

        Iterator it = nodes.iterator();
        while (it.hasNext())
        {
            UINode n = (UINode) it.next();
            result.add(wrapNode(n));
        }

        return result;
    }

}
