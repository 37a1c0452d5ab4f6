package com.torvevia.components.explorer.model;

import com.torvevia.components.explorer.ui.impl.UINode;

/**
 * Decides whether a node may be selected.
 */
public interface INodeSelectionController extends java.io.Serializable
{
    boolean isSelectable(UINode node);
}
