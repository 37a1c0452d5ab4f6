/*
 * Logs mbrown on through the changePassword page; his password has expired. It then tries a
 * mismatched confirmation, a wrong old password and a correct change, and logs on again with the
 * new password. The mismatch shows only as an alert, with no event listed. The other two attempts
 * are told apart by the events listed in f:events.
 */
package com.torvevia.example.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.CollectingAlertHandler;
import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlAnchor;
import com.gargoylesoftware.htmlunit.html.HtmlForm;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.torvevia.example.ExampleServer;

public class ChangePasswordTest {

    /**
     * Fills the three password fields of form f and returns the page the submit click leads to.
     */
    private static HtmlPage change(HtmlPage page, String old, String pwd, String confirm) throws Exception {
        HtmlForm form = (HtmlForm) page.getElementById("f");
        form.getInputByName("pwd1_oldpassword").setValueAttribute(old);
        form.getInputByName("pwd1_newpassword").setValueAttribute(pwd);
        form.getInputByName("pwd1_confirmnewpassword").setValueAttribute(confirm);
        return form.getInputByName("pwd1_submit").click();
    }

    private static String events(HtmlPage page) {
        return page.getElementById("f:events").asNormalizedText();
    }

    @Test
    public void checksConfirmationReportsFailureAndChangesPassword() throws Exception {
        WebClient browser = ExampleServer.newBrowser();
        List alerts = new ArrayList();
        // Alerts are collected into the list instead of being shown, so their text can be
        // asserted.
        browser.setAlertHandler(new CollectingAlertHandler(alerts));

        HtmlPage page = Sdk.logOn(Sdk.open(browser, "changePassword"), "mbrown", "Brown123");
        assertTrue(page.asNormalizedText().contains("Your password has expired."));

        page = change(page, "Brown123", "New1", "New2");
        assertEquals("[The new password and its confirmation do not match.]", alerts.toString());
        // The mismatched submit lists no event.
        assertEquals("", events(page));

        page = change(page, "wrong", "New1", "New1");
        assertEquals("SubmitClickedEvent PasswordChangeFailedEvent", events(page));

        page = change(page, "Brown123", "New1", "New1");
        assertEquals("SubmitClickedEvent PasswordChangedEvent", events(page));

        // The link inside the logon1 span leads back to a logon form for the next log on.
        page = ((HtmlAnchor) page.getFirstByXPath("//span[@id='logon1']//a")).click();
        page = Sdk.logOn(page, "mbrown", "New1");
        assertTrue(page.asNormalizedText().contains("Log Off"));
        change(page, "New1", "Brown123", "Brown123"); // leaves the shared store as seeded
    }
}
