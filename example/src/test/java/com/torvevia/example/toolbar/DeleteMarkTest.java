/*
 * Tests delete and the read marks from start to finish. The toolbar buttons act on the list
 * selection; the store is then queried to confirm the change, and the explorer's client object is
 * read to confirm the list and read column followed. A second test swaps in a confirm handler that
 * refuses the delete prompt.
 */
package com.torvevia.example.toolbar;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.gargoylesoftware.htmlunit.html.HtmlPage;

/** Delete the selected objects; mark them as read and unread, shown in the read column. */
public class DeleteMarkTest {

    @After
    public void cleanUp() throws Exception {
        Ui.cleanUp();
    }

    /**
     * Gives one letter per child of folder, R for read and U for unread, in name order because
     * Ui.query sorts by SI_NAME. For example, after A and B of A, B, C are marked read it gives
     * RRU.
     */
    private static String read(int folder) throws Exception {
        StringBuilder s = new StringBuilder();
        for (com.dranetor.sdk.occa.infostore.IInfoObject o : Ui.query("SI_PARENTID=" + folder)) {
            s.append(o.isMarkedAsRead() ? 'R' : 'U');
        }
        return s.toString();
    }

    /** The read column (the fourth) of the list rows: the names of their images. */
    private static String readColumn(HtmlPage page) {
        // For row n it takes cell listColumn_n_0_3 and strips everything up to the last slash and
        // a trailing .gif from its first image's src, so a src ending in /read.gif gives read.
        return Ui.js(page, "ure.listObjectArray.map(function(o, n) { var c = ure.getElementById('listColumn_' + n + '_0_3');"
                + " return c.getElementsByTagName('img')[0].getAttribute('src').replace(/^.*\\/|\\.gif$/g, ''); }).join(',')");
    }

    @Test
    public void deletesAndMarksTheSelection() throws Exception {
        int folder = Ui.folder("Toolbar Delete");
        Ui.create(folder, "Txt", "A", "B", "C");
        HtmlPage page = Ui.openAt("explorer.faces", "Toolbar Delete");
        assertEquals("unread,unread,unread", readColumn(page));
        page = Ui.click(Ui.select(page, "A", "B"), "MarkAsRead");
        assertEquals("RRU", read(folder));
        assertEquals("read,read,unread", readColumn(page));
        // Ui.select clicks its first row without ctrl, which replaces the earlier A and B
        // selection, so only A turns unread and B stays read.
        page = Ui.click(Ui.select(page, "A"), "MarkAsUnread");
        assertEquals("URU", read(folder));
        assertEquals("unread,read,unread", readColumn(page));

        page = Ui.click(Ui.select(page, "B", "C"), "Delete");
        assertEquals("A", Ui.names(folder));
        assertEquals("A", Ui.list(page));
    }

    /** Delete asks first; Cancel deletes nothing. */
    @Test
    public void deleteAsksFirst() throws Exception {
        int folder = Ui.folder("Toolbar Delete Asks");
        Ui.create(folder, "Txt", "A");
        HtmlPage page = Ui.select(Ui.openAt("explorer.faces", "Toolbar Delete Asks"), "A");
        List<String> asked = new ArrayList<String>();
        // Returning false acts as Cancel on the prompt. Recording the message proves the prompt
        // was shown and lets the test check its text.
        page.getWebClient().setConfirmHandler((p, message) -> {
            asked.add(message);
            return false;
        });
        Ui.click(page, "Delete");
        assertEquals("[Delete the selected objects?]", asked.toString());
        assertEquals("A", Ui.names(folder));
    }
}
