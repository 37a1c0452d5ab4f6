/*
 * Clicks the Type column header twice. It checks that the column's values come ascending, then
 * descending, ignoring case. A reload then shows the server kept the last order.
 */
package com.torvevia.example.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.torvevia.example.ExampleServer;

/** Sorting the list by a column header, ascending then descending. */
public class SortTest {

    @Test
    public void sortsByTheClickedColumnBothWays() throws Exception {
        WebClient browser = ExampleServer.newBrowser();
        HtmlPage page = Explorer.open(browser, "explorer.faces?start=120");

        page = sortByKind(page);
        List<String> ascending = kinds(page);
        List<String> sorted = new ArrayList<String>(ascending);
        Collections.sort(sorted, String.CASE_INSENSITIVE_ORDER);
        // Compared with a case-insensitive sorted copy; the sort is stable, so values equal but
        // for case keep their order.
        assertEquals(sorted, ascending);

        page = sortByKind(page);
        List<String> descending = kinds(page);
        sorted = new ArrayList<String>(descending);
        Collections.sort(sorted, Collections.reverseOrder(String.CASE_INSENSITIVE_ORDER));
        assertEquals(sorted, descending);
        // Guards against a column whose values read the same both ways, which would pass both
        // order checks unsorted.
        assertNotEquals(ascending, descending);
        // the server keeps the order
        page = Explorer.reload(browser, "explorer.faces?start=120");
        assertEquals(descending, kinds(page));
    }

    private static HtmlPage sortByKind(HtmlPage page) throws Exception {
        ((HtmlElement) page.getFirstByXPath("//td[@id='explorer1_listHeaderColumnCell_2']//a")).click();
        return Explorer.settle(page);
    }

    private static List<String> kinds(HtmlPage page) {
        List<String> kinds = new ArrayList<String>();
        // Reads the second cell of each row until a row index has no such element, so an empty
        // list gives an empty result.
        for (int n = 0; Explorer.element(page, "listColumn_" + n + "_0_1") != null; n++) {
            kinds.add(Explorer.element(page, "listColumn_" + n + "_0_1").asNormalizedText());
        }
        return kinds;
    }
}
