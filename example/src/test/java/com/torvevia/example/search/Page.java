package com.torvevia.example.search;

import java.util.Arrays;
import java.util.List;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlCheckBoxInput;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.torvevia.example.ExampleServer;

/** Drives the explorer "explorer1" of the example pages, logged on as the administrator. */
final class Page {

    static final String ID = "explorer1";

    /** Sends a mouse event of type at page position x to the element el (for the drag jobs). */
    private static final String FIRE = "window.fire = function(el, type, x) { var e = document.createEvent('MouseEvents');"
            + " e.initMouseEvent(type, true, true, window, 0, x, 10, x, 10, false, false, false, false, 0, null); el.dispatchEvent(e); };";

    private Page() {
    }

    static HtmlPage open(String page) throws Exception {
        return get(ExampleServer.logOnAsAdministrator(ExampleServer.newBrowser()), page);
    }

    /** Opens page in the same browser (session). */
    static HtmlPage get(WebClient browser, String page) throws Exception {
        HtmlPage p = settle((HtmlPage) browser.getPage(ExampleServer.baseUrl() + page));
        p.executeJavaScript(FIRE);
        return p;
    }

    static HtmlPage settle(HtmlPage page) {
        HtmlPage now = ExampleServer.settle(page);
        if (now != page) {
            now.executeJavaScript(FIRE);
        }
        return now;
    }

    /** The value, as text, of a script in which ure is the explorer's client object. */
    static String js(HtmlPage page, String expression) {
        return ExampleServer.js(page, expression);
    }

    /** Runs a script, then waits for the requests it started. */
    static HtmlPage run(HtmlPage page, String script) {
        js(page, script);
        return settle(page);
    }

    static HtmlElement element(HtmlPage page, String name) {
        return (HtmlElement) page.getElementById(ID + "_" + name);
    }

    /** Clicks the element <id>_name (a button, a menu, a menu item ...). */
    static HtmlPage click(HtmlPage page, String name) throws Exception {
        element(page, name).click();
        return settle(page);
    }

    /** Chooses item i of the toolbar menu <id>_menu. */
    static HtmlPage choose(HtmlPage page, String menu, int i) throws Exception {
        return click(click(page, menu), menu + "_menu_" + i);
    }

    static void check(HtmlPage page, String name, boolean checked) {
        ((HtmlCheckBoxInput) element(page, name)).setChecked(checked);
    }

    /** The titles of the list's nodes, as the server sent them. */
    static List<String> list(HtmlPage page) {
        return Arrays.asList(js(page, "ure.listObjectArray.map(function(n) { return n.title; }).join('|')").split("\\|"));
    }

    /** The titles of the tree's nodes, in order. */
    static String tree(HtmlPage page) {
        return js(page, "ure.treeObjectArray.map(function(n) { return n.title; }).join('|')");
    }

    /** The last explorer event the page's listeners recorded on the server (shown by a new request). */
    static String lastEvent(HtmlPage page) {
        return page.getElementById("f:lastEvent").asNormalizedText();
    }
}
