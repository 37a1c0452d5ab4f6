package com.torvevia.jsf.explorer.renderkit.datatable;

import com.torvevia.jsf.explorer.model.JSFRepositoryExplorerModel;

import javax.servlet.ServletContext;

/**
 * Factory method to create core modes (accessible or default) of renderers for the table component.
 * 
 */
public class DataTableRendererFactory {
    /**
     * Builds the default renderer, as the model has no accessible mode; the model supplies only the
     * context path used for image URLs.
     */
    public static DataTableRenderer createDataTableRenderer(JSFRepositoryExplorerModel model, ServletContext context, DataTable table) {
        return new DefaultDataTableRenderer(table, context, model.getContextPath());
    }
}
