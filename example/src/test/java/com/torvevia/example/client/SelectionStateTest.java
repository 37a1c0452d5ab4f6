/*
 * Checks that a selection is drawn and kept in the client object across paging, using Archive's
 * first page at start=130. It also checks that drilling into a selected folder clears the
 * selection and disables Delete. One test turns CSS on to compare computed background colours; the
 * others read the selection string and the list selection model.
 */
package com.torvevia.example.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.torvevia.example.ExampleServer;

/** The selection is shown, kept across page changes and left behind by a navigation. */
public class SelectionStateTest {

    /**
     * Reads the computed background colour of the first element the CSS selector matches; it
     * reflects the style sheets only when the browser has CSS enabled.
     */
    private static String background(HtmlPage page, String selector) {
        return Explorer.js(page, "getComputedStyle(document.querySelector(\"" + selector + "\")).backgroundColor");
    }

    @Test
    public void theStyleSheetShowsSelectedRowsAndTheCurrentTreeNode() throws Exception {
        WebClient browser = ExampleServer.newBrowser();
        // Without this the style sheets are not applied, so the computed colours would not show
        // the selection.
        browser.getOptions().setCssEnabled(true);
        HtmlPage page = Explorer.open(browser, "explorer.faces?start=130");
        String plain = background(page, "#explorer1_listNode2_0");
        page = Explorer.mouseDown(page, "listColumn_2_0_0", false);
        assertNotEquals(plain, background(page, "#explorer1_listNode2_0"));
        // The selected-focused tree label must be coloured differently from a plain label.
        assertNotEquals(background(page, ".ygtvlabel"), background(page, ".ygtvlabel.selectedFocusedRow"));
    }

    /** Selects the third row of page (Archive, 5 a page), pages forward and back; the row is still selected. */
    private static void keepsTheSelectionAcrossPages(String view, String... buttons) throws Exception {
        HtmlPage page = Explorer.open(ExampleServer.newBrowser(), view + "?start=130");
        page = Explorer.mouseDown(page, "listColumn_2_0_0", false);
        // Taken before paging so it can be matched once the first page is back.
        String uid = Explorer.js(page, "ure.listObjectArray[2].uniqueId");
        for (String button : buttons) {
            page = Explorer.click(page, button);
        }
        assertEquals("Document 01", Explorer.list(page).get(0));
        assertEquals(uid, Explorer.js(page, "ure.getSelectionString()"));
        assertEquals("true", Explorer.js(page, "ure.getListSelectionModel().isSelectedIndex(2)"));
    }

    @Test
    public void ajaxPageChangesKeepTheSelection() throws Exception {
        keepsTheSelectionAcrossPages("explorer.faces", "goForwardButton", "goBackButton");
    }

    @Test
    public void jsfPageChangesKeepTheSelection() throws Exception {
        // Goes two pages out and two back, ending again on the page that starts with Document 01.
        keepsTheSelectionAcrossPages("explorerNoAjax.faces", "goForwardButton", "goForwardButton", "goBackButton", "goBackButton");
    }

    @Test
    public void theFolderOpenedIsNoLongerSelected() throws Exception {
        HtmlPage page = Explorer.open(ExampleServer.newBrowser(), "explorer.faces?start=100");
        page = Explorer.mouseDown(page, "listColumn_1_0_0", false);
        assertEquals("Reports 2024", Explorer.js(page, "ure.selectedNodeArray[0].title"));
        page = ExampleServer.drill(page, "Reports 2024");
        assertEquals("Reports 2024", Explorer.js(page, "ure.currentObject.title"));
        // Opening the folder leaves nothing selected, so Delete is disabled again.
        assertEquals("", Explorer.js(page, "ure.getSelectionString()"));
        assertTrue(Explorer.element(page, "Delete").getAttribute("class").contains("dhDisabled"));
    }
}
