package com.torvevia.components.explorer.ui;

import java.io.Serializable;
import java.util.List;

/**
 * A node of the explorer tree or list as events and renderers see it.
 */
public interface IUINode
    extends
        Serializable
{

    /**
     * @return the id of the node (the alias id for a shortcut).
     */
    int getID();

    /**
     * @return the kind of the node.
     */
    String getKind();

    /**
     * @return the parent node, or null for a root node.
     */
    IUINode getParent();

    /**
     * @return the node of the other pane paired with this one, or null.
     */
    IUINode getPeer();

    /**
     * @return the live list of child nodes; null when they are not loaded.
     */
    List getChildrenNodes();
}
