package com.torvevia.components.explorer.ui.impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.IColumn;
import com.torvevia.components.explorer.model.IRepositoryExplorer;
import com.torvevia.components.explorer.model.IRootNode;
import com.torvevia.components.explorer.model.filter.ColumnFilter;
import com.torvevia.components.explorer.model.impl.ColumnDefinition;
import com.torvevia.components.explorer.model.impl.ColumnWrapper;
import com.torvevia.components.explorer.model.impl.NodeFactory;
import com.torvevia.components.explorer.model.internal.BranchFilter;

/**
 * Builds the model objects of a node from the configuration: columns, branch data sources, their
 * filters and sort criteria, and tree nodes for list nodes.
 */
public final class ComponentFactory
{

    private ComponentFactory() {
    }

    /**
     * @param explorer the explorer, which also localizes the columns
     * @param columns the configured columns; null for the explorer's list columns
     * @param tree whether the columns are shown in the tree
     * @return one IColumn (a ColumnWrapper) per configured column, in order, after a kind-icon
     *         column for the tree
     */
    public static List createColumns(IRepositoryExplorer explorer, ColumnList columns, boolean tree) {
        if (columns == null) {
            columns = explorer.getListColumns();
        }
        List result = new ArrayList(columns == null ? 1 : columns.size() + 1);
        if (tree) {
            // the tree renderers draw the first column as the node's icon
            result.add(ColumnDefinition.KindIcon.createColumn(null, explorer));
        }
        if (columns != null) {
            for (Iterator it = columns.iterator(); it.hasNext();) {
                Column c = (Column) it.next();
                result.add(c.getDefinition().createColumn(c.getInfo(), explorer));
            }
        }
        return result;
    }

    /**
     * The columns of the hierarchy of a root node; in the tree, a root node with a custom icon
     * shows it.
     */
    public static List createColumns(IRepositoryExplorer explorer, RootNode rootNode, ColumnList columns, boolean tree) {
        List result = createColumns(explorer, columns, tree);
        if (tree && rootNode != null && RootNodeIconTypeEnum.Custom.equals(rootNode.getIconType())) {
            ((ColumnDefinition.KindIconColumn) ((ColumnWrapper) result.get(0)).getTarget()).setRootIconPath(rootNode
                .getIconPath());
        }
        return result;
    }

    /**
     * @return the data source of the children of a repository root node; null for a custom root
     *         node, which has none
     */
    public static IBranchDataSource createBranchDataSource(IRepositoryExplorer explorer, IRootNode rootNode,
            List columns, boolean includeDescendents, boolean folder) {
        if (rootNode instanceof RootNode && ((RootNode) rootNode).isCustomNode()) {
            return null;
        }
        return explorer.getDataSource().createBranchDataSource(rootNode, columns, includeDescendents, folder);
    }

    /**
     * @return the tables of a data source derived from bds.
     */
    public static String createTables(IBranchDataSource bds) {
        return bds.getTables();
    }

    /**
     * @param bds the data source whose filter (kind filter included) is kept
     * @param columns the IColumn list whose filter choices are applied, or null
     * @return a new filter, which the caller may change without touching bds
     */
    public static BranchFilter createBranchFilter(IBranchDataSource bds, List columns) {
        BranchFilter filter = bds.getBranchFilter() == null ? new BranchFilter() : new BranchFilter(bds
            .getBranchFilter());
        if (columns != null) {
            for (Iterator it = columns.iterator(); it.hasNext();) {
                ColumnFilter columnFilter = ((IColumn) it.next()).getFilter();
                if (columnFilter != null) {
                    filter.setColumnFilter(columnFilter.getProperty(), columnFilter.getFilteredValues());
                }
            }
        }
        return filter;
    }

    /**
     * @param bds the data source the criteria are for
     * @param columnCriteria the criteria of a column (IColumn.getSortCriteria), or null
     * @return the sort criteria of a derived data source, as a new list
     */
    public static List createSortCriteria(IBranchDataSource bds, List columnCriteria) {
        return columnCriteria == null ? new ArrayList() : new ArrayList(columnCriteria);
    }

    /**
     * Creates tree children of treeParent for the given list nodes, leaving out nodes already
     * among its children and, when the tree shows only containers, nodes that are none.
     * 
     * @return the new UINode list
     */
    public static List createTreeNodesFromListNodes(IRepositoryExplorer explorer, UINode treeParent, List listNodes) {
        List result = new ArrayList(listNodes.size());
        for (Iterator it = listNodes.iterator(); it.hasNext();) {
            UINode listNode = (UINode) it.next();
            if (explorer.isShowOnlyContainerKindsInTree() && !listNode.isContainerKind()) {
                continue;
            }
            if (findChild(treeParent, listNode.getID()) != null) {
                continue;
            }
            result.add(NodeFactory.createTreeNodeFromListNode(explorer, listNode, treeParent));
        }
        return result;
    }

    /**
     * Inserts the new tree nodes before the "too many children" child of treeParent, which stays
     * last; without such a child they are appended.
     */
    public static void updateNodes(UINode treeParent, List newTreeNodes) {
        if (newTreeNodes.isEmpty()) {
            return;
        }
        if (treeParent.getChildren() == null) {
            treeParent.addChildren(newTreeNodes);
            return;
        }
        List children = treeParent.getChildren();
        int pos = children.size();
        for (int i = 0; i < children.size(); i++) {
            if (UINode.isTooManyChildrenNode((UINode) children.get(i))) {
                pos = i;
                break;
            }
        }
        children.addAll(pos, newTreeNodes);
    }

    private static UINode findChild(UINode parent, int id) {
        List children = parent.getChildren();
        if (children != null) {
            for (Iterator it = children.iterator(); it.hasNext();) {
                UINode child = (UINode) it.next();
                if (child.getID() == id) {
                    return child;
                }
            }
        }
        return null;
    }
}
