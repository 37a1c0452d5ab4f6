/*
 * Builds the JSON reply for an Ajax search from the list pane for the list model's current node
 * ("l") and callbacks for the current node ("c"). When a tree content model exists, it also adds
 * an array of tree nodes starting at the tree's current node ("t"). A JSONException is broadcast
 * as an ErrorActionEvent and null is returned.
 */
package com.torvevia.ajax.renderer;

import com.torvevia.components.explorer.model.bean.BaseContentModel;
import com.torvevia.components.explorer.model.bean.ListContentModel;
import com.torvevia.components.explorer.model.bean.RepositoryExplorerModel;
import com.torvevia.components.explorer.model.bean.TreeContentModel;
import com.torvevia.components.explorer.model.event.ActionEvent;
import com.torvevia.components.explorer.model.event.ErrorActionEvent;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.jsf.explorer.model.JSFRepositoryExplorerModel;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchRenderer implements AjaxRenderer {

    public String render(HttpServletRequest request, JSFRepositoryExplorerModel model, ActionEvent event) {
        ListContentModel m = model.getListContentModel();
        assert (m != null);
        UINode l = m.getCurrentNode();

        try {
            JSONObject res = new JSONObject();

            res.put("l", AjaxRenderUtil.createListPaneObject(request, model, l));

            BaseContentModel bcm = model.getListContentModel();
            if (bcm == null) {
                bcm = model.getTreeContentModel();
            }

            res.put("c", AjaxRenderUtil.createCurrentCallbackobject(model, bcm.getCurrentNode()));

            if (model.getTreeContentModel() != null) {
                res.put("t", createNodeArray(request, model, model.getTreeContentModel().getCurrentNode()));
            }

            return res.toString();
        } catch (JSONException e) {
            model.broadcast(new ErrorActionEvent(model, e));
        }
        return null;
    }

    JSONArray createNodeArray(HttpServletRequest request, RepositoryExplorerModel m, UINode currentNode) {
        JSFRepositoryExplorerModel model = (JSFRepositoryExplorerModel) m;
        // The "next" request parameter must be a decimal integer; a missing or non-numeric value
        // makes parseInt throw NumberFormatException, which the JSONException catch in render does
        // not handle.
        String nextID = request.getParameter("next");
        List nodes = new ArrayList();
        nodes.add(currentNode);
        int i = Integer.parseInt(nextID);

        TreeContentModel tm = model.getTreeContentModel();
        // The tree's current node is the single starting node, the super root's columns give the
        // fields, and the parsed value travels as a one-element array: for next=5 that is new
        // int[]{5}.
        List columns = tm.getSuperRootNode().getColumns();

        return AjaxRenderUtil.createTreeNodesInternal(request, model, tm, nodes, columns, new int[]{i});
    }
}
