/*
 * Coordinates the tree and list content models found among its children and reacts to explorer
 * action events on behalf of the parent RepositoryExplorerModel. processAction sends each event
 * type to a handler. Action handlers load an ActionArgumentFactory with the non-custom target
 * nodes, run the first enabled IUREAction whose type matches, then update or reload the current
 * nodes. Navigation handlers set the list's current node, find or build its tree peer, link the
 * two both ways with setPeer, carry over a sort column, rebuild the branch data source and
 * refresh. Failures are broadcast as ErrorActionEvent on the parent model rather than thrown to
 * the caller.
 */
package com.torvevia.components.explorer.model.bean;

import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.UREException;
import com.torvevia.components.explorer.model.action.ActionArgumentFactory;
import com.torvevia.components.explorer.model.action.CreateFolderCategoryActionArgumentFactory;
import com.torvevia.components.explorer.model.action.MoveCopyActionArgumentFactory;
import com.torvevia.components.explorer.model.action.RenameActionArgumentFactory;
import com.torvevia.components.explorer.model.action.SelectionActionArgumentFactory;
import com.torvevia.components.explorer.model.actions.IAction;
import com.torvevia.components.explorer.model.actions.IUREAction;
import com.torvevia.components.explorer.model.event.AbortProcessingException;
import com.torvevia.components.explorer.model.event.ActionEvent;
import com.torvevia.components.explorer.model.event.ActionListener;
import com.torvevia.components.explorer.model.event.BuiltInActionEvent;
import com.torvevia.components.explorer.model.event.DefaultActionEvent;
import com.torvevia.components.explorer.model.event.ErrorActionEvent;
import com.torvevia.components.explorer.model.event.FolderCategorySwitchViewEvent;
import com.torvevia.components.explorer.model.event.RenameActionEvent;
import com.torvevia.components.explorer.model.event.SelectionActionEvent;
import com.torvevia.components.explorer.model.event.SelectionlessActionEvent;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.impl.ModelUtil;
import com.torvevia.components.explorer.model.impl.NodeFactory;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;
import com.torvevia.components.explorer.ui.IUINode;
import com.torvevia.components.explorer.ui.SearchNode;
import com.torvevia.components.explorer.ui.ViewModeEnum;
import com.torvevia.components.explorer.ui.impl.ComponentFactory;
import com.torvevia.components.explorer.ui.impl.SearchUINode;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.jsf.explorer.components.UREComponentException;
import com.torvevia.jsf.explorer.components.factory.UIComponentFactory;
import com.torvevia.jsf.explorer.event.IRepositoryExplorerEvent.EventTypeEnum;
import com.torvevia.jsf.explorer.utils.ExplorerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The parent must be a RepositoryExplorerModel, because getRepositoryExplorerModel casts it. When
 * the children hold several tree or list content models, only the first of each kind is ever used.
 */
public class ContentModel extends BaseComponentModel implements ActionListener {
    private static final long serialVersionUID = -1811683271088900961L;

    private static final ILogger LOGGER = LoggerManager.getLogger(ContentModel.class);

    /**
     * A parent of any other type makes this cast throw ClassCastException. Handlers call it again
     * on each event instead of caching the result.
     */
    private RepositoryExplorerModel getRepositoryExplorerModel() {
        return (RepositoryExplorerModel) getParent();
    }

    /**
     * Scans the children in order and returns the first TreeContentModel. It returns null when
     * there are no children or none matches, and the handlers read null as "no tree view present"
     * and skip tree work.
     */
    public TreeContentModel getTreeContentModel() {
        List children = getChildren();

        if (children == null) {
            return null;
        }

        Iterator it = children.iterator();

        while (it.hasNext()) {
            Object obj = it.next();

            if (obj instanceof TreeContentModel) {
                return (TreeContentModel) obj;
            }
        }

        return null;
    }

    /**
     * Same scan for the first ListContentModel. Most navigation handlers do nothing at all when
     * this returns null, even if a tree is present.
     */
    public ListContentModel getListContentModel() {
        List children = getChildren();

        if (children == null) {
            return null;
        }

        Iterator it = children.iterator();

        while (it.hasNext()) {
            Object obj = it.next();

            if (obj instanceof ListContentModel) {
                return (ListContentModel) obj;
            }
        }

        return null;
    }

    /**
     * Nothing thrown inside the switch escapes. A UREException is broadcast as it is. Any other
     * Throwable, including a ClassCastException from an event whose class does not match its type,
     * is logged and wrapped in a UREComponentException that carries the unexpected-error key from
     * the application resource bundle. Event types without a case are ignored.
     */
    @Override
    public void processAction(ActionEvent actionEvent)
            throws AbortProcessingException {
        RepositoryExplorerModel explorer = getRepositoryExplorerModel();

        try {
            // Switches on the int value of the event type so the EventTypeEnum constants can serve
            // as case labels. Each case casts the event to the subclass its handler expects.
            switch (actionEvent.getType().value()) {
            case EventTypeEnum._Delete:
            case EventTypeEnum._MarkAsRead:
            case EventTypeEnum._MarkAsUnread:
                processBasicSelectionEvent((SelectionActionEvent) actionEvent);

                break;

            case EventTypeEnum._Rename:
                processRenameEvent((RenameActionEvent) actionEvent);

                break;

            case EventTypeEnum._Paste:
                processPasteEvent((SelectionActionEvent) actionEvent);

                break;

            case EventTypeEnum._CreateFolder:
            case EventTypeEnum._CreateCategory:
                processCreateFolderEvent((SelectionlessActionEvent) actionEvent);

                break;

            case EventTypeEnum._NavigationChange:
                processNavigationChangeEvent((DefaultActionEvent) actionEvent);

                break;

            case EventTypeEnum._TreeViewToTreeListView:
                processTreeViewToTreeListViewEvent(actionEvent);

                break;

            case EventTypeEnum._FolderCategoryViewSwitch:
                // A switch event that asks for neither view falls through both checks and changes
                // nothing.
                if (((FolderCategorySwitchViewEvent) actionEvent).isToCategoryView()) {
                    switchToCategoryView();
                }

                else if (((FolderCategorySwitchViewEvent) actionEvent).isToFolderView()) {
                    switchToFolderView();
                }

                break;

            case EventTypeEnum._Refresh:
                processRefreshEvent();

                break;

            case EventTypeEnum._CloseSearchResult:
                processCloseSearchResultEvent(actionEvent);

                break;

            case EventTypeEnum._Search:
                processSearchEvent((DefaultActionEvent) actionEvent);

                break;

            default:
                break;
            }
        } catch (UREException e) {
            // Errors are broadcast on the parent model rather than rethrown, so the code that
            // dispatched the event never sees them.
            explorer.broadcast(new ErrorActionEvent(explorer, e));
        } catch (Throwable t) {
            ExplorerUtils.logError(t, LOGGER);
            explorer.broadcast(new ErrorActionEvent(explorer,
                    new UREComponentException(explorer.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources"), "ure_exception.unexpected.decoding.error", t)));
        }
    }

    /**
     * Leaves a search result by navigating the list back to the search's base node through
     * handleNavigate, which also realigns the tree. It needs a list model whose current node is a
     * SearchNode. Otherwise it logs an error and does nothing.
     */
    private void processCloseSearchResultEvent(ActionEvent actionEvent) throws UREException {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Received Close Search Result event in ContentModel");
        }

        //the current node should be a search node
        ListContentModel listModel = getListContentModel();

        if (listModel == null) {
            LOGGER.error("received close search result event in the tree view mode.");

            return;
        }

        UINode currentNode = listModel.getCurrentNode();

        if (!(currentNode instanceof SearchNode)) {
            LOGGER.error("received close search result event when the current node is not a search node.");

            return;
        }

        SearchNode currentSearchNode = (SearchNode) currentNode;

        // The event's model is passed as the explorer model, and the base node is cast to UINode
        // for handleNavigate.
        handleNavigate(actionEvent.getModel(), (UINode) currentSearchNode.getBaseNode(), listModel, getTreeContentModel());
    }

    /**
     * The event's node becomes the new search root. handleNavigateForSearch rejects any node that
     * is not a SearchUINode.
     */
    private void processSearchEvent(DefaultActionEvent event) throws UREException {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Received Search Event in ContentModel");
        }

        RepositoryExplorerModel model = getRepositoryExplorerModel();
        UINode newRootNode = (UINode) event.getNode();
        ListContentModel listContent = getListContentModel();
        TreeContentModel treeContent = getTreeContentModel();

        handleNavigateForSearch(model, newRootNode, listContent, treeContent);
    }

    /**
     * Picks a route by node kind. A null node goes to the super roots. A search node, or a node
     * with a branch data source or paging result, goes through handleNavigate. A node with neither
     * of those is handled as a custom node without any data reload. Errors are broadcast here
     * because this method declares no checked exceptions.
     */
    private void processNavigationChangeEvent(DefaultActionEvent event) {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Received Navigate Change Event in ContentModel");
        }

        RepositoryExplorerModel model = getRepositoryExplorerModel();
        UINode newRootNode = (UINode) event.getNode();
        ListContentModel listContent = getListContentModel();
        TreeContentModel treeContent = getTreeContentModel();
        // The node navigated to becomes the current node, which stands in for an empty selection.
        model.setSelectedNodes(Collections.EMPTY_LIST);

        try {
            if (newRootNode == null) {
                handleNavigateForSuperRoot(listContent, treeContent);
            } else if (ModelUtil.isSearchNode(newRootNode)) {
                handleNavigate(model, newRootNode, listContent, treeContent);
            } else if ((newRootNode.getBranchDataSource() == null) && (newRootNode.getPagingResult() == null)) {
                handleNavigateForCustomNode(newRootNode, model, listContent, treeContent);
            } else {
                handleNavigate(model, newRootNode, listContent, treeContent);
            }
        } catch (UREException e) {
            model.broadcast(new ErrorActionEvent(model, e));
        }
    }

    /**
     * A custom node has no data source to rebuild, so this only moves the current nodes and
     * registers the current-node actions. It never creates a tree peer. Nothing happens when there
     * is no list model.
     */
    private void handleNavigateForCustomNode(UINode newRootNode, RepositoryExplorerModel model, ListContentModel listContent, TreeContentModel treeContent) throws UREActionExecutionException {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Received Navigate For Custom Node Event in ContentModel");
        }

        if (listContent != null) {
            listContent.setCurrentNode(newRootNode);

            if (LOGGER.isInfoEnabled()) {
                LOGGER.info(new StringBuffer().append("Changing list node to ").append(newRootNode).toString());
            }

            if (treeContent != null) {
                // The peer may be null here. It is passed to the tree unchanged, unlike
                // handleNavigate, which builds a missing peer.
                UINode peer = newRootNode.getPeer();
                treeContent.setCurrentNode(peer);
                treeContent.expandNodesTo(peer);

                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info(new StringBuffer().append("Expanding tree node to ").append(peer).toString());
                }
            }

            NodeFactory.addCurrentNodeActions(model, newRootNode);
        }
    }

    /**
     * Resets both views to their own super root nodes. The tree is touched only when a list model
     * exists.
     */
    private void handleNavigateForSuperRoot(ListContentModel listContent, TreeContentModel treeContent) {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Received Navigate For Super Root Event in UIContent");
        }

        if (listContent != null) {
            listContent.setCurrentNode(listContent.getSuperRootNode());

            if (LOGGER.isInfoEnabled()) {
                LOGGER.info(new StringBuffer().append("Setting list to ").append(listContent.getSuperRootNode()).toString());
            }

            if (treeContent != null) {
                treeContent.setCurrentNode(treeContent.getSuperRootNode());

                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info(new StringBuffer().append("Setting tree to ").append(treeContent.getSuperRootNode()).toString());
                }
            }
        }
    }

    /**
     * Main navigation path, run only when a list model exists. In order, it sets the list's
     * current node, finds or creates the tree peer and expands to it, inherits a sort column when
     * the node has none, rebuilds the branch data source with the resulting sort criteria, and
     * finally refreshes the node if ModelUtil asks for it.
     */
    public void handleNavigate(RepositoryExplorerModel model, UINode newRootNode, ListContentModel listContent, TreeContentModel treeContent) throws UREException {
        if (listContent != null) {
            listContent.setCurrentNode(newRootNode);

            if (LOGGER.isInfoEnabled()) {
                LOGGER.info(new StringBuffer().append("Changing list node to ").append(newRootNode).toString());
            }

            if (treeContent != null) {
                UINode peer = newRootNode.getPeer();

                // With no peer yet, the tree parent is found by the unique ID of the list node's
                // parent. The parent is reloaded from live data first, so its freshly loaded
                // children can include the target node.
                if (peer == null) {
                    UINode parentNodeInTree = treeContent.findUINode(ModelUtil.getUniqueID(newRootNode.getParent()), false);

                    // A parent holding a too-many-children node is not reloaded, because its
                    // capped child list is managed by addChildToTooManyChildrenNode.
                    if (!parentNodeInTree.hasTooManyChildrenNode()) {
                        NodeFactory.refreshNode(model, parentNodeInTree, true);
                    }

                    // The test is repeated rather than reusing the earlier result, because the
                    // reload just above can change whether the parent holds a too-many-children
                    // node.
                    if (parentNodeInTree.hasTooManyChildrenNode()) {
                        peer = addChildToTooManyChildrenNode(model, newRootNode, parentNodeInTree);
                    } else if (ModelUtil.isSearchNode(parentNodeInTree)) {
                        peer = addChildToSearchResultNode(model, newRootNode, parentNodeInTree);
                    } else {
                        List children = parentNodeInTree.getChildren();

                        if (children != null) {
                            Iterator it = children.iterator();

                            while (it.hasNext()) {
                                UINode child = (UINode) it.next();

                                // A child of the reloaded parent is accepted as the peer when its
                                // ID equals the list node's ID. The first match wins.
                                if (child.getID() == newRootNode.getID()) {
                                    peer = child;

                                    break;
                                }
                            }
                        }
                    }

                    // The assert runs only when assertions are enabled. The setPeer calls below
                    // rely on a peer having been found or created.
                    assert (peer != null);

                    // The two-way link lets later navigation to this node reuse the peer directly
                    // and skip the lookup above.
                    newRootNode.setPeer(peer);
                    peer.setPeer(newRootNode);
                }

                // Ancestors are expanded before the peer becomes the current tree node, so the
                // current node is visible.
                treeContent.expandNodesTo(peer);
                treeContent.setCurrentNode(peer);

                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info(new StringBuffer().append("Changing tree node to ").append(peer).toString());
                }
            }

            // Only a node without its own sort column inherits one. TreeList mode searches upward
            // from the tree peer, while Tree and List modes start from the node itself. Other
            // modes inherit nothing.
            if (newRootNode.getSortColumn() == null) {
                ViewModeEnum viewMode = model.getViewMode();
                UINode nodeWithSortColumn = null;

                switch (viewMode.value()) {
                case ViewModeEnum._TreeList:

                    //Look for nearest node with sort column UP tree node's hierarchy
                    nodeWithSortColumn = findNearestNodeWithSortingColumn(newRootNode.getPeer());

                    break;

                case ViewModeEnum._Tree:
                    nodeWithSortColumn = findNearestNodeWithSortingColumn(newRootNode);

                    break;

                case ViewModeEnum._List:
                    nodeWithSortColumn = findNearestNodeWithSortingColumn(newRootNode);

                    break;

                default:
                    break;
                }

                // Both the column and its direction are copied. For example, if the nearest sorted
                // ancestor sorts by a column in descending order, the new node starts sorted by
                // that column in descending order.
                if (nodeWithSortColumn != null) {
                    newRootNode.setInitialSortColumn(nodeWithSortColumn.getSortColumn());
                    newRootNode.setColumnSortedAscending(nodeWithSortColumn.isColumnSortedAscending());
                }
            }

            // The data source is replaced by one derived from itself. It reuses the old source's
            // tables, a filter built from the node's columns, its default and computed sort
            // criteria, its search criteria, its extra where clause and its descendants flag,
            // together with the explorer model.
            IBranchDataSource bds = newRootNode.getBranchDataSource();

            if (bds != null) {
                List sortCriteria = createSortCriteria(newRootNode, bds);

                // Pass the search criteria from the dataSource
                // passing additional where clauses from the datasource
                newRootNode.setBranchDataSource(bds.getBranchDataSource(ComponentFactory.createTables(bds),
                        ComponentFactory.createBranchFilter(bds, newRootNode.getColumns()),
                        bds.getDefaultSortCriteria(), sortCriteria, bds.getSearchCriteria(),
                        bds.getAdditionalWhereClause(),
                        bds.doesIncludeDescendents(), model));
            }

            // The refresh passes false, unlike the live refresh of the tree parent above.
            if (ModelUtil.shouldRefreshNode(model, newRootNode, false)) {
                NodeFactory.refreshNode(model, newRootNode, false);
            }
        }
    }

    /**
     * Without a sort column on the node, the data source's default sort criteria are used.
     * Otherwise the column yields criteria for the node's direction, which ComponentFactory then
     * converts for this data source.
     */
    private List createSortCriteria(UINode newRootNode, IBranchDataSource branchDataSource) {
        List sortCriteria;

        if (newRootNode.getSortColumn() == null) {
            sortCriteria = branchDataSource.getDefaultSortCriteria();
        } else {
            List tempCriteria = newRootNode.getSortColumn()
                                  .getSortCriteria(newRootNode.isColumnSortedAscending());
            sortCriteria = ComponentFactory.createSortCriteria(branchDataSource,
                    tempCriteria);
        }

        return sortCriteria;
    }

    /**
     * Recursive search upward. At each level it checks the node itself, then its peer, then moves
     * on to the parent. It returns null for a null start or when no ancestor matches. Example: a
     * list node and its peer without sort columns, whose parent has one, yields that parent.
     */
    private UINode findNearestNodeWithSortingColumn(UINode currentNode) {
        if (currentNode == null) {
            return null;
        }

        if (currentNode.getSortColumn() != null) {
            return currentNode;
        }

        if (currentNode.getPeer() != null) {
            UINode peerNode = currentNode.getPeer();

            if (peerNode.getSortColumn() != null) {
                return peerNode;
            }
        }

        if (currentNode.getParent() != null) {
            return findNearestNodeWithSortingColumn(currentNode.getParent());
        }

        return null;
    }

    /**
     * Keeps the parent's last child at the end. While the parent has at most threshold children,
     * the peer is inserted just before the last child, so the list grows. Beyond that, the peer
     * overwrites the slot at nextChildIndex. Example: with threshold 3 and children [a, b, last],
     * the peer goes in at index 2, giving [a, b, peer, last].
     */
    private UINode addChildToTooManyChildrenNode(RepositoryExplorerModel model, UINode newRootNode, UINode parentNodeInTree) {
        UINode peer = NodeFactory.createTreeNodeFromListNode(model, newRootNode, parentNodeInTree);
        List children = parentNodeInTree.getChildren();

        if (children.size() <= model.getTreeTooManyChildrenThreshold()) {
            children.add(children.size() - 1, peer);
        } else {
            int nextChildIndex = parentNodeInTree.getNextChildIndex();

            // Once the list has more than threshold children, removing and re-adding at the same
            // index replaces one slot and keeps the list size unchanged.
            children.remove(nextChildIndex);
            children.add(nextChildIndex, peer);

            // The index cycles through 0 to threshold-1. With size above threshold, it stays below
            // size-1, so the last child is never overwritten. Example: threshold 10 and index 9
            // give 0 next. The threshold must be positive because it is the divisor.
            parentNodeInTree.setNextChildIndex((nextChildIndex + 1) % model.getTreeTooManyChildrenThreshold());
        }

        return peer;
    }

    /**
     * Add the peer node to the search result node in the tree.
     *
     * @return the peer node added
     */
    private UINode addChildToSearchResultNode(RepositoryExplorerModel model, UINode newRootNode, UINode parentNodeInTree) {
        // The preferred peer gets a data source derived from the search base node's source. It
        // uses a filter without columns, the default sort criteria as both the default and the
        // requested sort, and no descendants. When the base node has no data source, bds stays
        // null and the peer is still built through this path.
        UINode peer = null;

        //firstly, try to create a peer with a datasource based on the base node's datasource
        if (ModelUtil.isSearchNode(parentNodeInTree)) {
            SearchUINode n = (SearchUINode) parentNodeInTree;
            UINode baseNode = (UINode) NodeFactory.getSearchBaseNode(n);

            if (baseNode != null) {
                IBranchDataSource bds = null;
                IBranchDataSource parentBds = baseNode.getBranchDataSource();

                if (parentBds != null) {
                    bds = parentBds
                        .createBranchDataSource(ComponentFactory.createTables(parentBds),
                                ComponentFactory.createBranchFilter(parentBds, null),
                                parentBds.getDefaultSortCriteria(),
                                parentBds.getDefaultSortCriteria(), parentBds.getSearchCriteria(),
                                parentBds.getAdditionalWhereClause(), false, model);
                }

                peer = NodeFactory.createTreeNodeFromListNode(newRootNode, parentNodeInTree, bds);
            }
        }

        // Falls back to the model-based factory when the parent is not a search node, its base
        // node is null, or the first attempt returned null.
        if (peer == null) {
            peer = NodeFactory.createTreeNodeFromListNode(model, newRootNode, parentNodeInTree);
        }

        // Unlike the too-many-children case, this list has no cap and grows with each new peer.
        List children = parentNodeInTree.getChildren();

        //always add the new child to the beginning of the list
        children.add(0, peer);

        return peer;
    }

    /**
     * Loads a search node in both views. The list model is dereferenced without a check, so it
     * must exist. When the node still needs a refresh, it is treated as a first load: it is
     * attached under its parent, or under the super root, and given a matching tree SearchUINode.
     * Otherwise only the tree selection moves to the existing peer.
     */
    public void handleNavigateForSearch(RepositoryExplorerModel model, UINode newRootNode, ListContentModel listContent, TreeContentModel treeContent) throws UREException {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Received Navigate For Search Event in ContentModel");
        }

        if (!(newRootNode instanceof SearchUINode)) {
            LOGGER.error("search event received, but the node is not a search node.");

            return;
        }

        SearchUINode currentNode = (SearchUINode) newRootNode;

        listContent.setCurrentNode(currentNode);

        // A node that needs a refresh is treated as a new search, so all the attach and peer
        // building below happens only then.
        if (ModelUtil.shouldRefreshNode(model, currentNode, false)) {
            NodeFactory.refreshNode(model, currentNode, false);

            UINode parentNode = currentNode.getParent();

            if (parentNode != null) {
                // Attaches the search node under its list parent.
                parentNode.addChild(currentNode);

                if (treeContent != null) {
                    UINode parentPeer = parentNode.getPeer();

                    if (parentPeer != null) {
                        // Builds the tree counterpart from the parent's tree peer and the base
                        // node's tree peer. It reuses the search's data node, container kinds and
                        // ID, along with the tree parent's container data source, columns and node
                        // factory.
                        SearchUINode peer = NodeFactory.createSearchNode(parentPeer, currentNode.getBaseNode().getPeer(),
                                                                        currentNode.getDataNode(), null, parentPeer.getContainerDataSource(),
                                                                        parentPeer.getColumns(), currentNode.getContainerKinds(),
                                                                        parentPeer.getNodeFactory(), currentNode.getID());

                        peer.setTooltip(currentNode.getTooltip());
                        // The tree parent's children are cleared so that the new search peer is
                        // its only child.
                        parentPeer.clearChildren();
                        parentPeer.addChild(peer);

                        // Both parent nodes are marked as having container-kind children.
                        parentPeer.setHasContainerKindChildren(true);
                        parentNode.setHasContainerKindChildren(true);

                        //add empty children to the peer so that the peer has the same children as it's list peer.
                        peer.addChildren(Collections.EMPTY_LIST);

                        // The peer is made current before its ancestors are expanded, while
                        // handleNavigate expands first.
                        treeContent.setCurrentNode(peer);

                        treeContent.expandNodesTo(peer);

                        // Two-way link, as in handleNavigate, so later events reach the tree node
                        // from the list node.
                        peer.setPeer(currentNode);
                        currentNode.setPeer(peer);
                    }
                }
            } else {
                //add to the super root node in List View
                addSearchToSuperRootNode(listContent.getSuperRootNode(), currentNode);

                // Without a parent, the search sits at root level in both views. The tree node
                // gets no parent and takes its columns from the tree super root.
                if (treeContent != null) {
                    UINode superRoot = treeContent.getSuperRootNode();
                    SearchUINode n = NodeFactory.createSearchNode(null, currentNode.getBaseNode().getPeer(),
                                                                 currentNode.getDataNode(), null, null, superRoot.getColumns(),
                                                                 currentNode.getContainerKinds(), currentNode.getNodeFactory(), currentNode.getID());

                    // The new tree node takes the children of the search's earlier tree peer when
                    // that peer has loaded children. Otherwise it starts with an empty child list,
                    // as in the branch above.
                    if ((currentNode.getPeer() != null) && (currentNode.getPeer().getChildrenNodes() != null)) {
                        n.addChildren(currentNode.getPeer().getChildren());
                    } else {
                        n.addChildren(Collections.EMPTY_LIST);
                    }

                    n.setTooltip(currentNode.getTooltip());

                    // Replaces the tree's existing root-level search node in the same way the
                    // list's was replaced.
                    addSearchToSuperRootNode(superRoot, n);
                    treeContent.setCurrentNode(n);
                    treeContent.expandNodesTo(n);

                    n.setPeer(currentNode);
                    currentNode.setPeer(n);
                }
            }
        } else {
            //we are here because the node is already loaded.
            if (treeContent != null) {
                // An already loaded search only moves the tree selection to its existing peer.
                treeContent.setCurrentNode(currentNode.getPeer());
            }
        }
    }

    /**
     * Put the search node into the given super root node. The last existing child of kind "Search" is replaced;
     * if there is no such child, the node is inserted at the beginning.
     */
    private void addSearchToSuperRootNode(UINode superRootNode, UINode node) {
        // The loop runs to the end, so index ends at the last child of kind "Search". Example: for
        // children [Folder, Search, Search], index is 2 and that slot is replaced. Each child's
        // kind must be non-null for equals to be called on it.
        int i = 0;
        int index = -1;
        List children = superRootNode.getChildren();
        Iterator it = children.iterator();

        while (it.hasNext()) {
            UINode child = (UINode) it.next();

            if (child.getKind().equals("Search")) {
                index = i;
            }

            i++;
        }

        // Removing and then inserting at the same index keeps the replaced search in its original
        // position.
        if (index != -1) {
            children.remove(index);
            children.add(index, node);
        } else {
            children.add(0, node);
        }
    }

    /**
     * Acts only while in folder view. Both switch methods make the same calls, true for the tree
     * and false for the list, so the argument tells the models apart and does not name the target
     * view.
     */
    public void switchToCategoryView() throws UREException {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Received Switch to Category View Event in UIContent");
        }

        if (isFolderView()) {
            BaseContentModel content = getTreeContentModel();

            if (content != null) {
                content.switchView(true);
            }

            content = getListContentModel();

            if (content != null) {
                content.switchView(false);
            }
        }
    }

    /**
     * Mirror of switchToCategoryView, guarded the other way so it acts only outside folder view.
     */
    public void switchToFolderView() throws UREException {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Received Switch to Folder View Event in UIContent");
        }

        if (!isFolderView()) {
            BaseContentModel content = getTreeContentModel();

            if (content != null) {
                content.switchView(true);
            }

            content = getListContentModel();

            if (content != null) {
                content.switchView(false);
            }
        }
    }

    /**
     * The tree model's answer takes precedence. The list model is consulted only when there is no
     * tree.
     */
    public boolean isFolderView() {
        BaseContentModel content = getTreeContentModel();

        if (content != null) {
            return content.isFolder();
        }

        content = getListContentModel();

        return content.isFolder();
    }

    /**
     * Only logs the event and changes no state.
     */
    private void processTreeViewToTreeListViewEvent(ActionEvent event) {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Received Tree View to Tree List View Event in UIContent");
        }
    }

    /**
     * Paste acts only while the clipboard holds nodes, after a copy or a cut. Only the parent of
     * the first selected node is then reloaded with live data. An error from that reload is
     * broadcast separately, after the paste action has already run.
     */
    private void processPasteEvent(SelectionActionEvent event) {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Received Paste Event in UIContent");
        }

        RepositoryExplorerModel model = getRepositoryExplorerModel();

        // Without a prior copy or cut the event is ignored entirely, and no refresh follows.
        if (model.isCopied()) {
            // The move/copy factory reads its arguments from this event before the shared
            // selection path runs the paste action.
            ActionArgumentFactory factory = new MoveCopyActionArgumentFactory(event);

            processSelectionEventInternal(factory, model, event);

            // after the paste, refresh the parent of the first selected node, if any
            IUINode[] nodes = event.getSelection();
            if (nodes != null && nodes.length > 0) {
                // The refresh uses only the first node of the event's own selection. When the
                // selection is empty, the paste still runs on the event's node, but this refresh
                // is skipped.
                UINode sourceNode = (UINode) nodes[0].getParent();
                if (sourceNode != null) {
                    try {
                        // use live data
                        NodeFactory.refreshNode(model, sourceNode, true);
                    } catch (UREException e) {
                        model.broadcast(new ErrorActionEvent(model, e));
                    }
                }
            }
        }
    }

    /**
     * If the refresh event is raised, we clear the children of the super root nodes' children in the list view
     * and the tree view, forcing a reload.
     */
    private void processRefreshEvent() {
        // Only the children of the super root's children are cleared, so the top-level nodes stay
        // in place. It reads both content models through the parent model's accessors rather than
        // this model's child scan.
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Received Refresh Event in ContentModel");
        }

        RepositoryExplorerModel model = getRepositoryExplorerModel();

        if (model.getTreeContentModel() != null) {
            List children = model.getTreeContentModel().getSuperRootNode().getChildren();
            removeChildren(children);
        }

        if (model.getListContentModel() != null) {
            List children = model.getListContentModel().getSuperRootNode().getChildren();
            removeChildren(children);
        }
    }

    /**
     * For each node, three things are reset together: the child list, the cached page number (set
     * to -1) and the cached paged children, so no stale page data remains. A null list is ignored.
     */
    private void removeChildren(List nodes) {
        if (nodes != null) {
            Iterator it = nodes.iterator();

            while (it.hasNext()) {
                UINode node = (UINode) it.next();
                node.clearChildren();
                node.setCachedPageNumber(-1);
                node.getCachedPagedChildren()
                    .clear();
            }
        }
    }

    /**
     * Create Folder and Create Category events share this path, and the selectionless factory
     * builds their arguments.
     */
    private void processCreateFolderEvent(SelectionlessActionEvent event) {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Received Create Folder Event in UIContent");
        }

        ActionArgumentFactory factory = new CreateFolderCategoryActionArgumentFactory(event);

        processSelectionlessEventInternal(factory, getRepositoryExplorerModel(), event);
    }

    /**
     * Rename goes through the shared selection path with a factory built from the rename event.
     */
    private void processRenameEvent(RenameActionEvent event) {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Received Rename Event in UIContent");
        }

        ActionArgumentFactory factory = new RenameActionArgumentFactory(event);

        processSelectionEventInternal(factory, getRepositoryExplorerModel(), event);
    }

    /**
     * Delete, Mark As Read and Mark As Unread share this path with a plain selection factory.
     */
    private void processBasicSelectionEvent(SelectionActionEvent event) {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Received Basic Selection Event in UIContent");
        }

        ActionArgumentFactory factory = new SelectionActionArgumentFactory(event);

        processSelectionEventInternal(factory, getRepositoryExplorerModel(), event);
    }

    /**
     * Does nothing for a null or custom node. Otherwise it runs the first selectionless-enabled
     * action whose type equals the event's built-in action type, then updates the current nodes
     * and returns, so at most one action runs.
     */
    private void processSelectionlessEventInternal(ActionArgumentFactory factory, RepositoryExplorerModel model,
            SelectionlessActionEvent event) {
        UINode node = (UINode) event.getNode();

        if (node == null) {
            return;
        }

        List nodes;

        if (!ModelUtil.isCustomNode(node)) {
            nodes = new ArrayList(1);
            nodes.add(node);
            // The factory must hold its nodes before createValues is called below.
            factory.setNonCustomNodes(nodes);

            List actions = node.getSelectionlessEnabledActions();
            Iterator it = actions.iterator();

            while (it.hasNext()) {
                IAction a = (IAction) it.next();

                // The factory's event is cast to BuiltInActionEvent, so only built-in events can
                // reach this comparison.
                if (a.getType()
                         .equals(((BuiltInActionEvent) factory.getEvent()).getActionType())) {
                    IUREAction ureAction = (IUREAction) a;

                    try {
                        ureAction.execute(factory.createValues());
                    } catch (UREException e) {
                        model.broadcast(new ErrorActionEvent(model, e));
                    }

                    // The update runs even after a failed action, whose error has already been
                    // broadcast.
                    updateNode(model);

                    return;
                }
            }
        }
    }

    /**
     * With no selection, the event's node becomes a one-node selection, and success triggers a
     * reload of the current parent nodes. With a selection, success only updates the current
     * nodes. Custom nodes are dropped, so a selection made only of custom nodes runs nothing.
     */
    private void processSelectionEventInternal(ActionArgumentFactory factory, RepositoryExplorerModel model,
            SelectionActionEvent event) {
        boolean refreshParent = false;
        UINode[] selection = event.getSelection();
        if ((selection == null) || (selection.length == 0)) {
            // if no multiple selection, use the event's node itself
            selection = new UINode[] {
                (UINode) event.getNode()
            }; 
            refreshParent = true; // will refresh the current tree parent node
        }
        List nonCustomNodes = new ArrayList(selection.length);
        List nonCustomUINodes = new ArrayList(selection.length);

        for (int i = 0; i < selection.length; i++) {
            UINode node = selection[i];
            DataNode n = node.getDataNode();

            if (!ModelUtil.isCustomNode(node)) {
                nonCustomNodes.add(n);
                nonCustomUINodes.add(node);
            }
        }

        // The factory receives the UI nodes, and createValues is then called per action execution.
        factory.setNonCustomNodes(nonCustomUINodes);

        try {
            // The outer loop stops at the first node that has a matching action. That action runs
            // once with the factory's values. For example, with three selected nodes, the first
            // node's Delete action runs once, and the factory holds all three nodes.
            for (Iterator it = nonCustomUINodes.iterator(); it.hasNext();) {
                UINode node = (UINode) it.next();

                List actions = node.getSelectionEnabledActions();
                Iterator it1 = actions.iterator();

                while (it1.hasNext()) {
                    IAction action = (IAction) it1.next();

                    if (action.getType()
                                  .equals(((BuiltInActionEvent) factory.getEvent()).getActionType())) {
                        IUREAction ureAction = (IUREAction) action;
                        ureAction.execute(factory.createValues());

                        // refreshParent is true only for the single-node fallback above.
                        if (refreshParent) {
                            TreeContentModel treeContent = model.getTreeContentModel();
                            ListContentModel listContent = model.getListContentModel();
                            // The views' current nodes are used, not the selected node itself.
                            UINode treeNode = treeContent == null ? null : treeContent.getCurrentNode();
                            UINode listNode = listContent == null ? null : listContent.getCurrentNode();
                            refreshParentNode(model, treeNode, listNode);
                        } else {
                            // with a multiple selection, avoid a forced reload of the parent node and
                            // only update the current tree and list node (if any)
                            updateNode(model);
                        }
                        return;
                    }
                }
            }
        } catch (UREException e) {
            // An action failure is broadcast and skips both the parent reload and the update.
            model.broadcast(new ErrorActionEvent(model, e));
        }
    }

    /**
     * Find the equivalent sibling corresponding to the node in the list of the parent node children.
     * 
     * @param parentNode the *refreshed* parent node
     * @param node the node to match
     * @return the matching sibling
     */   
    private UINode findMatch(UINode parentNode, UINode node) {
        List children = parentNode.getChildren();
        if (children == null) {
            return null;
        }
        // compare only the source IDs
        for (Iterator it = children.iterator(); it.hasNext();) {
            UINode child = (UINode) it.next();
            // Only source IDs are compared, and the first child whose source ID equals the node's
            // is returned.
            if (child.getSourceID() == node.getSourceID()) {
                return child;
            }
        }
        return null;
    }

    /**
     * Refresh parent node of the selected node.
     */
    private void refreshParentNode(RepositoryExplorerModel explorer, UINode treeNode, UINode listNode) {
        
        // Reloads the parents of the current tree and list nodes and moves each view to the
        // reloaded copy of its node. Nothing is done when both nodes are null.
        if (listNode == null && treeNode == null) {
            return;
        }
        
        TreeContentModel treeContent = explorer.getTreeContentModel();
        ListContentModel listContent = explorer.getListContentModel();

        UINode newListNode = null;
        UINode newTreeNode = null;

        try {
                            // The tree is handled first. Its parent is reloaded from live data,
                            // and the node's replacement, if found, becomes current and takes over
                            // the old node's children.
                            if (treeNode != null) {
                                UINode treeParent = treeNode.getParent();
                                // This return also skips the list step below.
                                if (treeParent == null) {
                                    // nothing to do when the tree node has no parent
                                    return;
                                }
                                NodeFactory.refreshNode(explorer, treeParent, true);      
                                newTreeNode = findMatch(treeParent, treeNode);
                                if (newTreeNode != null) {
                                    newTreeNode.setPeer(listNode); // eventually replaced by newListNode
                                    treeContent.setCurrentNode(newTreeNode);
                                    newTreeNode.addChildren(treeNode.getChildren());
                                } else {
                                    // no match, so we place the tree view on the tree parent node
                                    // and we simulate a navigateTo(treeParent)
                                    treeContent.setCurrentNode(treeParent);
                                    if (listContent != null) {
                                        UINode peer = treeParent.getPeer();
                                        if (peer == null) {
                                            peer = UIComponentFactory.createListNodeFromTreeNode(treeParent, listContent.getSuperRootNode());
                                            treeParent.setPeer(peer);
                                            peer.setPeer(treeParent);
                                        }
                                        NodeFactory.refreshNode(explorer, peer, false);
                                        listContent.setCurrentNode(peer);
                                        return;
                                    }
                                }
                            }
            
            // List step. The list parent is reloaded with cached data. Without a match, the parent
            // becomes current. Otherwise the replacement is linked to the new tree node, made
            // current and given the old node's children.
            if (listNode != null && listContent != null) {
                UINode listParent = listNode.getParent();
                if (listParent != null) {
                    NodeFactory.refreshNode(explorer, listParent, false);                    
                    newListNode = findMatch(listParent, listNode);
                    if (newListNode == null) {
                        // == null so simulate a navigateTo(listParent)
                        listContent.setCurrentNode(listParent);
                    } else {
                        newListNode.setPeer(newTreeNode);
                        listContent.setCurrentNode(newListNode);
                        newListNode.addChildren(listNode.getChildren());
                    }
                }
            }
                            
        } catch (UREActionExecutionException e) {
            // Only UREActionExecutionException is caught here. Other exceptions from the reloads
            // propagate to the caller.
            explorer.broadcast(new ErrorActionEvent(explorer, e));
        }
        
        // don't forget to check if there is a null matching node !
        if (newTreeNode != null) {
            // Once both steps have run, the new tree node is paired with the new list node and set
            // as the current tree node again.
            newTreeNode.setPeer(newListNode);
            treeContent.setCurrentNode(newTreeNode);
        }
        
    }

    /**
     * Update the current list node and its tree peer, or the current tree node when there is no list.
     */   
    private void updateNode(RepositoryExplorerModel model) {
        // When a list exists, its current node's tree peer is updated with true first, then the
        // list node with false. Without a list, only the current tree node is updated with true.
        // The current node must be non-null. Errors are broadcast.
        try {
            BaseContentModel content = model.getListContentModel();
            if (content != null) {
                // first try to eventually setup the corresponding tree node
                UINode node = content.getCurrentNode();
                UINode peer = node.getPeer();
                if (peer != null) {
                    UIComponentFactory.updateNode(model, peer, true);
                }
                // finally setup the list
                UIComponentFactory.updateNode(model, node, false);
            } else {
                content = model.getTreeContentModel();
                UINode node = content.getCurrentNode();
                UIComponentFactory.updateNode(model, node, true);
            }
        } catch (UREException e) {
            model.broadcast(new ErrorActionEvent(model, e));
        }
    }
    
}
