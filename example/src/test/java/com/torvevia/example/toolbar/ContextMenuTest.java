package com.torvevia.example.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

/** Context menus on list and tree items show the toolbar's actions with their enabled state. */
public class ContextMenuTest {

    @After
    public void cleanUp() throws Exception {
        Ui.cleanUp();
    }

    /** Right-clicks the element at xpath; returns the items of the context menu, "-" before a disabled one. */
    private static String menu(HtmlPage page, String xpath) {
        ((HtmlElement) page.getFirstByXPath(xpath)).rightClick();
        Ui.settle(page);
        List<String> items = new ArrayList<String>();
        for (Object o : page.getByXPath("//div[@id='" + Ui.ID + "_contextMenu' and contains(@style,'visible')]//li")) {
            HtmlElement li = (HtmlElement) o;
            items.add((li.getAttribute("class").contains("disabled") ? "-" : "") + li.asNormalizedText());
        }
        return items.toString();
    }

    private static HtmlPage choose(HtmlPage page, String item) throws Exception {
        HtmlElement a = page.getFirstByXPath("//div[@id='" + Ui.ID + "_contextMenu']//li/a[normalize-space(.)='" + item + "']");
        a.click();
        return Ui.settle(page);
    }

    /** Expands the tree node labelled title. */
    private static HtmlPage toggle(HtmlPage page, String title) throws Exception {
        HtmlElement toggle = page.getFirstByXPath("//span[starts-with(@id,'" + Ui.ID + "_treeNode') and contains(.,'"
                + title + "')]/ancestor::tr[1]/td[starts-with(@id,'ygtvt')]");
        toggle.click();
        return Ui.settle(page);
    }

    @Test
    public void contextMenusRunTheToolbarActions() throws Exception {
        int folder = Ui.folder("Toolbar Context");
        Ui.create(folder, "Txt", "A", "B");
        HtmlPage page = Ui.openAt("explorer.faces", "Toolbar Context");
        assertEquals("[New Folder, -New Category, Rename, Delete, Cut, Copy, Copy Shortcut, -Paste, Mark as Read, Mark as Unread, "
                + "Publish, View, New Document, Advanced Search]", menu(page, "//div[starts-with(@id,'" + Ui.ID + "_listColumn_') and @title='A']"));
        page = choose(page, "Delete");
        assertEquals("B", Ui.names(folder));

        // Tree mode: the right-clicked node is selected first
        page = toggle(toggle(Ui.open("explorerTree.faces"), "Root Folder"), "Public Folders");
        String tree = menu(page, "//span[starts-with(@id,'" + Ui.ID + "_treeNode') and contains(.,'Toolbar Context')]");
        assertTrue(tree, tree.contains(" Rename,") && tree.contains(" -Paste,"));
        assertEquals(folder + "", Ui.js(page, "ure.getSelectedItemArray()[0].id"));
        page = choose(page, "Copy");
        assertEquals(Ui.js(page, "ure.getSelectedItemArray()[0].uniqueId") + "|false", Ui.js(page,
                "ure.getFieldValue('copiedNodes') + '|' + ure.getFieldValue('cutOrCopy')"));
        // the tree loaded the node with its actions, so a server action runs on it; the tree shows the new name
        page = toggle(page, "Toolbar Context");
        menu(page, "//span[starts-with(@id,'" + Ui.ID + "_treeNode') and contains(.,'Toolbar Context')]");
        page = Ui.answer(choose(page, "Rename"), "Tree Renamed");
        assertEquals("Tree Renamed", Ui.query("SI_ID=" + folder).get(0).getTitle());
        assertTrue(Ui.js(page, "ure.treeObjectArray.map(function(n) { return n.title; }).join()").contains("Tree Renamed"));
    }

    /** Tree and list: the menu of a tree node other than the current one acts on that node. */
    @Test
    public void treeNodeMenuActsOnItsNode() throws Exception {
        int from = Ui.folder("Toolbar Tree From"), folder = Ui.folder("Toolbar Tree To");
        HtmlPage page = Ui.open("explorer.faces?start=" + from);
        menu(page, "//span[starts-with(@id,'" + Ui.ID + "_treeNode') and contains(.,'Toolbar Tree To')]");
        Ui.answer(choose(page, "New Folder"), "Made Here");
        assertEquals("Made Here", Ui.names(folder));
    }
}
