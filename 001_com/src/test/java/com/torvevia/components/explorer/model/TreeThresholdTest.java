/*
 * Checks the tree pane's child limit with a FakeExplorer. With a threshold of 3, expanding a node
 * with 3 children shows all of them, while a node with 4 shows only a single "too many objects"
 * child. The test then puts a child built from a list node in front, refreshes, and checks that
 * this child stays ahead of the marker.
 */
package com.torvevia.components.explorer.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torvevia.components.explorer.model.event.EventFactory;
import com.torvevia.components.explorer.model.impl.ModelUtil;
import com.torvevia.components.explorer.model.impl.NodeFactory;
import com.torvevia.components.explorer.ui.impl.UINode;

import java.util.List;

import org.junit.Test;

/**
 * A tree node lists up to getTreeChildrenThreshold() children; with more it shows a "too many
 * objects" node after the children it already showed.
 */
public class TreeThresholdTest
{
    private static UINode child(UINode n, int i)
    {
        return (UINode) n.getChildren().get(i);
    }

    @Test
    public void tooManyChildrenGiveTheTooManyObjectsNode() throws Exception
    {
        FakeExplorer x = new FakeExplorer();
        // The limit includes its own value: exactly 3 children still fit.
        x.model.setTreeChildrenThreshold(3);
        UINode few = x.node(null, 1, 3);
        UINode many = x.node(null, 2, 4);

        x.tree.processAction(EventFactory.createNodeExpandEvent(x.model, few));
        x.tree.processAction(EventFactory.createNodeExpandEvent(x.model, many));

        assertEquals(3, few.getChildren().size());
        assertFalse(few.hasTooManyChildrenNode());
        assertEquals(1, many.getChildren().size());
        UINode tooMany = child(many, 0);
        assertTrue(many.hasTooManyChildrenNode());
        assertEquals("Too many objects", tooMany.getTitle());
        // The marker carries an id below -1 and can be neither expanded nor collapsed.
        assertTrue(tooMany.getID() < -1);
        assertFalse(ModelUtil.canExpandOrCollapse(tooMany));
        assertTrue(many.getExpanded());

        // a child shown before (say, inserted from the list) stays on a refresh
        many.getChildren().add(0, NodeFactory.createTreeNodeFromListNode(x.model, x.node(null, 203, 0), many));
        NodeFactory.refreshNode(x.model, many, true);
        List c = many.getChildren();
        // The refresh keeps the inserted child and puts the marker after it: two children, not the
        // four from the data source.
        assertEquals(2, c.size());
        assertEquals(203, child(many, 0).getID());
        assertTrue(UINode.isTooManyChildrenNode(child(many, 1)));
        assertTrue(x.errors.toString(), x.errors.isEmpty());
    }
}
