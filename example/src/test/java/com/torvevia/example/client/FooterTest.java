/*
 * Checks the explorer footer: the object count after each drill-down, and the progress image while
 * AJAX calls run. A connection wrapper reads the progress image's src at the moment each
 * ureServlet request is sent, using the page stored in shown[0].
 */
package com.torvevia.example.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.WebRequest;
import com.gargoylesoftware.htmlunit.WebResponse;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.util.WebConnectionWrapper;
import com.torvevia.example.ExampleServer;

/** The footer shows the server's object count and the progress indicator while a request runs. */
public class FooterTest {

    @Test
    public void showsObjectCountAndProgressWhileARequestRuns() throws Exception {
        WebClient browser = ExampleServer.newBrowser();
        // A one-element array lets the anonymous wrapper read a page that is assigned only after
        // the wrapper exists.
        final HtmlPage[] shown = new HtmlPage[1];
        final List<String> duringRequest = new ArrayList<String>();
        new WebConnectionWrapper(browser) {
            public WebResponse getResponse(WebRequest request) throws IOException {
                if (request.getUrl().getPath().endsWith("/ureServlet")) {
                    duringRequest.add(shown[0].getElementById("explorer1_progressBar_img").getAttribute("src"));
                }
                return super.getResponse(request);
            }
        };
        HtmlPage page = Explorer.open(browser, "explorer.faces");
        shown[0] = page;
        assertEquals("Total objects: 1", Explorer.text(page, "objectCountLabel"));

        page = ExampleServer.drill(page, "Root Folder", "Public Folders");
        assertEquals("Total objects: 3", Explorer.text(page, "objectCountLabel"));
        // Drilling two levels gives at least two samples, and every sample must show the wait
        // image.
        assertTrue(duringRequest.size() >= 2);
        for (String src : duringRequest) {
            assertTrue(src, src.endsWith("ure/ure/images/wait02.gif"));
        }
        // After the requests have ended, the indicator must be back to the blank image.
        assertTrue(Explorer.element(page, "progressBar_img").getAttribute("src").endsWith("ure/ure/images/blank.gif"));
    }
}
