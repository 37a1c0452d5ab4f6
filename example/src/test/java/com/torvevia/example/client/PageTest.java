/*
 * Pages through Archive's documents, five to a page, with every pager control, checking the first
 * title shown after each step. The last page also checks the page field and the disabled next
 * button. The same forward and last controls are then used on a second view reached by drilling,
 * where the server's last event is compared as well.
 */
package com.torvevia.example.client;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlTextInput;
import com.gargoylesoftware.htmlunit.javascript.host.event.KeyboardEvent;
import com.torvevia.example.ExampleServer;

/** Paging the list (first, previous, typed page, next, last) over AJAX and JSF. */
public class PageTest {

    @Test
    public void pagesTheListOverAjaxAndJsf() throws Exception {
        WebClient browser = ExampleServer.newBrowser();
        HtmlPage page = Explorer.open(browser, "explorer.faces?start=130");
        assertEquals("Document 01", Explorer.list(page).get(0));

        page = Explorer.click(page, "goForwardButton");
        assertEquals("Document 06", Explorer.list(page).get(0));
        HtmlTextInput field = (HtmlTextInput) Explorer.element(page, "pageNumberInput");
        // Cleared first, since type adds to the text already in the field, which holds the current
        // page number, 2.
        field.setValueAttribute("");
        field.type("4");
        field.type(KeyboardEvent.DOM_VK_RETURN);
        page = Explorer.settle(page);
        // Page 4 starts at document 5 × (4 − 1) + 1 = 16.
        assertEquals("Document 16", Explorer.list(page).get(0));
        page = Explorer.click(page, "goBackButton");
        assertEquals("Document 11", Explorer.list(page).get(0));
        page = Explorer.click(page, "goLastButton");
        // Twenty-five documents at five a page leave page 5 with 21 to 25, so next is disabled
        // there.
        assertEquals(Arrays.asList("Document 21", "Document 22", "Document 23", "Document 24", "Document 25"), Explorer.list(page));
        assertEquals("5", Explorer.element(page, "pageNumberInput").getAttribute("value"));
        assertEquals("true", Explorer.js(page, "ure.pagers[0].nextButton.isDisabled()"));
        page = Explorer.click(page, "goFirstButton");
        assertEquals("Document 01", Explorer.list(page).get(0));
        page = Explorer.reload(browser, "explorer.faces?start=130");
        // Only the first word of the event text is compared here.
        assertEquals("PageChange", Explorer.lastEvent(page).split(" ")[0]);

        page = Explorer.reload(browser, "explorerList.faces");
        page = ExampleServer.drill(page, "Root Folder", "Public Folders", "Archive");
        page = Explorer.click(page, "goForwardButton");
        assertEquals("PageChange", Explorer.lastEvent(page));
        assertEquals("Document 06", Explorer.list(page).get(0));
        page = Explorer.click(page, "goLastButton");
        assertEquals("Document 21", Explorer.list(page).get(0));
    }
}
