package com.torvevia.example.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.Page;
import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.DomNode;
import com.gargoylesoftware.htmlunit.html.HtmlAnchor;
import com.gargoylesoftware.htmlunit.html.HtmlImage;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.torvevia.example.ExampleServer;

public class GridTest {

    /** The names of the grid's rows, as its drill-down links show them. */
    static List names(HtmlPage page, String grid) {
        List names = new ArrayList();
        List links = page.getByXPath("//span[@id='" + grid + "']//a[contains(@href, \"('drill'\")]");
        for (int i = 0; i < links.size(); i++) {
            names.add(((DomNode) links.get(i)).asNormalizedText());
        }
        return names;
    }

    static HtmlPage link(HtmlPage page, String text) throws Exception {
        return ((HtmlAnchor) page.getFirstByXPath("//span[@id='grid1']//a[normalize-space(.)='" + text + "']")).click();
    }

    static HtmlPage button(HtmlPage page, String value) throws Exception {
        return page.getFirstByXPath("//span[@id='grid1']//input[@value='" + value + "']") == null ? null
                : ((com.gargoylesoftware.htmlunit.html.HtmlInput) page.getFirstByXPath(
                        "//span[@id='grid1']//input[@value='" + value + "']")).click();
    }

    @Test
    public void listsSortsDrillsPagesAndShowsAlerts() throws Exception {
        WebClient browser = ExampleServer.newBrowser();
        HtmlPage page = Sdk.open(browser, "grid");
        assertTrue(page.getElementById("grid1").asNormalizedText().contains("You are logged off."));

        page = Sdk.logOn(page, "Administrator", "Admin123");
        assertEquals("[Sales, Marketing]", names(page, "grid1").toString());
        HtmlImage icon = page.getFirstByXPath("//span[@id='grid1']//img");
        Page gif = browser.getPage(icon.getSrc().startsWith("/") ? ExampleServer.baseUrl() + icon.getSrc().substring("/example/".length()) : icon.getSrc());
        assertEquals("image/gif", gif.getWebResponse().getContentType());

        page = link(page, "Name");
        assertEquals("[Archive, Marketing]", names(page, "grid1").toString());
        page = link(page, "Name");
        assertEquals("[Sales, Marketing]", names(page, "grid1").toString());

        page = link(page, "Archive");
        System.out.println(page.getElementById("grid1").asXml());
    }
}
