package com.torvevia.components.explorer.model.impl;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import com.torvevia.components.explorer.model.IBranchDataSource;

/**
 * Supplies the actions of a data source: the client actions the toolbars name and the actions
 * offered on each node.
 */
public interface IActionsProvider extends Serializable
{
    /** The application kind whose client actions are offered. */
    void setApplicationForClientActions(String applicationKind) throws UREActionExecutionException;

    ActionGroupingManager createActionGroupingManager() throws UREActionExecutionException;

    /** The grouping (from ActionGroupingManager.getActionGrouping) that orders the actions. */
    void setActionGrouping(Object actionGrouping);

    /**
     * @param clientActionKinds ClientActionKinds named by the toolbars
     * @return ClientActionKind to BaseClientAction
     */
    Map getGenericActionsAndUsage(List clientActionKinds) throws UREActionExecutionException;

    /**
     * @param clientActionKinds ClientActionKinds of GEN.* usages
     * @return usage string to List of BaseClientAction
     */
    Map getGenClientActions(List clientActionKinds) throws UREActionExecutionException;

    /**
     * The actions offered on one node.
     * 
     * @param node the object
     * @param branchDataSource the source the node was listed by (null for a custom node)
     * @param clientActionKinds the ClientActionKinds the toolbars name
     * @param selectionless true for the actions on the node as the current container when nothing
     *        is selected (create, paste into), false for the actions on the node when it is selected
     * @return IActions; those with isInvokedOnTarget() act on the node as a target
     */
    List getActions(DataNode node, IBranchDataSource branchDataSource, List clientActionKinds, boolean selectionless)
            throws UREActionExecutionException;
}
