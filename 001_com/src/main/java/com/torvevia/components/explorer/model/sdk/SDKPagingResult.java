/*
 * Serves the children of a node one page at a time. The constructor only stores the parts of the
 * query. A move only sets the wanted page and drops the cached list. getPage then builds the query
 * Index, or walks it to the range holding that page, reads the page and turns its objects into
 * DataNodes. The same fetch updates page, pageCount and lastPageReached from what the index
 * reports, so getPageCount and hasNextPage are only as current as the last fetch. When container
 * kinds are given, one extra query per page marks the nodes that have container children, and
 * getResultSize counts the whole result once with a separate full query.
 */
package com.torvevia.components.explorer.model.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.dranetor.client.logic.Index;
import com.dranetor.client.logic.Page;
import com.dranetor.client.logic.Query;
import com.dranetor.client.logic.TraversalLogic;
import com.dranetor.client.logic.util.holder.IntHolder;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.torvevia.components.explorer.model.IPagingResult;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;
import com.torvevia.components.explorer.model.internal.SQLHolder;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

/**
 * The children of a node, a page at a time, through the query Index of the SDK. The index covers a
 * range of pages; moving past it steps to the next range, so the page count grows until the last
 * range is reached. A move only records the page; getCurrentPage fetches it.
 */
public class SDKPagingResult implements IPagingResult, SQLHolder
{
    private static final long serialVersionUID = 1L;
    private static final ILogger LOG = LoggerManager.getLogger(SDKPagingResult.class);
    /** Pages per index range. */
    static final int RANGE_SIZE = 10;

    private final SDKUniversalExplorerDataSource dataSource;
    private final String where;
    private final Object[] params;
    private final String orderBy;
    private final List columns;
    private final int pageSize;
    private final List containerKinds;
    private int page;
    /**
     * Starts at 1 and only grows while more ranges follow. Once the last range is read, it becomes
     * that range's last page number.
     */
    private int pageCount = 1;
    private boolean lastPageReached;
    /**
     * -1 means not counted yet; getResultSize stores its count here so the full query runs once.
     */
    private int resultSize = -1;
    /**
     * Null means the page must be fetched; every move sets it back to null.
     */
    private List current;
    /**
     * Being transient, this is null after deserialization, and getPage then builds a new index
     * from query().
     */
    private transient Index index;

    /**
     * @param params the values of the "?" in where
     * @param containerKinds when not null, each node learns whether it holds objects of these kinds
     */
    SDKPagingResult(SDKUniversalExplorerDataSource dataSource, String where, Object[] params, String orderBy,
            List columns, int pageSize, List containerKinds)
    {
        this.containerKinds = containerKinds;
        this.dataSource = dataSource;
        this.where = where;
        this.params = params;
        this.orderBy = orderBy;
        this.columns = columns;
        // A page size of zero or below becomes 1, so the index is never asked for empty pages.
        this.pageSize = Math.max(1, pageSize);
    }

    private Query query()
    {
        return new Query("*", SDKUniversalExplorerDataSource.TABLE, where, orderBy, params);
    }

    public String getWhereClause()
    {
        return where;
    }

    /** The DataNodes of the current page, fetched when the page changed. */
    List getPage() throws UREActionExecutionException
    {
        // The cached page is returned without touching the store until a move clears it.
        if (current != null)
            return current;
        IInfoStore store = dataSource.getInfoStore();
        try {
            if (index == null)
                index = TraversalLogic.getInstance().getQueryIndex(store, query(), pageSize, RANGE_SIZE);
            // page is 0-based while the index numbers pages from 1, so page 0 asks for page 1.
            int wanted = page + 1;
            // Steps one range at a time toward the wanted page. If ranges hold ten pages, asking
            // for page 25 while on pages 1 to 10 takes two steps to reach 21 to 30. The walk stops
            // early when no range remains in that direction.
            while (wanted > lastPage(index) && index.getHasNext())
                index = index.getNext(store);
            while (wanted < firstPage(index) && index.getHasPrev())
                index = index.getPrev(store);
            // The holder carries the wanted page in. page is then set from whatever the holder
            // holds after the read, made 0-based again.
            IntHolder actual = new IntHolder(wanted);
            IInfoObjects objects = index.getObjectsByPage(store, wanted, actual);
            page = actual.get() - 1;
            lastPageReached = !index.getHasNext();
            // For example, after reading a range ending at 10 and then one ending at 20 with more
            // to come, pageCount is 20. On the last range it is exactly that range's last page.
            pageCount = lastPageReached ? lastPage(index) : Math.max(pageCount, lastPage(index));
            List nodes = new ArrayList(objects.size());
            List ids = new ArrayList();
            for (int i = 0; i < objects.size(); i++) {
                nodes.add(dataSource.toDataNode((IInfoObject) objects.get(i), columns));
                // ids stays in the same order as nodes, so index i in the marking loop below
                // refers to the same object.
                ids.add(new Integer(((IInfoObject) objects.get(i)).getID()));
            }
            if (containerKinds != null && !ids.isEmpty()) {
                // one query for the page: which of its objects hold containers
                List params = new ArrayList(ids);
                IInfoObjects parents = TraversalLogic.getInstance().getInfoObjects(store, new Query("SI_PARENTID",
                        SDKUniversalExplorerDataSource.TABLE, "SI_PARENTID IN (" + SDKUniversalExplorerDataSource.join(ids)
                                + ") AND " + SDKUniversalExplorerDataSource.kindIn(containerKinds, params), null,
                        params.toArray()));
                // A parent holding several containers appears once per child; the set collapses
                // these duplicates.
                Set withContainers = new HashSet();
                for (int i = 0; i < parents.size(); i++)
                    withContainers.add(new Integer(((IInfoObject) parents.get(i)).getParentID()));
                for (int i = 0; i < nodes.size(); i++)
                    ((DataNode) nodes.get(i)).setHasContainerKindChildren(withContainers.contains(ids.get(i)));
            }
            current = nodes;
            return nodes;
        } catch (SDKException e) {
            // SDK failures are wrapped with the server's localized message.
            throw dataSource.error("sdk.error.query", e);
        }
    }

    private static int firstPage(Index index)
    {
        return ((Page) index.getPages().get(0)).getPageNum();
    }

    private static int lastPage(Index index)
    {
        return ((Page) index.getPages().get(index.getSize() - 1)).getPageNum();
    }

    public List getCurrentPage()
    {
        try {
            return getPage();
        } catch (UREActionExecutionException e) {
            if (LOG.isErrorEnabled())
                LOG.error("Could not read page " + page + " of " + where, e);
            // The failure is logged and an empty list returned. Because current stays null, the
            // next call tries the fetch again.
            return Collections.EMPTY_LIST;
        }
    }

    public int getPageCount()
    {
        return pageCount;
    }

    public boolean isLastPageReached()
    {
        return lastPageReached;
    }

    public int getCurrentPageIndex()
    {
        return page;
    }

    public void moveToPage(int page)
    {
        // Negative pages become 0. There is no upper bound here; getPage resolves an overshoot
        // through the holder.
        this.page = Math.max(0, page);
        current = null;
    }

    /** The fetch steps through the remaining ranges and stops at the last page. */
    public void moveToLastPage()
    {
        // MAX_VALUE - 1 keeps page + 1 in getPage from overflowing to a negative number.
        moveToPage(Integer.MAX_VALUE - 1);
    }

    public boolean hasNextPage()
    {
        // For example, with page 9, pageCount 10 and more ranges left, 10 < 10 is false but
        // !lastPageReached still gives true.
        return page + 1 < pageCount || !lastPageReached;
    }

    public void moveToNextPage()
    {
        moveToPage(page + 1);
    }

    public int getResultSize()
    {
        if (resultSize < 0) {
            try {
                // Counts by reading every matching object of the same query, not page by page.
                resultSize = TraversalLogic.getInstance().getInfoObjects(dataSource.getInfoStore(), query()).size();
            } catch (SDKException e) {
                if (LOG.isErrorEnabled())
                    LOG.error("Could not count " + where, e);
                // On failure the size of the current page is returned and resultSize stays -1, so
                // the next call counts again.
                return getCurrentPage().size();
            } catch (UREActionExecutionException e) {
                if (LOG.isErrorEnabled())
                    LOG.error("Could not count " + where, e);
                return getCurrentPage().size();
            }
        }
        return resultSize;
    }
}
