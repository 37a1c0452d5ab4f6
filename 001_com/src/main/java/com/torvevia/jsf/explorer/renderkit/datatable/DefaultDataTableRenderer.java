/*
 * Renderer whose generated script builds the client DefaultDataTable class, which is the one
 * DataTableRendererFactory returns; all other output comes from the base renderer.
 */
package com.torvevia.jsf.explorer.renderkit.datatable;

import javax.servlet.ServletContext;

/**
 * Table renderer for the default mode of the explorer.
 * 
 * 
 */
public class DefaultDataTableRenderer extends AbstractDataTableRenderer {

	public DefaultDataTableRenderer(DataTable dataTable, ServletContext context, String contextPath) {
		super(dataTable, context, contextPath);
	}

	protected String getClassName() {
		return "BusinessObjects.explorer.client.component.datatable.DefaultDataTable";
	}

}
