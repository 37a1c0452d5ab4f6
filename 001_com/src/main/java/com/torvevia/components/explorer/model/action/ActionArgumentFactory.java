package com.torvevia.components.explorer.model.action;

import com.torvevia.components.explorer.model.event.ActionEvent;

import java.util.List;

/**
 * Holds the data required to create a list of action arguments to an action.
 */
public interface ActionArgumentFactory
{
    /**
     * @return the event
     */
    ActionEvent getEvent();

    /**
     * Notification of the node list without custom nodes, call this for all semantic nodes.
     */
    void setNonCustomNodes(List nonCustomNodes);

    /**
     * Create the set of the arguments.
     */
    Object[] createValues();
}
