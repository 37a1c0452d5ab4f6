package com.torvevia.components.explorer.model.impl;

import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.IContainerDataSource;
import com.torvevia.components.explorer.model.IPagingResult;
import com.torvevia.components.explorer.model.IRepositoryExplorer;
import com.torvevia.components.explorer.model.actions.IAction;
import com.torvevia.components.explorer.model.internal.CacheManager;
import com.torvevia.components.explorer.ui.CachingMode;
import com.torvevia.components.explorer.ui.IUINode;
import com.torvevia.components.explorer.ui.UINodeFactory;
import com.torvevia.components.explorer.ui.impl.ComponentFactory;
import com.torvevia.components.explorer.ui.impl.SearchUINode;
import com.torvevia.components.explorer.ui.impl.UINode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Loads the children of nodes from the data source and makes derived nodes.
 * <p>
 * A tree node lists at most getTreeChildrenThreshold() children: with more, it shows the children
 * it showed before plus a "too many objects" node. A list node shows one page of
 * getItemsPerPage() children; with caching on, each page loaded is kept on the node.
 */
public final class NodeFactory
{
    private static final String RESOURCES = "com.torvevia.jsf.explorer.resource.ApplicationResources";

    private NodeFactory()
    {
    }

    /** Reloads the first page of a node's children. */
    public static void refreshNode(IRepositoryExplorer explorer, UINode node, boolean tree)
            throws UREActionExecutionException
    {
        refreshNode(explorer, node, 0, tree);
    }

    /**
     * Reloads a node's children (page is 0-based; list nodes only). Nodes without a branch data
     * source are left as they are. The node gets new child objects; it gets its own selectionless
     * actions when it has none.
     */
    public static void refreshNode(IRepositoryExplorer explorer, UINode node, int page, boolean tree)
            throws UREActionExecutionException
    {
        if (node == null || node.getBranchDataSource() == null)
            return;
        // the node's own actions as a container, once (as the tree loading does)
        addCurrentNodeActions(explorer, node);
        int perPage = tree ? explorer.getTreeChildrenThreshold() : explorer.getItemsPerPage();
        IPagingResult result = explorer.getDataSource().getChildren(node.getDataNode(), node.getBranchDataSource(),
                node.getContainerDataSource(), node.getColumns(), perPage, tree);
        node.clearCachedPages();
        if (tree && result.getPageCount() > 1) {
            List old = node.clearChildren();
            node.setPagingResult(null);
            List ids = new ArrayList();
            if (old != null) {
                for (Iterator it = old.iterator(); it.hasNext();) {
                    UINode child = (UINode) it.next();
                    if (child.getSourceID() > 0)
                        ids.add(new Integer(child.getSourceID()));
                }
            }
            List children = new ArrayList();
            if (!ids.isEmpty()) {
                List dataNodes = explorer.getDataSource().getDataNodesFromID(ids, node.getColumns(),
                        node.getContainerKinds() == null ? null : new HashSet(node.getContainerKinds()), true);
                for (Iterator it = dataNodes.iterator(); it.hasNext();)
                    children.add(createChild(node, (DataNode) it.next()));
                addActions(explorer, children, explorer.getActions());
            }
            children.add(createTooManyChildrenNode(explorer, node));
            node.addChildren(children);
            if (explorer.getCachingMode().value() != CachingMode._None)
                explorer.getCacheManager().addCache(node, CacheManager.CacheTypeEnum.Tree);
        } else {
            if (page > 0)
                result.moveToPage(page);
            addChildren(node, result, explorer, tree, true);
        }
    }

    /**
     * Replaces a node's children with the current page of a paging result. With caching on, a
     * list node keeps the page under its index.
     * 
     * @param addActions also compute the children's actions, unless the explorer delays that
     */
    public static void addChildren(UINode node, IPagingResult result, IRepositoryExplorer explorer, boolean tree,
            boolean addActions) throws UREActionExecutionException
    {
        node.setPagingResult(result);
        List children = new ArrayList();
        for (Iterator it = result.getCurrentPage().iterator(); it.hasNext();)
            children.add(createChild(node, (DataNode) it.next()));
        node.clearChildren();
        node.addChildren(children);
        if (addActions && isAddingActionsNow(explorer, tree) && !children.isEmpty())
            addActions(explorer, children, explorer.getActions());
        if (explorer.getCachingMode().value() != CachingMode._None) {
            if (tree) {
                explorer.getCacheManager().addCache(node, CacheManager.CacheTypeEnum.Tree);
            } else {
                int index = result.getCurrentPageIndex();
                node.getCachedPagedChildren().put(new Integer(index), node.getChildren());
                node.setCachedPageNumber(index);
                explorer.getCacheManager().addCache(node, CacheManager.CacheTypeEnum.List);
            }
        }
    }

    /**
     * Whether nodes get their actions as they are loaded. The explorer may delay that, and the
     * client then asks for the actions of selected list nodes only, so the tree's nodes get theirs
     * at once.
     */
    public static boolean isAddingActionsNow(IRepositoryExplorer explorer, boolean tree)
    {
        return !explorer.isRetrievingAllActionsDelayed() || tree;
    }

    /**
     * Fills the four action lists of the nodes from the data source's actions provider.
     * 
     * @param clientActionKinds the ClientActionKinds the toolbars name
     */
    public static void addActions(IRepositoryExplorer explorer, List nodes, List clientActionKinds)
            throws UREActionExecutionException
    {
        for (Iterator it = nodes.iterator(); it.hasNext();) {
            UINode node = (UINode) it.next();
            if (ModelUtil.isCustomNode(node) && node.getBranchDataSource() == null)
                continue;
            List[] lists = splitByTarget(explorer.getDataSource().getActionsProvider().getActions(
                    node.getDataNode(), node.getBranchDataSource(), clientActionKinds, false));
            node.setSelectionEnabledActions(lists[0]);
            node.setEnabledTargetSelectionActions(lists[1]);
            setSelectionlessActions(explorer, node);
        }
    }

    /** Fills the actions offered on the node as the current container. */
    public static void setSelectionlessActions(IRepositoryExplorer explorer, UINode node)
            throws UREActionExecutionException
    {
        List[] lists;
        if (ModelUtil.isCustomNode(node)) {
            lists = new List[] { new ArrayList(), new ArrayList() };
        } else {
            lists = splitByTarget(explorer.getDataSource().getActionsProvider().getActions(node.getDataNode(),
                    node.getBranchDataSource(), explorer.getActions(), true));
        }
        node.setSelectionlessEnabledActions(lists[0]);
        node.setEnabledTargetSelectionlessActions(lists[1]);
    }

    /**
     * Fills the actions of a node that became current, and of its peer (in TreeList the tree node
     * is the current object the toolbar acts on), when they are not there yet.
     */
    public static void addCurrentNodeActions(IRepositoryExplorer explorer, UINode node)
            throws UREActionExecutionException
    {
        if (node.getSelectionlessEnabledActions() == null)
            setSelectionlessActions(explorer, node);
        if (node.getPeer() != null && node.getPeer().getSelectionlessEnabledActions() == null)
            setSelectionlessActions(explorer, node.getPeer());
    }

    private static List[] splitByTarget(List actions)
    {
        List own = new ArrayList();
        List target = new ArrayList();
        if (actions != null) {
            for (Iterator it = actions.iterator(); it.hasNext();) {
                IAction a = (IAction) it.next();
                (a.isInvokedOnTarget() ? target : own).add(a);
            }
        }
        return new List[] { own, target };
    }

    /** The node standing for the children a tree node does not list. */
    public static UINode createTooManyChildrenNode(IRepositoryExplorer explorer, UINode parent)
    {
        DataNode n = new DataNode(explorer.getBundle(RESOURCES).getString("tree.node.too.many.objects"),
                new Integer(explorer.getUniqueCustomNodeId()), UINode.TOO_MANY_CHILDREN_KIND);
        return new UINode(parent, n, null, null, parent.getColumns(), parent.getContainerKinds(), null, null, null);
    }

    private static UINode createChild(UINode parent, DataNode n)
    {
        return new UINode(parent, n, parent.getBranchDataSource(), parent.getContainerDataSource(),
                parent.getColumns(), parent.getContainerKinds(), parent.getSelectionController(),
                parent.getSearchableController(), parent.getNodeFactory());
    }

    public static SearchUINode createSearchNode(UINode parent, IUINode baseNode, DataNode dataNode,
            IBranchDataSource bds, IContainerDataSource cds, List columns, List containerKinds,
            UINodeFactory factory, int id)
    {
        return new SearchUINode(parent, (UINode) baseNode, dataNode, bds, cds, columns, containerKinds, factory, id);
    }

    /** The node a search was started from. */
    public static IUINode getSearchBaseNode(SearchUINode node)
    {
        return node.getBaseNode();
    }

    /**
     * The tree peer of a list node under a tree parent, listing its children like the parent.
     */
    public static UINode createTreeNodeFromListNode(IRepositoryExplorer explorer, UINode listNode, UINode treeParent)
    {
        IBranchDataSource bds = null;
        IBranchDataSource parentBds = treeParent.getBranchDataSource();
        if (parentBds != null) {
            bds = parentBds.createBranchDataSource(ComponentFactory.createTables(parentBds),
                    ComponentFactory.createBranchFilter(parentBds, null), parentBds.getDefaultSortCriteria(),
                    parentBds.getDefaultSortCriteria(), parentBds.getSearchCriteria(),
                    parentBds.getAdditionalWhereClause(), false, explorer);
        }
        return createTreeNodeFromListNode(listNode, treeParent, bds);
    }

    public static UINode createTreeNodeFromListNode(UINode listNode, UINode treeParent, IBranchDataSource bds)
    {
        return new UINode(treeParent, listNode.getDataNode(), bds, listNode.getContainerDataSource(),
                treeParent.getColumns(), treeParent.getContainerKinds(), treeParent.getSelectionController(),
                treeParent.getSearchableController(), treeParent.getNodeFactory());
    }
}
