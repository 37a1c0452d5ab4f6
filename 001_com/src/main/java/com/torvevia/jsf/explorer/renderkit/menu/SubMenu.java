package com.torvevia.jsf.explorer.renderkit.menu;

import com.torvevia.components.explorer.ui.toolbar.ClientActionUsage;
import com.torvevia.jsf.explorer.renderkit.RendererUtil;

import java.util.Iterator;
import java.util.List;

/**
 * A javascript-display implementation of a sub-menu menu item.
 */
public class SubMenu extends DefaultMenuItem implements MenuContainer {

    /**
     * SUID
     */
    private static final long serialVersionUID = -2445178787971261402L;
    private List menuItems;
    /**
     * Children created with this sub-menu as parent read this value, so the icon rule applies per
     * container. The sub-menu's own icon follows its parent's type, read in the super constructor.
     */
    private ClientActionUsage.MenuItemIconType menuItemIconType;

    /**
     * Instantiates a new sub menu.
     *
     * @param parent
     *            the parent
     * @param menuItemArrayRef
     *            the menu item array ref
     * @param id
     *            the id
     * @param label
     *            the label
     * @param callback
     *            the callback
     * @param checked
     *            whether the item is "checked"
     */
    public SubMenu(MenuContainer parent, String menuItemArrayRef, String id, String label, String callback, boolean checked, ClientActionUsage.MenuItemIconType menuItemIconType) {
        super(parent, id, label, callback, checked);
        this.menuItemIconType = menuItemIconType;
    }

    /**
     * Instantiates a new sub menu.
     *
     * @param parent
     *            the parent
     * @param menuItemArrayRef
     *            the menu item array ref
     * @param id
     *            the id
     * @param label
     *            the label
     * @param callback
     *            the callback
     * @param imagePath
     *            the image path
     * @param tooltip
     *            the tooltip
     * @param dx
     *            the dx
     * @param dy
     *            the dy
     * @param disDx
     *            the dis dx
     * @param disDy
     *            the dis dy
     * @param enabled
     *            the enabled
     * @param checked
     *            whether the item is "checked"
     */
    public SubMenu(MenuContainer parent, String menuItemArrayRef, String id, String label, String callback, String imagePath,
            String tooltip, int dx, int dy, int disDx, int disDy, boolean enabled, boolean checked, ClientActionUsage.MenuItemIconType menuItemIconType) {
        super(parent, id, label, callback, imagePath, tooltip, dx, dy, disDx, disDy, enabled, checked);
        this.menuItemIconType = menuItemIconType;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.jsf.explorer.renderkit.menu.MenuContainer#getMenuItemArrayRef()
     */
    public String getMenuItemArrayRef() {
        // Derived from the id. For id "7" this gives "subMenuItemArray7", the menu variable
        // "subMenu7" and the widget name "7SubMenu".
        return new StringBuffer("subMenuItemArray").append(getId()).toString();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.jsf.explorer.renderkit.menu.MenuContainer#getMenuItems()
     */
    public List getMenuItems() {
        return menuItems;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.jsf.explorer.renderkit.menu.MenuContainer#setMenuItems(java.util.List)
     */
    public void setMenuItems(List menuItems) {
        this.menuItems = menuItems;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.jsf.explorer.renderkit.menu.MenuContainer#getMenuName()
     */
    public String getMenuName() {
        return new StringBuffer("subMenu").append(getId()).toString();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.jsf.explorer.renderkit.menu.DefaultMenuItem#render(int)
     */
    public String render(int index) {
        StringBuffer sb = new StringBuffer();
        sb.append(getParent().getMenuName());
        String addMethod = (isChecked()?".addCheck(\"":".add(\"");
        sb.append(addMethod);
        // A null id throws here, after the parent's menu name has already been read.
        if (getId() == null) {
            throw new IllegalArgumentException("id cannot be null.");
        }
        sb.append(getId()).append("\", ");
        sb.append(RendererUtil.getNonNullableJSString(getLabel()));
        sb.append(", ");
        sb.append(getCallback());
        sb.append(", ");
        sb.append(RendererUtil.getNullableJSString(getImagePath()));
        sb.append( ", ");
        sb.append(getX());
        sb.append( ", ");
        sb.append(getY());
        sb.append( ", ");
        sb.append(!isEnabled());
        sb.append( ", ");
        sb.append(getDisabledX());
        sb.append( ", ");
        sb.append(getDisabledY());
        sb.append( ", ");
        sb.append(RendererUtil.getNullableJSString(getTooltip()));
        // The argument order matches DefaultMenuItem.render. Only the trailing blank line differs.
        sb.append(");\n\n");
        sb.append("var ").append(getMenuItemArrayRef()).append(" = new Array();\n\n");
        sb.append("var ").append(getMenuName()).append(" = newMenuWidget('");
        sb.append(getId()).append("SubMenu");
        sb.append("', null, null);\n");

        if (getMenuItems() != null) {

            Iterator iMenuItems = getMenuItems().iterator();
            int i = 0;
            // Children render against getMenuName() of this sub-menu, with indices counted from 0
            // in its own array.
            while (iMenuItems.hasNext()) {
                MenuItem menuItem = (MenuItem)iMenuItems.next();
                String rendered = menuItem.render(i);
                if (rendered != null) {
                    if (getMenuItemArrayRef() != null) {
                        sb.append(getMenuItemArrayRef()).append("[")
                                .append(i).append("] = ");
                    }
                    sb.append(rendered);
                }
                i++;
            }
            sb.append("\n");
        }

        // The parent writes "ref[index] = " before this output, so that slot already holds the
        // item created above when attachSubMenu runs.
        StringBuffer sb2 = new StringBuffer();
        sb2.append( getParent().getMenuItemArrayRef());
        sb2.append( "[").append(index ).append( "]");
        sb.append(sb2).append( ".attachSubMenu(").append(getMenuName()).append( ");\n");

        return sb.toString();
    }

    /**
     * Get the string representing additional JavaScript code to append for this
     * sub-menu item and its menu items.
     *
     * @return the complete additional code for this sub-menu item.
     */
    public String renderAdditionalString() {
        // This item's own code comes first, then each child's code in list order, recursing
        // through nested sub-menus. The result is never null.
        StringBuffer sb = new StringBuffer();

        if (getAdditionalRenderString() != null) { // can be null
            sb.append(getAdditionalRenderString());
        }
        if (getMenuItems() != null) {
            Iterator menuItemsITerator = getMenuItems().iterator();
            while (menuItemsITerator.hasNext()) {
                MenuItem menuItem = (MenuItem)menuItemsITerator.next();
                sb.append( menuItem.renderAdditionalString());
            }
        }
        return sb.toString();
    }

    public ClientActionUsage.MenuItemIconType getMenuItemIconType() {
        return menuItemIconType;
    }
}
