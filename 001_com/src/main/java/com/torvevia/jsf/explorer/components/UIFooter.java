/*
 * Footer component of the explorer. It stores a FooterModel and reports its own component family.
 */
package com.torvevia.jsf.explorer.components;

import com.torvevia.components.explorer.model.bean.BaseComponentModel;
import com.torvevia.components.explorer.model.bean.FooterModel;

/**
 * Base class of Footer Component.
 * 
 */
public class UIFooter extends UIRestorableComponent 
{
	private static final long serialVersionUID = -5789964845992230809L;
	public static String TYPE = "RepositoryExplorerFooter";
    
    /**
     * Returned through getModel as the general BaseComponentModel type, but settable only as a
     * FooterModel.
     */
    private FooterModel model;
    
    public UIFooter()
    {
        super();
        setRendererType("FooterRenderer");
    }

    public String getFamily() 
    {
        return TYPE;
    }

    public BaseComponentModel getModel()
    {
        return this.model;
    }

    public void setModel(FooterModel model)
    {
        this.model = model;
    }
}
