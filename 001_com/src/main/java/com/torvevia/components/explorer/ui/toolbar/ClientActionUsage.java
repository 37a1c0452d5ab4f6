/*
 * Holds the settings of one toolbar entry that stands for the client actions of a usage pattern:
 * how its label, tooltip and icons are chosen, which menu items and removed actions it carries,
 * and how it shows in menus and the context menu. Every field but the usage can be changed after
 * construction. Which source each text or icon comes from is set with the typed constants of the
 * nested Type subclasses. Those constants are Serializable and compared by value, so a copy made
 * by deserialization still matches its constant under equals.
 */
package com.torvevia.components.explorer.ui.toolbar;

import java.io.Serializable;
import java.util.List;

/**
 * A toolbar entry that stands for all client actions of one usage ("GEN.SEARCH", "OBJ.%" ...): a
 * menu of the matching actions, or their items flattened into an enclosing menu.
 */
public class ClientActionUsage
    implements
        IToolbarComponent,
        IToolbarMenuItem,
        Serializable
{

    /**
     * Java serialization checks this value, so changing it makes earlier serialized forms of the
     * entry fail to load with an InvalidClassException.
     */
    private static final long serialVersionUID = -4000993585934305011L;

    private String usage;
    private String label;
    private String tooltip;
    private String iconPath;
    /**
     * An entry that is never configured takes its label and tooltip from the action and its menu
     * and item icons from the action image.
     */
    private LabelType labelType = LabelType.ActionName;
    private TooltipType tooltipType = TooltipType.ActionTooltip;
    private MenuIconType menuIconType = MenuIconType.ActionImage;
    private MenuItemIconType menuItemIconType = MenuItemIconType.ActionImage;
    private MenuItemTooltipType menuItemTooltipType = MenuItemTooltipType.ActionTooltip;
    /**
     * Stays null until set; the getter hands back this list itself, so changes made through it
     * change the entry.
     */
    private List menuItems;
    private String onSelectionChangeHandler;
    private List removedActions;
    private boolean permanentlyDisabled;
    private boolean showAsSubMenu;
    /**
     * True by default, so the usage is shown unless it is explicitly turned off.
     */
    private boolean showUsage = true;
    private ContextMenuConfiguration contextMenuConfiguration;

    public ClientActionUsage() {
    }

    /**
     * @param usage the usage; a trailing "%" matches every usage it prefixes
     */
    public ClientActionUsage(String usage) {
        // The pattern is kept as given; nothing here checks or rewrites the trailing "%".
        this.usage = usage;
    }

    public String getUsage() {
        return usage;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    /**
     * @return the menu icon, relative to the context path.
     */
    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public LabelType getLabelType() {
        return labelType;
    }

    public void setLabelType(LabelType labelType) {
        this.labelType = labelType;
    }

    public TooltipType getTooltipType() {
        return tooltipType;
    }

    public void setTooltipType(TooltipType tooltipType) {
        this.tooltipType = tooltipType;
    }

    public MenuIconType getMenuIconType() {
        return menuIconType;
    }

    public void setMenuIconType(MenuIconType menuIconType) {
        this.menuIconType = menuIconType;
    }

    public MenuItemIconType getMenuItemIconType() {
        return menuItemIconType;
    }

    public void setMenuItemIconType(MenuItemIconType menuItemIconType) {
        this.menuItemIconType = menuItemIconType;
    }

    public MenuItemTooltipType getMenuItemTooltipType() {
        return menuItemTooltipType;
    }

    /**
     * @return the IToolbarMenuItem list, or null.
     */
    public List getMenuItems() {
        return menuItems;
    }

    public void setMenuItems(List menuItems) {
        this.menuItems = menuItems;
    }

    public String getOnSelectionChangeHandler() {
        return onSelectionChangeHandler;
    }

    /**
     * @return the ClientActionKind list of actions left out, or null.
     */
    public List getRemovedActions() {
        return removedActions;
    }

    public boolean isPermanentlyDisabled() {
        return permanentlyDisabled;
    }

    public void setPermanentlyDisabled(boolean permanentlyDisabled) {
        this.permanentlyDisabled = permanentlyDisabled;
    }

    public boolean isShowAsSubMenu() {
        return showAsSubMenu;
    }

    /**
     * @return false to hide the usage.
     */
    public boolean isShowUsage() {
        return showUsage;
    }

    public ContextMenuConfiguration getContextMenuConfiguration() {
        return contextMenuConfiguration;
    }

    public void setContextMenuConfiguration(ContextMenuConfiguration contextMenuConfiguration) {
        this.contextMenuConfiguration = contextMenuConfiguration;
    }

    /**
     * Base of the Java 1.4 enum-like classes below: an int value and a name, equal by class and
     * value.
     */
    public abstract static class Type
        implements
            Serializable
    {

        private static final long serialVersionUID = 1725392006219873311L;

        private final int value;
        private final String name;

        /**
         * Package-private, so only classes in this package can extend Type, and the private
         * constructors of the subclasses below leave their public constants as the only instances.
         */
        Type(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int value() {
            return value;
        }

        public boolean equals(Object o) {
            // Compares the exact class, not instanceof, so LabelType.None and TooltipType.None
            // differ although both carry the value 0. Deserialization builds new instances because
            // no readResolve is defined, so callers must compare these constants with equals
            // rather than with ==.
            return o != null && o.getClass() == getClass() && ((Type) o).value == value;
        }

        public int hashCode() {
            // Agrees with equals: equal objects share a value. Constants of different types with
            // the same value share a hash code, and equals still tells them apart.
            return value;
        }

        /**
         * Final, so every subclass prints the name it was given; for example, LabelType.Custom
         * prints "Custom".
         */
        public final String toString() {
            return name;
        }
    }

    /** The label: none, the action's display name, the action's tooltip, or getLabel(). */
    public static final class LabelType
        extends
            Type
    {

        private static final long serialVersionUID = 2141760436862409140L;

        /**
         * These ints are compile-time constants that match value() of the instances below, so a
         * switch on getLabelType().value() can use case _Custom for LabelType.Custom, whose value
         * is 3.
         */
        public static final int _None = 0;
        public static final int _ActionName = 1;
        public static final int _ActionTooltip = 2;
        public static final int _Custom = 3;

        public static final LabelType None = new LabelType(_None, "None");
        public static final LabelType ActionName = new LabelType(_ActionName, "ActionName");
        public static final LabelType ActionTooltip = new LabelType(_ActionTooltip, "ActionTooltip");
        public static final LabelType Custom = new LabelType(_Custom, "Custom");

        /**
         * Private, so None, ActionName, ActionTooltip and Custom are the only LabelType instances
         * that can exist, apart from copies made by deserialization.
         */
        private LabelType(int value, String name) {
            super(value, name);
        }
    }

    /** The tooltip: none, the action's tooltip, or getTooltip(). */
    public static final class TooltipType
        extends
            Type
    {

        private static final long serialVersionUID = -7617092745434440431L;

        /**
         * Values are numbered apart from LabelType, so _ActionTooltip is 1 here but 2 in
         * LabelType; compare only values of the same type.
         */
        public static final int _None = 0;
        public static final int _ActionTooltip = 1;
        public static final int _Custom = 2;

        public static final TooltipType None = new TooltipType(_None, "None");
        public static final TooltipType ActionTooltip = new TooltipType(_ActionTooltip, "ActionTooltip");
        public static final TooltipType Custom = new TooltipType(_Custom, "Custom");

        private TooltipType(int value, String name) {
            super(value, name);
        }
    }

    /** The icon of the usage menu: none, the action's image, or getIconPath(). */
    public static final class MenuIconType
        extends
            Type
    {

        private static final long serialVersionUID = 4795090716425005930L;

        /**
         * _Custom here is 2, which is also the value of TooltipType.Custom; equals keeps the two
         * apart through the class check.
         */
        public static final int _None = 0;
        public static final int _ActionImage = 1;
        public static final int _Custom = 2;

        public static final MenuIconType None = new MenuIconType(_None, "None");
        public static final MenuIconType ActionImage = new MenuIconType(_ActionImage, "ActionImage");
        public static final MenuIconType Custom = new MenuIconType(_Custom, "Custom");

        private MenuIconType(int value, String name) {
            super(value, name);
        }
    }

    /**
     * The icons of the menu items: default (no image, not checked), the action's image, a check
     * mark, or no icon column at all.
     */
    public static final class MenuItemIconType
        extends
            Type
    {

        private static final long serialVersionUID = -2011785300949062763L;

        /**
         * Default, with value 0, is not the initial setting of a new entry; menuItemIconType
         * starts as ActionImage, value 1.
         */
        public static final int _Default = 0;
        public static final int _ActionImage = 1;
        public static final int _Check = 2;
        public static final int _NoIcons = 3;

        public static final MenuItemIconType Default = new MenuItemIconType(_Default, "Default");
        public static final MenuItemIconType ActionImage = new MenuItemIconType(_ActionImage, "ActionImage");
        public static final MenuItemIconType Check = new MenuItemIconType(_Check, "Check");
        public static final MenuItemIconType NoIcons = new MenuItemIconType(_NoIcons, "NoIcons");

        private MenuItemIconType(int value, String name) {
            super(value, name);
        }
    }

    /** The tooltips of the menu items: none or the action's tooltip. */
    public static final class MenuItemTooltipType
        extends
            Type
    {

        private static final long serialVersionUID = 7425385766307880958L;

        /**
         * These two values match the first two of TooltipType, but the classes differ, so the
         * constants are never equal to each other.
         */
        public static final int _None = 0;
        public static final int _ActionTooltip = 1;

        public static final MenuItemTooltipType None = new MenuItemTooltipType(_None, "None");
        public static final MenuItemTooltipType ActionTooltip = new MenuItemTooltipType(_ActionTooltip,
            "ActionTooltip");

        private MenuItemTooltipType(int value, String name) {
            super(value, name);
        }
    }
}
