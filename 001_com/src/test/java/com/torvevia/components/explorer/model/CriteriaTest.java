/*
 * Checks that the list pane rebuilds its sort and filter criteria from column state. A
 * FilterSortEvent on the kind column's ColumnFilter, a SortChangeEvent and a KindFilterActionEvent
 * go to the FakeExplorer's list model in turn. After each one, the node's newest FakeExplorer.Bds
 * is read back for its sort list and its rendered where clause.
 */
package com.torvevia.components.explorer.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.torvevia.components.explorer.model.event.FilterSortEvent;
import com.torvevia.components.explorer.model.event.KindFilterActionEvent;
import com.torvevia.components.explorer.model.event.SortChangeEvent;
import com.torvevia.components.explorer.model.filter.ColumnFilter;
import com.torvevia.components.explorer.model.filter.FilterOption;
import com.torvevia.components.explorer.model.filter.KindFilterOption;
import com.torvevia.components.explorer.model.impl.ColumnDefinition;
import com.torvevia.components.explorer.model.impl.ColumnInfo;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.ui.impl.Column;
import com.torvevia.components.explorer.ui.impl.ColumnList;
import com.torvevia.components.explorer.ui.impl.ComponentFactory;
import com.torvevia.components.explorer.ui.impl.UINode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/**
 * Sort and filter criteria come from the columns.
 */
public class CriteriaTest
{
    @Test
    public void sortAndFilterOfTheListComeFromItsColumns() throws Exception
    {
        FakeExplorer x = new FakeExplorer();
        FilterOption all = new FilterOption("All", null, "");
        FilterOption reports = new KindFilterOption("Reports", "Report");
        // Three options on SI_KIND; all is also passed as the default option, and choosing it
        // later is what clears the column filter.
        ColumnFilter kinds = new ColumnFilter("SI_KIND", Arrays.asList(new Object[] { all,
                new KindFilterOption("Folders", "Folder"), reports }), all);
        ColumnInfo kindInfo = new ColumnInfo();
        kindInfo.setFilter(kinds);
        ColumnList cols = new ColumnList();
        cols.add(new Column(null, ColumnDefinition.Name));
        cols.add(new Column(kindInfo, ColumnDefinition.Kind));
        List columns = ComponentFactory.createColumns(x.model, cols, false);
        // Node id 4 gets two children in the fake data source; the columns hold Name at index 0
        // and Kind at index 1.
        UINode node = x.node(null, new DataNode("n", new Integer(4), "Folder"), 2, columns);
        x.list.setCurrentNode(node);

        // Filters on reports with column 0 and false; the expected SI_NAME DESC shows that this
        // pairs the Name column with descending order.
        x.list.processAction(new FilterSortEvent(x.model, node, kinds, Collections.singleton(reports), 0, false));
        FakeExplorer.Bds bds = (FakeExplorer.Bds) node.getBranchDataSource();
        assertEquals(Arrays.asList(new String[] { "SI_NAME DESC" }), bds.getSortCriteria());
        assertEquals("SI_KIND IN (?) [Report]", where(bds));
        // queries holds the branch data source of each getChildren call, so the last entry proves
        // the list was refetched with the new criteria.
        assertSame(bds, x.queries.get(x.queries.size() - 1));
        assertSame(columns.get(0), node.getSortColumn());

        // Sorting on column 1 ascending gives SI_KIND ASC; the kind filter is then placed as
        // SI_KIND = ? in front of the column filter, which is kept, with both values bound in that
        // order.
        x.list.processAction(new SortChangeEvent(x.model, node, 1, true));
        x.list.processAction(new KindFilterActionEvent(x.model, "Folder", 1));
        bds = (FakeExplorer.Bds) node.getBranchDataSource();
        assertEquals(Arrays.asList(new String[] { "SI_KIND ASC" }), bds.getSortCriteria());
        assertEquals("SI_KIND = ? AND SI_KIND IN (?) [Folder, Report]", where(bds));

        // choosing the "no filter" option drops the column filter
        x.list.processAction(new FilterSortEvent(x.model, node, kinds, new HashSet(Arrays.asList(new Object[] {
                all, reports })), 1, true));
        assertEquals("SI_KIND = ? [Folder]", where((FakeExplorer.Bds) node.getBranchDataSource()));
        assertTrue(x.errors.toString(), x.errors.isEmpty());
    }

    /**
     * Renders the filter for SI_KIND with its bound values appended, e.g. "SI_KIND IN (?)
     * [Report]"; toWhereClause fills params as it writes each placeholder.
     */
    private static String where(FakeExplorer.Bds bds)
    {
        List params = new ArrayList();
        return bds.getBranchFilter().toWhereClause("SI_KIND", params) + " " + params;
    }
}
