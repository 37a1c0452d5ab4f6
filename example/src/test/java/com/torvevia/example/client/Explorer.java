package com.torvevia.example.client;

import java.util.Arrays;
import java.util.List;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.DomElement;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.torvevia.example.ExampleServer;

/** Opens the explorer example pages (explorer "explorer1" in form "f") and works their client script. */
final class Explorer {

    static final String ID = "explorer1";

    private Explorer() {
    }

    /** Logs on as the administrator, then opens page (e.g. "explorer.faces?start=130"). */
    static HtmlPage open(WebClient browser, String page) throws Exception {
        return reload(ExampleServer.logOnAsAdministrator(browser), page);
    }

    static HtmlPage reload(WebClient browser, String page) throws Exception {
        return settle((HtmlPage) browser.getPage(ExampleServer.baseUrl() + page));
    }

    /** Waits for the page's requests to end; returns the page now shown (a postback replaces it). */
    static HtmlPage settle(HtmlPage page) {
        return ExampleServer.settle(page);
    }

    /** The value of a script expression in which ure is the explorer's client object, as text. */
    static String js(HtmlPage page, String expression) {
        return ExampleServer.js(page, expression);
    }

    static DomElement element(HtmlPage page, String name) {
        return page.getElementById(ID + "_" + name);
    }

    /** The text of element <id>_name, without the surrounding (non-breaking) spaces. */
    static String text(HtmlPage page, String name) {
        return element(page, name).asNormalizedText().replace('\u00a0', ' ').trim();
    }

    static HtmlPage click(HtmlPage page, String name) throws Exception {
        ((HtmlElement) element(page, name)).click();
        return settle(page);
    }

    static HtmlPage mouseDown(HtmlPage page, String name, boolean ctrl) {
        ((HtmlElement) element(page, name)).mouseDown(false, ctrl, false, 0);
        return settle(page);
    }

    /** The titles of the nodes in the list, as the server sent them. */
    static List<String> list(HtmlPage page) {
        return Arrays.asList(js(page, "ure.listObjectArray.map(function(n) { return n.title; }).join('|')").split("\\|"));
    }

    /** Clicks the expand/collapse toggle of tree node k (numbered from 1). */
    static HtmlPage toggle(HtmlPage page, int k) throws Exception {
        HtmlElement toggle = page.getFirstByXPath("//span[@id='" + ID + "_treeNode" + k + "_name']/ancestor::tr[1]/td[starts-with(@id,'ygtvt')]");
        toggle.click();
        return settle(page);
    }

    /** The last explorer event the page's listeners recorded on the server, as the page shows it. */
    static String lastEvent(HtmlPage page) {
        return page.getElementById("f:lastEvent").asNormalizedText();
    }
}
