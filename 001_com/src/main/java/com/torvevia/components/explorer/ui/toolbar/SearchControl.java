package com.torvevia.components.explorer.ui.toolbar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.torvevia.components.explorer.ui.SearchType;
import com.torvevia.components.explorer.ui.impl.ColumnList;

/**
 * Places the search bar in a toolbar: the search types offered, the default one, and the columns
 * of the result list.
 */
public class SearchControl
    implements
        IToolbarCompositeControl,
        Serializable
{

    private static final long serialVersionUID = -3072994391616327066L;

    private String onAdvancedSearch;
    private boolean showSearchMatchingScheme;
    private List searchTypes;
    private SearchType defaultSearchType;
    private ColumnList searchListColumns;

    /**
     * @return the name of the client function of the advanced search, or null.
     */
    public String getOnAdvancedSearch() {
        return onAdvancedSearch;
    }

    public void setOnAdvancedSearch(String onAdvancedSearch) {
        this.onAdvancedSearch = onAdvancedSearch;
    }

    public boolean isShowSearchMatchingScheme() {
        return showSearchMatchingScheme;
    }

    public void setShowSearchMatchingScheme(boolean showSearchMatchingScheme) {
        this.showSearchMatchingScheme = showSearchMatchingScheme;
    }

    /**
     * @param searchTypes the SearchType list, in menu order
     */
    public void setSearchTypes(List searchTypes) {
        this.searchTypes = searchTypes;
    }

    /**
     * @return the search types without null entries (unknown ids), as a new list; never null.
     */
    public List getValidatedSearchTypeList() {
        List result = new ArrayList();
        if (searchTypes != null) {
            for (Iterator it = searchTypes.iterator(); it.hasNext();) {
                Object type = it.next();
                if (type != null) {
                    result.add(type);
                }
            }
        }
        return result;
    }

    public SearchType getDefaultSearchType() {
        return defaultSearchType;
    }

    public void setDefaultSearchType(SearchType defaultSearchType) {
        this.defaultSearchType = defaultSearchType;
    }

    /**
     * @return the columns of the search result list, or null for the columns of the searched node.
     */
    public ColumnList getSearchListColumns() {
        return searchListColumns;
    }

    public void setSearchListColumns(ColumnList searchListColumns) {
        this.searchListColumns = searchListColumns;
    }
}
