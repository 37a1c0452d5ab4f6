package com.torvevia.jsf.explorer.renderkit.menu;

import java.io.Serializable;

/**
 * This interface is used as an abstraction for generating <code>newButton(...)</code> 
 * or <code>newToggleButton(...)</code> or others toolbar menu items.
 */
public interface ToolbarItem extends Serializable {

    /**
     * generate code to add a menu item to the current toolbar object
     * @return the menu item code
     */
    public String render();
}
