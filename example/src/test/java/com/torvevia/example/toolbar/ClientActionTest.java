package com.torvevia.example.toolbar;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

/**
 * The data source's client actions from the toolbar menus (object, new and generic
 * actions), from a list cell and from a row double-click reach the page's onCafInvocation hook; a
 * column's onAction function gets the node and the selection.
 */
public class ClientActionTest {

    @After
    public void cleanUp() throws Exception {
        Ui.cleanUp();
    }

    /** Opens the toolbar menu labelled menu and chooses its item; returns the calls the page recorded. */
    private static String choose(HtmlPage page, String menu, String item) throws Exception {
        ((HtmlElement) page.getFirstByXPath("//a[starts-with(@id,'" + Ui.ID + "_usage') and contains(.,'" + menu + "')]")).click();
        ((HtmlElement) page.getFirstByXPath("//div[contains(@class,'dhMenu')]//tr[contains(.,'" + item + "')]")).click();
        return calls(page);
    }

    private static String calls(HtmlPage page) {
        return String.valueOf(page.executeJavaScript("exampleCalls.splice(0, exampleCalls.length).join('|')").getJavaScriptResult());
    }

    @Test
    public void clientActionsReachTheirHooks() throws Exception {
        int folder = Ui.folder("Toolbar Client");
        int memo = Ui.create(folder, "Txt", "Memo");
        HtmlPage page = Ui.open("explorerActions.faces?start=" + folder);
        String view = "view " + memo + " " + folder + " ../example/actions/view.jsp";
        page = Ui.select(page, "Memo");
        assertEquals(view, choose(page, "View", "View"));
        assertEquals("newdoc  " + folder + " ../example/actions/newdoc.jsp", choose(page, "New Document", "New Document"));
        assertEquals("advsearch  " + folder + " ../example/actions/advsearch.jsp", choose(page, "Advanced Search", "Advanced Search"));
        // the seeded actions have no image, so their menu items ask for none
        assertEquals(0, page.getByXPath("//img[contains(@src,'/null')]").size());

        ((HtmlElement) page.getFirstByXPath("//div[@id='" + Ui.ID + "_listColumn_0_0_1']//a")).click();
        assertEquals(view, calls(page));
        ((HtmlElement) page.getFirstByXPath("//div[@id='" + Ui.ID + "_listColumn_0_0_2']//a")).click();
        assertEquals("onAction Memo 1", calls(page));

        page = Ui.open("explorerActions.faces?dbl=true&start=" + folder);
        ((HtmlElement) page.getFirstByXPath("//div[@id='" + Ui.ID + "_listColumn_0_0_0']")).dblClick();
        assertEquals(view, calls(page));
    }

    /** explorer.jsp's client-action menus reach its hook too. */
    @Test
    public void explorerPageHasTheHook() throws Exception {
        HtmlPage page = Ui.open("explorer.faces?start=120");
        assertEquals("newdoc  120 ../example/actions/newdoc.jsp", choose(page, "New Document", "New Document"));
    }
}
