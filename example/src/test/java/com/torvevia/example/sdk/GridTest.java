/*
 * Checks the SDK grid example page end to end in HtmlUnit. It covers the logged-off message,
 * folders with kind icons, sorting by the Name header, paging by number links and pager buttons,
 * drilling down and back Up, an alert icon's event and an empty folder. names reads a grid's row
 * names from its drill links and is shared with LogonTest and PathTest. link clicks a grid1 anchor
 * by its text, while button and script run an input's onclick code directly. Each step works on
 * the page the last one returned, so each assertion depends on the folder, page and sort order
 * built up before it.
 */
package com.torvevia.example.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.DomElement;
import com.gargoylesoftware.htmlunit.html.DomNode;
import com.gargoylesoftware.htmlunit.html.HtmlAnchor;
import com.gargoylesoftware.htmlunit.html.HtmlImage;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.torvevia.example.ExampleServer;

public class GridTest {

    /** The names of the grid's rows, as its drill-down links show them. */
    static List names(HtmlPage page, String grid) {
        List names = new ArrayList();
        // Only anchors whose href contains ('drill' count, so header, pager and Up links are left
        // out, and names keep the order they have on the page.
        List links = page.getByXPath("//span[@id='" + grid + "']//a[contains(@href, \"('drill'\")]");
        for (int i = 0; i < links.size(); i++) {
            names.add(((DomNode) links.get(i)).asNormalizedText());
        }
        return names;
    }

    static HtmlPage link(HtmlPage page, String text) throws Exception {
        // The first grid1 anchor whose normalized text matches is clicked; header links, page
        // numbers and folder names are all found this way, and when none matches, the null result
        // makes click throw a NullPointerException.
        return ((HtmlAnchor) page.getFirstByXPath("//span[@id='grid1']//a[normalize-space(.)='" + text + "']")).click();
    }

    /**
     * Runs a pager button's onclick script, which posts the form. (A browser sends one request for
     * a submit button whose onclick submits; HtmlUnit would send two.)
     */
    static HtmlPage button(HtmlPage page, String value) throws Exception {
        HtmlInput button = page.getFirstByXPath("//span[@id='grid1']//input[@value='" + value + "']");
        return script(page, button);
    }

    static HtmlPage script(HtmlPage page, HtmlInput input) {
        page.executeJavaScript(input.getOnClickAttribute());
        // The script may navigate, so the page now in the browser's current window is returned;
        // when nothing was loaded it is the same page.
        return (HtmlPage) page.getWebClient().getCurrentWindow().getEnclosedPage();
    }

    @Test
    public void listsSortsDrillsPagesAndShowsAlerts() throws Exception {
        WebClient browser = ExampleServer.newBrowser();
        HtmlPage page = Sdk.open(browser, "grid");
        assertTrue(page.getElementById("grid1").asNormalizedText().contains("You are logged off."));

        page = Sdk.logOn(page, "Administrator", "Admin123");
        // Two folders per page: the first Name click sorts ascending (Archive, Marketing), and the
        // second reverses it, which matches the starting order (Sales, Marketing).
        assertEquals("[Sales, Marketing]", names(page, "grid1").toString());
        HtmlImage icon = page.getFirstByXPath("//span[@id='grid1']//img");
        assertTrue(icon.getSrc().contains("key=CrystalEnterprise.Folder"));
        // getWebResponse(true) downloads the icon, so the content type is the one the image
        // handler served.
        assertEquals("image/gif", icon.getWebResponse(true).getContentType());

        page = link(page, "Name");
        assertEquals("[Archive, Marketing]", names(page, "grid1").toString());
        page = link(page, "Name");
        assertEquals("[Sales, Marketing]", names(page, "grid1").toString());

        // Page 2 of the descending order holds only the third folder, Archive.
        page = link(page, "2");
        assertEquals("[Archive]", names(page, "grid1").toString());
        page = link(page, "Archive");
        assertEquals("[Document 25, Document 24]", names(page, "grid1").toString());
        // Archive lists its documents from 25 down, two per page: > goes from 25/24 to 23/22, >>
        // from 23/22 to 21/20, and << returns to 25/24.
        page = button(page, ">");
        assertEquals("[Document 23, Document 22]", names(page, "grid1").toString());
        page = button(page, ">>");
        assertEquals("[Document 21, Document 20]", names(page, "grid1").toString());
        page = button(page, ">");
        assertEquals("[Document 19, Document 18]", names(page, "grid1").toString());
        page = button(page, "<");
        assertEquals("[Document 21, Document 20]", names(page, "grid1").toString());
        page = button(page, "<<");
        assertEquals("[Document 25, Document 24]", names(page, "grid1").toString());

        page = link(page, "Up");
        assertEquals("[Sales, Marketing]", names(page, "grid1").toString());
        page = link(link(page, "Sales"), "Reports 2024");
        page = link(page, "2");
        // On page 2 of Reports 2024 a row has an image input whose alt text carries the alert;
        // running its onclick posts, and the page then shows the recorded event.
        HtmlInput bell = page.getFirstByXPath("//span[@id='grid1']//input[@type='image']");
        assertTrue(bell.getAttribute("alt").contains("Revenue below target in region West"));
        page = script(page, bell);
        assertEquals("AlertClickedEvent action", page.getElementById("f:events").asNormalizedText());

        // Going back to page 1 first is needed because Sales Pipeline is listed there.
        page = link(link(page, "1"), "Sales Pipeline");
        assertTrue(page.getElementById("grid1").asNormalizedText().contains("This folder is empty."));
        assertEquals("2", ((DomElement) page.getFirstByXPath("//span[@id='grid1']/table")).getAttribute("cellpadding"));
    }
}
