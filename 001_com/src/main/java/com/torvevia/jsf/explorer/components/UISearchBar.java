/*
 * Search-bar component whose search state lives in a SearchModel: search types, matching schemes,
 * client actions and the search control. Each accessor forwards straight to the model and keeps no
 * copy. The model starts null, so setModel must run before any accessor other than getModel and
 * getFamily, or they throw NullPointerException.
 */
package com.torvevia.jsf.explorer.components;

import com.torvevia.components.explorer.model.bean.BaseComponentModel;
import com.torvevia.components.explorer.model.bean.SearchModel;
import com.torvevia.components.explorer.ui.SearchType;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.components.explorer.ui.toolbar.SearchControl;

import java.util.List;

public class UISearchBar extends UIRestorableComponent
{

    private static final long serialVersionUID = 4100578800075440764L;

    /**
     * Returned by getFamily, so it also becomes the suffix of this component's client id.
     */
    public static String TYPE = "RepositoryExplorerSearchBar";

    /**
     * Held as SearchModel, but getModel hands it out only as BaseComponentModel, so search queries
     * go through this class's forwarders.
     */
    private SearchModel model;

    public UISearchBar()
    {
        super();
        setRendererType("SearchBarRenderer");
    }

    public BaseComponentModel getModel()
    {
        return model;
    }

    public void setModel(SearchModel model)
    {
        this.model = model;
    }

    public String getFamily()
    {
        return UISearchBar.TYPE;
    }

    public List getSearchTypes()
    {
        return model.getSearchTypes();
    }

    public SearchType getSelectedSearchType()
    {
        return model.getSelectedSearchType();
    }

    /**
     * Package-private while the getter is public, so only classes in this package can change the
     * selected search type.
     */
    void setSelectedSearchType(SearchType selectedSearchType)
    {
        model.setSelectedSearchType(selectedSearchType);
    }

    public SearchType getSearchTypeToShowAsCurrent()
    {
        return model.getSearchTypeToShowAsCurrent();
    }

    public boolean isSearchable(UINode node)
    {
        return model.isSearchable(node);
    }

    public boolean isSearchAllSupportingNegativeMatchingScheme()
    {
        return model.isSearchAllSupportingNegativeMatchingScheme();
    }

    public boolean isOnlyClientActionSearch()
    {
        return model.isOnlyClientActionSearch();
    }

    public boolean isAllEnabledSearchTypesAreSearchNowClientActionSearch()
    {
        return model.isAllEnabledSearchTypesAreSearchNowClientActionSearch();
    }

    public boolean isDisplayingNegativeMatchingSchemes()
    {
        return model.isDisplayingNegativeMatchingSchemes();
    }

    /*
     * @return the search matching schemes of the model
     */
    public List getSearchMatchingSchemes()
    {
        return model.getSearchMatchingSchemes();
    }

    public String getSelectedMatchingScheme()
    {
        return model.getSelectedMatchingScheme();
    }

    /**
     * Package-private like setSelectedSearchType; the change is written into the shared model, not
     * kept here.
     */
    void setSelectedMatchingScheme(String matchingScheme)
    {
        model.setSelectedMatchingScheme(matchingScheme);
    }

    public List getSearchClientActions()
    {
        return model.getSearchClientActions();
    }

    public SearchControl getControl()
    {
        return model.getControl();
    }

    /**
     * The control is stored in the model, so any holder of the same model sees the replacement.
     */
    public void setControl(SearchControl control)
    {
        model.setControl(control);
    }

}
