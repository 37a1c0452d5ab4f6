package com.torvevia.components.explorer.model.internal;

/**
 * A paging result that can tell the WHERE clause of its query (sent to client actions).
 */
public interface SQLHolder
{
    String getWhereClause();
}
