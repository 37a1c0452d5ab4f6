package com.torvevia.example.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.torvevia.example.ExampleServer;

/**
 * Cut, copy and copy as shortcut keep the clipboard in the hidden fields; paste into the
 * folder shown moves, copies or makes a shortcut, and is enabled only where it can go.
 */
public class ClipboardTest {

    @After
    public void cleanUp() throws Exception {
        Ui.cleanUp();
    }

    private static String clipboard(HtmlPage page) {
        return Ui.js(page, "['copiedNodes', 'cutOrCopy', 'shortcut'].map(function(f) { return ure.getFieldValue(f); }).join('|')");
    }

    /** Copies (button Copy, Move or "Copy Shortcut") the rows titles of the folder shown, then pastes into its subfolder Target. */
    private static HtmlPage copyAndPaste(String button, String... titles) throws Exception {
        HtmlPage page = Ui.openAt("explorer.faces", "Toolbar Clipboard");
        assertTrue(Ui.disabled(page, "Paste"));
        page = Ui.click(Ui.select(page, titles), button);
        String uid = Ui.js(page, "ure.selectedNodeArray[0].uniqueId");
        assertEquals(uid + "|" + button.equals("Move") + "|" + button.equals("Copy Shortcut"), clipboard(page));
        page = ExampleServer.drill(page, "Target");
        assertFalse(Ui.disabled(page, "Paste"));
        return Ui.click(page, "Paste");
    }

    @Test
    public void pastesCopiesMovesAndShortcuts() throws Exception {
        int folder = Ui.folder("Toolbar Clipboard");
        int target = Ui.create(folder, "Folder", "Target");
        int doc = Ui.create(folder, "Txt", "Doc");
        Ui.create(folder, "Txt", "Note");

        HtmlPage page = copyAndPaste("Copy", "Doc");
        assertEquals("Doc,Note,Target", Ui.names(folder));
        assertEquals("Doc", Ui.names(target));
        assertEquals("Doc", Ui.list(page));

        copyAndPaste("Move", "Note");
        assertEquals("Doc,Target", Ui.names(folder));
        assertEquals("Doc,Note", Ui.names(target));

        copyAndPaste("Copy Shortcut", "Doc");
        IInfoObject shortcut = Ui.query("SI_PARENTID=" + target + " AND SI_PROGID='CrystalEnterprise.Shortcut'").get(0);
        assertEquals((Object) doc, shortcut.properties().getProperty("SI_TARGETID").getValue());
    }
}
