package com.torvevia.components.explorer.ui.toolbar;

import java.io.Serializable;

/**
 * Places the drill path of the list in a toolbar.
 */
public class PathNavigationControl
    implements
        IToolbarCompositeControl,
        Serializable
{

    private static final long serialVersionUID = -1932468200727331538L;

    private boolean navigationToSuperRoot = true;

    /**
     * @return whether the path starts with an entry for the super root.
     */
    public boolean isNavigationToSuperRoot() {
        return navigationToSuperRoot;
    }
}
