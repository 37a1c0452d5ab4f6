package com.torvevia.components.explorer.model.bean;

/**
 * Interface used to avoid rendering the toolbar if not necessary
 */
public interface IToolbarComponentModel
{
    /**
     * Useful method in order to know if there is something to render or not
     * 
     * @return true is there is something to render, false on another case
     */
    boolean hasContentToRender();
}
