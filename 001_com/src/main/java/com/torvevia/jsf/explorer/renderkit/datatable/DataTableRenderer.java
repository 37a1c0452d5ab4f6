package com.torvevia.jsf.explorer.renderkit.datatable;

import java.io.Serializable;

/**
 * Interface for the datatable renderers. This renderer is not to be used like other classes
 * in the renderkit package.
 * 
 * 
 */
public interface DataTableRenderer extends Serializable {
    /**
     * Gets the dataTable renderer will render.
     * 
     * @return DataTable
     */
    DataTable getDataTable();

    /**
     * Gets the variable name used in the generated javascript.
     * 
     * @return String
     */
    String getTempId();

    /**
     * Generates the JS code to create, configure and register the core
     * dataTable renderer.
     * 
     * @return Rendered JS code
     */
    String render();

}
