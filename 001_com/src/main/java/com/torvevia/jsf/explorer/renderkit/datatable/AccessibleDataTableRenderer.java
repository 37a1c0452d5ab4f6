/*
 * Renderer whose generated script builds the client AccessibleDataTable class; all other output
 * comes unchanged from the shared base renderer.
 */
package com.torvevia.jsf.explorer.renderkit.datatable;

import javax.servlet.ServletContext;

/**
 * Table renderer for the accessible mode of the explorer.
 * 
 * 
 */
public class AccessibleDataTableRenderer extends AbstractDataTableRenderer {

	public AccessibleDataTableRenderer(DataTable dataTable,
			ServletContext context, String contextPath) {
		super(dataTable, context, contextPath);
	}

	protected String getClassName() {
		return "BusinessObjects.explorer.client.component.datatable.AccessibleDataTable";
	}

}
