/* Stand-in for the outside Enterprise SDK library (not the real library): only the members the project calls. */
package com.dranetor.client.logic;

/** A statement on the repository; equal when the statement text is equal. */
public class Query {
    private final String statement;

    /** where and orderBy may be null or empty, meaning none. */
    public Query(String select, String from, String where, String orderBy) {
        StringBuffer sb = new StringBuffer("SELECT ").append(select).append(" FROM ").append(from);
        if (where != null && where.trim().length() > 0) {
            sb.append(" WHERE ").append(where);
        }
        if (orderBy != null && orderBy.trim().length() > 0) {
            sb.append(" ORDER BY ").append(orderBy);
        }
        this.statement = sb.toString();
    }

    public Query(String statement) {
        this.statement = statement == null ? "" : statement;
    }

    public boolean equals(Object o) {
        return (o instanceof Query) && ((Query) o).statement.equals(this.statement);
    }

    public int hashCode() {
        return this.statement.hashCode();
    }

    public String toString() {
        return this.statement;
    }
}
