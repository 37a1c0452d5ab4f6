/*
 * Selects the one text object in a new folder, clicks Rename and answers the prompt with a new
 * name. It then checks that name in the store and in the page's list.
 */
package com.torvevia.example.toolbar;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.gargoylesoftware.htmlunit.html.HtmlPage;

/** Rename the selected object through the prompt dialog. */
public class RenameTest {

    @After
    public void cleanUp() throws Exception {
        Ui.cleanUp();
    }

    @Test
    public void renamesTheSelectedObject() throws Exception {
        int folder = Ui.folder("Toolbar Rename");
        Ui.create(folder, "Txt", "Old Name");
        HtmlPage page = Ui.select(Ui.openAt("explorer.faces", "Toolbar Rename"), "Old Name");
        page = Ui.answer(Ui.click(page, "Rename"), "New Name");
        assertEquals("New Name", Ui.names(folder));
        assertEquals("New Name", Ui.list(page));
    }
}
