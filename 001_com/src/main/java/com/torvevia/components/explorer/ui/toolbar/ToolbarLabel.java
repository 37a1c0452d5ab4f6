/*
 * Holds one fixed toolbar text as a serializable bean; the text stays null until the constructor
 * or setLabel sets it, and no getter or setter checks it.
 */
package com.torvevia.components.explorer.ui.toolbar;

import java.io.Serializable;

/**
 * A fixed text in a toolbar.
 */
public class ToolbarLabel
    implements
        IToolbarComponent,
        Serializable
{

    private static final long serialVersionUID = -2474215958805813374L;

    private String label;

    public ToolbarLabel() {
    }

    public ToolbarLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
