/*
 * Pager component of the explorer. It stores a PageNavigationModel and reports its own component
 * family.
 */
package com.torvevia.jsf.explorer.components;

import com.torvevia.components.explorer.model.bean.BaseComponentModel;
import com.torvevia.components.explorer.model.bean.PageNavigationModel;

/**
 * Base class of Pager Component. Encapsulates (componentized) features of the pager.
 * 
 */
public class UIPager extends UIRestorableComponent 
{
	public static String TYPE = "RepositoryExplorerPager";
    
    /**
     * Returned through getModel as the general BaseComponentModel type, but settable only as a
     * PageNavigationModel.
     */
    private PageNavigationModel model;
    
    public UIPager()
    {
        super();
        setRendererType("PagerRenderer");
    }

    public String getFamily() 
    {
        return TYPE;
    }
    
    public BaseComponentModel getModel()
    {
        return this.model;
    }

    public void setModel(PageNavigationModel model)
    {
        this.model = model;
    }
}
