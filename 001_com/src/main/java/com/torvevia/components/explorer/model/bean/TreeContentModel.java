/*
 * Keeps the tree view's state: the tree size, the node last expanded or collapsed, and the folder
 * and category super roots built from the explorer's root nodes. As an action listener, it sends
 * node expand, collapse and child-load events to private handlers. Those handlers reload a node's
 * children through NodeFactory when caching is off or the children were never loaded. Errors are
 * reported back to the explorer as ErrorActionEvent broadcasts.
 */
package com.torvevia.components.explorer.model.bean;

import com.torvevia.components.explorer.model.UREException;
import com.torvevia.components.explorer.model.event.AbortProcessingException;
import com.torvevia.components.explorer.model.event.ActionEvent;
import com.torvevia.components.explorer.model.event.ActionListener;
import com.torvevia.components.explorer.model.event.DefaultActionEvent;
import com.torvevia.components.explorer.model.event.ErrorActionEvent;
import com.torvevia.components.explorer.model.event.SelectionActionEvent;
import com.torvevia.components.explorer.model.impl.ModelUtil;
import com.torvevia.components.explorer.model.impl.NodeFactory;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;
import com.torvevia.components.explorer.ui.CachingMode;
import com.torvevia.components.explorer.ui.ViewModeEnum;
import com.torvevia.components.explorer.ui.impl.ColumnList;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.jsf.explorer.components.UREComponentException;
import com.torvevia.jsf.explorer.components.factory.UIComponentFactory;
import com.torvevia.jsf.explorer.event.IRepositoryExplorerEvent.EventTypeEnum;
import com.torvevia.jsf.explorer.utils.ExplorerUtils;

import java.util.List;

/**
 * model for the tree component
 * 
 */
public class TreeContentModel extends BaseContentModel implements ActionListener
{
    private static final long serialVersionUID = 3273457291480178263L;

    private static final ILogger m_log = LoggerManager.getLogger(TreeContentModel.class);
    
    public static final int DEFAULT_TREE_CONTENT_SIZE = 200; 
    
    /** 
     * size of the tree
     */
    private int size;      

    /** 
     * The last node which is expanded or collapsed
     */
    private UINode lastAccessedNode;
    
    public TreeContentModel()
    {
        super();
    }
    
    /**
     * Constructor
     */
    public TreeContentModel(UINode superRootNode, UINode folderSuperRootNode, UINode categorySuperRootNode)
    {
        this(superRootNode, folderSuperRootNode, categorySuperRootNode,
             superRootNode, folderSuperRootNode, categorySuperRootNode);
    }
    
    /**
     * Constructor
     */
    public TreeContentModel(UINode superRootNode, UINode folderSuperRootNode, UINode categorySuperRootNode,
                            UINode initialNode, UINode intialFolderNode, UINode initialCategoryNode)
    {
        super(superRootNode, folderSuperRootNode, categorySuperRootNode,
        		initialNode, intialFolderNode, initialCategoryNode);
    }
    
    
	/**
	 * {@inheritDoc}
	 */
	protected UINode createCategorySuperRootNode() throws UREException {
		// Builds the category super root by filtering the explorer's root nodes to category roots
		// and wrapping them as UI nodes under a super root with the category tree columns. The
		// call differs from the folder version only in the fourth flag passed to createUINodes.
		RepositoryExplorerModel model = getRepositoryExplorerModel();
        List rootNodes = UIComponentFactory.getCategoryRootNodes(model.getRootNodes());
        List children = model.getNodeFactory().createUINodes(null, rootNodes, true, false, true);
        ColumnList columns = model.getCategoryTreeColumns();
        UINode node = UIComponentFactory.createSuperRootNode(model, children, columns, true);        
        // The super root starts expanded, so its first level of children is visible when the tree
        // is first shown.
        node.setExpanded(true);
        return node;
    }   

    
	/**
	 * {@inheritDoc}
	 */
	protected UINode createFolderSuperRootNode() throws UREException {
		RepositoryExplorerModel model = getRepositoryExplorerModel();
		List rootNodes = UIComponentFactory.getFolderRootNodes(model.getRootNodes());
		List children = model.getNodeFactory().createUINodes(null, rootNodes, true, true, true);
		ColumnList columns = model.getFolderTreeColumns();
        UINode node = UIComponentFactory.createSuperRootNode(model, children, columns, true);
        node.setExpanded(true);
        return node;

	}
    
    
    /**
     * Returns the size.
     * @return int
     */
    public int getSize() {
		// Any size of zero or less is replaced by 200 and stored. So after setSize(0), getSize
		// returns 200 and keeps it until the next setSize.
		if (size <= 0) {
			size = DEFAULT_TREE_CONTENT_SIZE;
		}
		return size;
	}

	/**
     * Sets the size.
     * @param size The size to set
     */
    public void setSize(int size) {
        this.size = size;
    }
    
   

    /**
     * @return Returns the lastAccessedNode.
     */
    public UINode getLastAccessedNode() {
        return lastAccessedNode;
    }
     
    /**
     * @param lastAccessedNode The lastAccessedNode to set.
     */
    public void setLastAccessedNode(UINode lastAccessedNode) {
        this.lastAccessedNode = lastAccessedNode;
    }

    /**
     * Observer method to process the action events
     */
    public void processAction(ActionEvent actionEvent)
            throws AbortProcessingException
    {
        try
        {
            // Event types other than the four handled here fall through the switch and are
            // ignored.
            switch (actionEvent.getType().value())
            {
                case EventTypeEnum._NodeExpand: {
                    handleNodeExpandEvent((DefaultActionEvent) actionEvent);
                    break;
                } 
                case EventTypeEnum._NodeCollapse: {
                    handleNodeCollapseEvent((DefaultActionEvent) actionEvent);
                    break;
                } case EventTypeEnum._InsertListNodes: {
                    handleInsertListNodesEvent((SelectionActionEvent) actionEvent);
                    break;
                } case EventTypeEnum._ChildNodes: {
                	handleChildNodesEvent((DefaultActionEvent) actionEvent);
                    break;
                }                
            }

        } catch (Throwable t)
        {
            // Any failure in a handler is logged and broadcast to the explorer as an
            // ErrorActionEvent instead of propagating. It wraps a UREComponentException that uses
            // the unexpected decoding error key from the application resource bundle.
            ExplorerUtils.logError(t, m_log);
            RepositoryExplorerModel explorer = actionEvent.getModel();
            explorer.broadcast(new ErrorActionEvent(explorer, new UREComponentException(explorer
                    .getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources"),
                    "ure_exception.unexpected.decoding.error", t)));
        }
    }
    
    private void handleInsertListNodesEvent(SelectionActionEvent actionEvent) {
            // Intentionally does nothing
    }

    private void handleNodeExpandEvent(DefaultActionEvent actionEvent) {
        final RepositoryExplorerModel explorer = actionEvent.getModel();
        UINode node = (UINode) actionEvent.getNode();        
        // Nodes that cannot be expanded or collapsed are ignored before anything is logged or
        // changed.
        if (!ModelUtil.canExpandOrCollapse(node)) return;
        
        if (m_log.isInfoEnabled())
        {
            m_log.info("Received Node Expand Event in UITreeContent for '" + node + "'");
        }
        // A null node in the event stands for the super root. Its children are already built, so
        // it is only marked expanded, and the tree-list button check below is skipped.
        if (node == null) // super root node
        {
            getSuperRootNode().setExpanded(true);
            setLastAccessedNode(getSuperRootNode());
            return;
        } else // other node
        {
            
            try
          {
                // Children are fetched again on every expand when caching is off, or on the first
                // expand when they were never loaded. Otherwise the cached children are reused.
                if (explorer.getCachingMode().value() == CachingMode._None
                    || node.getChildren() == null)
                {
                    NodeFactory.refreshNode(explorer, node, true);                
                }
                node.setExpanded(true);
                setLastAccessedNode(node);          
          } catch (UREException e)
          {
                // A failed refresh is broadcast and leaves the node unexpanded. The tree-list
                // button check below still runs.
                explorer.broadcast(new ErrorActionEvent(explorer, e));
          }                 
        }
        // In tree view, a node with too many children adds a button to the actions list models for
        // switching the tree into tree-list view.
        if (explorer.getViewMode().value() == ViewModeEnum._Tree  && node.hasTooManyChildrenNode())
        {
            // add view mode button to the model list            
            UIComponentFactory.addTreeViewToTreeListViewButton(explorer.getActionsListModelList());
        }
    }
    
    private void handleNodeCollapseEvent(DefaultActionEvent actionEvent) {
    
        UINode node = (UINode) actionEvent.getNode();
        
        if (!ModelUtil.canExpandOrCollapse(node)) return;
        
        // it is super root node
        if (node == null) {
            // As on expand, a null node means the super root. Collapsing only clears the expanded
            // flag and keeps the loaded children.
            node = getSuperRootNode();
        }        
        if (m_log.isInfoEnabled())
        {
            m_log.info("Received Node Collapse Event in UITreeContent for '" + node + "'");
        }
        node.setExpanded(false);
        setLastAccessedNode(node);     
    }
    
    private void handleChildNodesEvent(DefaultActionEvent actionEvent)
    {
    	RepositoryExplorerModel model = actionEvent.getModel();
    	UINode node = (UINode) actionEvent.getNode();
    	
    	// Uses the same reload rule as expand but never changes the expanded flag or the last
    	// accessed node, so children can be loaded without opening the node. A refresh failure is
    	// broadcast rather than thrown.
    	if (model.getCachingMode().value() == CachingMode._None
    			|| node.getChildren() == null) {
    		try {
    			NodeFactory.refreshNode(getRepositoryExplorerModel(), node, true);   
    		} catch (UREActionExecutionException e) {
    			model.broadcast(new ErrorActionEvent(model, e));
    		}
    	}
    }
      
    public void expandNodesTo(UINode node)
    {
        // The super root is always expanded, even for a node whose parent chain does not reach it.
        UINode n = getSuperRootNode();
        n.setExpanded(true);
        
        // Walks up from the node's parent to the top, so the node itself keeps its state. For C
        // with parent B and grandparent A, both B and A end up expanded while C does not.
        for (n=node.getParent(); n != null; n=n.getParent()) {
            n.setExpanded(true);    
        }
    }
    
}
