package com.torvevia.components.explorer.model.bean;

import com.torvevia.components.explorer.model.UREException;
import com.torvevia.components.explorer.model.impl.ModelUtil;
import com.torvevia.components.explorer.model.impl.NodeFactory;
import com.torvevia.components.explorer.ui.CachingMode;
import com.torvevia.components.explorer.ui.impl.UINode;

import java.util.Iterator;
import java.util.List;

/**
 * The base class for all content's models. Provide the general API for the management of the 2 nodes of the content (Folder and category)
 */
public abstract class BaseContentModel extends BaseComponentModel
{
    /**
     * The SVUID
     */
    private static final long serialVersionUID = -9035052489733660508L;

    /**
     * The super root node. It can be either a folder or a category super root node.
     */
    private UINode            superRootNode;

    /**
     * The super root node of the folders.
     */
    private UINode            folderSuperRootNode;

    /**
     * The super root node of the categories.
     */
    private UINode            categorySuperRootNode;

    /**
     * The current node. It can be info objects or CUID (node with a category) depending the "view mode".
     */
    private UINode            currentNode;

    /**
     * The current folder node.
     */
    private UINode            currentFolderNode;

    /**
     * The current category node.
     */
    private UINode            currentCategoryNode;

    /**
     * Default constructor.
     */
    protected BaseContentModel()
    {
    }

    /**
     * Constructor. The initial nodes are the super root nodes.
     * 
     * @param superRootNode The super root node.
     * @param folderSuperRootNode The folder super root node.
     * @param categorySuperRootNode The category super root node.
     */
    protected BaseContentModel( UINode superRootNode, UINode folderSuperRootNode, UINode categorySuperRootNode )
    {
        // All three current nodes start at their super roots. A null folder or category root is
        // created later, on the first switchView into that mode.
        this( superRootNode, folderSuperRootNode, categorySuperRootNode, superRootNode, folderSuperRootNode, categorySuperRootNode );
    }

    /**
     * Constructor.
     * 
     * @param superRootNode The super root node.
     * @param folderSuperRootNode The folder super root node.
     * @param categorySuperRootNode The category super root node.
     * @param initialNode The initial node.
     * @param initialFolderNode The initial folder node.
     * @param initialCategoryNode The initial category node.
     */
    protected BaseContentModel( UINode superRootNode, UINode folderSuperRootNode, UINode categorySuperRootNode, UINode initialNode,
            UINode initialFolderNode, UINode initialCategoryNode )
    {
        this.superRootNode = superRootNode;
        this.folderSuperRootNode = folderSuperRootNode;
        this.categorySuperRootNode = categorySuperRootNode;
        this.currentNode = initialNode;
        this.currentFolderNode = initialFolderNode;
        this.currentCategoryNode = initialCategoryNode;
    }

    /**
     * Returns the super root node.
     * 
     * @return Super root node
     */
    public UINode getSuperRootNode()
    {
        return superRootNode;
    }

    /**
     * Sets the super root node.
     * 
     * @param superRootNode The super root node to set
     */
    public void setSuperRootNode( UINode superRootNode )
    {
        this.superRootNode = superRootNode;
    }

    /**
     * Returns the folder super root node.
     * 
     * @return Folder super root node
     */
    public UINode getFolderSuperRootNode()
    {
        return folderSuperRootNode;
    }

    /**
     * Sets the folder super root node.
     * 
     * @param folderSuperRootNode The folder super root node to set
     */
    public void setFolderSuperRootNode( UINode folderSuperRootNode )
    {
        this.folderSuperRootNode = folderSuperRootNode;
    }

    /**
     * Returns the category super root node.
     * 
     * @return Category super root node
     */
    public UINode getCategorySuperRootNode()
    {
        return categorySuperRootNode;
    }

    /**
     * Sets the category super root node.
     * 
     * @param categorySuperRootNode The category super root node to set
     */
    public void setCategorySuperRootNode( UINode categorySuperRootNode )
    {
        this.categorySuperRootNode = categorySuperRootNode;
    }

    /**
     * Returns the current node.
     * 
     * @return Current node.
     */
    public UINode getCurrentNode()
    {
        return currentNode;
    }

    /**
     * Returns the repository explorer model.
     * 
     * @return The repository explorer model.
     */
    protected final RepositoryExplorerModel getRepositoryExplorerModel()
    {
        // The parent of the content model is the view model. The parent of the view model is the repository explorer model.
        return (RepositoryExplorerModel) getParent().getParent();
    }

    /**
     * Sets the current node.
     * 
     * @param currentNode The current node.
     */
    public void setCurrentNode( UINode currentNode )
    {
        // Which slot is updated depends on the mode, taken from isFolder. This keeps the last node
        // of each mode, so switchView can restore it when the user comes back.
        if ( isFolder() )
        {
            this.currentFolderNode = currentNode;
        }
        else
        {
            this.currentCategoryNode = currentNode;
        }

        this.currentNode = currentNode;
    }

    /**
     * Returns the current folder node.
     * 
     * @return Current folder node
     */
    public UINode getCurrentFolderNode()
    {
        return currentFolderNode;
    }

    /**
     * Sets the current folder node.
     * 
     * @param currentFolderNode The current folder node to set
     */
    public void setCurrentFolderNode( UINode currentFolderNode )
    {
        this.currentFolderNode = currentFolderNode;
    }

    /**
     * Returns the current category node.
     * 
     * @return Current category node
     */
    public UINode getCurrentCategoryNode()
    {
        return currentCategoryNode;
    }

    /**
     * Sets the current category node.
     * 
     * @param currentCategoryNode The current category node to set
     */
    public void setCurrentCategoryNode( UINode currentCategoryNode )
    {
        this.currentCategoryNode = currentCategoryNode;
    }

    /**
     * Switch the view from folder to category or vice versa and tries to refresh the corresponding node.
     * 
     * @param treeNode Passed on to the node refresh.
     * @exception UREException
     */
    public void switchView( boolean treeNode ) throws UREException
    {
        if ( isFolder() )
        {
            // The root must be created before it is assigned below; otherwise superRootNode and
            // currentNode could become null.
            initializeCategoryNode();

            // Setting superRootNode to the category root is what makes isFolder return false from
            // now on.
            this.superRootNode = this.categorySuperRootNode;
            this.currentNode = this.currentCategoryNode;
        }
        else
        {
            initializeFolderNode();

            this.superRootNode = this.folderSuperRootNode;
            this.currentNode = this.currentFolderNode;
        }

        // This needs the content model to be a child of a view model, which is itself a child of a
        // RepositoryExplorerModel. Otherwise this call fails with a cast error or a null
        // dereference.
        RepositoryExplorerModel model = getRepositoryExplorerModel();
        // No refresh for caching mode 2.
        if ( model.getCachingMode().value() != CachingMode._All )
        {
            // This runs after the swap above, so the refresh targets the node of the mode just
            // switched to.
            NodeFactory.refreshNode( model, this.currentNode, treeNode );
        }
    }

    /**
     * Initialize the category node.
     * 
     * @throws UREException
     */
    private void initializeCategoryNode() throws UREException
    {
        // The root is created only once. An existing category root and its current node are kept
        // as they are.
        if ( categorySuperRootNode == null )
        {
            this.categorySuperRootNode = createCategorySuperRootNode();
            this.currentCategoryNode = this.categorySuperRootNode;
        }
    }

    /**
     * Initialize the folder node.
     * 
     * @throws UREException
     */
    private void initializeFolderNode() throws UREException
    {
        if ( folderSuperRootNode == null )
        {
            this.folderSuperRootNode = createFolderSuperRootNode();
            this.currentFolderNode = this.folderSuperRootNode;
        }
    }

    // Abstract methods

    /**
     * Gets the category super root node representation.
     * 
     * @return The category super root node representation.
     * @throws UREException
     */
    protected abstract UINode createCategorySuperRootNode() throws UREException;

    /**
     * Gets the folder super root node representation.
     * 
     * @return The folder super root node representation.
     * @throws UREException
     */
    protected abstract UINode createFolderSuperRootNode() throws UREException;

    /**
     * Is the node currently displayed a folder node ?
     * 
     * @return True if the folder mode is used.
     */
    public boolean isFolder()
    {
        // This compares references, not equals. If both super roots are the same object, or both
        // are null, the model counts as folder mode.
        return this.superRootNode == this.folderSuperRootNode;
    }

    /**
     * Finds a UINode with a unique ID path.
     * 
     * @param id The unique ID path.
     * @param usePeer Define if using peer or not.
     * @return The UINode specified of a subnode or null.
     */
    public UINode findUINode( String id, boolean usePeer )
    {
        UINode superRootNode = getSuperRootNode();

        // The id must not be null. The super root ID returns the root directly, without searching
        // its children.
        if ( id.equals( ModelUtil.SUPER_ROOT_ID.toString() ) )
        {
            return superRootNode;
        }

        // The super root must be set at this point, or reading its children fails.
        return findUINodeInternal( id, superRootNode.getChildren(), usePeer );
    }

    private UINode findUINodeInternal( String uniqueId, List nodes, boolean usePeer )
    {
        // The unique ID is a path of parts separated by the underscore character "_".
        // The last part identifies a node in the list "nodes"; the remaining prefix is looked up among that node's children.
        // The string is cut once at the last underscore.
        String newUniqueId;
        int id, nodeIndex;

        // Example: "a_b_c" matches part "c" in nodes, then looks for "a_b" among that node's
        // children. The rightmost part is therefore the topmost level.
        int index = uniqueId.lastIndexOf( "_" );
        if ( index == -1 )
        {
            id = ModelUtil.getNodeId( uniqueId );
            nodeIndex = ModelUtil.getNodeIndex( uniqueId );
            // An empty remainder means this is the last level, so a matching node is returned as
            // it is.
            newUniqueId = "";
        }
        else
        {
            // Cut at the last underscore.
            String temp = uniqueId.substring( index + 1, uniqueId.length() );
            // Last part.
            id = ModelUtil.getNodeId( temp );
            nodeIndex = ModelUtil.getNodeIndex( temp );

            newUniqueId = uniqueId.substring( 0, index );
        }

        // A null child list means no match, and null is returned.
        if ( nodes != null )
        {
            Iterator it = nodes.iterator();
            while ( it.hasNext() )
            {
                UINode node = (UINode) it.next();
                // Both ID and index must match. Only the first match in list order is
                // followed; if its subtree has no hit, later siblings are not tried.
                if ( node.getID() == id && node.getIndex() == nodeIndex )
                {
                    if ( newUniqueId.length() == 0 )
                    {
                        return node;
                    }

                    UINode n = findUINodeInternal( newUniqueId, node.getChildren(), usePeer );
                    // The peer's children are searched only when usePeer is set and this node's
                    // own children had no match. The peer's result is returned even if it is null.
                    if ( usePeer && n == null )
                    {
                        UINode peer = node.getPeer();
                        if ( peer != null )
                        {
                            return findUINodeInternal( newUniqueId, peer.getChildren(), usePeer );
                        }
                        else
                        {
                            return null;
                        }
                    }
                    return n;
                }
            }
        }

        return null;
    }
}
