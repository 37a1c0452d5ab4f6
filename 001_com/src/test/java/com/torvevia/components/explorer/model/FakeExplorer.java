/*
 * Builds a repository explorer model over an in-memory data source for the model tests in this
 * package. The constructor sets the locale, caching and TreeList view, installs DataSource,
 * records every ErrorActionEvent's exception in errors, and hangs one list and one tree content
 * model under a shared super root. Tests add nodes with node(...), which also records the child
 * count that DataSource.getChildren reads later. Each getChildren call appends its branch data
 * source to queries and hands lastPageKnown to a new PagingResult.
 */
package com.torvevia.components.explorer.model;

import com.torvevia.components.explorer.model.bean.ContentModel;
import com.torvevia.components.explorer.model.bean.ListContentModel;
import com.torvevia.components.explorer.model.bean.TreeContentModel;
import com.torvevia.components.explorer.model.event.ActionEvent;
import com.torvevia.components.explorer.model.event.ActionListener;
import com.torvevia.components.explorer.model.event.ErrorActionEvent;
import com.torvevia.components.explorer.model.impl.ActionGroupingManager;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.impl.IActionsProvider;
import com.torvevia.components.explorer.model.impl.IUniversalExplorerDataSource;
import com.torvevia.components.explorer.model.impl.ModelUtil;
import com.torvevia.components.explorer.model.internal.BranchFilter;
import com.torvevia.components.explorer.ui.CachingMode;
import com.torvevia.components.explorer.ui.ViewModeEnum;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.jsf.explorer.model.JSFRepositoryExplorerModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * A test explorer model over an in-memory data source: object p has children[p] children with
 * ids p*100+1, p*100+2, ...; paging results page them.
 */
class FakeExplorer
{
    final JSFRepositoryExplorerModel model;
    /**
     * Maps a DataNode id (Integer) to its child count; an id missing from the map yields no
     * children.
     */
    final Map children = new HashMap();
    final List errors = new ArrayList();
    final List queries = new ArrayList();
    /**
     * Read on each getChildren call, so changing it affects only results fetched after the change.
     */
    boolean lastPageKnown = true;
    ListContentModel list;
    TreeContentModel tree;
    UINode superRoot;

    FakeExplorer()
    {
        this(new JSFRepositoryExplorerModel());
    }

    FakeExplorer(JSFRepositoryExplorerModel model)
    {
        this.model = model;
        model.setProductLocale(Locale.ENGLISH);
        model.setCachingMode(CachingMode.AllExceptCurrent);
        model.setViewMode(ViewModeEnum.TreeList);
        model.setDataSource(new DataSource());
        // Only ErrorActionEvent is kept, as its exception; tests assert that errors stays empty.
        model.addActionListener(new ActionListener() {
            public void processAction(ActionEvent e)
            {
                if (e instanceof ErrorActionEvent)
                    errors.add(((ErrorActionEvent) e).getException());
            }
        });
        // Both content models below take this super root as their root and their starting current
        // node.
        superRoot = new UINode(null, new DataNode("root", ModelUtil.SUPER_ROOT_ID, "Super root"), null, null,
                null, null, null, null, null);
        ContentModel content = new ContentModel();
        model.addChild(content);
        list = new ListContentModel(superRoot, superRoot, null);
        tree = new TreeContentModel(superRoot, superRoot, null);
        content.addChild(list);
        content.addChild(tree);
    }

    /** A node listing object id's children, under parent (null for a root node). */
    UINode node(UINode parent, int id, int childCount)
    {
        return node(parent, new DataNode("n" + id, new Integer(id), "Folder"), childCount, null);
    }

    UINode node(UINode parent, DataNode data, int childCount, List columns)
    {
        // Stores the count before the node exists, so the first fetch of its children sees it; a
        // second node with the same id overwrites the count.
        children.put(data.getID(), new Integer(childCount));
        // Each node gets an empty Bds, with no filter and no sort, plus a one-element list holding
        // Folder.
        UINode n = new UINode(parent, data, new Bds(null, null), null, columns,
                Collections.singletonList("Folder"), null, null, null);
        (parent == null ? superRoot : parent).addChild(n);
        return n;
    }

    class DataSource implements IUniversalExplorerDataSource
    {
        public void setSapInterface(IRepositoryExplorer e) { }
        public void setEnterpriseSession(Object s) { }
        public Object getEnterpriseSession() { return null; }
        public void setLocalizable(ILocalizable l) { }
        public void restoreState(StateInfo info) { }
        public byte[] getImage(String kind, boolean expanded) { return null; }
        public List getFullPathByID(Integer id, List columns) { return null; }
        public List getFullPathByCUID(String cuid, List columns) { return null; }
        /**
         * Returns null; every node in these tests gets its Bds from node(...) instead.
         */
        public IBranchDataSource createBranchDataSource(IRootNode r, List c, boolean d, boolean f) { return null; }

        public IActionsProvider getActionsProvider()
        {
            return new IActionsProvider() {
                public void setApplicationForClientActions(String kind) { }
                public ActionGroupingManager createActionGroupingManager() { return null; }
                public void setActionGrouping(Object grouping) { }
                public Map getGenericActionsAndUsage(List kinds) { return null; }
                public Map getGenClientActions(List kinds) { return null; }
                // Every node gets a new, empty action list.
                public List getActions(DataNode n, IBranchDataSource b, List kinds, boolean selectionless)
                {
                    return new ArrayList();
                }
            };
        }

        public IPagingResult getChildren(DataNode parent, IBranchDataSource bds, IContainerDataSource cds,
                List columns, int perPage, boolean tree)
        {
            // Recorded before the lookup, so every fetch counts, even one for a node with no
            // registered children.
            queries.add(bds);
            Integer n = (Integer) children.get(parent.getID());
            List all = new ArrayList();
            // Child ids are parent*100+i; for example, parent 3 with 25 children gives ids 301 to
            // 325.
            for (int i = 1; n != null && i <= n.intValue(); i++)
                all.add(dataNode(parent.getID().intValue() * 100 + i));
            return new PagingResult(all, perPage, lastPageKnown);
        }

        /**
         * Builds a Folder DataNode for each id, in the order given; columns, kinds and tree are
         * ignored.
         */
        public List getDataNodesFromID(List ids, List columns, Set kinds, boolean tree)
        {
            List l = new ArrayList();
            for (int i = 0; i < ids.size(); i++)
                l.add(dataNode(((Integer) ids.get(i)).intValue()));
            return l;
        }

        private DataNode dataNode(int id)
        {
            return new DataNode("n" + id, new Integer(id), "Folder");
        }
    }

    /** Pages a list; the page count is known from the start unless lastPageKnown is false. */
    static class PagingResult implements IPagingResult
    {
        final List all;
        final int perPage;
        boolean lastPageReached;
        int page;

        PagingResult(List all, int perPage, boolean lastPageKnown)
        {
            this.all = all;
            this.perPage = perPage;
            this.lastPageReached = lastPageKnown;
        }

        public int getPageCount()
        {
            // Ceiling of size/perPage, with a minimum of 1: 25 items at 10 a page gives 3, and 0
            // items gives 1.
            int n = Math.max(1, (all.size() + perPage - 1) / perPage);
            // While the end is unknown, at most one page past the current one is reported: at page
            // 0 this is min(3, 2) = 2.
            return lastPageReached ? n : Math.min(n, page + 2);
        }

        public boolean isLastPageReached() { return lastPageReached; }
        public int getCurrentPageIndex() { return page; }
        public void moveToPage(int p) { page = p; }
        /**
         * Sets the end as known first, so getPageCount returns the full count before the index is
         * taken: 25 items at 10 a page puts page at 2.
         */
        public void moveToLastPage() { lastPageReached = true; page = getPageCount() - 1; }
        public boolean hasNextPage() { return page + 1 < getPageCount(); }
        public void moveToNextPage() { page++; }
        public int getResultSize() { return all.size(); }

        public List getCurrentPage()
        {
            // Page 0 is always allowed, even for an empty list, and yields an empty sublist; any
            // other page must start inside the list.
            if (page < 0 || page > 0 && page * perPage >= all.size())
                throw new IndexOutOfBoundsException("page " + page);
            // Page 2 of 25 items at 10 a page is items 20 to 24.
            return all.subList(page * perPage, Math.min(all.size(), (page + 1) * perPage));
        }
    }

    /** A branch data source that keeps what it was built with. */
    static class Bds implements IBranchDataSource
    {
        /**
         * Hold exactly what the factory methods were given, so tests can read the criteria the
         * model passed.
         */
        final BranchFilter filter;
        final List sort;

        Bds(BranchFilter filter, List sort)
        {
            this.filter = filter;
            this.sort = sort;
        }

        /**
         * Both factory methods return a new Bds that keeps only the filter f and the sort list s;
         * every other argument is dropped.
         */
        public IBranchDataSource getBranchDataSource(String t, BranchFilter f, List ds, List s, List sc, String w,
                boolean d, IRepositoryExplorer e)
        {
            return new Bds(f, s);
        }

        public IBranchDataSource createBranchDataSource(String t, BranchFilter f, List ds, List s, List sc,
                String w, boolean d, IRepositoryExplorer e)
        {
            return new Bds(f, s);
        }

        public String getTables() { return "CI_INFOOBJECTS"; }
        public BranchFilter getBranchFilter() { return filter; }
        public List getDefaultSortCriteria() { return null; }
        public List getSortCriteria() { return sort; }
        public List getSearchCriteria() { return null; }
        public String getAdditionalWhereClause() { return null; }
        public boolean doesIncludeDescendents() { return false; }
        public void restoreState(StateInfo info) { }
    }
}
