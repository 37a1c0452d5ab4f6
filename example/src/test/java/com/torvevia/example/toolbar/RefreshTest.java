/*
 * Adds an object to the store after the page has loaded and checks that the list still shows only
 * the earlier one. It then clicks Refresh and expects both rows and a recorded Refresh event.
 */
package com.torvevia.example.toolbar;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.gargoylesoftware.htmlunit.html.HtmlPage;

/** Refresh shows what changed in the store and reaches the page's listener. */
public class RefreshTest {

    @After
    public void cleanUp() throws Exception {
        Ui.cleanUp();
    }

    @Test
    public void refreshReloadsTheCurrentFolder() throws Exception {
        int folder = Ui.folder("Toolbar Refresh");
        Ui.create(folder, "Txt", "Early");
        HtmlPage page = Ui.openAt("explorer.faces", "Toolbar Refresh");
        Ui.create(folder, "Txt", "Late");
        // The list is read from the client object, so it holds only what the page last loaded, not
        // what the store now holds.
        assertEquals("Early", Ui.list(page));
        page = Ui.click(page, "Refresh");
        assertEquals("Early,Late", Ui.list(page));
        assertEquals("Refresh", Ui.lastEvent(page));
    }
}
