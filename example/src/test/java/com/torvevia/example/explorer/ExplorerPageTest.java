package com.torvevia.example.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.DomElement;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.torvevia.example.ExampleServer;

/** The explorer embedded in explorer.jsp opens on the seeded repository. */
public class ExplorerPageTest {

    @Test
    public void opensAtTheStartLocationWithThePreselectionAndComesBackOnTheNextRequest() throws Exception {
        WebClient browser = ExplorerPages.loggedOnBrowser();
        // start at the Sales folder by its CUID, with its document "Price List" (id 109) selected
        HtmlPage page = ExplorerPages.open(browser, "explorer.faces?start=AcSalesFolder&select=109");

        // toolbar: built-in actions, search field, pager
        assertNotNull(page.getElementById("explorer1_Refresh"));
        assertEquals("input", page.getElementById("explorer1_searchText").getTagName());
        assertEquals("of 1", text(page, "explorer1_pagerLabel"));
        // tree pane: the YUI tree drawn from the seeded folders, opened down to Sales
        assertEquals("Root Folder", text(page, "explorer1_treeNode1_name"));
        assertEquals("Public Folders", text(page, "explorer1_treeNode2_name"));
        assertTrue(page.getElementById("explorer1_treeContent").asNormalizedText().contains("Sales"));
        // list pane: the columns and the contents of Sales
        assertEquals("Name", text(page, "explorer1_listHeaderColumnCell_1"));
        assertEquals("Type", text(page, "explorer1_listHeaderColumnCell_2"));
        assertEquals("Last Modified", text(page, "explorer1_listHeaderColumnCell_3"));
        assertEquals(sales(), listText(page));
        // footer
        assertEquals("Total objects: 3", text(page, "explorer1_objectCountLabel"));
        // the preselected node is the server's selection, and its row is selected in the list
        assertEquals("109", ((DomElement) page.getElementById("explorer1_nodeSelection")).getAttribute("value"));
        assertEquals("109", String.valueOf(page.executeJavaScript(
                "'' + getUniversalRepositoryExplorer('explorer1').getSelectedItemArray()[0].id").getJavaScriptResult()));

        // useViewState: the next request, without parameters, finds the explorer where it was
        HtmlPage again = ExplorerPages.open(browser, "explorer.faces");
        assertEquals(sales(), listText(again));
    }

    /** The stored explorer holds the session logged off: the page starts afresh on the new one. */
    @Test
    public void opensAgainAfterLoggingOffAndOn() throws Exception {
        WebClient browser = ExplorerPages.loggedOnBrowser();
        ExplorerPages.open(browser, "explorer.faces?start=120");
        ((HtmlElement) ExplorerPages.open(browser, "sdk/logon.faces").getElementByName("logon1_logoff")).click();
        ExampleServer.logOnAsAdministrator(browser);
        assertEquals("Root Folder", text(ExplorerPages.open(browser, "explorer.faces"), "explorer1_treeNode1_name"));
    }

    /** A postback for which no stored explorer is found draws the explorer afresh. */
    @Test
    public void opensAfreshWhenThePostbackFindsNoStoredExplorer() throws Exception {
        HtmlPage page = ExplorerPages.open(ExplorerPages.loggedOnBrowser(), "explorer.faces?start=23");
        ((DomElement) page.getElementById("explorer1_ureId")).setAttribute("value", "gone");
        page.executeJavaScript("document.getElementById('f').submit()");
        assertEquals("Root Folder", text(ExampleServer.settle(page), "explorer1_treeNode1_name"));
    }

    private static String sales() {
        return "Price List|Reports 2024|Sales Process|";
    }

    private static String text(HtmlPage page, String id) {
        DomElement e = page.getElementById(id);
        assertNotNull(id, e);
        return e.asNormalizedText().trim();
    }

    /** The names in the list pane's rows, in order. */
    private static String listText(HtmlPage page) {
        StringBuffer names = new StringBuffer();
        for (int i = 0; page.getElementById("explorer1_listColumn_" + i + "_0_0") != null; i++) {
            names.append(text(page, "explorer1_listColumn_" + i + "_0_0")).append('|');
        }
        return names.toString();
    }
}
