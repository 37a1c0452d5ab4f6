/*
 * Builds the JSON reply for an Ajax navigation step from four parts: the list pane for the list
 * model's current node ("l") and its callbacks ("c"). It adds the SQL where clauses of that node
 * and of its peer when their paging results are SQLHolder instances, then the selected nodes
 * ("sl"). A JSONException is broadcast as an ErrorActionEvent and null is returned.
 */
package com.torvevia.ajax.renderer;

import com.torvevia.components.explorer.model.IPagingResult;
import com.torvevia.components.explorer.model.bean.ListContentModel;
import com.torvevia.components.explorer.model.event.ActionEvent;
import com.torvevia.components.explorer.model.event.ErrorActionEvent;
import com.torvevia.components.explorer.model.internal.SQLHolder;
import com.torvevia.components.explorer.ui.ViewModeEnum;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.jsf.explorer.model.JSFRepositoryExplorerModel;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationRenderer implements AjaxRenderer {

    public String render(HttpServletRequest request, JSFRepositoryExplorerModel model, ActionEvent event) {
        ListContentModel m = model.getListContentModel();
        assert (m != null);
        UINode l = m.getCurrentNode();

        try {
            JSONObject res = new JSONObject();

            res.put("l", AjaxRenderUtil.createListPaneObject(request, model, l));
            res.put("c", AjaxRenderUtil.createCurrentCallbackobject(model, l));

            {
                IPagingResult pr = l.getPagingResult();
                if (pr != null && pr instanceof SQLHolder) {
                    SQLHolder sql = (SQLHolder) pr;

                    // In TreeList mode the current node's clause goes under "cpq", otherwise under
                    // "cq"; the peer block below uses the opposite key, so the two clauses never
                    // overwrite each other.
                    if (model.getViewMode().equals(ViewModeEnum.TreeList)) {
                        res.put("cpq", sql.getWhereClause());
                    } else {
                        res.put("cq", sql.getWhereClause());
                    }
                }
            }

            {
                // With no peer, or with a paging result that is not an SQLHolder, the matching key
                // is simply left out of the reply.
                UINode p = l.getPeer();
                if (p != null) {
                    IPagingResult pr = p.getPagingResult();
                    if (pr != null && pr instanceof SQLHolder) {
                        SQLHolder sql = (SQLHolder) pr;
                        if (model.getViewMode().equals(ViewModeEnum.TreeList)) {
                            res.put("cq", sql.getWhereClause());
                        } else {
                            res.put("cpq", sql.getWhereClause());
                        }
                    }
                }
            }

            res.put("sl", AjaxRenderUtil.createSelectedNodes(model));

            return res.toString();
        } catch (JSONException e) {
            model.broadcast(new ErrorActionEvent(model, e));
        }
        return null;
    }
}
