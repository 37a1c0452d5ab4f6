package com.torvevia.jsf.explorer.renderkit.menu;

import com.torvevia.components.explorer.ui.toolbar.ClientActionUsage;

import java.util.List;

/**
 * A container for <code>MenuItem</code>.
 */
public interface MenuContainer {
    /**
     * Get the ID. Unique across the application. May be null.
     * @return id
     */
    public String getId();

    /**
     * Get the container's name as used for JavaScript rendering.
     * @return name
     */
    public String getMenuName();

    /**
     * Get a reference to the created Array of menu item. Each menu item will
     * added to a position in this array by the client-side JavaScript.
     * @return reference javascript array created on the client side.
     */
    public String getMenuItemArrayRef();

    /**
     * Get the menu item array. Each menu item will be added to the
     * client-side JavaScript array.
     * @return list of parent menu items.
     */
    public List getMenuItems();

    /**
     * Set the array of menu items on this container. For
     * example, a sub-menu holds other menu items like buttons as well as
     * sub-menu items.
     *
     * @param menuItems
     *            the array of elements to make sub-menu.
     */
    public void setMenuItems(List menuItems);

    /**
     * Set the menu items as enabled or disabled.
     *
     * @param enabled
     *            whether the menu items are enabled.
     */
    public void setEnabled(boolean enabled);

    /**
     * A value of 3 makes DefaultMenuItem drop the icons of items created with this container as
     * parent. It may return null.
     */
    public ClientActionUsage.MenuItemIconType getMenuItemIconType();
}
