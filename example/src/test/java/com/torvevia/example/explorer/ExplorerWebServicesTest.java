/*
 * Opens the WebServices view and expects status 500 with the data-source error text instead of a
 * page.
 */
package com.torvevia.example.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.FailingHttpStatusCodeException;
import com.gargoylesoftware.htmlunit.WebClient;

/** WebServices mode has no data source here, and the explorer says so. */
public class ExplorerWebServicesTest {

    @Test
    public void webServicesModeReportsThatItCannotCreateItsDataSource() throws Exception {
        WebClient browser = ExplorerPages.loggedOnBrowser();
        try {
            ExplorerPages.open(browser, "explorerWebServices.faces");
            // HtmlUnit throws on an error status by default, so reaching this line means the page
            // came back without one.
            fail("the page rendered");
        } catch (FailingHttpStatusCodeException e) {
            assertEquals(500, e.getStatusCode());
            // ure_exception.error.instantiating.datasource, with the mode as its argument
            assertTrue(e.getResponse().getContentAsString().contains(
                    "The data source for the communication mode WebServices could not be created."));
        }
    }
}
