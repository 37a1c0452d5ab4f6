/*
 * Drives the SDK "commands" example page in HtmlUnit, logged on as the administrator, and checks
 * that each grid command changes the repository as expected. The helper command fills the form's
 * object-id and target fields and clicks a button by its id. The helper ids reads back the
 * first-column ids of the rows whose given column holds a text. Each step uses the page returned
 * by the previous click, so the steps depend on the order in which they are written.
 */
package com.torvevia.example.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.List;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.DomNode;
import com.gargoylesoftware.htmlunit.html.HtmlForm;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.torvevia.example.ExampleServer;

public class CommandsTest {

    /** Fills the page's own item-id and target fields and clicks one of its command buttons. */
    private static HtmlPage command(HtmlPage page, String command, String ids, String target) throws Exception {
        HtmlForm form = (HtmlForm) page.getElementById("f");
        form.getInputByName("grid2_objIds").setValueAttribute(ids);
        form.getInputByName("dest_targetId").setValueAttribute(target);
        return page.getHtmlElementById(command).click();
    }

    /** The ids (first column) of a grid's rows whose cell in the given column holds the text. */
    private static String ids(HtmlPage page, String grid, int column, String text) {
        StringBuffer ids = new StringBuffer();
        // The column number is 1-based, as in XPath, and cells are compared after whitespace is
        // normalized; for grid "grid2", column 2 and "Press Notes" it yields "123" when only the
        // original row matches.
        List cells = page.getByXPath("//span[@id='" + grid + "']//tr[td[" + column + "][normalize-space(.)='"
                + text + "']]/td[1]");
        for (int i = 0; i < cells.size(); i++) {
            // The comma goes before every id but the first, so two matches 123 and 130 give
            // "123,130", and no match gives "".
            ids.append(i == 0 ? "" : ",").append(((DomNode) cells.get(i)).asNormalizedText());
        }
        return ids.toString();
    }

    @Test
    public void runsTheGridCommands() throws Exception {
        WebClient browser = ExampleServer.newBrowser();
        HtmlPage page = Sdk.logOn(Sdk.open(browser, "commands"), "Administrator", "Admin123");
        assertEquals("123", ids(page, "grid2", 2, "Press Notes"));

        page = command(page, "copy", "123", "120");
        // After the copy two rows are named Press Notes, with 123 listed first, so substring(4)
        // drops "123," and keeps only the copy's id; this relies on the original's id having three
        // digits and coming first.
        String copy = ids(page, "grid2", 2, "Press Notes").substring(4);
        page = command(page, "move", copy, "200");
        // Moving the copy into 200 leaves only the original in grid2, while the copy now shows up
        // in the favorites grid.
        assertEquals("123", ids(page, "grid2", 2, "Press Notes"));
        assertEquals(copy, ids(page, "favorites", 2, "Press Notes"));

        page = command(page, "shortcut", "124", "120");
        // The shortcut is found by its kind in column 3, then must appear after 124 under the same
        // name in column 2.
        String shortcut = ids(page, "grid2", 3, "CrystalEnterprise.Shortcut");
        assertEquals("124," + shortcut, ids(page, "grid2", 2, "Company Site"));
        page = command(page, "delete", shortcut, "");
        assertEquals("124", ids(page, "grid2", 2, "Company Site"));

        page = command(page, "pause", "127", "");
        // After pause, column 4 of row 127 reads 8, and after resume it reads 9.
        assertEquals("127", ids(page, "grid2", 4, "8"));
        page = command(page, "resume", "127", "");
        assertEquals("127", ids(page, "grid2", 4, "9"));

        page = command(page, "subscribe", "121", "");
        // Only the presence of some Campaign Plan row in favorites is checked, since its new id is
        // not known in advance.
        assertFalse(ids(page, "favorites", 2, "Campaign Plan").equals(""));
    }
}
