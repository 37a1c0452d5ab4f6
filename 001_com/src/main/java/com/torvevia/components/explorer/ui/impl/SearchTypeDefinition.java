package com.torvevia.components.explorer.ui.impl;

import java.io.Serializable;

/**
 * The standard searches: by all basic properties, by one property, or by client action. A Java
 * 1.4 enum-like class with value equality.
 */
public class SearchTypeDefinition
    implements
        Serializable
{

    private static final long serialVersionUID = -3957014372806553081L;

    public static final int _SEARCH_BY_ALL = 0;
    public static final int _SEARCH_BY_TITLE = 1;
    public static final int _SEARCH_BY_KEYWORD = 2;
    public static final int _SEARCH_BY_DESCRIPTION = 3;
    public static final int _CLIENT_ACTION_SEARCH = 4;

    public static final SearchTypeDefinition SEARCH_BY_ALL = new SearchTypeDefinition(_SEARCH_BY_ALL);
    public static final SearchTypeDefinition SEARCH_BY_TITLE = new SearchTypeDefinition(_SEARCH_BY_TITLE);
    public static final SearchTypeDefinition SEARCH_BY_KEYWORD = new SearchTypeDefinition(_SEARCH_BY_KEYWORD);
    public static final SearchTypeDefinition SEARCH_BY_DESCRIPTION = new SearchTypeDefinition(_SEARCH_BY_DESCRIPTION);
    public static final SearchTypeDefinition CLIENT_ACTION_SEARCH = new SearchTypeDefinition(_CLIENT_ACTION_SEARCH);

    /** Indexed by value: the search property, sent by the client as "SEARCHBY_" + property. */
    private static final String[] PROPERTIES = { "Search All", "SI_NAME", "SI_KEYWORD", "SI_DESCRIPTION", null };
    private static final String[] NAMES = { "SEARCH_BY_ALL", "SEARCH_BY_TITLE", "SEARCH_BY_KEYWORD",
        "SEARCH_BY_DESCRIPTION", "CLIENT_ACTION_SEARCH" };

    private final int _SearchTypeDefinition;

    private SearchTypeDefinition(int enumVal) {
        _SearchTypeDefinition = enumVal;
    }

    public int value() {
        return _SearchTypeDefinition;
    }

    /**
     * @return the repository property searched, "Search All" for the search over all basic
     *         properties, null for the client-action search.
     */
    public String getProperty() {
        return PROPERTIES[_SearchTypeDefinition];
    }

    /**
     * @return true for the searches by one property, which "Search All" combines.
     */
    public boolean isBasic() {
        return _SearchTypeDefinition >= _SEARCH_BY_TITLE && _SearchTypeDefinition <= _SEARCH_BY_DESCRIPTION;
    }

    /**
     * @return whether the "does not match" schemes apply: true for the property searches.
     */
    public boolean isSupportingNegativeMatchingScheme() {
        return _SearchTypeDefinition != _CLIENT_ACTION_SEARCH;
    }

    public boolean equals(Object o) {
        return o instanceof SearchTypeDefinition
            && ((SearchTypeDefinition) o)._SearchTypeDefinition == _SearchTypeDefinition;
    }

    public int hashCode() {
        return _SearchTypeDefinition;
    }

    public final String toString() {
        return NAMES[_SearchTypeDefinition];
    }
}
