package com.torvevia.components.explorer.model.internal;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The filter of a branch: a kind to show only, and per property the values to keep (from the
 * column filters).
 */
public class BranchFilter implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String kindFilterToApply;
    private final LinkedHashMap columnFilters = new LinkedHashMap();

    public BranchFilter()
    {
    }

    /** A copy of another filter (null gives an empty filter). */
    public BranchFilter(BranchFilter other)
    {
        if (other != null) {
            kindFilterToApply = other.kindFilterToApply;
            columnFilters.putAll(other.columnFilters);
        }
    }

    /** The kind to show only; null removes the kind filter. */
    public void setKindFilterToApply(String kind)
    {
        this.kindFilterToApply = kind;
    }

    /** Keeps only objects whose property has one of the values; null or empty removes it. */
    public void setColumnFilter(String property, Set values)
    {
        if (values == null || values.isEmpty())
            columnFilters.remove(property);
        else
            columnFilters.put(property, new LinkedHashSet(values));
    }

    /**
     * The WHERE text: "KIND = k" and "P IN (v1, v2)" joined by AND ("" when nothing filters).
     * 
     * @param kindProperty the property holding an object's kind
     * @param params receives the values for "?" placeholders
     */
    public String toWhereClause(String kindProperty, List params)
    {
        StringBuffer sql = new StringBuffer();
        if (kindFilterToApply != null) {
            sql.append(kindProperty).append(" = ");
            SQLText.appendValue(sql, kindFilterToApply, params);
        }
        for (Iterator it = columnFilters.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            if (sql.length() > 0)
                sql.append(" AND ");
            sql.append(e.getKey()).append(" IN (");
            Iterator v = ((Set) e.getValue()).iterator();
            while (v.hasNext()) {
                SQLText.appendValue(sql, v.next(), params);
                if (v.hasNext())
                    sql.append(", ");
            }
            sql.append(')');
        }
        return sql.toString();
    }
}
