package com.torvevia.components.explorer.model;

import static com.torvevia.components.explorer.model.impl.ModelUtil.getUniqueID;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.torvevia.ajax.util.AjaxMode;
import com.torvevia.components.explorer.model.event.EventFactory;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.impl.NodeFactory;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.jsf.explorer.components.UITreeContent;
import com.torvevia.jsf.explorer.components.factory.UIComponentFactory;
import com.torvevia.jsf.explorer.taglib.JSFUtil;
import com.torvevia.jsf.explorer.utils.ExplorerUtils;

import java.util.Arrays;

import org.junit.Test;

/**
 * Unique ids: built from the node path (rightmost part = root), parsed back by the content models.
 */
public class NodeIdsTest
{
    @Test
    public void idsNameThePathAndSiblingsSharingAnIdAreToldApart()
    {
        FakeExplorer x = new FakeExplorer();
        UINode root = x.node(null, 5, 0);
        UINode first7 = x.node(root, 7, 0);
        x.node(root, 9, 0);
        UINode second7 = x.node(root, 7, 0);
        UINode deep = x.node(second7, 11, 0);
        UITreeContent content = new UITreeContent();
        content.setModel(x.tree);
        UIComponentFactory.checkIds(content);

        assertEquals("7_5", getUniqueID(first7));
        assertEquals("11_7.1_5", getUniqueID(deep));
        assertSame(deep, x.tree.findUINode("11_7.1_5", false));
        assertSame(first7, x.tree.findUINode(getUniqueID(first7), false));
        // the JSF helper builds the same id from a root-first DataNode path
        assertEquals(getUniqueID(first7), JSFUtil.getUniqueID(Arrays.asList(new Object[] { root.getDataNode(),
                first7.getDataNode() })));
        // a root node has no parent: its parent's id names the super root
        assertEquals(ExplorerUtils.PARAM_ROOT, getUniqueID(root.getParent()));
        assertSame(x.superRoot, x.tree.findUINode(getUniqueID(root.getParent()), false));
    }

    @Test
    public void negativeIdsAndShortcutsResolve()
    {
        FakeExplorer x = new FakeExplorer();
        UINode custom = x.node(null, new DataNode("custom", new Integer(-2), "Custom"), 0, null);
        UINode inCustom = x.node(custom, new DataNode("in custom", new Integer(-3), "Custom"), 0, null);
        DataNode shortcut = new DataNode("shortcut", new Integer(12), "Shortcut");
        shortcut.setSourceID(new Integer(40));
        UINode shortcutNode = x.node(custom, shortcut, 0, null);

        assertEquals("-3_-2", getUniqueID(inCustom));
        assertSame(inCustom, x.tree.findUINode("-3_-2", false));
        assertEquals("12_-2", getUniqueID(shortcutNode));
        // selected or copied nodes come back from their ids, shortcuts included
        assertArrayEquals(new UINode[] { shortcutNode, inCustom },
                x.model.convertStringToNode(getUniqueID(shortcutNode) + "," + getUniqueID(inCustom)));
    }

    @Test
    public void aListNodeMadeFromATreeNodeKeepsTheTreePath() throws Exception
    {
        FakeExplorer x = new FakeExplorer();
        x.model.setAjaxMode(AjaxMode.NavigationOnly); // actions of listed nodes are fetched late
        UINode folder = x.node(x.node(null, 5, 0), 7, 2);
        // clicking a tree node makes a parentless list node; its rows must name their tree path
        UINode listNode = UIComponentFactory.createListNodeFromTreeNode(folder, x.superRoot);
        NodeFactory.refreshNode(x.model, listNode, false);
        UINode row = (UINode) listNode.getChildren().get(1);
        assertEquals("702_7_5", getUniqueID(row));
        // a selection posted from that list resolves (through the tree node's peer)
        assertArrayEquals(new UINode[] { row }, x.model.convertStringToNode("702_7_5"));
        // drilling into the row finds its parent in the tree and links a tree peer
        x.model.getContentModel().processAction(EventFactory.createNavigationEvent(x.model, row));
        assertEquals("[]", x.errors.toString());
        assertSame(folder, ((UINode) row.getPeer()).getParent());
        assertSame(row.getPeer(), x.tree.getCurrentNode());
        // the tree's current node is what create/paste act on: it has its container actions
        assertNotNull(row.getPeer().getSelectionlessEnabledActions());
    }
}
