package com.torvevia.components.explorer.model.internal;

import java.util.List;

/**
 * Writes a value into WHERE text as a "?" placeholder, the value added to params.
 */
final class SQLText
{
    private SQLText()
    {
    }

    static void appendValue(StringBuffer sql, Object value, List params)
    {
        sql.append('?');
        params.add(value);
    }
}
