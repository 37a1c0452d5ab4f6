package com.torvevia.example.sdk;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlForm;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.torvevia.example.ExampleServer;

/** Opens the SDK example pages and logs on through their logon control ("logon1" in form "f"). */
final class Sdk {

    private Sdk() {
    }

    static HtmlPage open(WebClient browser, String page) throws Exception {
        return browser.getPage(ExampleServer.baseUrl() + "sdk/" + page + ".faces");
    }

    static HtmlPage logOn(HtmlPage page, String user, String password) throws Exception {
        return ExampleServer.logOn(page, user, password);
    }

    static HtmlPage click(HtmlPage page, String name) throws Exception {
        return ((HtmlForm) page.getElementById("f")).getInputByName(name).click();
    }
}
