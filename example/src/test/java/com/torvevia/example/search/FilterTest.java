package com.torvevia.example.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.HttpMethod;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

/**
 * The Kind column's filter popup (AJAX filterSort), the kind filter (AJAX kindFilter, JSF
 * filter) and the AJAX filter action, on explorerFilter.jsp (Marketing: one object of each kind).
 */
public class FilterTest {

    @Test
    public void filtersTheListByKindOverAjaxAndJsf() throws Exception {
        HtmlPage page = Page.open("explorerFilter.faces?start=120");
        int all = Page.list(page).size();

        // the popup: PDF and Text, applied over AJAX filterSort
        page = Page.click(page, "filterLink1");
        Page.check(page, "filter1_option0", true);
        Page.check(page, "filter1_option1", true);
        page = Page.click(page, "filter1_apply");
        assertEquals(Arrays.asList("Brand Guide", "Press Notes"), Page.list(page));
        assertTrue(Page.element(page, "filterLink1").asXml().contains("filter_applied.gif"));
        // none chosen: no filter
        page = Page.click(page, "filterLink1");
        Page.check(page, "filter1_option0", false);
        Page.check(page, "filter1_option1", false);
        page = Page.click(page, "filter1_apply");
        assertEquals(all, Page.list(page).size());

        // the kind filter over AJAX; "" removes it
        page = Page.run(page, "ure.kindFilter('Pdf', 1)");
        assertEquals(Arrays.asList("Brand Guide"), Page.list(page));
        page = Page.run(page, "ure.kindFilter('', 1)");
        assertEquals(all, Page.list(page).size());
        // AJAX filter: one option by its value
        page = Page.run(page, "ure.ajaxRequest('filter', ure.getCurrentUniqueId(), {filterBy: 'Txt', columnIndex: 1})");
        assertEquals(Arrays.asList("Press Notes"), Page.list(page));

        // without AJAX one chosen kind is the JSF kind filter
        page = Page.get(page.getWebClient(), "explorerFilter.faces?start=120&noAjax=true");
        page = Page.click(page, "filterLink1");
        Page.check(page, "filter1_option2", true);
        page = Page.click(page, "filter1_apply");
        assertEquals(Arrays.asList("Campaign Summary"), Page.list(page));
        assertEquals(HttpMethod.POST, page.getWebResponse().getWebRequest().getHttpMethod());
        // none chosen removes it
        page = Page.click(Page.click(page, "filterLink1"), "filter1_apply");
        assertEquals(all, Page.list(page).size());
    }
}
