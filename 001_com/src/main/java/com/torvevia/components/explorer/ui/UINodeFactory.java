package com.torvevia.components.explorer.ui;

import java.io.Serializable;
import java.util.List;

import com.torvevia.components.explorer.model.impl.UREActionExecutionException;
import com.torvevia.components.explorer.ui.impl.UINode;

/**
 * Builds the UI nodes for the configured root nodes and fills their action lists.
 */
public interface UINodeFactory
    extends
        Serializable
{

    /**
     * Creates one UI node per resolvable root node.
     * 
     * @param parent the parent of the new nodes, or null for root nodes
     * @param rootNodes the IRootNode list
     * @param tree true for tree nodes, false for list nodes
     * @param folder true for the folder hierarchy, false for the category hierarchy
     * @param addActions true to compute the actions of the new nodes now
     * @return a List of UINode
     * @throws UREActionExecutionException if the repository cannot be read
     */
    List createUINodes(UINode parent, List rootNodes, boolean tree, boolean folder, boolean addActions)
        throws UREActionExecutionException;

    /**
     * Fills the action lists of the given nodes.
     * 
     * @param uiNodes the UINode list
     * @param context unused, may be null
     * @param actions the ClientActionKind list of the explorer
     * @throws UREActionExecutionException if the actions cannot be computed
     */
    void addActions(List uiNodes, Object context, List actions) throws UREActionExecutionException;
}
