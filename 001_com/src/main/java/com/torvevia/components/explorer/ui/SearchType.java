package com.torvevia.components.explorer.ui;

import java.io.Serializable;

import com.torvevia.components.explorer.model.actions.ClientActionKind;
import com.torvevia.components.explorer.ui.impl.SearchTypeDefinition;

/**
 * One entry of the search-type menu: a standard search (by definition), a custom search (id and
 * title), the client-action search, or a divider.
 */
public class SearchType
    implements
        Serializable
{

    private static final long serialVersionUID = 2690313937064807425L;

    private final SearchTypeDefinition definition;
    private final String id;
    private final String title;
    private final boolean enabled;
    private final boolean divider;
    private ClientActionKind clientActionKind;

    /**
     * A standard search type, or the client-action search.
     */
    public SearchType(SearchTypeDefinition definition, boolean enabled) {
        this(definition, null, null, enabled, false);
    }

    /**
     * A custom search type.
     */
    public SearchType(String id, String title, boolean enabled) {
        this(null, id, title, enabled, false);
    }

    private SearchType(SearchTypeDefinition definition, String id, String title, boolean enabled, boolean divider) {
        this.definition = definition;
        this.id = id;
        this.title = title;
        this.enabled = enabled;
        this.divider = divider;
    }

    /**
     * @return the definition of a standard search, or null for a custom search or a divider.
     */
    public SearchTypeDefinition getDefinition() {
        return definition;
    }

    /**
     * @return the id of a custom search.
     */
    public String getId() {
        return id;
    }

    /**
     * @return the label of a custom search.
     */
    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDivider() {
        return divider;
    }

    public boolean isCustom() {
        return !divider && definition == null;
    }

    public boolean isClientActionSearch() {
        return SearchTypeDefinition.CLIENT_ACTION_SEARCH.equals(definition);
    }

    /**
     * @return whether the "does not match" schemes apply; custom searches decide for themselves.
     */
    public boolean isSupportingNegativeMatchingScheme() {
        return definition != null ? definition.isSupportingNegativeMatchingScheme() : isCustom();
    }

    /**
     * @return the kind of GEN.SEARCH actions a client-action search offers, or null for all.
     */
    public ClientActionKind getClientActionKind() {
        return clientActionKind;
    }

    public String toString() {
        return divider ? "divider" : definition != null ? definition.toString() : "CUSTOM_" + id;
    }
}
