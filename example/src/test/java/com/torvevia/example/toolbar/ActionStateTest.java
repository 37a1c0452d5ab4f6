/*
 * Checks that toolbar actions are enabled for a node however it was loaded. It covers tree nodes
 * in Tree mode, rows after a non-AJAX sort, and the current folder after a reload and Refresh. It
 * also checks that Paste stays off until something is cut or copied and pastes once the tree has
 * loaded the target. Tree nodes are addressed by their number in ure.treeObjectArray, which is
 * looked up by title on the current page.
 */
package com.torvevia.example.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.torvevia.example.ExampleServer;

/** Every node has the actions its toolbar needs, however it was loaded; Paste waits for the clipboard. */
public class ActionStateTest {

    @After
    public void cleanUp() throws Exception {
        // Runs after every test, whether it passes or fails.
        Ui.cleanUp();
    }

    /** The number (from 1) of the tree node showing title. */
    private static String treeNode(HtmlPage page, String title) {
        // The n && n.title guard skips empty entries; indexOf gives -1 when no title matches, so
        // the result is "0" then and "1" for the first node.
        return Ui.js(page, "ure.treeObjectArray.map(function(n) { return n && n.title; }).indexOf('" + title + "') + 1");
    }

    private static HtmlPage toggle(HtmlPage page, String... titles) throws Exception {
        for (String title : titles) {
            // The number is looked up on the page after the previous expansion settled, so each
            // click uses the current numbering.
            HtmlElement toggle = page.getFirstByXPath("//span[@id='" + Ui.ID + "_treeNode" + treeNode(page, title)
                    + "_name']/ancestor::tr[1]/td[starts-with(@id,'ygtvt')]");
            toggle.click();
            page = Ui.settle(page);
        }
        return page;
    }

    @Test
    public void treeNodesOfTreeModeOfferBothKindsOfActions() throws Exception {
        HtmlPage page = toggle(Ui.open("explorerTree.faces"), "Root Folder", "Public Folders");
        // CreateFolder is checked right away and Rename after Refresh, on the same Sales node.
        page = Ui.run(page, "selectTreeNode(ure.id, " + treeNode(page, "Sales") + ", false)");
        assertFalse(Ui.disabled(page, "CreateFolder"));
        page = Ui.click(page, "Refresh");
        page = Ui.run(page, "selectTreeNode(ure.id, " + treeNode(page, "Sales") + ", false)");
        assertFalse(Ui.disabled(page, "Rename"));
    }

    @Test
    public void rowsSortedWithoutAjaxOfferTheirActions() throws Exception {
        HtmlPage page = Ui.open("explorerNoAjax.faces?start=130");
        ((HtmlElement) page.getFirstByXPath("//td[@id='" + Ui.ID + "_listHeaderColumnCell_2']//a")).click();
        page = Ui.settle(page);
        page = Ui.select(page, Ui.list(page).split(",")[0]);
        assertFalse(Ui.disabled(page, "Rename"));
    }

    @Test
    public void theCurrentFolderKeepsItsActionsAfterAReloadAndRefresh() throws Exception {
        HtmlPage page = ExampleServer.drill(Ui.open("explorer.faces?start=100"), "Reports 2024");
        // Loading the same URL again reloads the drilled folder in full before Refresh.
        page = (HtmlPage) page.getWebClient().getPage(page.getUrl());
        page = Ui.click(Ui.settle(page), "Refresh");
        assertEquals("Reports 2024", Ui.js(page, "ure.currentObject.title"));
        assertFalse(Ui.disabled(page, "CreateFolder"));
    }

    @Test
    public void pastesWhatWasCutOnceTheTreeLoadedIt() throws Exception {
        int folder = Ui.folder("Toolbar Tree Paste");
        int source = Ui.create(folder, "Folder", "Source");
        int target = Ui.create(folder, "Folder", "Target");
        // Move cuts Source; the tree is then expanded down to the test folder and Target is
        // drilled into before Paste.
        HtmlPage page = Ui.click(Ui.select(Ui.openAt("explorer.faces", "Toolbar Tree Paste"), "Source"), "Move");
        page = ExampleServer.drill(toggle(page, "Root Folder", "Public Folders", "Toolbar Tree Paste"), "Target");
        page = Ui.click(page, "Paste");
        // The cast picks assertEquals(Object, Object), so target is boxed and compared with the
        // parent id by equals.
        assertEquals((Object) target, Ui.query("SI_ID=" + source).get(0).getParentID());
    }

    @Test
    public void pasteIsOffUntilSomethingIsCutOrCopied() throws Exception {
        // Both the AJAX page and the non-AJAX page are checked.
        assertTrue(Ui.disabled(Ui.open("explorer.faces?start=120"), "Paste"));
        assertTrue(Ui.disabled(Ui.open("explorerNoAjax.faces?start=120"), "Paste"));
    }
}
