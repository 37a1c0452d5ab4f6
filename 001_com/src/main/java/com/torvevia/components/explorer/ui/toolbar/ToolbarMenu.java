/*
 * Describes, as a serializable bean, a toolbar button that opens a menu. Because the class is also
 * an IToolbarMenuItem, a ToolbarMenu can sit in another menu's item list as a nested submenu.
 * Every field starts as null or false and changes only through the constructor or the setters.
 */
package com.torvevia.components.explorer.ui.toolbar;

import java.io.Serializable;
import java.util.List;

/**
 * A toolbar button that opens a menu of IToolbarMenuItem entries.
 */
public class ToolbarMenu
    implements
        IToolbarComponent,
        IToolbarMenuItem,
        Serializable
{

    private static final long serialVersionUID = 2284419620874420174L;

    private String label;
    private String imagePath;
    private String tooltip;
    /**
     * Only stored and returned; no method in this class reads it to change any other field.
     */
    private boolean permanentlyDisabled;
    private ClientActionUsage.MenuItemIconType menuItemIconType;
    /**
     * Raw List meant to hold IToolbarMenuItem entries, such as a ToolbarSeparator or a nested
     * ToolbarMenu; no element type is checked when it is set.
     */
    private List menuItems;
    private ContextMenuConfiguration contextMenuConfiguration;

    public ToolbarMenu() {
    }

    /**
     * Keeps the caller's list reference as given, so later changes to that list show up in this
     * menu's items.
     */
    public ToolbarMenu(String label, List menuItems) {
        this.label = label;
        this.menuItems = menuItems;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public boolean isPermanentlyDisabled() {
        return permanentlyDisabled;
    }

    public void setPermanentlyDisabled(boolean permanentlyDisabled) {
        this.permanentlyDisabled = permanentlyDisabled;
    }

    /**
     * @return how the menu items show their icons, or null.
     */
    public ClientActionUsage.MenuItemIconType getMenuItemIconType() {
        return menuItemIconType;
    }

    public void setMenuItemIconType(ClientActionUsage.MenuItemIconType menuItemIconType) {
        this.menuItemIconType = menuItemIconType;
    }

    /**
     * @return the IToolbarMenuItem list, or null.
     */
    public List getMenuItems() {
        return menuItems;
    }

    /**
     * Replaces the reference without copying it, and null is accepted as it is.
     */
    public void setMenuItems(List menuItems) {
        this.menuItems = menuItems;
    }

    public ContextMenuConfiguration getContextMenuConfiguration() {
        return contextMenuConfiguration;
    }

    public void setContextMenuConfiguration(ContextMenuConfiguration contextMenuConfiguration) {
        this.contextMenuConfiguration = contextMenuConfiguration;
    }
}
