package com.torvevia.components.explorer.model.impl;

import com.torvevia.components.explorer.model.IRepositoryExplorer;
import com.torvevia.components.explorer.ui.CachingMode;
import com.torvevia.components.explorer.ui.IUINode;
import com.torvevia.components.explorer.ui.SearchNode;
import com.torvevia.components.explorer.ui.impl.UINode;

import java.util.List;

/**
 * Rules on nodes: unique ids, custom, search and super root nodes, expanding and refreshing.
 * <p>
 * A unique id names a node by the path from its root node: one part per level joined by "_", the
 * rightmost part being the topmost level. A part is the node id, followed by "." and the index
 * when siblings share that id ("12", "12.1", "-3"). The super root is SUPER_ROOT_ID alone.
 */
public final class ModelUtil
{
    /** Id of the super root node. Custom nodes count down from -2, repository ids are positive. */
    public static final Integer SUPER_ROOT_ID = new Integer(-1);

    private ModelUtil()
    {
    }

    /**
     * The unique id of a node; null and the super root give SUPER_ROOT_ID.
     */
    public static String getUniqueID(IUINode node)
    {
        if (node == null || isSuperRootNode(node))
            return SUPER_ROOT_ID.toString();
        StringBuffer b = new StringBuffer();
        for (IUINode n = node; n != null && !isSuperRootNode(n); n = n.getParent()) {
            // a list node made from a tree node has no parent: its path is its tree peer's
            if (n.getParent() == null && n.getPeer() != null && n.getPeer().getParent() != null)
                n = n.getPeer();
            if (b.length() > 0)
                b.append('_');
            b.append(n.getID());
            int index = n instanceof UINode ? ((UINode) n).getIndex() : 0;
            if (index != 0)
                b.append('.').append(index);
        }
        return b.toString();
    }

    /** The node id of one unique-id part ("12.1" gives 12). */
    public static int getNodeId(String part)
    {
        int dot = part.indexOf('.');
        return Integer.parseInt(dot < 0 ? part : part.substring(0, dot));
    }

    /** The sibling index of one unique-id part ("12.1" gives 1, "12" gives 0). */
    public static int getNodeIndex(String part)
    {
        int dot = part.indexOf('.');
        return dot < 0 ? 0 : Integer.parseInt(part.substring(dot + 1));
    }

    public static boolean isSuperRootNode(IUINode node)
    {
        return node != null && node.getID() == SUPER_ROOT_ID.intValue();
    }

    /** A node that is no repository object: custom roots, search and "too many objects" nodes. */
    public static boolean isCustomNode(UINode node)
    {
        return node.getID() < 0 && !isSuperRootNode(node);
    }

    /** A custom node that holds children to drill into. */
    public static boolean isCustomNodeContainer(UINode node)
    {
        if (!isCustomNode(node) || UINode.TOO_MANY_CHILDREN_KIND.equals(node.getKind()))
            return false;
        List children = node.getChildren();
        return node.getBranchDataSource() != null || (children != null && !children.isEmpty());
    }

    public static boolean isSearchNode(UINode node)
    {
        return node instanceof SearchNode;
    }

    /**
     * Whether a node can be expanded in the tree; null stands for the super root.
     */
    public static boolean canExpandOrCollapse(UINode node)
    {
        if (node == null || isSuperRootNode(node))
            return true;
        if (UINode.TOO_MANY_CHILDREN_KIND.equals(node.getKind()))
            return false;
        if (isCustomNode(node))
            return isCustomNodeContainer(node);
        if (node.getContainerKinds() == null)
            return true;
        return node.isContainerKind();
    }

    /**
     * Whether a node must be loaded when it becomes current: always unless everything is cached
     * (caching mode 2) and its children are loaded.
     */
    public static boolean shouldRefreshNode(IRepositoryExplorer explorer, UINode node, boolean tree)
    {
        return node.getChildren() == null || explorer.getCachingMode().value() != CachingMode._All;
    }

    /**
     * Id of the repository container a node lies in (the base of a search, SUPER_ROOT_ID when
     * there is none).
     */
    public static int getContainerId(UINode node)
    {
        IUINode p = node.getParent();
        while (p != null) {
            if (p instanceof SearchNode)
                p = ((SearchNode) p).getBaseNode();
            else if (p.getID() >= 0)
                return p instanceof UINode ? ((UINode) p).getSourceID() : p.getID();
            else
                p = p.getParent();
        }
        return SUPER_ROOT_ID.intValue();
    }

    /**
     * Whether an action invoked on a shortcut goes to the object the shortcut points to. Actions
     * that change the shortcut itself (delete, rename, move, copy, createshortcut) do not.
     */
    public static boolean isInvokedOnShortcut(String name, String type)
    {
        return !("delete".equals(type) || "rename".equals(type) || "move".equals(type) || "copy".equals(type)
                || "createshortcut".equals(type));
    }
}
