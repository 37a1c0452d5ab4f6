/* Stand-in for the outside Enterprise SDK library (not the real library): only the members the project calls. */
package com.dranetor.client.logic;

import java.util.ArrayList;
import java.util.List;

import com.dranetor.client.logic.util.holder.IntHolder;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;

/**
 * One range of pages over a query's result. Page numbers are global and 1-based; range r holds pages
 * (r-1)*rangeSize+1 .. r*rangeSize. The query runs again at every fetch, so changes to the store show up.
 */
public class Index {
    private final Query query;
    private final int pageSize;
    private final int rangeSize;
    private final int indexNum;
    private int total;

    Index(Query query, int pageSize, int rangeSize, int indexNum, int total) {
        this.query = query;
        this.pageSize = Math.max(1, pageSize);
        this.rangeSize = Math.max(1, rangeSize);
        this.indexNum = indexNum;
        this.total = total;
    }

    public Query getQuery() {
        return this.query;
    }

    public int getIndexNum() {
        return this.indexNum;
    }

    private int pageCount() {
        return Math.max(1, (this.total + this.pageSize - 1) / this.pageSize);
    }

    private int firstPage() {
        return (this.indexNum - 1) * this.rangeSize + 1;
    }

    private int lastPage() {
        return Math.max(firstPage(), Math.min(this.indexNum * this.rangeSize, pageCount()));
    }

    public boolean getHasNext() {
        return this.indexNum * this.rangeSize < pageCount();
    }

    public boolean getHasPrev() {
        return this.indexNum > 1;
    }

    public Index getNext(IInfoStore store) throws SDKException {
        int count = store.query(this.query.toString(), this.query.params).size();
        int ranges = (Math.max(1, (count + this.pageSize - 1) / this.pageSize) + this.rangeSize - 1) / this.rangeSize;
        return new Index(this.query, this.pageSize, this.rangeSize, Math.min(this.indexNum + 1, ranges), count);
    }

    public Index getPrev(IInfoStore store) throws SDKException {
        return new Index(this.query, this.pageSize, this.rangeSize, Math.max(1, this.indexNum - 1),
                store.query(this.query.toString(), this.query.params).size());
    }

    /** The requested page, clamped to this range; the page returned is written to actualPage. */
    public IInfoObjects getObjectsByPage(IInfoStore store, int pageNum, IntHolder actualPage) throws SDKException {
        IInfoObjects all = store.query(this.query.toString(), this.query.params);
        this.total = all.size();
        int page = Math.max(firstPage(), Math.min(pageNum, lastPage()));
        actualPage.set(page);
        int from = Math.min(all.size(), (page - 1) * this.pageSize);
        int to = Math.min(all.size(), from + this.pageSize);
        all.subList(to, all.size()).clear();
        all.subList(0, from).clear();
        return all;
    }

    /** The first page of this range (the key is not used by the stand-in). */
    public IInfoObjects getObjectsByKey(IInfoStore store, int key, IntHolder actualPage) throws SDKException {
        return getObjectsByPage(store, firstPage(), actualPage);
    }

    /** The pages of this range. */
    public List getPages() {
        List pages = new ArrayList();
        for (int i = firstPage(); i <= lastPage(); i++) {
            pages.add(new Page(i));
        }
        return pages;
    }

    /** The number of pages in this range. */
    public int getSize() {
        return lastPage() - firstPage() + 1;
    }
}
