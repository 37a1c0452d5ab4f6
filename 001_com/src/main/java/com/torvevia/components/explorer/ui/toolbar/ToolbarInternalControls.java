package com.torvevia.components.explorer.ui.toolbar;

import java.io.Serializable;

/**
 * The toolbar buttons the explorer adds itself.
 */
public final class ToolbarInternalControls
{

    private ToolbarInternalControls() {
    }

    /**
     * Switches from Tree mode to TreeList mode when a node has too many children to show in the
     * tree.
     */
    public static class TreeViewToTreeListViewSwitcher
        implements
            IToolbarComponent,
            Serializable
    {

        private static final long serialVersionUID = -6687410870337413064L;
    }

    /**
     * Inserts the nodes selected in the list into the tree under the current node.
     */
    public static class InsertNodes
        implements
            IToolbarComponent,
            Serializable
    {

        private static final long serialVersionUID = 3923087736001218390L;
    }
}
