/*
 * Checks that DefaultUINodeFactory.createUINodes turns root descriptions into UI nodes. The
 * model's data source is a proxy: getDataNodesFromID knows only ID 42, and every other call goes
 * to a Stubs instance that answers with a shared branch data source and an empty actions provider.
 * The tests cover a custom root, a known repository root, skipping an unknown root, and when
 * selection actions get attached depending on the ajax mode.
 */
package com.torvevia.components.explorer.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.torvevia.ajax.util.AjaxMode;
import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.impl.ColumnDefinition;
import com.torvevia.components.explorer.model.impl.ColumnInfo;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.impl.IActionsProvider;
import com.torvevia.components.explorer.model.impl.IUniversalExplorerDataSource;
import com.torvevia.jsf.explorer.model.JSFRepositoryExplorerModel;

public class DefaultUINodeFactoryTest
{

    /**
     * Shared by the model and the assertions, so a test can check by identity that a node received
     * this very data source.
     */
    private final IBranchDataSource bds = (IBranchDataSource) Stubs.of(IBranchDataSource.class, null, null);

    /** A model whose data source knows the object 42 only. */
    private JSFRepositoryExplorerModel model() {
        Map answers = new HashMap();
        answers.put("createBranchDataSource", bds);
        answers.put("getActionsProvider", Stubs.of(IActionsProvider.class, null, null));
        final IUniversalExplorerDataSource known = (IUniversalExplorerDataSource) Stubs.of(
            IUniversalExplorerDataSource.class, answers, null);
        JSFRepositoryExplorerModel model = new JSFRepositoryExplorerModel();
        // Only getDataNodesFromID is intercepted; all other methods are forwarded to the stub, so
        // createBranchDataSource and getActionsProvider keep their mapped answers.
        model.setDataSource((IUniversalExplorerDataSource) java.lang.reflect.Proxy.newProxyInstance(getClass()
            .getClassLoader(), new Class[] { IUniversalExplorerDataSource.class },
            new java.lang.reflect.InvocationHandler() {
                public Object invoke(Object proxy, java.lang.reflect.Method m, Object[] args) throws Throwable {
                    if (m.getName().equals("getDataNodesFromID")) {
                        // Reads only the first ID of the list, so it expects a non-empty list of
                        // Integer; 42 yields one "Reports" folder, and any other ID yields an
                        // empty list, which the factory is expected to skip.
                        Integer id = (Integer) ((List) args[0]).get(0);
                        return id.intValue() == 42 ? Collections.singletonList(new DataNode("Reports", id,
                            "Folder")) : new ArrayList();
                    }
                    return m.invoke(known, args);
                }
            }));
        // One Name column is used for both the tree and the list.
        ColumnList cols = new ColumnList();
        cols.add(new Column(new ColumnInfo(), ColumnDefinition.Name));
        model.setFolderTreeColumns(cols);
        model.setListColumns(cols);
        return model;
    }

    @Test
    public void buildsCustomAndRepositoryRootsAndSkipsUnknownOnes() throws Exception {
        JSFRepositoryExplorerModel model = model();
        RootNode custom = new RootNode();
        custom.setTitle("Favourites");
        // Three roots: a titled custom root, the known ID 42 and the unknown ID 99; only the first
        // two should produce nodes.
        List roots = Arrays.asList(new Object[] { custom, new RootNode(42), new RootNode(99) });

        // The final argument is false here and true in the next test, and the assertions tie it to
        // whether selection actions are set.
        List nodes = new DefaultUINodeFactory(model).createUINodes(null, roots, true, true, false);
        assertEquals(2, nodes.size());

        UINode customNode = (UINode) nodes.get(0);
        assertEquals("Favourites", customNode.getTitle());
        // A custom root gets a generated ID below -1 and no branch data source.
        assertTrue(customNode.getID() < -1);
        assertNull(customNode.getBranchDataSource());

        UINode system = (UINode) nodes.get(1);
        assertNull(system.getParent());
        assertEquals("Reports", system.getTitle());
        assertSame(bds, system.getBranchDataSource());
        // The one configured column plus the kind icon column make two.
        assertEquals("kind icon and name", 2, system.getColumns().size());
        assertNull("actions not asked for", system.getSelectionEnabledActions());
    }

    @Test
    public void actionsAreAddedUnlessDelayed() throws Exception {
        JSFRepositoryExplorerModel model = model();
        List roots = Collections.singletonList(new RootNode(42));

        UINode node = (UINode) new DefaultUINodeFactory(model).createUINodes(null, roots, false, true, true).get(0);
        assertNotNull(node.getSelectionEnabledActions());

        // In NavigationOnly mode the actions are expected to be left out, even though the call is
        // the same one that added them above.
        model.setAjaxMode(AjaxMode.NavigationOnly);
        node = (UINode) new DefaultUINodeFactory(model).createUINodes(null, roots, false, true, true).get(0);
        assertNull(node.getSelectionEnabledActions());
    }
}
