package com.torvevia.components.explorer.ui.impl;

import java.io.Serializable;

/**
 * A search the application handles itself, offered in the search-type menu.
 */
public class CustomSearchType
    implements
        Serializable
{

    private static final long serialVersionUID = 8046353712425106353L;

    private final String id;
    private final String title;

    public CustomSearchType(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
