package com.torvevia.example.toolbar;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.torvevia.example.ExampleServer;

/**
 * Create folder and create category ask for the name in the prompt dialog; the new object
 * appears in the store and the list; an empty name makes no object.
 */
public class CreateTest {

    @After
    public void cleanUp() throws Exception {
        Ui.cleanUp();
    }

    @Test
    public void createsFoldersAndCategoriesNamedInThePromptDialog() throws Exception {
        int folder = Ui.folder("Toolbar Create");
        HtmlPage page = Ui.openAt("explorer.faces", "Toolbar Create");
        page = Ui.answer(Ui.click(page, "CreateFolder"), "Plans");
        assertEquals("Plans", Ui.names(folder));
        assertEquals("CrystalEnterprise.Folder", Ui.query("SI_PARENTID=" + folder).get(0).getProgID());
        assertEquals("Plans", Ui.list(page));

        page = Ui.answer(Ui.click(page, "CreateFolder"), " ");
        assertEquals("Plans", Ui.names(folder));

        int category = Ui.create(45, "Category", "Toolbar Category");
        page = Ui.click(Ui.open("explorer.faces"), "SwitchToCategory");
        page = Ui.answer(Ui.click(ExampleServer.drill(page, "Categories", "Toolbar Category"), "CreateCategory"), "Budget");
        String kind = Ui.query("SI_PARENTID=" + category).get(0).getProgID();
        com.dranetor.stub.Repository.get().delete(new int[] { category }, 12);
        assertEquals("CrystalEnterprise.Category", kind);
    }
}
