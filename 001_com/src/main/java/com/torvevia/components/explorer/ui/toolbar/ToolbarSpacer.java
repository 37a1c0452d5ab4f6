package com.torvevia.components.explorer.ui.toolbar;

import java.io.Serializable;

/**
 * An empty space between toolbar items; consecutive spacers collapse into one.
 */
public class ToolbarSpacer
    implements
        IToolbarComponent,
        Serializable
{

    private static final long serialVersionUID = 1241907587L;
}
