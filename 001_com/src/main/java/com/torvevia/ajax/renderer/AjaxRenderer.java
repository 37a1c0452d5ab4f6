/*
 * A renderer turns a request, explorer model and triggering action event into the response text.
 */
package com.torvevia.ajax.renderer;

import com.torvevia.components.explorer.model.event.ActionEvent;
import com.torvevia.jsf.explorer.model.JSFRepositoryExplorerModel;

import javax.servlet.http.HttpServletRequest;

public interface AjaxRenderer
{

    public abstract String render(HttpServletRequest request, JSFRepositoryExplorerModel model, ActionEvent event);
}
