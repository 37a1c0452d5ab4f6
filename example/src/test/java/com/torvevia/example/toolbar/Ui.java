package com.torvevia.example.toolbar;

import java.util.ArrayList;
import java.util.List;

import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.torvevia.example.ExampleServer;

/** Drives the explorer example pages (explorer "explorer1") and reads the stand-in store behind them. */
final class Ui {

    static final String ID = "explorer1";

    private Ui() {
    }

    /** A fresh browser logged on as the administrator, showing page (e.g. "explorer.faces?start=130"). */
    static HtmlPage open(String page) throws Exception {
        WebClient browser = ExampleServer.logOnAsAdministrator(ExampleServer.newBrowser());
        return settle((HtmlPage) browser.getPage(ExampleServer.baseUrl() + page));
    }

    /** Opens view (e.g. "explorer.faces") and goes to folder title of Public Folders through the list. */
    static HtmlPage openAt(String view, String title) throws Exception {
        return ExampleServer.drill(open(view), "Root Folder", "Public Folders", title);
    }

    /** Waits for the page's requests to end; returns the page now shown (a postback replaces it). */
    static HtmlPage settle(HtmlPage page) {
        return ExampleServer.settle(page);
    }

    /** Runs a script in which ure is the explorer's client object; its value as text. */
    static String js(HtmlPage page, String expression) {
        return ExampleServer.js(page, expression);
    }

    /** Runs a script, then waits for what it started. */
    static HtmlPage run(HtmlPage page, String script) {
        js(page, script);
        return settle(page);
    }

    /** Clicks the element <id>_name (a toolbar button, a check box, ...). */
    static HtmlPage click(HtmlPage page, String name) throws Exception {
        ((HtmlElement) page.getElementById(ID + "_" + name)).click();
        return settle(page);
    }

    static boolean disabled(HtmlPage page, String button) {
        return page.getElementById(ID + "_" + button).getAttribute("class").contains("dhDisabled");
    }

    /** Selects the list rows with these titles (a plain, then ctrl mouse-downs on their names). */
    static HtmlPage select(HtmlPage page, String... titles) {
        for (int i = 0; i < titles.length; i++) {
            HtmlElement cell = page.getFirstByXPath("//div[starts-with(@id,'" + ID + "_listColumn_') and @title='"
                    + titles[i] + "']");
            cell.mouseDown(false, i > 0, false, 0);
            page = settle(page);
        }
        return page;
    }

    /** Answers the explorer's prompt dialog with value. */
    static HtmlPage answer(HtmlPage page, String value) throws Exception {
        js(page, "ure.getElementById('userInputValue').value = '" + value + "'");
        HtmlElement ok = page.getFirstByXPath("//div[@id='" + ID + "_promptDialog']//button[1]");
        ok.click();
        return settle(page);
    }

    /** The titles of the list rows. */
    static String list(HtmlPage page) {
        return js(page, "ure.listObjectArray.map(function(n) { return n.title; }).join(',')");
    }

    /** The last explorer event the page's listeners recorded on the server. */
    static String lastEvent(HtmlPage page) {
        return page.getElementById("f:lastEvent").asNormalizedText();
    }

    static IInfoStore store() throws Exception {
        return (IInfoStore) CrystalEnterprise.getSessionMgr().logon("Administrator", "Admin123", "localhost",
                "secEnterprise").getService("InfoStore");
    }

    static List<IInfoObject> query(String where) throws Exception {
        IInfoObjects objs = store().query("SELECT * FROM CI_INFOOBJECTS WHERE " + where + " ORDER BY SI_NAME");
        List<IInfoObject> list = new ArrayList<IInfoObject>();
        for (int i = 0; i < objs.size(); i++) {
            list.add((IInfoObject) objs.get(i));
        }
        return list;
    }

    /** The names of the objects in folder parent, sorted. */
    static String names(int parent) throws Exception {
        StringBuilder s = new StringBuilder();
        for (IInfoObject o : query("SI_PARENTID=" + parent)) {
            s.append(s.length() == 0 ? "" : ",").append(o.getTitle());
        }
        return s.toString();
    }

    private static final List<Integer> FIXTURES = new ArrayList<Integer>();

    /** A new folder in Public Folders, deleted again by cleanUp. */
    static int folder(String name) throws Exception {
        int id = create(0, "Folder", name);
        FIXTURES.add(id);
        return id;
    }

    /** Deletes the folders made by folder (with what they hold), leaving the seeded store as it was. */
    static void cleanUp() throws Exception {
        for (int id : FIXTURES) {
            if (!query("SI_ID=" + id).isEmpty()) {
                com.dranetor.stub.Repository.get().delete(new int[] { id }, 12);
            }
        }
        FIXTURES.clear();
    }

    /** Creates objects of kind (e.g. "Folder", "Txt") named names in parent; returns the first one's id. */
    static int create(int parent, String kind, String... names) throws Exception {
        IInfoStore store = store();
        IInfoObjects objs = store.newInfoObjectCollection();
        for (String name : names) {
            IInfoObject o = objs.add("CrystalEnterprise." + kind);
            o.setTitle(name);
            o.setParentID(parent);
        }
        store.commit(objs);
        return ((IInfoObject) objs.get(0)).getID();
    }
}
