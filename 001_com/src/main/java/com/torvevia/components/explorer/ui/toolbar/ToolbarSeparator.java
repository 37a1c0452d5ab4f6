package com.torvevia.components.explorer.ui.toolbar;

import java.io.Serializable;

/**
 * A separator line between the items of a menu.
 */
public class ToolbarSeparator
    implements
        IToolbarComponent,
        IToolbarMenuItem,
        Serializable
{

    private static final long serialVersionUID = 6120934478216370913L;
}
