package com.torvevia.jsf.explorer.components;

import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.IColumn;
import com.torvevia.components.explorer.model.IRepositoryExplorer;
import com.torvevia.components.explorer.model.StateInfo;
import com.torvevia.components.explorer.model.bean.BaseComponentModel;
import com.torvevia.components.explorer.model.bean.BaseContentModel;
import com.torvevia.components.explorer.ui.impl.UINode;

import java.util.Iterator;
import java.util.List;

import javax.faces.component.NamingContainer;
import javax.faces.context.FacesContext;

/**
 * Implements InternalActionListener, so it receives every explorer event type, not only those open
 * to application listeners.
 */
public abstract class UIBaseContent extends UIRestorableComponent implements InternalActionListener, NamingContainer
{
    /**
     * Null until setModel. Every node accessor below dereferences it.
     */
    private BaseContentModel model;

    protected UIBaseContent()
    {
    	super();
    }
    
    /**
     * @return Base Component model. Use with caution.
     */
    public BaseComponentModel getModel()
    {
        return model;
    }

        
    public void setModel(BaseContentModel model)
    {
        this.model = model;
    }
    
    /**
     * Gets the SuperRootNode.  This node is just a container node that holds
     * the CategorySuperRootNode and the FolderSuperRootNode and does not
     * get rendered.
     * 
     * @return UINode
     */
    public UINode getSuperRootNode()
    {
        return model.getSuperRootNode();
    }
    
    /**
     * Gets the CategorySuperRootNode.  
     * 
     * @return UINode
     */
    public UINode getCategorySuperRootNode() 
    {
    	return model.getCategorySuperRootNode();
    }
    
    /**
     * Gets the FolderSuperRootNode.  
     * 
     * @return UINode
     */
    public UINode getFolderSuperRootNode()
    {
    	return model.getFolderSuperRootNode();
    }

    /** 
     * Returns the current node (could be either a category or folder).
     * 
     * @return UINode
     */
    public UINode getCurrentNode()
    {
    	return model.getCurrentNode();
    }
    
    /**
     * Gets the current category node.  This may not be the same as
     * the current node, as the user may have selected a folder
     * in the left pane tree.
     * 
     * @return UINode
     */
    public UINode getCurrentCategoryNode()
    {
    	return model.getCurrentCategoryNode();
    }
    
    /**
     * Gets the current folder node.  This may not be the same as
     * the current node, as the user may have selected a category
     * in the left pane tree.
     * 
     * @return UINode
     */
    public UINode getCurrentFolderNode()
    {
    	return model.getCurrentFolderNode();
    }
    
    /**
     * Sets the current node
     * 
     * @param currentNode The current node
     */
    public void setCurrentNode(UINode currentNode)
    {
    	model.setCurrentNode(currentNode);
    }

    /**
     * Gets whether or not the current node is a Folder Node or not.
     * @return boolean
     */
    public boolean isFolder()
    {
    	return model.isFolder();
    }
    
    /**
     * Find the UINode
     * 
     * @param id        - id of the node to find
     * @param usePeer   - if the search is within the category or 
     *                    folder branch of the tree
     * 
     * @return UINode
     */
    public UINode findUINode(String id,boolean usePeer)
    {
    	return model.findUINode(id,usePeer);
    }

 	private IRepositoryExplorer getRepositoryExplorer()
 	{
 		if (this.getParent()==null)
 			return null;
 		
 		// The grandparent must be the UIRepositoryExplorer, or this cast throws
 		// ClassCastException. Returns null when the component or its parent is unattached.
 		UIRepositoryExplorer re = (UIRepositoryExplorer)this.getParent().getParent();
 		
 		if (re!=null)
 			return re.getModel();
 		else
 			return null;
 	}

 	/**
 	 * Restores the reference to the repository explorer object which is a transient variable
 	 * on all the data source objects.  The repository explorer reference is restored by calling
 	 * StateManageble.restoreState(StateInfo info) on the data source objects in the node.
 	 * This should only be called during a re-render call since there is an unrestored
 	 * repository explorer reference.  Otherwise it should be restored during StateManageble.restoreState(FacesContext context, Object state).
 	 */
 	public void restoreRepositoryExplorerReference()
	{
		// Folder branch first, then category branch. A missing super root is skipped.
		if (this.getFolderSuperRootNode()!=null)
			restoreStateInternal(this.getFolderSuperRootNode().getChildren());
		
		if (this.getCategorySuperRootNode()!=null)
			restoreStateInternal(this.getCategorySuperRootNode().getChildren());
	}

 	/**
 	 * Called by method restoreRepositoryExplorerReference() to actually restore the BD reference
 	 */
	private void restoreStateInternal(List nodes)
	{
		// re is null when the component is not attached. restoreState checks this before calling,
		// but direct callers of restoreRepositoryExplorerReference must ensure attachment
		// themselves.
		IRepositoryExplorer re = this.getRepositoryExplorer();
		// The same explorer is passed as both StateInfo arguments.
		StateInfo info = new StateInfo(re,re);
		restoreStateInternal(nodes,info);
	}

	/**
	 * Called by method restoreRepositoryExplorerReference() to actually restore the BD reference
	 */
	private void restoreStateInternal(List nodes, StateInfo info)
	{
		// Per node, the order is: branch data source, then columns, then children. A null list
		// ends that branch of the recursion.
		if (nodes==null)
			return;
		
		for (Iterator iterator = nodes.iterator(); iterator.hasNext();) 
		{
			UINode node = (UINode) iterator.next();
			IBranchDataSource ibds = node.getBranchDataSource();
			
			if (ibds!=null)
				ibds.restoreState(info);
			
			invokeRestoreState(node.getColumns(),info);
			
			restoreStateInternal(node.getChildren(),info);
		}
	}
	
	/**
	 * Restore the containing objects of the data sources if necessary.
	 */
	private void invokeRestoreState(List columns, StateInfo info)
	{
		if (columns==null)
			return;
		
		for (Iterator iterator = columns.iterator(); iterator.hasNext();) 
		{
			IColumn column = (IColumn) iterator.next();
			column.restoreState(info);	
		}
	}
    
    /**
     * The saved state argument is not read here. This only reconnects transient explorer
     * references, and only when the explorer is reachable.
     */
    public void restoreState(FacesContext context, Object state) 
    {
    	if (getRepositoryExplorer()!=null)
			this.restoreRepositoryExplorerReference();
    }
}
