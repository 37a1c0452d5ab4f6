/*
 * Opens the context root in the embedded server and expects the index.faces page, with its heading
 * rendered through JSF.
 */
package com.torvevia.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

public class IndexPageTest {

    @Test
    public void indexPageIsRenderedByFacesServlet() throws Exception {
        WebClient browser = ExampleServer.newBrowser();
        HtmlPage page = browser.getPage(ExampleServer.baseUrl());
        // getUrl is the address after any redirect, so the root must end up at index.faces.
        assertTrue(page.getUrl().toString().endsWith("/index.faces"));
        // h:outputText only renders inside a FacesContext
        assertEquals("Enterprise JSF components", page.getElementsByTagName("h1").get(0).asNormalizedText());
    }
}
