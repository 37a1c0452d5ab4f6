/*
 * Runs the explorer model, its content models and NodeFactory over a data source class loaded by
 * name, against a repository that setUp resets before each test. setUp logs on, builds a model
 * with two list columns and two items per page, and hands the session and model to the data
 * source. It also collects error exceptions and registers a content model and its list model as
 * action listeners. open() turns a repository id into a root UINode under the super root, loads
 * its children and makes it the list's current node. The tests check tree filtering, category
 * listing, path lookup, actions per node and a search text containing quotes.
 */
package com.torvevia.components.explorer.model.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;

import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.stub.Repository;
import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.actions.ClientActionKind;
import com.torvevia.components.explorer.model.actions.IAction;
import com.torvevia.components.explorer.model.bean.ContentModel;
import com.torvevia.components.explorer.model.bean.ListContentModel;
import com.torvevia.components.explorer.model.event.ActionEvent;
import com.torvevia.components.explorer.model.event.ActionListener;
import com.torvevia.components.explorer.model.event.ErrorActionEvent;
import com.torvevia.components.explorer.model.event.EventFactory;
import com.torvevia.components.explorer.model.event.SelectionlessActionEvent;
import com.torvevia.components.explorer.model.impl.ColumnDefinition;
import com.torvevia.components.explorer.model.impl.ColumnInfo;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.impl.IUniversalExplorerDataSource;
import com.torvevia.components.explorer.model.impl.ModelUtil;
import com.torvevia.components.explorer.model.impl.NodeFactory;
import com.torvevia.components.explorer.model.internal.BranchSearchCriteria;
import com.torvevia.components.explorer.model.internal.SQLHolder;
import com.torvevia.components.explorer.ui.CachingMode;
import com.torvevia.components.explorer.ui.ViewModeEnum;
import com.torvevia.components.explorer.ui.impl.Column;
import com.torvevia.components.explorer.ui.impl.ColumnList;
import com.torvevia.components.explorer.ui.impl.DefaultUINodeFactory;
import com.torvevia.components.explorer.ui.impl.RootNode;
import com.torvevia.components.explorer.ui.impl.SearchUINode;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.jsf.explorer.event.IRepositoryExplorerEvent.EventTypeEnum;
import com.torvevia.jsf.explorer.model.JSFRepositoryExplorerModel;
import com.torvevia.jsf.explorer.taglib.JSFUtil;

/**
 * The SDK data source under the explorer's model (RepositoryExplorerModel, ContentModel,
 * NodeFactory) on the seeded stand-in repository, logged on as Administrator.
 */
public class SDKDataSourceTest
{
    private JSFRepositoryExplorerModel model;
    private ListContentModel list;
    private UINode superRoot;
    private final List errors = new ArrayList();

    @Before
    public void setUp() throws Exception
    {
        // Resets the repository so that objects created by one test, such as the folders made in
        // searchesForATextWithQuotes, do not carry over into the next.
        Repository.reset();
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("Administrator", "Admin123",
                "localhost", "secEnterprise");
        model = new JSFRepositoryExplorerModel();
        model.setProductLocale(Locale.ENGLISH);
        model.setCachingMode(CachingMode.AllExceptCurrent);
        model.setViewMode(ViewModeEnum.TreeList);
        // Two items a page by default; tests that need whole child lists raise this to 20.
        model.setItemsPerPage(2);
        ColumnList columns = new ColumnList();
        columns.add(new Column(new ColumnInfo(), ColumnDefinition.Name));
        columns.add(new Column(new ColumnInfo(), ColumnDefinition.MarkedAsRead));
        model.setListColumns(columns);
        // loaded by name, as the explorer does in EnterpriseSDK mode
        IUniversalExplorerDataSource ds = (IUniversalExplorerDataSource) Class.forName(
                "com.torvevia.components.explorer.model.sdk.SDKUniversalExplorerDataSource").newInstance();
        model.setDataSource(ds);
        // The data source gets the model, the session and the localizer before any node is opened,
        // since the queries below run through it.
        ds.setSapInterface(model);
        model.setEnterpriseSession(session);
        ds.setEnterpriseSession(session);
        ds.setLocalizable(model);
        model.addActionListener(new ActionListener() {
            public void processAction(ActionEvent e)
            {
                // Keeps only the exceptions, so each test can assert that none occurred; all other
                // events are ignored.
                if (e instanceof ErrorActionEvent)
                    errors.add(((ErrorActionEvent) e).getException());
            }
        });
        superRoot = new UINode(null, new DataNode("root", ModelUtil.SUPER_ROOT_ID, "Super root"), null, null, null,
                null, null, null, null);
        ContentModel content = new ContentModel();
        model.addChild(content);
        list = new ListContentModel(superRoot, superRoot, null);
        content.addChild(list);
        // Both the content model and the list model listen, so the events sent with
        // model.broadcast reach them and can change the list's current node.
        model.addActionListener(content);
        model.addActionListener(list);
    }

    /** The root node of a repository object with its children loaded, current in the list. */
    private UINode open(int id, boolean folder) throws Exception
    {
        // FOLDER_KINDS sets which kinds count as containers below this root.
        RootNode r = new RootNode(id);
        r.setContainerKinds(SDKUniversalExplorerDataSource.FOLDER_KINDS);
        // createUINodes gets a single RootNode and returns a list whose first entry is the node;
        // folder is passed through as the fourth argument.
        UINode node = (UINode) new DefaultUINodeFactory(model).createUINodes(superRoot, Collections.singletonList(r),
                false, folder, true).get(0);
        superRoot.addChild(node);
        // Loads the children before the node becomes current, so the tests can read them at once.
        NodeFactory.refreshNode(model, node, false);
        list.setCurrentNode(node);
        return node;
    }

    private static List names(UINode node)
    {
        List names = new ArrayList();
        for (Iterator it = node.getChildren().iterator(); it.hasNext();)
            names.add(((UINode) it.next()).getTitle());
        return names;
    }

    /**
     * Returns the first child whose title matches exactly; otherwise it throws an AssertionError
     * that lists the titles present.
     */
    private static UINode child(UINode node, String title)
    {
        for (Iterator it = node.getChildren().iterator(); it.hasNext();) {
            UINode c = (UINode) it.next();
            if (title.equals(c.getTitle()))
                return c;
        }
        throw new AssertionError(title + " not in " + names(node));
    }

    @Test
    public void treeListsOnlyContainersWhenTheExplorerSaysSo() throws Exception
    {
        // With only container kinds shown in the tree, the top node lists folders alone, and each
        // child reports whether it holds folders itself.
        model.setShowOnlyContainerKindsInTree(true);
        model.setTreeChildrenThreshold(50);
        UINode top = open(0, true);
        // Refreshed again with true after open loaded it with false, so the children asserted
        // below come from the second load.
        NodeFactory.refreshNode(model, top, true);
        assertEquals(list(new String[] { "Archive", "Marketing", "Sales" }), names(top));
        assertFalse(child(top, "Archive").getHasContainerKindChildren());
        assertTrue(child(top, "Sales").getHasContainerKindChildren());
        assertTrue(errors.isEmpty());
    }

    @Test
    public void listsCategoriesAndTheirDocuments() throws Exception
    {
        model.setItemsPerPage(20);
        UINode categories = open(45, false);
        assertEquals(list(new String[] { "Finance", "Marketing" }), names(categories));
        UINode finance = child(categories, "Finance");
        NodeFactory.refreshNode(model, finance, false);
        assertEquals(list(new String[] { "Price List", "Revenue" }), names(finance));
        UINode revenue = child(finance, "Revenue");
        NodeFactory.refreshNode(model, revenue, false);
        assertEquals(list(new String[] { "Quarterly Revenue", "Regional Sales" }), names(revenue));
        // personal categories: only the user's own
        assertEquals(list(new String[] { "Administrator" }), names(open(47, false)));
    }

    @Test
    public void findsThePathToANestedObject() throws Exception
    {
        // The path comes back root first, so JSFUtil puts the nested object's id leftmost and the
        // root's id, 0, rightmost: 102_101_100_0.
        List path = model.getDataSource().getFullPathByCUID("AcQuarterlyRevenue", null);
        assertEquals("102_101_100_0", JSFUtil.getUniqueID(path));
        // An unknown id yields an empty list rather than null.
        assertTrue(model.getDataSource().getFullPathByID(new Integer(99999), null).isEmpty());
    }

    @Test
    public void offersBuiltInAndClientActionsPerNode() throws Exception
    {
        model.setItemsPerPage(20);
        UINode reports = open(101, true);
        UINode report = child(reports, "Quarterly Revenue");
        // Adds the client action OBJ.VIEW, which shows up as view after the built-in actions.
        NodeFactory.addActions(model, Collections.singletonList(report), Collections.singletonList(
                new ClientActionKind("OBJ.VIEW", "view", 1)));
        assertEquals(list(new String[] { "copy", "move", "createshortcut", "rename", "delete", "markasread",
                "markasunread", "view" }), types(report.getSelectionEnabledActions()));
        assertEquals(list(new String[] { "paste", "createfolder" }), types(reports.getSelectionlessEnabledActions()));
        // Only the first selection action of the Sales folder is checked, and it must be paste.
        assertEquals(list(new String[] { "paste" }), types(child(open(0, true), "Sales").getSelectionEnabledActions()
                .subList(0, 1)));
        // a system folder takes pasted objects but cannot be changed itself
        assertEquals(list(new String[] { "paste" }), types(child(open(4, true), "Root Folder")
                .getSelectionEnabledActions()));
        ClientActionKind search = new ClientActionKind("GEN.SEARCH", "GEN.SEARCH", 0);
        // getGenClientActions returns a map keyed by the kind's id; this key maps to a list of
        // IAction.
        List gen = (List) model.getDataSource().getActionsProvider().getGenClientActions(
                Collections.singletonList(search)).get("GEN.SEARCH");
        assertEquals("actions/advsearch.jsp", ((IAction) gen.get(0)).getActionUrl());
    }

    private static List types(List actions)
    {
        List types = new ArrayList();
        for (Iterator it = actions.iterator(); it.hasNext();)
            types.add(((IAction) it.next()).getType());
        return types;
    }

    @Test
    public void searchesForATextWithQuotes() throws Exception
    {
        model.setItemsPerPage(20);
        UINode archive = open(130, true);
        // Each name mixes quotes, parentheses or OR; only the first two contain the whole search
        // text x') OR ( .
        String[] names = { "It's x') OR (y", "x') OR (", "x' OR (", "x') OR" };
        for (int i = 0; i < names.length; i++)
            model.broadcast(new SelectionlessActionEvent(model, archive, EventTypeEnum.CreateFolder, "createfolder",
                    names[i]));
        // The other two names hold only part of the text, "x' OR (" and "x') OR", so they do not
        // match.
        assertEquals(list(new String[] { "It's x') OR (y", "x') OR (" }),
                search(archive, "SI_NAME", "x') OR (", false, false));
        // the text reaches the store as a value, not as query text
        assertTrue(((SQLHolder) list.getCurrentNode().getPagingResult()).getWhereClause().endsWith("SI_NAME LIKE ? ESCAPE ?"));
        assertTrue(errors.isEmpty());
    }

    /**
     * Derives a new branch data source from the base's one with a single search criterion. It
     * wraps that source in a SearchUINode with an id from getUniqueCustomNodeId, broadcasts the
     * search event, and returns the titles of whichever node the list then has as current.
     */
    private List search(UINode base, String property, String text, boolean exact, boolean negate) throws Exception
    {
        IBranchDataSource bds = base.getBranchDataSource();
        bds = bds.createBranchDataSource(bds.getTables(), bds.getBranchFilter(), bds.getDefaultSortCriteria(),
                bds.getSortCriteria(), Collections.singletonList(new BranchSearchCriteria(property, text, exact, negate)),
                null, true, model);
        SearchUINode node = NodeFactory.createSearchNode(null, base, new DataNode("Search", new Integer(base.getID()),
                "Search"), bds, null, base.getColumns(), base.getContainerKinds(), base.getNodeFactory(),
                model.getUniqueCustomNodeId());
        model.broadcast(EventFactory.createSearchEvent(model, node));
        return names(list.getCurrentNode());
    }

    /**
     * Copies the array into an ArrayList, so it compares equal to the lists that names and types
     * build.
     */
    private static List list(String[] a)
    {
        List l = new ArrayList();
        for (int i = 0; i < a.length; i++)
            l.add(a[i]);
        return l;
    }
}
