/*
 * Selects list rows and tree nodes in three views and checks the client object's selection string
 * and the hidden nodeSelection field. It also checks the page's counter and refusal hooks and the
 * toolbar actions the server enables. The first view works on Archive's first page, and its
 * selection survives a Refresh postback. The explorerList view's select-all does not survive one.
 */
package com.torvevia.example.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.torvevia.example.ExampleServer;

/**
 * Selection of list rows (click, ctrl-click, check boxes, select-all) and tree nodes, the
 * page's onSelect/onSelectValidation hooks, the actions the server enables for it, retainSelection.
 */
public class SelectTest {

    @Test
    public void selectsRowsAndTreeNodesAndAsksTheServerForTheirActions() throws Exception {
        WebClient browser = ExampleServer.newBrowser();
        HtmlPage page = Explorer.open(browser, "explorer.faces");
        page = ExampleServer.drill(page, "Root Folder", "Public Folders", "Archive");

        // Read before the clicks, so the assertion below tests a rise of exactly two, one per
        // selection.
        int selections = Integer.parseInt(Explorer.js(page, "exampleSelections"));
        page = Explorer.mouseDown(page, "listColumn_0_0_0", false);
        // true keeps row 0 selected and adds row 2, so the selection joins both uniqueIds in click
        // order.
        page = Explorer.mouseDown(page, "listColumn_2_0_0", true);
        String both = Explorer.js(page, "ure.listObjectArray[0].uniqueId + ',' + ure.listObjectArray[2].uniqueId");
        assertEquals(both, Explorer.js(page, "ure.getFieldValue('nodeSelection')"));
        assertEquals(String.valueOf(selections + 2), Explorer.js(page, "exampleSelections"));
        // the server's getSelectionEnabledActions answer: delete applies to both, rename to one only
        assertEquals("true", Explorer.js(page, "ure.selectedNodeArray[1].actionsComplete"));
        assertFalse(Explorer.element(page, "Delete").getAttribute("class").contains("dhDisabled"));
        assertTrue(Explorer.element(page, "Rename").getAttribute("class").contains("dhDisabled"));

        // Document 04 is the row behind checkbox3 on this page, so of the two boxes only
        // checkbox4's row, index 4, joins the selection.
        Explorer.js(page, "exampleRefuse = 'Document 04'");
        ((HtmlElement) Explorer.element(page, "checkbox3")).click();
        ((HtmlElement) Explorer.element(page, "checkbox4")).click();
        page = Explorer.settle(page);
        String three = both + "," + Explorer.js(page, "ure.listObjectArray[4].uniqueId");
        assertEquals(three, Explorer.js(page, "ure.getSelectionString()"));

        // retainSelection: the server writes the posted selection back after a postback
        page = Explorer.click(page, "Refresh");
        assertEquals("Refresh", Explorer.lastEvent(page));
        assertEquals(three, Explorer.js(page, "ure.getSelectionString()"));
        // Row 4, the last one selected, is redrawn with the selected-focused style after the
        // postback.
        assertEquals(Explorer.js(page, "ure.rowSelectedFocusedStyleClass"), Explorer.element(page, "listNode4_0").getAttribute("class"));

        // select-all, and no retained selection without retainSelection
        page = Explorer.reload(browser, "explorerList.faces");
        page = ExampleServer.drill(page, "Root Folder");
        ((HtmlElement) Explorer.element(page, "checkBoxAll")).click();
        assertEquals(Explorer.js(page, "ure.listObjectArray[0].uniqueId"), Explorer.js(page, "ure.getSelectionString()"));
        page = Explorer.click(page, "Refresh");
        // This view does not retain the selection, so after Refresh the selection string is empty.
        assertEquals("", Explorer.js(page, "ure.getSelectionString()"));

        page = Explorer.reload(browser, "explorerTree.faces");
        // Node 1 is expanded so that treeNode2's check box exists.
        page = Explorer.toggle(page, 1);
        ((HtmlElement) Explorer.element(page, "treeNode2_checkbox")).click();
        assertEquals(Explorer.js(page, "ure.treeObjectArray[1].uniqueId"), Explorer.js(page, "ure.getFieldValue('nodeSelection')"));
        assertEquals("true", Explorer.js(page, "ure.getTreeSelectionModel().isSelectedIndex(1)"));
    }
}
