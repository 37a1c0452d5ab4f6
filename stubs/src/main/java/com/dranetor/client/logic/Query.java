/* Stand-in for the outside Enterprise SDK library (not the real library): only the members the project calls. */
package com.dranetor.client.logic;

import java.util.Arrays;

/** A statement on the repository; equal when the statement text and its values are equal. */
public class Query {
    private final String statement;
    /** The stand-in's own: the values of the statement's "?", in order (null for none). */
    final Object[] params;

    /** where and orderBy may be null or empty, meaning none. */
    public Query(String select, String from, String where, String orderBy) {
        this(select, from, where, orderBy, null);
    }

    /** The stand-in's own: as above, each "?" in where bound to the next of params. */
    public Query(String select, String from, String where, String orderBy, Object[] params) {
        StringBuffer sb = new StringBuffer("SELECT ").append(select).append(" FROM ").append(from);
        if (where != null && where.trim().length() > 0) {
            sb.append(" WHERE ").append(where);
        }
        if (orderBy != null && orderBy.trim().length() > 0) {
            sb.append(" ORDER BY ").append(orderBy);
        }
        this.statement = sb.toString();
        this.params = params;
    }

    public Query(String statement) {
        this.statement = statement == null ? "" : statement;
        this.params = null;
    }

    public boolean equals(Object o) {
        return (o instanceof Query) && ((Query) o).statement.equals(this.statement)
            && Arrays.equals(((Query) o).params, this.params);
    }

    public int hashCode() {
        return this.statement.hashCode();
    }

    public String toString() {
        return this.statement;
    }
}
