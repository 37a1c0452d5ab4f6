/*
 * Turns on the debugMode context parameter of the running web app. It then checks that the tree
 * page puts the debug renderer's dump ahead of the normal explorer table. The parameter is set on
 * the live WebAppContext, reached through ExampleServer's private server field. It is removed in
 * finally so later requests render normally.
 */
package com.torvevia.example.explorer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.torvevia.example.ExampleServer;

/** The context parameter debugMode=true switches the explorer to its debug renderer. */
public class ExplorerDebugModeTest {

    @Test
    public void debugModeAddsTheDebugRenderersDump() throws Exception {
        WebClient browser = ExplorerPages.loggedOnBrowser();
        // The dump's heading is absent before the parameter is set.
        assertFalse(source(browser).contains("Repository Explorer Properties"));
        WebAppContext context = context();
        context.setInitParameter("debugMode", "true");
        try {
            String page = source(browser);
            assertTrue(page.contains("<!-- --- Greetings from URE Debug Renderer! --- -->"));
            assertTrue(page.contains("viewMode: Tree\n"));
            // the regular rendering follows the dump
            assertTrue(page.indexOf("Repository Explorer Properties") < page.indexOf("<table id=\"explorer1\""));
        } finally {
            // Removed even when an assertion fails, so the mode does not leak into other tests
            // sharing the server.
            context.getInitParams().remove("debugMode");
        }
    }

    private static String source(WebClient browser) throws Exception {
        return ExplorerPages.open(browser, "explorerTree.faces").getWebResponse().getContentAsString();
    }

    /** The example's web app in the running server (the context parameters are read per request). */
    private static WebAppContext context() throws Exception {
        ExampleServer.baseUrl();
        // Reflection is used because the server field is private.
        Field server = ExampleServer.class.getDeclaredField("server");
        server.setAccessible(true);
        return (WebAppContext) ((Server) server.get(null)).getHandler();
    }
}
