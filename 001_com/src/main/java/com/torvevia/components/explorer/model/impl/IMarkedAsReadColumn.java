package com.torvevia.components.explorer.model.impl;

import com.torvevia.components.explorer.model.IColumn;

/**
 * A column showing whether the user has read an object: the cell value is "true" or "false".
 */
public interface IMarkedAsReadColumn extends IColumn
{
    /** The DataNode value the data source sets (Boolean) for the per-user read flag. */
    String PROPERTY = "SI_MARKED_AS_READ";
}
