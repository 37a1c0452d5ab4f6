package com.torvevia.components.explorer.model;

import static com.torvevia.components.explorer.model.impl.ModelUtil.getUniqueID;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.torvevia.components.explorer.model.impl.DataNode;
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
}
