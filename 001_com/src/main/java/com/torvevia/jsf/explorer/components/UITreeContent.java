package com.torvevia.jsf.explorer.components;

import com.torvevia.components.explorer.model.UREException;
import com.torvevia.components.explorer.model.bean.TreeContentModel;
import com.torvevia.components.explorer.model.impl.ModelUtil;
import com.torvevia.components.explorer.ui.ViewModeEnum;
import com.torvevia.components.explorer.ui.impl.ComponentFactory;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.jsf.explorer.components.factory.UIComponentFactory;
import com.torvevia.jsf.explorer.event.ErrorEvent;
import com.torvevia.jsf.explorer.event.IRepositoryExplorerEvent;
import com.torvevia.jsf.explorer.event.NodeCollapseEvent;
import com.torvevia.jsf.explorer.event.NodeExpandEvent;
import com.torvevia.jsf.explorer.event.SelectionEvent;
import com.torvevia.jsf.explorer.utils.ExplorerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.faces.FacesException;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.ActionEvent;

/**
 * <p>This class implements one of the major views supported in the 
 * Repository Explorer. In particular, this implements a Tree View
 * in the Repository Explorer.
 *
 */
public class UITreeContent extends UIBaseContent
{
    /**
     * Use serialVersionUID for interoperability.
     */
    private static final long serialVersionUID = -4232023327348853802L;

    /**
     * The logger used to write messages into the logs.
     */
    private static final ILogger m_log = LoggerManager.getLogger(UITreeContent.class);

    /** 
     * The identifier of this component's <code>componentType</code> property.
     */
    public static final String TYPE = "RepositoryExplorerTreeContentYui";

    public static final int DEFAULT_TREE_CONTENT_SIZE = 200;

    public UITreeContent()
    {
        super();
        setRendererType("ContentTreeViewRenderer");
    }

    /* (non-Javadoc)
     * @see javax.faces.component.UIComponent#getFamily()
     */
    public String getFamily()
    {
        return TYPE;
    }

    public void processAction(ActionEvent event) throws AbortProcessingException
    {
        try
        {
            // Expand and collapse events are tested first, so they never reach the generic branch
            // below.
            if (event instanceof NodeExpandEvent)
            {
                handleNodeExpandEvent((NodeExpandEvent) event);
            }
            else if (event instanceof NodeCollapseEvent)
            {
                handleNodeCollapseEvent((NodeCollapseEvent) event);
            }
            else if (event instanceof BaseRepositoryExplorerEvent)
            {
                BaseRepositoryExplorerEvent repEventRaw = (BaseRepositoryExplorerEvent) event;
                // Of the generic event types, only InsertListNodes is handled; the others are
                // ignored without notice.
                if (repEventRaw.getType().equals(IRepositoryExplorerEvent.EventTypeEnum.InsertListNodes))
                {
                    // Assumes an InsertListNodes event is a SelectionEvent. Any other class throws
                    // ClassCastException, which the Throwable handler turns into an ErrorEvent.
                    handleInsertListNodesEvent((SelectionEvent) repEventRaw);
                }
            }
        }
        catch (FacesException e)
        {
            // rethrow FacesException without logging.
            throw e;
        }
        catch (Throwable ex)
        {
            // Use Utility method to log the error.
            ExplorerUtils.logError(ex, m_log);
            // Requires the event source to be the UIRepositoryExplorer. Otherwise this cast fails
            // inside the handler and the exception escapes.
            UIRepositoryExplorer explorer = (UIRepositoryExplorer) event.getComponent();
            String errorMsgKey = "ure_exception.unexpected.decoding.error";
            ResourceBundle bundle = explorer.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources");
            // Unexpected failures are queued on this component as an ErrorEvent rather than
            // thrown, so the request carries on.
            queueEvent(new ErrorEvent(this, new UREComponentException(bundle, errorMsgKey, ex)));

        }
    }

    private void handleInsertListNodesEvent(SelectionEvent event)
    {
        UIRepositoryExplorer explorer = (UIRepositoryExplorer) event.getComponent();
        UINode currentNode = this.getCurrentNode();
        if (m_log.isInfoEnabled())
        {
            m_log.info("Received Insert List Nodes Event in UITreeContent for '" + currentNode + "'");
        }
        // The node is expanded before loading and stays expanded even if loading fails. It must
        // not be null.
        currentNode.setExpanded(true);
        List listNodes = Arrays.asList(event.getSelection());
        try
        {
            if (currentNode.getChildren() == null)
            {
                // lazy load the node's children if needed
                UIComponentFactory.refreshNode(explorer, currentNode, true);
            }
            // List nodes become tree nodes only under a node marked as having too many children;
            // otherwise the selection is dropped.
            if (currentNode.hasTooManyChildrenNode())
            {
                ComponentFactory.updateNodes(currentNode, ComponentFactory.createTreeNodesFromListNodes(explorer, currentNode, listNodes));
            }
        }
        catch (UREException e)
        {
            // Load errors are queued on the explorer, not on this component.
            explorer.queueEvent(new ErrorEvent(explorer, e));
        }
    }

    private void handleNodeExpandEvent(NodeExpandEvent event)
    {
        UIRepositoryExplorer explorer = (UIRepositoryExplorer) event.getComponent();
        UINode node = (UINode) event.getNode();

        // Runs before the null check, so canExpandOrCollapse must accept null, which stands for
        // the super root.
        if (!ModelUtil.canExpandOrCollapse(node))
        {
            return;
        }

        if (m_log.isInfoEnabled())
        {
            m_log.info("Received Node Expand Event in UITreeContent for '" + node + "'");
        }

        // A null node means the synthetic super root. It is only marked expanded, never refreshed.
        if (node == null)
        {
            getSuperRootNode().setExpanded(true);
            ((TreeContentModel) getModel()).setLastAccessedNode(getSuperRootNode());
            return;
        }
        try
        {
            // Only refresh the nodes if cache is off or if the children are null.
            if (!explorer.isCacheQueryResults() || node.getChildren() == null)
            {
                UIComponentFactory.refreshNode(explorer, node, true);
            }

            // Set the node to expanded even if we didnt actually refresh the tree.
            node.setExpanded(true);
            // Set the last accessed node UI State before rendering
            ((TreeContentModel) getModel()).setLastAccessedNode(node);
        }
        catch (UREException e)
        {
            // If loading fails the node is left unexpanded, but the button check below still runs.
            explorer.queueEvent(new ErrorEvent(explorer, e));
        }

        // Show TREE View button if there are more children to be retrieved in this node
        if (explorer.getViewMode().equals(ViewModeEnum.Tree) && node.hasTooManyChildrenNode())
        {
            // The factory takes the ActionsListModels, as TreeContentModel passes them.
            List models = new ArrayList();
            for (Iterator it = explorer.getUIActionsLists().iterator(); it.hasNext();)
                models.add(((UIActionsList) it.next()).getModel());
            UIComponentFactory.addTreeViewToTreeListViewButton(models);
        }

    }

    private void handleNodeCollapseEvent(NodeCollapseEvent event)
    {
        UINode node = (UINode) event.getNode();
        if (!ModelUtil.canExpandOrCollapse(node))
        {
            return;
        }

        // As with expand, a null node means the synthetic super root.
        if (node == null)
        {
            // The node is null, so it must be the synthetic root.
            // So make the synthetic root the current node.
            node = getSuperRootNode();
        }

        if (m_log.isInfoEnabled())
        {
            m_log.info("Received Node Collapse Event in UITreeContent for '" + node + "'");
        }
        // Collapsing only clears the flag. Loaded children are kept for the next expand.
        node.setExpanded(false);
        // Set the last accessed node UI State before rendering
        ((TreeContentModel) getModel()).setLastAccessedNode(node);
    }

    /**
     * Expands the super root and every ancestor of node, but not node itself. node must not be
     * null. The loop stops at the first ancestor without a parent.
     */
    public void expandNodesTo(UINode node)
    {
        UINode currentNode = getSuperRootNode();
        currentNode.setExpanded(true);
        currentNode = node.getParent();
        while (currentNode != null)
        {
            currentNode.setExpanded(true);
            currentNode = currentNode.getParent();
        }
    }
}
