/*
 * Checks the path (breadcrumb) example. Drilling into grid3 folders extends the crumbs, clicking a
 * crumb goes back to that folder, and choosing the first option of the drop_SelectBox dropdown
 * returns to Top. click finds an anchor by its text inside a given span, and crumbs flattens the
 * crumb text so separators compare as single spaces.
 */
package com.torvevia.example.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlAnchor;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;
import com.torvevia.example.ExampleServer;

public class PathTest {

    private static HtmlPage click(HtmlPage page, String span, String text) throws Exception {
        return ((HtmlAnchor) page.getFirstByXPath("//span[@id='" + span + "']//a[normalize-space(.)='" + text + "']")).click();
    }

    private static String crumbs(HtmlPage page) {
        // Collapses whitespace runs, so "Top\n>\nSales" becomes "Top > Sales".
        return page.getElementById("crumbs").asNormalizedText().replaceAll("\\s+", " ");
    }

    @Test
    public void breadcrumbAndDropdownNavigate() throws Exception {
        WebClient browser = ExampleServer.newBrowser();
        HtmlPage page = Sdk.logOn(Sdk.open(browser, "path"), "Administrator", "Admin123");
        assertEquals("Top", crumbs(page));

        page = click(click(page, "grid3", "Sales"), "grid3", "Reports 2024");
        assertEquals("Top > Sales > Reports 2024", crumbs(page));
        page = click(page, "crumbs", "Sales");
        assertEquals("Top > Sales", crumbs(page));
        assertEquals("[Reports 2024, Price List]", GridTest.names(page, "grid3").toString());
        page = click(page, "crumbs", "Top");
        assertEquals("[Sales, Marketing]", GridTest.names(page, "grid3").toString());

        page = click(page, "grid3", "Marketing");
        HtmlSelect dropdown = (HtmlSelect) page.getElementById("drop_SelectBox");
        // The dropdown preselects the current folder.
        assertEquals("Marketing", dropdown.getSelectedOptions().get(0).getText());
        // setSelectedAttribute returns the page that the change leads to; option 0 is the top of
        // the path.
        page = dropdown.setSelectedAttribute(dropdown.getOption(0), true);
        assertEquals("Top", crumbs(page));
        assertEquals("[Sales, Marketing]", GridTest.names(page, "grid3").toString());
    }
}
