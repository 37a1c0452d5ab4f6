/*
 * Answers a node-expansion request with the expanded node's children as JSON. render takes the
 * parent from the DefaultActionEvent and writes "t", the child tree entries built by
 * AjaxRenderUtil.createTreeNodesInternal. It also writes "r", a flag for an oversized child list
 * in Tree view, and "sl", callback objects for the current selection. createNodeArray starts the
 * node numbering at the request's "next" parameter and uses the super root's columns.
 */
package com.torvevia.ajax.renderer;

import com.torvevia.components.explorer.model.bean.RepositoryExplorerModel;
import com.torvevia.components.explorer.model.bean.TreeContentModel;
import com.torvevia.components.explorer.model.event.ActionEvent;
import com.torvevia.components.explorer.model.event.DefaultActionEvent;
import com.torvevia.components.explorer.ui.ViewModeEnum;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.jsf.explorer.model.JSFRepositoryExplorerModel;
import com.torvevia.jsf.explorer.utils.ExplorerUtils;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildNodesRenderer
    implements AjaxRenderer
{

    public ChildNodesRenderer()
    {
    }

    /**
     * The event must be a DefaultActionEvent whose node is a UINode, or a ClassCastException is
     * thrown. On a JSONException the error is logged and the keys already written are still
     * returned.
     */
    public String render(HttpServletRequest request, JSFRepositoryExplorerModel model, ActionEvent event)
    {
        DefaultActionEvent ev = (DefaultActionEvent)event;
        UINode parent = (UINode)ev.getNode();
        JSONObject result = new JSONObject();
        try
        {
            result.put("t", createNodeArray(request, model, parent.getChildren()));
            // True only in Tree view and when the parent reports a too-many-children node.
            result.put("r", model.getViewMode().value() == ViewModeEnum._Tree && parent.hasTooManyChildrenNode());
            result.put("sl", AjaxRenderUtil.createSelectedNodes(model));
        }
        catch(JSONException e)
        {
            ExplorerUtils.logError(e, logger);
        }
        return result.toString();
    }

    /**
     * "next" sets the first node number. With next=5, the first child is numbered 5 and later
     * nodes count up from there. A missing or non-numeric parameter makes parseInt throw
     * NumberFormatException.
     */
    JSONArray createNodeArray(HttpServletRequest request, RepositoryExplorerModel m, List nodes)
    {
        JSFRepositoryExplorerModel model = (JSFRepositoryExplorerModel)m;
        String nextID = request.getParameter("next");
        int index = Integer.parseInt(nextID);
        TreeContentModel tree = model.getTreeContentModel();
        List columns = tree.getSuperRootNode().getColumns();
        int indexArray[] = {
            index
        };
        return AjaxRenderUtil.createTreeNodesInternal(request, model, tree, nodes, columns, indexArray);
    }

    /**
     * Caches the class object and sets up the logger used when a JSONException is caught.
     */
    static 
    {
        logger = LoggerManager.getLogger(ChildNodesRenderer.childNodesRendererClass == null ? (ChildNodesRenderer.childNodesRendererClass = loadClass("com.torvevia.ajax.renderer.ChildNodesRenderer")) : ChildNodesRenderer.childNodesRendererClass);
    }

    private static final ILogger logger;
    static Class childNodesRendererClass;

    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
        }
    }
}
