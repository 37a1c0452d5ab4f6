package com.torvevia.example.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.javascript.host.event.KeyboardEvent;
import com.torvevia.example.ExampleServer;

/**
 * The search bar (type and matching-scheme menus, text field, button), its result as a
 * search node over AJAX and JSF, closing the result, custom search types, an empty search text.
 */
public class SearchTest {

    private static final String TYPE = "searchMethodList", SCHEME = "searchMatchingSchemeMenuWidget";

    @Test
    public void searchesOverAjaxAndJsfAndClosesTheResult() throws Exception {
        HtmlPage page = Page.open("explorer.faces?start=120");
        WebClient browser = page.getWebClient();
        List<String> marketing = Page.list(page);
        assertEquals("Search All|Search Title|Search Keywords|Search Description|Search Owner|Advanced Search",
                Page.js(page, "ure.searchMethodArray.map(function(m) { return m.label; }).join('|')"));
        assertEquals("Contains|Does Not Contain|Matches Exactly|Does Not Match Exactly",
                Page.js(page, "ure.searchMatchingSchemeMenuItems.map(function(m) { return m.label; }).join('|')"));

        // AJAX: by title, matching exactly, with the button; the search node is current and joins the tree
        page = search(Page.choose(Page.choose(page, TYPE, 1), SCHEME, 2), "Campaign Plan");
        assertEquals(Arrays.asList("Campaign Plan"), Page.list(page));
        assertEquals("true", Page.js(page, "ure.currentObject.searchNode"));
        assertTrue(Page.tree(page).endsWith("|Search results for \"Campaign Plan\" in Marketing"));
        page = Page.run(page, "BusinessObjects.explorer.client.util.ActionUtil.performCloseSearchResult(ure)");
        assertEquals("Marketing false", Page.js(page, "ure.currentObject.title + ' ' + ure.currentObject.searchNode"));
        assertEquals(marketing, Page.list(page));
        // an empty text (sent with Enter) searches for "": every title contains it
        page = Page.choose(page, SCHEME, 0);
        Page.js(page, "document.getElementById('explorer1_searchText').value = ''");
        Page.element(page, "searchText").type(KeyboardEvent.DOM_VK_RETURN);
        page = Page.settle(page);
        assertEquals(marketing, Page.list(page));
        assertEquals("Search results for \"\" in Marketing", Page.js(page, "ure.currentObject.title"));
        // a negation; searching in a search result narrows it
        page = search(Page.choose(page, SCHEME, 3), "Campaign Plan");
        assertFalse(Page.list(page).contains("Campaign Plan"));
        assertTrue(Page.list(page).contains("Brand Guide"));
        assertEquals(Page.js(page, "ure.currentObject.uniqueId"), Page.js(page, "ure.treeObjectArray[ure.currentObjectInTreeIndex].uniqueId"));
        // a custom type is left to the page's (AJAX) listener; the server keeps the chosen type and scheme
        String node = Page.js(page, "ure.currentObject.aliasId");
        page = search(Page.choose(Page.choose(page, TYPE, 4), SCHEME, 1), "jsmith");
        page = Page.get(browser, "explorer.faces");
        assertEquals("CustomSearch " + node + " owner AnyNonPartialMatch jsmith", Page.lastEvent(page));
        assertEquals("explorer1_CUSTOM_owner explorer1_AnyNonPartialMatch",
                Page.js(page, "ure.getFieldValue('searchList') + ' ' + ure.getFieldValue('searchMatchingScheme')"));

        // JSF, in List mode (whose search bar has the close button)
        page = ExampleServer.drill(Page.get(browser, "explorerList.faces"), "Root Folder", "Public Folders", "Marketing");
        page = search(page, "Campaign");
        assertEquals(Arrays.asList("Campaign Bundle", "Campaign Plan", "Campaign Summary"), Page.list(page));
        assertEquals("NavigationChange " + Page.js(page, "ure.currentObject.aliasId"), Page.lastEvent(page));
        page = Page.click(page, "closeSearchButton");
        assertEquals("Marketing", Page.js(page, "ure.currentObject.title"));
        assertTrue(Page.element(page, "closeSearchButton").getAttribute("class").contains("dhDisabled"));
        page = search(Page.choose(page, TYPE, 4), "jsmith");
        assertEquals("CustomSearch 120 owner Partial jsmith", Page.lastEvent(page));
    }

    private static HtmlPage search(HtmlPage page, String text) throws Exception {
        Page.js(page, "document.getElementById('explorer1_searchText').value = '" + text + "'");
        return Page.click(page, "searchButton");
    }
}
