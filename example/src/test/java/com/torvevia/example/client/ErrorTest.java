/*
 * Runs the explorer page through a wrapped browser connection. Each queued answer replaces the
 * next ureServlet reply with a 500 response. Every other request is scanned for non-empty
 * explorer1_error parameters. One answer is queued before each action, and the test then checks
 * the error parameter that was posted and the last event the page shows.
 */
package com.torvevia.example.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.WebRequest;
import com.gargoylesoftware.htmlunit.WebResponse;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.util.NameValuePair;
import com.gargoylesoftware.htmlunit.util.WebConnectionWrapper;
import com.torvevia.example.ExampleServer;

/**
 * An AJAX answer {"e":0} (session lost) leads to the "error" postback with the timeout code,
 * any other server failure to one with a message; both reach the page's listener as ErrorEvents.
 */
public class ErrorTest {

    @Test
    public void turnsServerFailuresIntoErrorEvents() throws Exception {
        WebClient browser = ExampleServer.newBrowser();
        final LinkedList<String> answers = new LinkedList<String>();
        final List<String> posted = new LinkedList<String>();
        // Constructing the wrapper installs it as the browser's connection, so no reference to it
        // is kept.
        new WebConnectionWrapper(browser) {
            public WebResponse getResponse(WebRequest request) throws IOException {
                // Answers are used first in, first out, one per ureServlet request. Once the queue
                // is empty, the real servlet answers.
                if (request.getUrl().getPath().endsWith("/ureServlet") && !answers.isEmpty()) {
                    String body = answers.removeFirst();
                    return new WebResponse(new com.gargoylesoftware.htmlunit.WebResponseData(body.getBytes("UTF-8"), 500,
                            "Server Error", java.util.Collections.<NameValuePair>emptyList()), request, 0);
                }
                // Only requests carrying a filled error field are recorded, so posted gets one
                // entry per failure, in order.
                for (NameValuePair p : request.getRequestParameters()) {
                    if (p.getName().startsWith("explorer1_error") && p.getValue().length() > 0) {
                        posted.add(p.getName() + "=" + p.getValue());
                    }
                }
                return super.getResponse(request);
            }
        };
        HtmlPage page = Explorer.open(browser, "explorer.faces");

        answers.add("{\"e\":0}");
        // Expanding tree node 1 makes the ureServlet request that receives the queued answer.
        page = Explorer.toggle(page, 1);
        assertEquals("explorer1_errorCode=0", posted.get(0));
        assertEquals("Error", Explorer.lastEvent(page));

        // An HTML body rather than the JSON reply leads to the message path. The posted message is
        // expected to mention status 500.
        answers.add("<html><body>failure</body></html>");
        page = ExampleServer.drill(page, "Root Folder");
        assertTrue(posted.get(1), posted.get(1).startsWith("explorer1_errorMessage=") && posted.get(1).contains("500"));
        assertEquals("Error", Explorer.lastEvent(page));
    }
}
