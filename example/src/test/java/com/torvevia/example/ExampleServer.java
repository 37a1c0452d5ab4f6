package com.torvevia.example;

import java.io.File;
import java.util.Collections;

import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.WebAppContext;

import com.gargoylesoftware.htmlunit.BrowserVersion;
import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlForm;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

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

    /** Fills and submits the logon control of an SDK logon page ("logon1" in form "f"). */
    public static HtmlPage logOn(HtmlPage page, String user, String password) throws Exception {
        HtmlForm form = (HtmlForm) page.getElementById("f");
        form.getInputByName("logon1_user").setValueAttribute(user);
        form.getInputByName("logon1_password").setValueAttribute(password);
        return form.getInputByName("logon1_logon").click();
    }

    /** Logs the browser on as the administrator through the SDK logon page. */
    public static WebClient logOnAsAdministrator(WebClient browser) throws Exception {
        logOn((HtmlPage) browser.getPage(baseUrl() + "sdk/logon.faces"), "Administrator", "Admin123");
        return browser;
    }

    /** Waits for the page's requests to end; returns the page now shown (a postback replaces it). */
    public static HtmlPage settle(HtmlPage page) {
        page.getWebClient().waitForBackgroundJavaScript(10000);
        return (HtmlPage) page.getWebClient().getCurrentWindow().getEnclosedPage();
    }

    /** The value, as text, of a script in which ure is the client object of explorer "explorer1". */
    public static String js(HtmlPage page, String expression) {
        return String.valueOf(page.executeJavaScript("(function(){var ure = getUniversalRepositoryExplorer('explorer1');"
                + " return String(" + expression + ");})()").getJavaScriptResult());
    }

    /** Opens the list rows of explorer "explorer1" with these titles one after the other (drill-down link or double-click). */
    public static HtmlPage drill(HtmlPage page, String... titles) throws Exception {
        for (String title : titles) {
            HtmlElement cell = page.getFirstByXPath("//div[starts-with(@id,'explorer1_listColumn_') and @title='" + title
                    + "']/parent::td");
            HtmlElement link = cell.getFirstByXPath(".//a[starts-with(@id,'explorer1_listNodeLink')]");
            if (link != null) {
                link.click();
            } else {
                cell.dblClick();
            }
            page = settle(page);
        }
        return page;
    }

    private static void start() throws Exception {
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        connector.setPort(0);
        server.addConnector(connector);

        WebAppContext context = new WebAppContext();
        context.setContextPath("/example");
        // the example's pages, and beside them the pages that only the tests open
        context.setBaseResource(new ResourceCollection(new String[] {
                new File("src/main/webapp").getAbsolutePath(), new File("src/test/webapp").getAbsolutePath()}));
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
