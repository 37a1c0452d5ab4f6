/*
 * Turns a list of root-node descriptions into UINodes, one per root that can be resolved. Custom
 * roots get a fresh id from the model and recurse into their custom children. Repository roots are
 * looked up in the model's data source by id or cuid, and are dropped when no object is found. The
 * model supplies the columns, data source, custom ids and action kinds for every node built here.
 * Each built node holds this factory.
 */
package com.torvevia.components.explorer.ui.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.IContainerDataSource;
import com.torvevia.components.explorer.model.INodeSearchableController;
import com.torvevia.components.explorer.model.INodeSelectionController;
import com.torvevia.components.explorer.model.IRootNode;
import com.torvevia.components.explorer.model.UREException;
import com.torvevia.components.explorer.model.bean.RepositoryExplorerModel;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.impl.NodeFactory;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;
import com.torvevia.components.explorer.ui.UINodeFactory;

/**
 * Builds the UI nodes of the configured root nodes: custom roots with their custom children, and
 * repository roots read by id or cuid with the columns and data source of their hierarchy.
 */
public class DefaultUINodeFactory
    implements
        UINodeFactory
{

    private static final long serialVersionUID = 2947608830914170711L;

    private final RepositoryExplorerModel model;

    public DefaultUINodeFactory(RepositoryExplorerModel model) {
        this.model = model;
    }

    /**
     * Each call, including each recursive call for custom children, adds actions to its own level
     * only after all nodes of that level exist.
     */
    public List createUINodes(UINode parent, List rootNodes, boolean tree, boolean folder, boolean addActions)
        throws UREActionExecutionException {
        if (rootNodes == null) {
            return new ArrayList();
        }
        List result = new ArrayList(rootNodes.size());
        for (Iterator it = rootNodes.iterator(); it.hasNext();) {
            UINode node = createUINode(parent, (IRootNode) it.next(), tree, folder, addActions);
            if (node != null) {
                result.add(node);
            }
        }
        // Actions are computed in one batch for the built nodes, and only when the caller asked,
        // something was built and NodeFactory says now is the time for this pane; the context
        // argument is ignored, so null is passed.
        if (addActions && !result.isEmpty() && NodeFactory.isAddingActionsNow(model, tree)) {
            addActions(result, null, model.getActions());
        }
        return result;
    }

    /**
     * @return the node, or null when a repository root cannot be found
     */
    private UINode createUINode(UINode parent, IRootNode r, boolean tree, boolean folder, boolean addActions)
        throws UREActionExecutionException {
        // Container kinds, controllers and the custom icon come only from a RootNode; other
        // IRootNode implementations leave all of them null.
        RootNode rootNode = r instanceof RootNode ? (RootNode) r : null;
        // Tree nodes take the model's folder or category tree columns by the folder flag. List
        // nodes take the root's own columns, and createColumns falls back to the explorer's list
        // columns when those are null.
        ColumnList configured = tree ? (folder ? model.getFolderTreeColumns() : model.getCategoryTreeColumns()) : r
            .getListColumns();
        List columns = ComponentFactory.createColumns(model, rootNode, configured, tree);
        List kinds = rootNode == null ? null : rootNode.getContainerKinds();
        IContainerDataSource cds = rootNode == null ? null : rootNode.getContainerDataSource();
        INodeSelectionController sel = rootNode == null ? null : rootNode.getSelectionController();
        INodeSearchableController srch = rootNode == null ? null : rootNode.getSearchableController();

        if (rootNode != null && rootNode.isCustomNode()) {
            // A custom node has no repository id, so it gets a new one from the model each time it
            // is built.
            DataNode data = new DataNode(rootNode.getTitle(), new Integer(model.getUniqueCustomNodeId()), rootNode
                .getKind());
            UINode node = new UINode(parent, data, null, cds, columns, kinds, sel, srch, this);
            // Children use this node as parent and keep the same tree, folder and addActions
            // flags.
            node.addChildren(createUINodes(node, rootNode.getCustomChildren(), tree, folder, addActions));
            return node;
        }

        DataNode data = findDataNode(r, columns, kinds, tree);
        if (data == null) {
            return null;
        }
        // With includeDescendents false, only the direct children of the root are read.
        IBranchDataSource bds = ComponentFactory.createBranchDataSource(model, r, columns, false, folder);
        return new UINode(parent, data, bds, cds, columns, kinds, sel, srch, this);
    }

    private DataNode findDataNode(IRootNode r, List columns, List kinds, boolean tree)
        throws UREActionExecutionException {
        List found;
        // The id path is taken for a positive id or a missing cuid: RootNode(5) looks up id 5,
        // while RootNode("x") keeps id -1 and goes by cuid.
        if (r.getID() > 0 || r.getCUID() == null) {
            Set kindSet = kinds == null ? null : new HashSet(kinds);
            found = model.getDataSource().getDataNodesFromID(Collections.singletonList(new Integer(r.getID())),
                columns, kindSet, tree);
        } else {
            try {
                found = model.getDataSource().getFullPathByCUID(r.getCUID(), columns);
            } catch (UREActionExecutionException e) {
                throw e;
            } catch (UREException e) {
                return null;
            }
        }
        // The last element is the node itself: a cuid path of three nodes yields index 2, and a
        // one-element id lookup yields index 0.
        return found == null || found.isEmpty() ? null : (DataNode) found.get(found.size() - 1);
    }

    public void addActions(List uiNodes, Object context, List actions) throws UREActionExecutionException {
        NodeFactory.addActions(model, uiNodes, actions);
    }
}
