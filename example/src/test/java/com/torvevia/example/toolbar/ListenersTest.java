package com.torvevia.example.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.gargoylesoftware.htmlunit.html.HtmlPage;

/**
 * The page's JSF actionListeners and postActionListeners receive the events meant for
 * applications, pre before post; the AJAX listeners receive every event; an
 * AbortProcessingException (the pre listener's, for objects named Keep) stops the chain.
 */
public class ListenersTest {

    @After
    public void cleanUp() throws Exception {
        Ui.cleanUp();
    }

    /** The events recorded in the session, as the page shows them. */
    private static List<String> events(HtmlPage page) {
        String text = page.getElementById("f:events").asNormalizedText();
        return Arrays.asList(text.substring(1, text.length() - 1).split(", "));
    }

    /** The events the JSF listeners recorded after the first count events. */
    private static List<String> since(HtmlPage page, int count) {
        List<String> jsf = new java.util.ArrayList<String>();
        for (String e : events(page).subList(count, events(page).size())) {
            if (!e.startsWith("ajax")) {
                jsf.add(e);
            }
        }
        return jsf;
    }

    @Test
    public void listenersReceiveTheirEventsInOrder() throws Exception {
        int folder = Ui.folder("Toolbar Listeners");
        Ui.create(folder, "Txt", "Gone", "Keep");
        HtmlPage page = Ui.click(Ui.openAt("explorer.faces", "Toolbar Listeners"), "Refresh");
        List<String> ajax = events(page);
        assertTrue(ajax.toString(), ajax.contains("ajax NavigationChange") && ajax.contains("ajax GetSelectionEnabledActions"));
        assertEquals(Arrays.asList("pre Refresh", "post Refresh"), ajax.subList(ajax.size() - 2, ajax.size()));

        int count = events(page).size();
        page = Ui.answer(Ui.click(Ui.select(page, "Gone"), "Rename"), "Went");
        assertEquals("Keep,Went", Ui.names(folder));
        assertEquals("[]", since(page, count).toString());

        count = events(page).size();
        page = Ui.click(Ui.select(page, "Went", "Keep"), "Delete");
        assertEquals("Keep,Went", Ui.names(folder));
        page = Ui.click(Ui.select(page, "Went"), "Delete");
        assertEquals("Keep", Ui.names(folder));
        assertEquals(Arrays.asList("pre Delete", "pre Delete", "post Delete"), since(page, count));
    }
}
