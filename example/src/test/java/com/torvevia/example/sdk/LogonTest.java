/*
 * Tests the SDK logon control. A wrong password shows a message and no logoff button, while the
 * right one shows the user, sets IdentityCookie, and logging off empties it. A page whose control
 * has no identity shows a notice, and the sso page logs on from an SMSESSION cookie. Whether a
 * logon1_logon or a logon1_logoff input is present tells which state the control is in.
 */
package com.torvevia.example.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.util.Cookie;
import com.torvevia.example.ExampleServer;

public class LogonTest {

    @Test
    public void logsOnShowsServerErrorAndLogsOff() throws Exception {
        WebClient browser = ExampleServer.newBrowser();
        HtmlPage page = Sdk.open(browser, "logon");

        page = Sdk.logOn(page, "Administrator", "wrong");
        assertTrue(page.getElementById("f:messages").asNormalizedText().contains("could not log you on"));
        assertTrue(page.getElementsByName("logon1_logoff").isEmpty());

        page = Sdk.logOn(page, "Administrator", "Admin123");
        assertEquals(1, page.getElementsByName("logon1_logoff").size());
        assertTrue(page.asNormalizedText().contains("Administrator"));
        // After logoff the same cookie is still found but with an empty value, which the last
        // assertion depends on, since getCookie must not return null there.
        assertTrue(browser.getCookieManager().getCookie("IdentityCookie").getValue().length() > 0);

        page = Sdk.click(page, "logon1_logoff");
        assertEquals(1, page.getElementsByName("logon1_logon").size());
        assertEquals("", browser.getCookieManager().getCookie("IdentityCookie").getValue());
    }

    @Test
    public void tellsThatTheIdentityIsNotSet() throws Exception {
        HtmlPage page = Sdk.open(ExampleServer.newBrowser(), "logonWithoutIdentity");
        assertEquals("The identity property is not set.", page.getElementById("logon1").asNormalizedText().trim());
    }

    @Test
    public void singleSignOnLogsOnFromTheSmsessionCookie() throws Exception {
        WebClient browser = ExampleServer.newBrowser();
        assertEquals(1, Sdk.open(browser, "sso").getElementsByName("logon1_logon").size());

        browser.getCookieManager().addCookie(new Cookie("127.0.0.1", "SMSESSION", "jsmith"));
        HtmlPage page = Sdk.open(browser, "sso");
        assertEquals(1, page.getElementsByName("logon1_logoff").size());
        assertTrue(page.getElementById("logon1").asNormalizedText().contains("jsmith"));
        // jsmith's grid lists other folders than the administrator's, which shows the grid runs as
        // the SSO user.
        assertEquals("[My Notes, Drafts]", GridTest.names(page, "grid1").toString());
    }
}
