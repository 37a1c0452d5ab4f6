/*
 * Answers an Ajax request for a multi-selection by turning the selection carried on a
 * SelectionActionEvent into a list and passing it with the model to
 * AjaxRenderUtil.createCallbackObjects. The string form of the result is the response, or null
 * once a JSON failure has been logged.
 */
package com.torvevia.ajax.renderer;

import com.torvevia.components.explorer.model.event.ActionEvent;
import com.torvevia.components.explorer.model.event.SelectionActionEvent;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.jsf.explorer.model.JSFRepositoryExplorerModel;
import com.torvevia.jsf.explorer.utils.ExplorerUtils;

import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONException;

/**
 * Get the authorized actions when there is multi-selection   
 */

public class GetSelectionEnabledActionsRenderer implements AjaxRenderer {

	private static final ILogger logger = LoggerManager
			.getLogger(GetSelectionEnabledActionsRenderer.class);

	public String render(HttpServletRequest request,
			JSFRepositoryExplorerModel model, ActionEvent event) {

		// Any other event type raises ClassCastException here.
		SelectionActionEvent ev = (SelectionActionEvent) event;
		
		List nodeList = Arrays.asList(ev.getSelection());
		
		try {
			Object callbacks = AjaxRenderUtil.createCallbackObjects(model,
					nodeList);
			
			return callbacks.toString();
		} catch (JSONException e) {
			ExplorerUtils.logError(e, logger);
		}
		return null;
	}

}
