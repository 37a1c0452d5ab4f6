package com.torvevia.components.explorer.ui;

/**
 * A node that holds the results of a search.
 */
public interface SearchNode
    extends
        IUINode
{

    /**
     * @return the node the search was started from.
     */
    IUINode getBaseNode();
}
