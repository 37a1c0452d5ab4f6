package com.torvevia.components.explorer.model.internal;

import java.io.Serializable;
import java.util.List;

/**
 * One search condition: a property that equals (exact) or contains (partial) a text, possibly
 * negated, or two conditions joined with OR or AND.
 */
public class BranchSearchCriteria implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String property;
    private String text;
    private boolean exact;
    private boolean negate;
    private BranchSearchCriteria left;
    private BranchSearchCriteria right;
    private boolean or;

    public BranchSearchCriteria(String property, String text, boolean exact, boolean negate)
    {
        this.property = property;
        this.text = text;
        this.exact = exact;
        this.negate = negate;
    }

    public BranchSearchCriteria(BranchSearchCriteria left, BranchSearchCriteria right, boolean or)
    {
        this.left = left;
        this.right = right;
        this.or = or;
    }

    /**
     * Appends the condition: exact "P = v", partial "P LIKE v" with v = "%text%" (LIKE wildcards
     * in the text escaped), negated "NOT (...)", composite "(A OR B)" / "(A AND B)".
     * 
     * @param params receives the values for "?" placeholders
     */
    public void appendWhereClause(StringBuffer sql, List params)
    {
        if (left != null) {
            sql.append('(');
            left.appendWhereClause(sql, params);
            sql.append(or ? " OR " : " AND ");
            right.appendWhereClause(sql, params);
            sql.append(')');
            return;
        }
        if (negate)
            sql.append("NOT (");
        sql.append(property);
        if (exact) {
            sql.append(" = ");
            SQLText.appendValue(sql, text, params);
        } else {
            sql.append(" LIKE ");
            SQLText.appendValue(sql, "%" + escapeLike(text) + "%", params);
            sql.append(" ESCAPE ");
            SQLText.appendValue(sql, "\\", params);
        }
        if (negate)
            sql.append(')');
    }

    /** The AND of all criteria in the list ("" for none). */
    public static String toWhereClause(List criteria, List params)
    {
        StringBuffer sql = new StringBuffer();
        if (criteria != null) {
            for (int i = 0; i < criteria.size(); i++) {
                if (i > 0)
                    sql.append(" AND ");
                ((BranchSearchCriteria) criteria.get(i)).appendWhereClause(sql, params);
            }
        }
        return sql.toString();
    }

    /** Escapes the LIKE wildcards % and _ and the escape character \ with a backslash. */
    public static String escapeLike(String text)
    {
        StringBuffer b = new StringBuffer();
        for (int i = 0; text != null && i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '%' || c == '_' || c == '\\')
                b.append('\\');
            b.append(c);
        }
        return b.toString();
    }
}
