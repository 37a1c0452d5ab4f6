package com.torvevia.components.explorer.ui.impl;

import java.util.List;

import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.IContainerDataSource;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.ui.IUINode;
import com.torvevia.components.explorer.ui.SearchNode;
import com.torvevia.components.explorer.ui.UINodeFactory;

/**
 * The node holding the results of a search started from a base node. It has an id of its own;
 * the selection and searchable controllers are those of the base node.
 */
public class SearchUINode
    extends
        UINode
    implements
        SearchNode
{

    private static final long serialVersionUID = 4402183711930186702L;

    private final UINode baseNode;
    private final int id;

    /**
     * @param parent the search node this one refines, or null
     * @param baseNode the node the search was started from
     * @param id the id of the search node
     */
    public SearchUINode(UINode parent, IUINode baseNode, DataNode dataNode, IBranchDataSource branchDataSource,
            IContainerDataSource containerDataSource, List columns, List containerKinds, UINodeFactory nodeFactory,
            int id) {
        super(parent, dataNode, branchDataSource, containerDataSource, columns, containerKinds,
            baseNode == null ? null : ((UINode) baseNode).getSelectionController(),
            baseNode == null ? null : ((UINode) baseNode).getSearchableController(), nodeFactory);
        this.baseNode = (UINode) baseNode;
        this.id = id;
    }

    public UINode getBaseNode() {
        return baseNode;
    }

    public int getID() {
        return id;
    }

    public int getSourceID() {
        return id;
    }
}
