/*
 * Checks that buildQuery escapes search text inside the LIKE literal. The quote is doubled and the
 * literal percent gets a backslash, while the surrounding % wildcards stay.
 */
package com.torvevia.jsf.sdk.model;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EnterpriseItemsTest {

    @Test
    public void searchTextWithAQuoteStaysInsideTheLiteral() throws Exception {
        EnterpriseItems items = new EnterpriseItems();
        items.setSearchText("O'Brien 50%");
        items.setSearchFields(new String[] {"SI_NAME"});
        String query = items.buildQuery().toString();
        assertTrue(query, query.endsWith(" AND (SI_NAME LIKE '%O''Brien 50\\%%')"));
    }
}
