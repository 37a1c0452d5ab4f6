package com.torvevia.components.explorer.ui.toolbar;

import java.io.Serializable;

/**
 * Aligns the toolbar items after it to the right; only the first one counts.
 */
public class ToolbarRightAligner
    implements
        IToolbarComponent,
        Serializable
{

    private static final long serialVersionUID = 132077649L;
}
