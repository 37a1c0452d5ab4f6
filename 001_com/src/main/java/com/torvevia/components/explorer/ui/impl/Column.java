/*
 * Pairs a ColumnInfo with a ColumnDefinition, both fixed at construction and accepted unchecked,
 * even null; ComponentFactory.createColumns turns each pair into an IColumn by calling the
 * definition's createColumn with the info and the explorer.
 */
package com.torvevia.components.explorer.ui.impl;

import java.io.Serializable;

import com.torvevia.components.explorer.model.impl.ColumnDefinition;
import com.torvevia.components.explorer.model.impl.ColumnInfo;

/**
 * One configured column: what it shows (the definition) and how (the info).
 */
public class Column
    implements
        Serializable
{

    private static final long serialVersionUID = 5148716120350307724L;

    private final ColumnInfo info;
    private final ColumnDefinition definition;

    public Column(ColumnInfo info, ColumnDefinition definition) {
        this.info = info;
        this.definition = definition;
    }

    public ColumnInfo getInfo() {
        return info;
    }

    public ColumnDefinition getDefinition() {
        return definition;
    }
}
