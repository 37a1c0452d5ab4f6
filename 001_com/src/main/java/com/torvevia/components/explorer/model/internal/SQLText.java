package com.torvevia.components.explorer.model.internal;

import java.util.List;

/**
 * Writes a value into WHERE text: as a "?" placeholder with the value added to params, or, when
 * params is null, as a literal (strings quoted, quotes doubled).
 */
final class SQLText
{
    private SQLText()
    {
    }

    static void appendValue(StringBuffer sql, Object value, List params)
    {
        if (params != null) {
            sql.append('?');
            params.add(value);
        } else if (value instanceof Number) {
            sql.append(value);
        } else {
            sql.append('\'');
            String s = String.valueOf(value);
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '\'')
                    sql.append('\'');
                sql.append(c);
            }
            sql.append('\'');
        }
    }
}
