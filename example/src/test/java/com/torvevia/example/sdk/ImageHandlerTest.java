/*
 * Requests the imageHandler servlet directly and compares its bytes with GIF files loaded from the
 * shared resources package on the classpath. type=1 serves an icon chosen by kind key, and an
 * unknown key gets object.gif. type=2 serves a thumbnail by object id, which is requested only
 * after the same browser session has logged on.
 */
package com.torvevia.example.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.WebResponse;
import com.torvevia.example.ExampleServer;

public class ImageHandlerTest {

    private static WebResponse get(WebClient browser, String query) throws Exception {
        return browser.getPage(ExampleServer.baseUrl() + "imageHandler?" + query).getWebResponse();
    }

    private static byte[] gif(String name) throws Exception {
        // For a missing name getResourceAsStream yields null, and IOUtils.toByteArray then throws
        // instead of the test failing on an assertion.
        InputStream in = ImageHandlerTest.class.getClassLoader().getResourceAsStream("com/torvevia/jsf/sharedresources/" + name);
        return IOUtils.toByteArray(in);
    }

    @Test
    public void servesKindIconsAndThumbnails() throws Exception {
        WebClient browser = ExampleServer.newBrowser();
        assertArrayEquals(gif("excel.gif"), IOUtils.toByteArray(get(browser, "type=1&key=CrystalEnterprise.Excel").getContentAsStream()));
        assertArrayEquals(gif("categories.gif"), IOUtils.toByteArray(get(browser, "type=1&key=CrystalEnterprise.PersonalCategory").getContentAsStream()));
        assertArrayEquals(gif("object.gif"), IOUtils.toByteArray(get(browser, "type=1&key=NoSuchKind").getContentAsStream()));

        // the grid keeps the logged-on user's info store in the session for the thumbnails
        Sdk.logOn(Sdk.open(browser, "grid"), "Administrator", "Admin123");
        // Object 102 has a JPEG thumbnail, while 107 gets the generic report thumbnail GIF.
        WebResponse thumbnail = get(browser, "type=2&id=102");
        assertEquals("image/jpeg", thumbnail.getContentType());
        assertArrayEquals(gif("rpt_tn.gif"), IOUtils.toByteArray(get(browser, "type=2&id=107").getContentAsStream()));
    }
}
