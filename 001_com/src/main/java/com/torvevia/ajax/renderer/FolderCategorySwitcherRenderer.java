/*
 * Rebuilds the explorer's panes in one JSON response after a folder or category switch. render
 * writes "t", the whole tree from its top level, when a tree model exists. It writes "l", the list
 * pane for the list's current node, when a list model exists. It writes "c", the callback object
 * for the current node. createTreeNodes picks the top-level nodes and numbers tree nodes from 1 by
 * delegating to AjaxRenderUtil.createTreeNodesInternal. A JSONException is logged, and the keys
 * written up to that point are still returned.
 */
package com.torvevia.ajax.renderer;

import com.torvevia.components.explorer.model.bean.BaseContentModel;
import com.torvevia.components.explorer.model.bean.ListContentModel;
import com.torvevia.components.explorer.model.bean.TreeContentModel;
import com.torvevia.components.explorer.model.event.ActionEvent;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.jsf.explorer.model.JSFRepositoryExplorerModel;
import com.torvevia.jsf.explorer.utils.ExplorerUtils;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FolderCategorySwitcherRenderer
    implements AjaxRenderer
{

    public FolderCategorySwitcherRenderer()
    {
    }

    public String render(HttpServletRequest request, JSFRepositoryExplorerModel model, ActionEvent event)
    {
        JSONObject result = new JSONObject();
        try
        {
            TreeContentModel treeModel = model.getTreeContentModel();
            if(treeModel != null)
                result.put("t", createTreeNodes(request, model, treeModel));
            ListContentModel listModel = model.getListContentModel();
            if(listModel != null)
                result.put("l", AjaxRenderUtil.createListPaneObject(request, model, listModel.getCurrentNode()));
            // The tree's current node is preferred; the list's is used only when there is no tree
            // model. If both models are null, the assert fails when assertions are enabled, and
            // otherwise getCurrentNode throws NullPointerException. Either error propagates, since
            // only JSONException is caught.
            BaseContentModel contentModel = treeModel;
            if(contentModel == null)
                contentModel = listModel;
            assert contentModel != null;
            result.put("c", AjaxRenderUtil.createCurrentCallbackobject(model, contentModel.getCurrentNode()));
        }
        catch(JSONException e)
        {
            ExplorerUtils.logError(e, logger);
        }
        return result.toString();
    }

    /**
     * When the super root is shown it is the single top-level node; otherwise its children are the
     * top level. Numbering starts at 1 either way, and the super root's columns are used for every
     * node.
     */
    private JSONArray createTreeNodes(HttpServletRequest request, JSFRepositoryExplorerModel model, TreeContentModel treeModel)
    {
        List nodes;
        if(model.isShowSuperRootNode())
        {
            nodes = new ArrayList(1);
            nodes.add(treeModel.getSuperRootNode());
        } else
        {
            nodes = treeModel.getSuperRootNode().getChildren();
        }
        int index[] = {
            1
        };
        List columns = treeModel.getSuperRootNode().getColumns();
        return AjaxRenderUtil.createTreeNodesInternal(request, model, treeModel, nodes, columns, index);
    }

    /**
     * Caches the class object and sets up the logger used when a JSONException is caught.
     */
    static 
    {
        logger = LoggerManager.getLogger(FolderCategorySwitcherRenderer.folderCategorySwitcherRendererClass == null ? (FolderCategorySwitcherRenderer.folderCategorySwitcherRendererClass = loadClass("com.torvevia.ajax.renderer.FolderCategorySwitcherRenderer")) : FolderCategorySwitcherRenderer.folderCategorySwitcherRendererClass);
    }

    private static final ILogger logger;
    static Class folderCategorySwitcherRendererClass;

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
