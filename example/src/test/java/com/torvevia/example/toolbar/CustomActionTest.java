/*
 * Builds a folder of three text objects, selects two of them in the explorer list and clicks the
 * publish toolbar button. It then checks the event text the page's listener recorded.
 */
package com.torvevia.example.toolbar;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

/** A server-side custom toolbar action reaches the page's listener with current node and selection. */
public class CustomActionTest {

    @After
    public void cleanUp() throws Exception {
        Ui.cleanUp();
    }

    @Test
    public void customActionReachesTheListener() throws Exception {
        int folder = Ui.folder("Toolbar Custom");
        Ui.create(folder, "Txt", "A", "B", "C");
        HtmlPage page = Ui.select(Ui.openAt("explorer.faces", "Toolbar Custom"), "A", "C");
        page = Ui.click(page, "publish");
        // Ui.create returns only the first new id, so the ids of A and C are read back from the
        // store by name. The expected text is the folder id, the action name, then the selected
        // ids joined by commas.
        IInfoObject a = Ui.query("SI_PARENTID=" + folder + " AND SI_NAME='A'").get(0);
        IInfoObject c = Ui.query("SI_PARENTID=" + folder + " AND SI_NAME='C'").get(0);
        assertEquals("Custom " + folder + " publish " + a.getID() + "," + c.getID(), Ui.lastEvent(page));
    }
}
