package com.torvevia.components.explorer.model;

import com.torvevia.components.explorer.ui.impl.UINode;

/**
 * Decides whether a search may be started from a node.
 */
public interface INodeSearchableController extends java.io.Serializable
{
    boolean isSearchable(UINode node);
}
