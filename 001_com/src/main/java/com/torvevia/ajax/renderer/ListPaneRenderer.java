/*
 * Renders the list pane for an Ajax request as a JSON object whose only key "l" holds the pane
 * built for the list content model's current node. A JSON failure is broadcast to the model as an
 * ErrorActionEvent and null is returned.
 */
package com.torvevia.ajax.renderer;

import com.torvevia.components.explorer.model.bean.ListContentModel;
import com.torvevia.components.explorer.model.event.ActionEvent;
import com.torvevia.components.explorer.model.event.ErrorActionEvent;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.jsf.explorer.model.JSFRepositoryExplorerModel;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ListPaneRenderer implements AjaxRenderer {

    public String render(HttpServletRequest request, JSFRepositoryExplorerModel model, ActionEvent event) {
        ListContentModel m = model.getListContentModel();
        // Checked only when assertions are enabled; otherwise a null model fails on the next line.
        assert (m != null);
        UINode l = m.getCurrentNode();

        try {
            JSONObject res = new JSONObject();

            res.put("l", AjaxRenderUtil.createListPaneObject(request, model, l));

            return res.toString();
        } catch (JSONException e) {
            model.broadcast(new ErrorActionEvent(model, e));
        }
        return null;
    }
}
