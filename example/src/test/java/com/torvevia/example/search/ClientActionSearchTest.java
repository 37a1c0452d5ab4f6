package com.torvevia.example.search;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.html.HtmlPage;

/** The data source's GEN.SEARCH client actions in the search menu, run by the page's onAdvancedSearch hook. */
public class ClientActionSearchTest {

    @Test
    public void runsTheGenSearchActionThroughTheOnAdvancedSearchHook() throws Exception {
        HtmlPage page = Page.open("explorer.faces?start=120");
        // the server lists the repository's GEN.SEARCH action (object 54) after the search types
        assertEquals("Advanced Search GEN.SEARCH 54", Page.js(page, "ure.searchMethodArray[5].label + ' '"
                + " + ure.searchActionArray[5].usage + ' ' + ure.searchActionArray[5].id"));

        page = Page.choose(page, "searchMethodList", 5);
        assertEquals("Advanced Search advsearch", Page.js(page, "exampleAdvancedSearch.name + ' ' + exampleAdvancedSearch.type"));
        // it is no search type: the posted type stays as it was
        assertEquals("explorer1_SEARCHBY_Search All", Page.js(page, "ure.getFieldValue('searchList')"));
    }
}
