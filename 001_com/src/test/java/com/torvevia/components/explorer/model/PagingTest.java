/*
 * Drives the list pane of a FakeExplorer through page changes and checks which children each page
 * holds. The first test sends PageChangeActionEvents to the list model while the last page is not
 * known up front, including a jump past the end. The second test sends the JSF PageChangeEvent to
 * a UIListContent bound to the same list model.
 */
package com.torvevia.components.explorer.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torvevia.components.explorer.model.bean.PageNavigationModel;
import com.torvevia.components.explorer.model.event.PageChangeActionEvent;
import com.torvevia.components.explorer.model.impl.NodeFactory;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.jsf.explorer.components.UIListContent;
import com.torvevia.jsf.explorer.components.UIRepositoryExplorer;
import com.torvevia.jsf.explorer.event.PageChangeEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Paging the list pane: 25 children, 10 a page. Event pages are 1-based, LAST_PAGE is -2.
 */
public class PagingTest
{
    /**
     * Format "index:first-last", e.g. 1:311-320 for the second page of node 3; the node must have
     * at least one child.
     */
    private static String page(UINode node)
    {
        List c = node.getChildren();
        return node.getPageNumber() + ":" + ((UINode) c.get(0)).getID() + "-" + ((UINode) c.get(c.size() - 1)).getID();
    }

    private static void go(FakeExplorer x, int page) throws Exception
    {
        x.list.processAction(new PageChangeActionEvent(x.model, page));
    }

    @Test
    public void firstNextPreviousLastAndPastTheEnd() throws Exception
    {
        FakeExplorer x = new FakeExplorer();
        x.model.setItemsPerPage(10);
        // Each result now reports at most one page past the current one, so the last page is found
        // only by asking for it.
        x.lastPageKnown = false;
        UINode node = x.node(null, 3, 25);
        x.list.setCurrentNode(node);
        // Loads page 0 of node 3's 25 children into the node.
        NodeFactory.refreshNode(x.model, node, false);
        assertEquals("0:301-310", page(node));

        go(x, 2);
        assertEquals("1:311-320", page(node));
        // Copied so that the later check compares against the page as it was, not against a live
        // list.
        List second = new ArrayList(node.getChildren());
        // LAST_PAGE reaches index 2 even though the first page reported only two pages.
        go(x, PageNavigationModel.LAST_PAGE);
        assertEquals("2:321-325", page(node));
        go(x, 2);
        assertEquals("1:311-320", page(node));
        // the cached page comes back: the same nodes
        assertEquals(second, node.getChildren());
        // Page 7 lies past the three pages; the list ends on the last page, index 2, and no error
        // is recorded.
        go(x, 7);
        assertEquals("2:321-325", page(node));
        go(x, 1);
        assertEquals("0:301-310", page(node));
        assertTrue(x.errors.toString(), x.errors.isEmpty());
    }

    @Test
    public void jsfLastPageRequestMovesToTheLastPage() throws Exception
    {
        UIRepositoryExplorer re = new UIRepositoryExplorer();
        // Builds the fake on the component's own model, so events sent through re reach the same
        // model and list.
        FakeExplorer x = new FakeExplorer(re.getModel());
        // lastPageKnown stays true here, so all three pages are counted from the first fetch.
        x.model.setItemsPerPage(10);
        UINode node = x.node(null, 3, 25);
        x.list.setCurrentNode(node);
        NodeFactory.refreshNode(re, node, false);
        UIListContent list = new UIListContent();
        list.setModel(x.list);

        list.processAction(new PageChangeEvent(re, PageNavigationModel.LAST_PAGE));
        assertEquals("2:321-325", page(node));
        list.processAction(new PageChangeEvent(re, 9));
        assertEquals("2:321-325", page(node));
    }
}
