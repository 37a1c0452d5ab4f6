/*
 * Checks the ComponentFactory helpers that build column wrappers, branch filters and tree nodes.
 * Each test feeds them Stubs interface instances whose methods answer from a map keyed by method
 * name. The first test covers list columns and tree columns, including how the kind icon column
 * renders the root, a shortcut and a plain folder. The second checks that the branch filter is a
 * copy of the data source's filter with the column filters added. The third checks how list nodes
 * are turned into tree children and placed before the too-many-children node.
 */
package com.torvevia.components.explorer.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.IRepositoryExplorer;
import com.torvevia.components.explorer.model.filter.ColumnFilter;
import com.torvevia.components.explorer.model.filter.FilterOption;
import com.torvevia.components.explorer.model.impl.ColumnDefinition;
import com.torvevia.components.explorer.model.impl.ColumnInfo;
import com.torvevia.components.explorer.model.impl.ColumnWrapper;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.internal.BranchFilter;

public class ComponentFactoryTest
{

    /**
     * Builds a Name column that carries the given info and a Kind column with a fresh info, so a
     * test can check by identity that the wrapper hands back the same info instance.
     */
    private static ColumnList columns(ColumnInfo nameInfo) {
        ColumnList list = new ColumnList();
        list.add(new Column(nameInfo, ColumnDefinition.Name));
        list.add(new Column(new ColumnInfo(), ColumnDefinition.Kind));
        return list;
    }

    /**
     * Calls are not recorded here (null list); any method missing from the map gets the Stubs
     * default.
     */
    private static IRepositoryExplorer explorer(Map answers) {
        return (IRepositoryExplorer) Stubs.of(IRepositoryExplorer.class, answers, null);
    }

    @Test
    public void createColumnsWrapsEachColumnInOrderWithKindIconFirstInTree() {
        ColumnInfo info = new ColumnInfo();
        Map answers = new HashMap();
        answers.put("getListColumns", columns(info));
        IRepositoryExplorer explorer = explorer(answers);

        // In the list form (false) the two columns are expected to become two wrappers in the same
        // order, with nothing added.
        List list = ComponentFactory.createColumns(explorer, null, false);
        assertEquals(2, list.size());
        assertTrue(((ColumnWrapper) list.get(0)).getTarget() instanceof ColumnDefinition.NameColumn);
        assertSame(info, ((ColumnWrapper) list.get(0)).getInfo());
        assertTrue(((ColumnWrapper) list.get(1)).getTarget() instanceof ColumnDefinition.KindColumn);

        // In the tree form (true) a kind icon column is expected in front, so the two columns
        // become three; the root's custom icon type and path are what the first column should
        // render for the root.
        RootNode root = new RootNode(5);
        root.setIconType(RootNodeIconTypeEnum.Custom);
        root.setIconPath("images/root.gif");
        List tree = ComponentFactory.createColumns(explorer, root, columns(info), true);
        assertEquals(3, tree.size());
        assertTrue(((ColumnWrapper) tree.get(0)).getTarget() instanceof ColumnDefinition.KindIconColumn);
        // A parentless node whose ID, 5, matches the root's ID, so the icon column is expected to
        // render the root's custom icon rather than a kind icon.
        UINode rootNode = new UINode(null, new DataNode("r", new Integer(5), "Folder"), null, null, tree, null,
            null, null, null);
        CellValue icon = ((ColumnWrapper) tree.get(0)).render(rootNode);
        assertEquals(RootNodeIconTypeEnum.Custom, icon.getIconType());
        assertEquals("images/root.gif", icon.getValue());
        // below the root: the kind icon, with the shortcut overlay for a shortcut only
        DataNode shortcut = new DataNode("s", new Integer(206), "Shortcut");
        // A shortcut with source ID 122 under the root is expected to render its kind icon as the
        // value and the shortcut overlay image as the second value.
        shortcut.setSourceID(new Integer(122));
        icon = ((ColumnWrapper) tree.get(0)).render(new UINode(rootNode, shortcut, null, null, tree, null, null,
            null, null));
        assertEquals("kind/Shortcut", icon.getValue());
        assertEquals("ure/ure/images/shortcut_overlay.gif", icon.getValue2());
        // A plain folder under the root gets its kind icon but no overlay, so the second value is
        // null.
        assertNull(((ColumnWrapper) tree.get(0)).render(new UINode(rootNode, new DataNode("f", new Integer(7),
            "Folder"), null, null, tree, null, null, null, null)).getValue2());
    }

    @Test
    public void createBranchFilterCopiesTheSourceFilterAndAppliesColumnFilters() {
        // The source filter already restricts the kind to Folder, which becomes the first clause
        // and the first parameter.
        BranchFilter sourceFilter = new BranchFilter();
        sourceFilter.setKindFilterToApply("Folder");
        Map answers = new HashMap();
        answers.put("getBranchFilter", sourceFilter);
        IBranchDataSource bds = (IBranchDataSource) Stubs.of(IBranchDataSource.class, answers, null);

        FilterOption all = new FilterOption("All", null, null);
        FilterOption bob = new FilterOption("Bob", null, "bob");
        // The owner filter offers All and Bob with All as the default; selecting Bob is what makes
        // "bob" the second parameter of the IN list.
        ColumnFilter owner = new ColumnFilter("SI_OWNER", Arrays.asList(new Object[] { all, bob }), all);
        owner.setFilteredBy(new HashSet(Collections.singleton(bob)));
        ColumnInfo info = new ColumnInfo();
        info.setFilter(owner);
        List cols = Collections.singletonList(ColumnDefinition.Kind.createColumn(info, null));

        // The result must be a new object: the kind clause comes from the source filter and is
        // ANDed with the owner's IN clause, and the parameters follow the same order, Folder then
        // bob.
        BranchFilter filter = ComponentFactory.createBranchFilter(bds, cols);
        assertNotSame(sourceFilter, filter);
        List params = new ArrayList();
        assertEquals("SI_KIND = ? AND SI_OWNER IN (?)", filter.toWhereClause("SI_KIND", params));
        assertEquals(Arrays.asList(new Object[] { "Folder", "bob" }), params);
        // Clearing the kind on the copy must leave the source filter's own clause in place.
        filter.setKindFilterToApply(null);
        assertEquals("the source filter is untouched", "SI_KIND = ?", sourceFilter.toWhereClause("SI_KIND", params));

        // A data source with no answers returns null for its filter, and the columns are null too;
        // the expected result is still a filter, one with an empty clause.
        assertEquals("", ComponentFactory.createBranchFilter((IBranchDataSource) Stubs.of(IBranchDataSource.class,
            null, null), null).toWhereClause("SI_KIND", params));
    }

    @Test
    public void treeNodesFromListNodesGoBeforeTheTooManyChildrenNode() {
        Map answers = new HashMap();
        // Only the container kinds (here just Folder) should become tree nodes.
        answers.put("isShowOnlyContainerKindsInTree", Boolean.TRUE);
        IRepositoryExplorer explorer = explorer(answers);
        List kinds = Collections.singletonList("Folder");
        UINode parent = new UINode(null, new DataNode("p", new Integer(1), "Folder"), null, null, null, kinds,
            null, null, null);
        UINode existing = new UINode(parent, new DataNode("a", new Integer(2), "Folder"), null, null, null, kinds,
            null, null, null);
        // The too-many-children marker uses its own kind and ID -3 and sits last among the
        // parent's children.
        UINode tooMany = new UINode(parent, new DataNode("...", new Integer(-3), UINode.TOO_MANY_CHILDREN_KIND),
            null, null, null, kinds, null, null, null);
        parent.addChild(existing);
        parent.addChild(tooMany);

        // Three candidates: "a" (ID 2) is already a child, "doc" is not a container kind, and "b"
        // (ID 5) is new; only "b" should come out.
        List listNodes = new ArrayList();
        listNodes.add(new UINode(null, new DataNode("a", new Integer(2), "Folder"), null, null, null, kinds, null,
            null, null));
        listNodes.add(new UINode(null, new DataNode("doc", new Integer(4), "Doc"), null, null, null, kinds, null,
            null, null));
        listNodes.add(new UINode(null, new DataNode("b", new Integer(5), "Folder"), null, null, null, kinds, null,
            null, null));

        List created = ComponentFactory.createTreeNodesFromListNodes(explorer, parent, listNodes);
        assertEquals("present and non-container nodes are left out", 1, created.size());
        UINode b = (UINode) created.get(0);
        assertEquals(5, b.getID());
        assertSame(parent, b.getParent());

        // Merging must insert "b" after the existing child and before the too-many-children node,
        // not after it.
        ComponentFactory.updateNodes(parent, created);
        assertEquals(Arrays.asList(new Object[] { existing, b, tooMany }), parent.getChildren());
    }
}
