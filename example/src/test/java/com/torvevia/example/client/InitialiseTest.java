package com.torvevia.example.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.torvevia.example.ExampleServer;

/** addURE builds the client object; the panes and toolbars are drawn from what the server sent. */
public class InitialiseTest {

    @Test
    public void buildsTheExplorerAndDrawsItsPanesAndToolbars() throws Exception {
        WebClient browser = ExampleServer.newBrowser();
        HtmlPage page = Explorer.open(browser, "explorer.faces");

        assertEquals("f", Explorer.js(page, "ure.formName"));
        assertEquals("2", Explorer.js(page, "ure.ajaxMode"));
        assertEquals("Root Folder", Explorer.js(page, "ure.treeObjectArray[0].title"));
        assertEquals("Root Folder", Explorer.text(page, "treeNode1_name"));
        assertEquals("Root Folder", Explorer.list(page).get(0));
        assertEquals("Root Folder", Explorer.text(page, "listColumn_0_0_0"));
        // the toolbar widgets and the footer are drawn and bound to the client object
        assertNotNull(Explorer.element(page, "toolbar0_palette"));
        assertEquals("1", Explorer.element(page, "pageNumberInput").getAttribute("value"));
        assertEquals("true", Explorer.js(page, "ure.pagers[0].nextButton.isDisabled()"));
        assertEquals("Total objects: 1", Explorer.text(page, "objectCountLabel"));
    }
}
