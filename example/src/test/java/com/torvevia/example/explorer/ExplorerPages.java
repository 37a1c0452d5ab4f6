package com.torvevia.example.explorer;

import java.net.URL;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.torvevia.example.ExampleServer;

/** Logs a browser on through the SDK logon page, as the explorer pages need. */
final class ExplorerPages {

    private ExplorerPages() {
    }

    static WebClient loggedOnBrowser() throws Exception {
        return loggedOnBrowser("Administrator", "Admin123");
    }

    static WebClient loggedOnBrowser(String user, String password) throws Exception {
        WebClient browser = ExampleServer.newBrowser();
        // an explorer page sends a browser that is not logged on to the logon page
        HtmlPage logon = browser.getPage(ExampleServer.baseUrl() + "explorer.faces");
        if (!logon.getUrl().getPath().endsWith("/sdk/logon.faces")) {
            throw new AssertionError("not sent to the logon page: " + logon.getUrl());
        }
        ExampleServer.logOn(logon, user, password);
        return browser;
    }

    static HtmlPage open(WebClient browser, String page) throws Exception {
        return browser.getPage(new URL(ExampleServer.baseUrl() + page));
    }
}
