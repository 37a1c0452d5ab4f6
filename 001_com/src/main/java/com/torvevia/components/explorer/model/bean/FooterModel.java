/*
 * Counts the objects under the explorer's current node for the footer, reading the list content
 * model first and the tree content model when the list one is null.
 */
package com.torvevia.components.explorer.model.bean;

import com.torvevia.components.explorer.model.IPagingResult;
import com.torvevia.components.explorer.ui.impl.UINode;

/**
 * Model used for the footer.
 */
public class FooterModel extends BaseComponentModel
{
    /**
     * The SVUID
     */
    private static final long serialVersionUID = -1991982856153057110L;

    /**
     * Returns the object count
     * 
     * @return object count
     */
    public int getObjectCount()
    {
        // The parent must be a RepositoryExplorerModel, or this cast fails.
        RepositoryExplorerModel explorer = (RepositoryExplorerModel) getParent();
        BaseContentModel c = explorer.getListContentModel();
        if ( c == null )
        {
            c = explorer.getTreeContentModel();
        }
        UINode currentNode = c.getCurrentNode();
        IPagingResult result = currentNode.getPagingResult();

        // A paging result's size takes priority; without one, three children give 3 and null
        // children give 0.
        return ( result == null ) ? ( ( currentNode.getChildren() != null ) ? currentNode.getChildren().size() : 0 ) : result.getResultSize();
    }

}
