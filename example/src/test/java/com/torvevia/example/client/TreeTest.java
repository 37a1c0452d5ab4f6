/*
 * Expands and collapses Root Folder, tree node 1, in two views and checks the tree drawn, the
 * client object's tree array and the server's last event. Reloads show the server remembers the
 * expanded state.
 */
package com.torvevia.example.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.torvevia.example.ExampleServer;

/** The tree expands and collapses through YUI TreeView, over AJAX (lazy children) and JSF. */
public class TreeTest {

    @Test
    public void expandsAndCollapsesOverAjaxAndJsf() throws Exception {
        WebClient browser = ExampleServer.newBrowser();
        HtmlPage page = Explorer.open(browser, "explorer.faces");

        page = Explorer.toggle(page, 1);
        assertEquals("Public Folders", Explorer.text(page, "treeNode2_name"));
        assertEquals("Public Folders", Explorer.js(page, "ure.treeObjectArray[1].title"));
        // the server expanded the node: it draws it expanded on the next request
        page = Explorer.reload(browser, "explorer.faces");
        assertEquals("Public Folders", Explorer.text(page, "treeNode2_name"));

        page = Explorer.toggle(page, 1);
        page = Explorer.reload(browser, "explorer.faces");
        assertEquals("NodeCollapse 23", Explorer.lastEvent(page));
        // Once collapsed, Public Folders' label is no longer drawn at all.
        assertNull(Explorer.element(page, "treeNode2_name"));

        page = Explorer.reload(browser, "explorerNoAjax.faces");
        page = Explorer.toggle(page, 1);
        // In this view the toggle itself reports the event, with no reload needed.
        assertEquals("NodeExpand 23", Explorer.lastEvent(page));
        assertEquals("Public Folders", Explorer.text(page, "treeNode2_name"));
        page = Explorer.toggle(page, 1);
        assertEquals("NodeCollapse 23", Explorer.lastEvent(page));
    }
}
