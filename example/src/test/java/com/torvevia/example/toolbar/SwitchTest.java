/*
 * Runs the same switch sequence on the AJAX page and on the page without AJAX. The first title of
 * the tree shows which view is current, and after switching back the page is loaded again to read
 * the last event the server recorded.
 */
package com.torvevia.example.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.html.HtmlPage;

/** The folder/category view switch, over AJAX and over JSF. */
public class SwitchTest {

    /**
     * The tree titles joined by commas; the first one is the root of the view shown.
     */
    private static String tree(HtmlPage page) {
        return Ui.js(page, "ure.treeObjectArray.map(function(n) { return n.title; }).join(',')");
    }

    @Test
    public void switchesBetweenFolderAndCategoryView() throws Exception {
        for (String view : new String[] { "explorer.faces", "explorerNoAjax.faces" }) {
            HtmlPage page = Ui.open(view);
            assertTrue(tree(page), tree(page).startsWith("Root Folder"));
            page = Ui.click(page, "SwitchToCategory");
            assertTrue(view + " " + tree(page), tree(page).startsWith("Categories"));
            assertEquals("Categories", Ui.list(page));
            page = Ui.click(page, "SwitchToFolder");
            assertTrue(tree(page), tree(page).startsWith("Root Folder"));
            // Fetching the URL again renders the lastEvent element from the server afresh, after
            // both switches have reached it.
            page = Ui.settle((HtmlPage) page.getWebClient().getPage(page.getUrl()));
            assertEquals(view, "FolderCategoryViewSwitch", Ui.lastEvent(page));
        }
    }
}
