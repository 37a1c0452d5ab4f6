package com.torvevia.components.explorer.ui.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.IColumn;
import com.torvevia.components.explorer.model.IContainerDataSource;
import com.torvevia.components.explorer.model.INodeSearchableController;
import com.torvevia.components.explorer.model.INodeSelectionController;
import com.torvevia.components.explorer.model.IPagingResult;
import com.torvevia.components.explorer.model.impl.ColumnWrapper;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.ui.IUINode;
import com.torvevia.components.explorer.ui.UINodeFactory;

/**
 * A node of the tree or the list pane: a repository object (the DataNode) with the state the
 * explorer keeps for it. Nodes are compared by identity.
 */
public class UINode
    implements
        IUINode
{

    private static final long serialVersionUID = -1862391542009584126L;

    /** The kind of the placeholder child of a tree node with too many children. */
    public static final String TOO_MANY_CHILDREN_KIND = "TooManyChildren";

    private final UINode parent;
    private final DataNode dataNode;
    private IBranchDataSource branchDataSource;
    private final IContainerDataSource containerDataSource;
    private final List columns;
    private final List containerKinds;
    private final INodeSelectionController selectionController;
    private final INodeSearchableController searchableController;
    private final UINodeFactory nodeFactory;

    /** null until the children are loaded. */
    private List children;
    private UINode peer;
    private int index;
    private boolean expanded;
    private int nextChildIndex;
    private boolean hasContainerKindChildren;
    private String tooltip;

    private IColumn sortColumn;
    private IColumn initialSortColumn;
    private boolean columnSortedAscending = true;

    private IPagingResult pagingResult;
    /** 0-based page index to List of child nodes. */
    private final Map cachedPagedChildren = new HashMap();
    private int cachedPageNumber = -1;
    private int[] columnSizes;

    private List selectionEnabledActions;
    private List selectionlessEnabledActions;
    private List enabledTargetSelectionActions;
    private List enabledTargetSelectionlessActions;

    /**
     * @param parent the parent node, null for a root node; children added later keep their own
     * @param dataNode the repository object
     * @param branchDataSource the query of the children, null for a custom node
     * @param containerDataSource passed on to the data source
     * @param columns the IColumn list
     * @param containerKinds the kinds that hold children
     * @param selectionController decides whether the node may be selected
     * @param searchableController decides whether the node may be searched
     * @param nodeFactory the factory of the node's hierarchy
     */
    public UINode(UINode parent, DataNode dataNode, IBranchDataSource branchDataSource,
            IContainerDataSource containerDataSource, List columns, List containerKinds,
            INodeSelectionController selectionController, INodeSearchableController searchableController,
            UINodeFactory nodeFactory) {
        this.parent = parent;
        this.dataNode = dataNode;
        this.branchDataSource = branchDataSource;
        this.containerDataSource = containerDataSource;
        this.columns = columns;
        this.containerKinds = containerKinds;
        this.selectionController = selectionController;
        this.searchableController = searchableController;
        this.nodeFactory = nodeFactory;
        this.hasContainerKindChildren = dataNode == null || dataNode.hasContainerKindChildren();
    }

    // ---- tree

    public UINode getParent() {
        return parent;
    }

    /**
     * @return the live children list; null when not loaded, empty when loaded without children.
     */
    public List getChildren() {
        return children;
    }

    public List getChildrenNodes() {
        return children;
    }

    /**
     * Appends a child; the child keeps its own parent.
     */
    public void addChild(UINode child) {
        if (children == null) {
            children = new ArrayList();
        }
        children.add(child);
    }

    /**
     * Appends the nodes of the list (copied, so the list may be immutable or shared); a null list
     * changes nothing.
     */
    public void addChildren(List nodes) {
        if (nodes == null) {
            return;
        }
        if (children == null) {
            children = new ArrayList(nodes.size());
        }
        children.addAll(nodes);
    }

    /**
     * Marks the children as not loaded.
     * 
     * @return the children list before, or null
     */
    public List clearChildren() {
        List old = children;
        children = null;
        return old;
    }

    public UINode getPeer() {
        return peer;
    }

    public void setPeer(UINode peer) {
        this.peer = peer;
    }

    public boolean getExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * @return the index that tells siblings with the same id apart.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public static boolean isTooManyChildrenNode(UINode node) {
        return node != null && TOO_MANY_CHILDREN_KIND.equals(node.getKind());
    }

    /**
     * @return true when a child stands for more children than the tree shows.
     */
    public boolean hasTooManyChildrenNode() {
        if (children != null) {
            for (Iterator it = children.iterator(); it.hasNext();) {
                if (isTooManyChildrenNode((UINode) it.next())) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getNextChildIndex() {
        return nextChildIndex;
    }

    public void setNextChildIndex(int nextChildIndex) {
        this.nextChildIndex = nextChildIndex;
    }

    // ---- identity, from the data node

    public DataNode getDataNode() {
        return dataNode;
    }

    public int getID() {
        return dataNode.getID().intValue();
    }

    /**
     * @return the id of the object a shortcut points to, else the own id.
     */
    public int getSourceID() {
        return dataNode.getSourceID().intValue();
    }

    public String getCuid() {
        return dataNode.getCuid();
    }

    public String getSourceCuid() {
        return dataNode.getSourceCuid();
    }

    public String getTitle() {
        return dataNode.getName();
    }

    public String getKind() {
        return dataNode.getKind();
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    // ---- container kinds

    public List getContainerKinds() {
        return containerKinds;
    }

    /**
     * @return whether this node's kind is one of the container kinds.
     */
    public boolean isContainerKind() {
        return containerKinds != null && containerKinds.contains(getKind());
    }

    public boolean getHasContainerKindChildren() {
        return hasContainerKindChildren;
    }

    public void setHasContainerKindChildren(boolean hasContainerKindChildren) {
        this.hasContainerKindChildren = hasContainerKindChildren;
    }

    // ---- data sources, columns, controllers

    public IBranchDataSource getBranchDataSource() {
        return branchDataSource;
    }

    public void setBranchDataSource(IBranchDataSource branchDataSource) {
        this.branchDataSource = branchDataSource;
    }

    public IContainerDataSource getContainerDataSource() {
        return containerDataSource;
    }

    /**
     * @return the IColumn list.
     */
    public List getColumns() {
        return columns;
    }

    public UINodeFactory getNodeFactory() {
        return nodeFactory;
    }

    public INodeSelectionController getSelectionController() {
        return selectionController;
    }

    public INodeSearchableController getSearchableController() {
        return searchableController;
    }

    // ---- sorting

    /**
     * @return the column the children are sorted by: the one set, else the initial sort column.
     */
    public IColumn getSortColumn() {
        return sortColumn != null ? sortColumn : initialSortColumn;
    }

    public void setSortColumn(IColumn sortColumn) {
        this.sortColumn = sortColumn;
    }

    public IColumn getInitialSortColumn() {
        return initialSortColumn;
    }

    public void setInitialSortColumn(IColumn initialSortColumn) {
        this.initialSortColumn = initialSortColumn;
    }

    public boolean isColumnSortedAscending() {
        return columnSortedAscending;
    }

    public void setColumnSortedAscending(boolean columnSortedAscending) {
        this.columnSortedAscending = columnSortedAscending;
    }

    /**
     * @return the position of the sort column in getColumns(), or -1.
     */
    public int getSortColumnIndex() {
        IColumn sort = getSortColumn();
        if (sort != null && columns != null) {
            for (int i = 0; i < columns.size(); i++) {
                if (columns.get(i) == sort) {
                    return i;
                }
            }
        }
        return -1;
    }

    // ---- paging

    public IPagingResult getPagingResult() {
        return pagingResult;
    }

    public void setPagingResult(IPagingResult pagingResult) {
        this.pagingResult = pagingResult;
    }

    /**
     * @return the cached pages: 0-based Integer page index to List of children; never null.
     */
    public Map getCachedPagedChildren() {
        return cachedPagedChildren;
    }

    /**
     * @param cachedPageNumber the 0-based index of the cached page shown, -1 for none
     */
    public void setCachedPageNumber(int cachedPageNumber) {
        this.cachedPageNumber = cachedPageNumber;
    }

    public void clearCachedPages() {
        cachedPagedChildren.clear();
        cachedPageNumber = -1;
    }

    /**
     * @return the 0-based page shown: the cached page, else the paging result's page, else 0.
     */
    public int getPageNumber() {
        if (cachedPageNumber >= 0) {
            return cachedPageNumber;
        }
        return pagingResult != null ? pagingResult.getCurrentPageIndex() : 0;
    }

    public int[] getColumnSizes() {
        return columnSizes;
    }

    /** The column widths posted by the list; the renderers take them from the columns. */
    public void setColumnSizes(int[] columnSizes) {
        this.columnSizes = columnSizes;
        for (int i = 0; columns != null && i < columnSizes.length && i < columns.size(); i++) {
            if (columns.get(i) instanceof ColumnWrapper) {
                ((ColumnWrapper) columns.get(i)).setWidth(columnSizes[i]);
            }
        }
    }

    // ---- actions (IAction lists; null means not computed)

    public List getSelectionEnabledActions() {
        return selectionEnabledActions;
    }

    public void setSelectionEnabledActions(List actions) {
        this.selectionEnabledActions = actions;
    }

    public List getSelectionlessEnabledActions() {
        return selectionlessEnabledActions;
    }

    public void setSelectionlessEnabledActions(List actions) {
        this.selectionlessEnabledActions = actions;
    }

    public List getEnabledTargetSelectionActions() {
        return enabledTargetSelectionActions;
    }

    public void setEnabledTargetSelectionActions(List actions) {
        this.enabledTargetSelectionActions = actions;
    }

    public List getEnabledTargetSelectionlessActions() {
        return enabledTargetSelectionlessActions;
    }

    public void setEnabledTargetSelectionlessActions(List actions) {
        this.enabledTargetSelectionlessActions = actions;
    }

    public String toString() {
        return "UINode[" + dataNode + ", index " + index + "]";
    }
}
