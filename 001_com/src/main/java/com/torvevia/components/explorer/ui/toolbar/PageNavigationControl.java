package com.torvevia.components.explorer.ui.toolbar;

import java.io.Serializable;

/**
 * Places the pager of the list in a toolbar.
 */
public class PageNavigationControl
    implements
        IToolbarCompositeControl,
        Serializable
{

    private static final long serialVersionUID = 8802237610338101466L;
}
