/*
 * Walks the explorer through three ways of changing folder and checks the result of each move. It
 * drills into the list and clicks a tree label, then reloads to see the server kept the move. It
 * then opens a second view and climbs back through the drill-path menu. After each step it
 * compares the list contents and the last event the server reported.
 */
package com.torvevia.example.client;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.torvevia.example.ExampleServer;

/** Navigation from the list, the tree label and the drill path, over AJAX and JSF. */
public class NavigateTest {

    @Test
    public void navigatesFromListTreeAndDrillPath() throws Exception {
        WebClient browser = ExampleServer.newBrowser();
        HtmlPage page = Explorer.open(browser, "explorer.faces");

        page = ExampleServer.drill(page, "Root Folder");
        assertEquals(Arrays.asList("Public Folders"), Explorer.list(page));
        // Expanding node 1 makes treeNode2 exist, so the label clicked next is present.
        page = Explorer.toggle(page, 1);
        ((HtmlElement) page.getFirstByXPath("//span[@id='explorer1_treeNode2_name']/parent::a")).click();
        page = Explorer.settle(page);
        assertEquals(Arrays.asList("Archive", "Marketing", "Sales"), Explorer.list(page));
        // Requires the selected-focused class to appear after the start of the class name; a
        // result of -1 (absent) or 0 fails.
        assertEquals("true", Explorer.js(page,
                "document.getElementById('explorer1_treeNode2_name').parentNode.className.indexOf(ure.treeSelectedFocusedStyleClass) > 0"));
        // A plain reload shows the navigation was kept on the server, not only in the page.
        page = Explorer.reload(browser, "explorer.faces");
        assertEquals("NavigationChange 0", Explorer.lastEvent(page));
        assertEquals(Arrays.asList("Archive", "Marketing", "Sales"), Explorer.list(page));

        page = Explorer.reload(browser, "explorerList.faces");
        page = ExampleServer.drill(page, "Root Folder");
        assertEquals("NavigationChange 23", Explorer.lastEvent(page));
        page = ExampleServer.drill(page, "Public Folders");
        assertEquals("NavigationChange 0", Explorer.lastEvent(page));
        // Opening the drill-path menu draws its rows, one of which is Root Folder, clicked next.
        page = Explorer.click(page, "drillPath");
        ((HtmlElement) page.getFirstByXPath("//div[@id='explorer1_drillPath_menu']//tr[td[2][normalize-space(.)='Root Folder']]")).click();
        page = Explorer.settle(page);
        // Climbing back gives the same event text as the first drill into Root Folder.
        assertEquals("NavigationChange 23", Explorer.lastEvent(page));
        assertEquals(Arrays.asList("Public Folders"), Explorer.list(page));
    }
}
