package com.torvevia.example.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

/**
 * In Tree view (explorerTree.jsp, treeChildrenThreshold 20) a folder with more children
 * shows the "too many objects" node and the TreeView-to-TreeListView button, which switches to
 * TreeList; the insert button puts the chosen list nodes into the tree.
 */
public class TreeToListTest {

    @Test
    public void switchesToTreeListAndInsertsTheChosenListNodes() throws Exception {
        HtmlPage page = Page.open("explorerTree.faces");
        assertNull(Page.element(page, "treeViewToTreeListView"));
        page = toggle(toggle(toggle(page, 1), 2), 3); // Root Folder, Public Folders, Archive (25 documents)
        assertEquals("Root Folder|Public Folders|Archive|Too many objects|Marketing|Sales", Page.tree(page));
        assertNull(Page.element(page, "listview"));

        page = Page.click(page, "treeViewToTreeListView");
        assertNotNull(Page.element(page, "listview"));
        assertEquals("Document 01", Page.list(page).get(0));
        Page.element(page, "listColumn_1_0_0").mouseDown();
        Page.element(page, "listColumn_2_0_0").mouseDown(false, true, false, 0);
        page = Page.settle(page);
        page = Page.click(page, "insertNodes");
        assertEquals("Root Folder|Public Folders|Archive|Document 02|Document 03|Too many objects|Marketing|Sales", Page.tree(page));
        // the switched list pages and sorts
        page = Page.click(page, "goForwardButton");
        assertEquals("Document 11", Page.list(page).get(0));
        page = Page.run(page, "ure.sort(0, false)");
        assertEquals("Document 25", Page.list(page).get(0));
    }

    /** Clicks the expand/collapse toggle of tree node k (numbered from 1). */
    private static HtmlPage toggle(HtmlPage page, int k) throws Exception {
        HtmlElement toggle = page.getFirstByXPath("//span[@id='" + Page.ID + "_treeNode" + k
                + "_name']/ancestor::tr[1]/td[starts-with(@id,'ygtvt')]");
        toggle.click();
        return Page.settle(page);
    }
}
