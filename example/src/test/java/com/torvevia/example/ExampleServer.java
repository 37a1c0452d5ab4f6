package com.torvevia.example;

import java.io.File;
import java.util.Collections;

import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

import com.gargoylesoftware.htmlunit.BrowserVersion;
import com.gargoylesoftware.htmlunit.WebClient;

/**
 * Starts the example web app in an embedded Jetty on a free port of 127.0.0.1,
 * once for all the tests of a run, with the test class path as its class path.
 */
public final class ExampleServer {

    private static Server server;
    private static String baseUrl;

    private ExampleServer() {
    }

    /** The URL of the example's context root, ending in "/". */
    public static synchronized String baseUrl() throws Exception {
        if (server == null) {
            start();
        }
        return baseUrl;
    }

    /** A browser that runs the pages' scripts and fails on none of their errors silently. */
    public static WebClient newBrowser() throws Exception {
        baseUrl();
        WebClient browser = new WebClient(BrowserVersion.CHROME);
        browser.getOptions().setCssEnabled(false);
        browser.getOptions().setThrowExceptionOnScriptError(true);
        browser.getOptions().setThrowExceptionOnFailingStatusCode(true);
        return browser;
    }

    private static void start() throws Exception {
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        connector.setPort(0);
        server.addConnector(connector);

        WebAppContext context = new WebAppContext();
        context.setContextPath("/example");
        context.setResourceBase(new File("src/main/webapp").getAbsolutePath());
        context.setParentLoaderPriority(true);
        context.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern",
                ".*/[^/]*jsf-impl[^/]*\\.jar$|.*/(stubs|00[123]_[a-z]+)[^/]*\\.jar$|.*/(stubs|00[123]_[a-z]+)/target[^/]*/classes/?$");
        context.setAttribute("org.eclipse.jetty.containerInitializers",
                Collections.singletonList(new ContainerInitializer(new JettyJasperInitializer(), null)));
        context.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
        context.addBean(new org.eclipse.jetty.annotations.ServletContainerInitializersStarter(context), true);
        server.setHandler(context);
        server.start();
        baseUrl = "http://127.0.0.1:" + connector.getLocalPort() + "/example/";
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                try {
                    server.stop();
                } catch (Exception e) {
                    // the JVM is going down anyway
                }
            }
        });
    }
}
