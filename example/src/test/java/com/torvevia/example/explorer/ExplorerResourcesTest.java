/*
 * Collects every ure/ure resource path named in two pages viewed as jsmith, then fetches each one.
 * Status, content type and body are checked by kind: overlaid icons, cache images and class-path
 * files each take their own branch. Style sheets also have their url() targets fetched. Finally
 * the collected kinds must cover all eight groups, so each branch ran.
 */
package com.torvevia.example.explorer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.WebRequest;
import com.gargoylesoftware.htmlunit.WebResponse;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.torvevia.example.ExampleServer;

/**
 * ResourceWriter serves every script, style sheet and image the explorer pages name, from
 * the class path's META-INF (YUI included) or, for kind icons and overlaid icons, from the image cache.
 */
public class ExplorerResourcesTest {

    /**
     * Matches paths in the raw page source, such as ure/ure/js/a.js; each is later resolved
     * against the page URL.
     */
    private static final Pattern RESOURCE = Pattern.compile("ure/ure/[\\w./-]+\\.(js|css|gif)");
    /**
     * Captures the target of url(...), quoted or not, in group 1.
     */
    private static final Pattern CSS_URL = Pattern.compile("url\\(\"?([\\w./-]+)\"?\\)");

    @Test
    public void servesEveryResourceThePageNames() throws Exception {
        // jsmith's favorites hold a folder Drafts (203) with a shortcut, whose kind icon gets an overlay
        WebClient browser = ExplorerPages.loggedOnBrowser("jsmith", "Smith123");
        // A set, so a path named on both pages is fetched once, in the order found.
        Set urls = new LinkedHashSet();
        String[] pages = { "explorer.faces?start=AcSalesFolder", "explorerFavorites.faces?start=203" };
        for (int i = 0; i < pages.length; i++) {
            HtmlPage page = ExplorerPages.open(browser, pages[i]);
            Matcher m = RESOURCE.matcher(page.getWebResponse().getContentAsString());
            while (m.find()) {
                urls.add(new URL(page.getUrl(), m.group()));
            }
        }
        Set kinds = new LinkedHashSet();
        for (URL url : (URL[]) urls.toArray(new URL[0])) {
            WebResponse response = browser.loadWebResponse(new WebRequest(url));
            assertEquals(url.toString(), 200, response.getStatusCode());
            // 9 is the length of "/ure/ure/", so path is what follows it: a URL ending
            // /ure/ure/yui/b.css gives path "yui/b.css" and type "css".
            String path = url.getPath().substring(url.getPath().indexOf("/ure/ure/") + 9);
            String type = path.substring(path.lastIndexOf('.') + 1);
            byte[] body = bytes(response.getContentAsStream());
            if (path.indexOf("/Overlayed_ICON_") > 0) {
                // kind icon and overlay drawn into one image
                assertTrue(response.getContentType().startsWith("image/"));
                assertEquals(16, ImageIO.read(new ByteArrayInputStream(body)).getWidth());
                kinds.add("overlay");
                // Skips the content-type check and the kinds step below; the overlay is recorded
                // on its own.
                continue;
            }
            assertEquals(url.toString(), type.equals("gif") ? "image/gif" : "text/" + (type.equals("js") ? "javascript" : "css"),
                    response.getContentType());
            if (path.startsWith("cache/images/")) {
                // a kind icon the renderer put into the image cache
                assertEquals("GIF8", new String(body, 0, 4, "ISO-8859-1"));
            } else {
                // Any other file must equal, byte for byte, the copy under META-INF on the test
                // class path.
                assertArrayEquals(url.toString(), bytes(getClass().getResourceAsStream("/META-INF/" + path)), body);
                if (type.equals("css")) {
                    Matcher images = CSS_URL.matcher(new String(body, "UTF-8"));
                    while (images.find()) {
                        // Each url() target is resolved against the style sheet's own URL.
                        assertEquals(images.group(1), 200, browser.loadWebResponse(new WebRequest(new URL(url, images.group(1)))).getStatusCode());
                    }
                }
            }
            // Groups by top folder, so images/a.gif gives "images", while YUI files are split by
            // type, so yui/b.css gives "yui-css".
            kinds.add(path.startsWith("yui/") ? "yui-" + type : path.substring(0, path.indexOf('/')));
        }
        assertTrue(kinds.toString(), kinds.containsAll(java.util.Arrays.asList(new String[] {
                "js", "dhtmllib", "css", "images", "cache", "overlay", "yui-js", "yui-css" })));
        // a file of the web root asked for under ure/ comes with the file's own type
        assertEquals("text/html", browser.loadWebResponse(new WebRequest(new URL(ExampleServer.baseUrl() + "ure/index.html")))
                .getContentType());
    }

    /**
     * Reads the stream to its end in 4 KB chunks and closes it.
     */
    private static byte[] bytes(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1;) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
