/*
 * Checks three UINode rules: clearing the children, how the page number is chosen, and the
 * fallback to the initial sort column. Nodes come from a helper that makes Folder the only
 * container kind. Interfaces are faked with a small proxy.
 */
package com.torvevia.components.explorer.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.torvevia.components.explorer.model.IColumn;
import com.torvevia.components.explorer.model.IPagingResult;
import com.torvevia.components.explorer.model.impl.DataNode;

public class UINodeTest
{

    /**
     * Gives a node the title "n" plus its ID and the list of columns passed in.
     */
    static UINode node(UINode parent, int id, String kind, List columns) {
        return new UINode(parent, new DataNode("n" + id, new Integer(id), kind), null, null, columns,
            Arrays.asList(new String[] { "Folder" }), null, null, null);
    }

    /** An interface instance whose int methods return the given value and others null. */
    static Object stub(Class type, final int intValue) {
        // hashCode also returns an int, so it returns intValue too; two stubs with the same value
        // share a hash, yet equals still tells them apart by identity.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] args) {
                if (m.getName().equals("equals")) {
                    return Boolean.valueOf(proxy == args[0]);
                }
                return m.getReturnType() == int.class ? (Object) new Integer(intValue) : null;
            }
        });
    }

    @Test
    public void clearChildrenForcesReloadAndReturnsOldList() {
        UINode parent = node(null, 1, "Folder", null);
        UINode a = node(parent, 2, "Folder", null);
        parent.addChild(a);
        // After clearing, the children are null rather than empty, and the old list is handed back
        // to the caller.
        List old = parent.clearChildren();
        assertNull(parent.getChildren());
        assertEquals(Collections.singletonList(a), old);

        UINode b = node(parent, 3, "Folder", null);
        // After a clear, adding children sets the list to exactly those children rather than
        // adding to an old list.
        parent.addChildren(Collections.singletonList(b));
        assertEquals("replaced, not appended", Collections.singletonList(b), parent.getChildren());
    }

    @Test
    public void pageNumberIsZeroBasedFromCacheElseFromPagingResult() {
        UINode n = node(null, 1, "Folder", null);
        assertEquals(0, n.getPageNumber());

        // Every int getter of this paging result returns 3, so the page number read from it is 3.
        n.setPagingResult((IPagingResult) stub(IPagingResult.class, 3));
        assertEquals(3, n.getPageNumber());

        // Page 0 is cached and selected; the expected 0 shows that a cached page number of 0
        // counts as set.
        n.getCachedPagedChildren().put(new Integer(0), new ArrayList());
        n.setCachedPageNumber(0);
        assertEquals("the cached page wins, page 0 included", 0, n.getPageNumber());

        // With the cache emptied, the page number falls back to the paging result's 3.
        n.clearCachedPages();
        assertTrue(n.getCachedPagedChildren().isEmpty());
        assertEquals(3, n.getPageNumber());
    }

    @Test
    public void sortColumnFallsBackToInitialSortColumn() {
        // Both stubs return 0 for every int method; only identity tells them apart.
        IColumn c0 = (IColumn) stub(IColumn.class, 0);
        IColumn c1 = (IColumn) stub(IColumn.class, 0);
        UINode n = node(null, 1, "Folder", Arrays.asList(new IColumn[] { c0, c1 }));
        assertNull(n.getSortColumn());
        // With no sort column and no initial column, the index is -1.
        assertEquals(-1, n.getSortColumnIndex());

        n.setInitialSortColumn(c1);
        assertSame(c1, n.getSortColumn());
        // The index is the column's position in the node's column list: c1 is second, so 1.
        assertEquals(1, n.getSortColumnIndex());

        n.setSortColumn(c0);
        assertEquals(0, n.getSortColumnIndex());
        // Setting null drops the explicit sort, and c1, the initial column, is reported again.
        n.setSortColumn(null);
        assertSame("clearing the sort goes back to the initial column", c1, n.getSortColumn());
    }
}
