/*
 * Describes a drop-down menu on a client-side toolbar and renders it with its items as JavaScript.
 * render first creates the icon menu widget and adds it to the toolbar. It then binds the widget's
 * menu to the variable named by getMenuName, which each child item uses as its target when it
 * renders. renderMenuItems emits the children in list order, marks the selected one and writes the
 * disabled state. It then appends the menu's extra script, followed by each child's. setMenuItems
 * must be called before render for any items to appear.
 */
package com.torvevia.jsf.explorer.renderkit.menu;

import com.torvevia.components.explorer.ui.toolbar.ClientActionUsage;
import com.torvevia.jsf.explorer.renderkit.RendererUtil;
import com.torvevia.jsf.explorer.renderkit.StringAppender;

import java.util.Iterator;
import java.util.List;

public class Menu extends BaseToolbarItem implements MenuContainer {
    /**
     * SUID
     */
    private static final long serialVersionUID = -4531911199777206480L;
    private String label;
    /**
     * Name of a client-side array that receives each rendered item at its list position. It may be
     * null, in which case items are emitted without array assignment and the selected item is not
     * checked.
     */
    private String menuItemArrayRef;
    private String imagePath;
    private String clickCallback;
    private String tooltip;
    /**
     * Read by DefaultMenuItem's constructor through the parent: when it is NoIcons, child items
     * drop their image path.
     */
    private ClientActionUsage.MenuItemIconType menuItemIconType;
    private int width;
    private int height;
    private int x;
    private int y;
    private int disabledX;
    private int disabledY;
    private boolean colored;
    private String beforeShowCallback;
    /**
     * Raw list whose elements are cast to MenuItem during rendering; it stays null until
     * setMenuItems is called.
     */
    private List menuItems;
    /**
     * -1 means no selection; any other value is used only when it is smaller than the item count.
     */
    private int selectedIndex;
    private boolean enabled;
    /**
     * When true, the menu's text is replaced with the label of the selected item.
     */
    private boolean changeNameToSelectedItem;

    private String additionalRenderString;

    /**
     *
     * @param enabled Set the initial enablement of all of the menu's menu items to
     *      true of false.
     */
    public Menu( String reference, String toolbarReference, String menuItemArrayRef, String id, String imagePath, String label, String tooltip, int selectedIndex, boolean enabled, ClientActionUsage.MenuItemIconType menuItemIconType) {
        // Uses no click callback, a 16 by 16 icon, offsets 0,0, disabled offsets 16,0, no
        // colouring, no before-show callback, and renames the menu to the selected item.
        this( reference, toolbarReference, menuItemArrayRef, id, imagePath, null, label, tooltip, 16, 16, 0, 0, 16, 0, false, null, selectedIndex, enabled, true, menuItemIconType);
    }

    public Menu( String reference, String toolbarReference, String menuItemArrayRef, String id, String imagePath, String label, String tooltip, int selectedIndex, boolean enabled, boolean changeNameToSelectedItem, ClientActionUsage.MenuItemIconType menuItemIconType) {
        // Same defaults as above, but the caller chooses whether the menu text follows the
        // selected item.
        this( reference, toolbarReference, menuItemArrayRef, id, imagePath, null, label, tooltip, 16, 16, 0, 0, 16, 0, false, null, selectedIndex, enabled, changeNameToSelectedItem, menuItemIconType);
    }

    public Menu( String reference, String toolbarReference, String menuItemArrayRef, String id, String imagePath, String clickCallback, String label, String tooltip, int width, int height, int x, int y, int disabledX, int disabledY, boolean colored, String beforeShowCallback, int selectedIndex, boolean enabled, boolean changeNameToSelectedItem, ClientActionUsage.MenuItemIconType menuItemIconType) {
        super( reference, toolbarReference, id);
        this.label = label;
        this.menuItemArrayRef = menuItemArrayRef;
        this.imagePath = imagePath;
        this.clickCallback = clickCallback;
        this.tooltip = tooltip;
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        this.disabledX = disabledX;
        this.disabledY = disabledY;
        this.colored = colored;
        this.beforeShowCallback = beforeShowCallback;
        this.selectedIndex = selectedIndex;
        this.enabled = enabled;
        this.changeNameToSelectedItem = changeNameToSelectedItem;
        this.menuItemIconType = menuItemIconType;
    }

    public String getLabel() {
        return label;
    }

    public String getMenuItemArrayRef() {
        return menuItemArrayRef;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getClickCallback() {
        return clickCallback;
    }

    public String getTooltip() {
        return tooltip;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getDisabledX() {
        return disabledX;
    }

    public int getDisabledY() {
        return disabledY;
    }

    public boolean isColored() {
        return colored;
    }

    public String getBeforeShowCallback() {
        return beforeShowCallback;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List getMenuItems() {
        return menuItems;
    }

    public void setMenuItems(List menuItems) {
        this.menuItems = menuItems;
    }

    /**
     * Fixed JavaScript variable name: render declares it, and DefaultMenuItem and MenuSeparator
     * prefix their add calls with it through their parent.
     */
    public String getMenuName() {
        return "menu";
    }

    public String getAdditionalRenderString() {
        return additionalRenderString;
    }

    public ClientActionUsage.MenuItemIconType getMenuItemIconType() {
        return menuItemIconType;
    }

    public void setAdditionalRenderString(String additionalRenderString){
        this.additionalRenderString = additionalRenderString;
    }

    public String render() {
        StringAppender sb = new StringAppender();
        String menuName = getMenuName();

        // The widget is created inside the toolbar's add call, and the result of that call is what
        // the reference variable holds.
        sb.append( "var ").append(  getReference() ).append( " = ");
        sb.append( getToolbarReference());
        sb.append( ".add(newIconMenuWidget(\"").append(  getId() ).append( "\", ");
        sb.append( RendererUtil.getNullableJSString(imagePath)).append( ", ");
        sb.append(  clickCallback ).append( ", ");
        sb.append( RendererUtil.getNonNullableJSString(label)).append( ", ");
        sb.append( RendererUtil.getNullableJSString(tooltip));

        sb.append( ", ");
        sb.append(  width ).append( ", ");
        sb.append(  height ).append( ", ");
        sb.append(  x ).append( ", ");
        sb.append(  y ).append( ", ");
        sb.append(  disabledX ).append( ", ");
        sb.append(  disabledY ).append( ", ");
        sb.append(  colored ).append( ", ");
        // Both callbacks are written raw as JavaScript expressions, so a null one becomes the
        // literal null.
        sb.append(  beforeShowCallback ).append( "));\n");
        // This declaration must come before renderMenuItems, because every item statement calls a
        // method on this variable.
        sb.append( "var ").append(  menuName ).append( " = ");
        sb.append( getReference());
        sb.append( ".getMenu();\n\n");

        sb.append( renderMenuItems());

        return sb.toString();
    }

    public String renderMenuItems() {
        StringBuffer sb = new StringBuffer();
        if ( menuItems != null) {
            // The counter advances for every item, including ones whose render returns null, so
            // array slots match list positions. SubMenu.render relies on that index to attach its
            // sub-menu.
            int i = 0;
            Iterator iMenuItems = menuItems.iterator();
            while ( iMenuItems.hasNext()) {
                MenuItem menuItem = (MenuItem)iMenuItems.next();
                String rendered = menuItem.render(i);
                if ( rendered != null) {
                    if ( menuItemArrayRef != null) {
                        sb.append(  menuItemArrayRef ).append(  "[").append(  i ).append(  "] = ");
                    }
                    sb.append(  rendered );
                }
                i++;
            }
            sb.append("\n");

            // For example, with three items and selectedIndex 1, this writes
            // arrayRef[1].check(true); and, if renaming is on, changes the menu text to the label
            // of the second item.
            if (selectedIndex != -1 && menuItems.size() > selectedIndex) {
                if ( menuItemArrayRef != null) {
                    sb.append(  menuItemArrayRef ).append( "[").append(  selectedIndex ).append(  "].check(true);\n");
                }
                if(changeNameToSelectedItem) {
                    sb.append(  getReference() ).append(  ".changeText(");
                    MenuItem selectedMenuItem = (MenuItem) menuItems.get(selectedIndex);
                    sb.append( RendererUtil.getNonNullableJSString( selectedMenuItem.getLabel()));
                    sb.append(  ");\n\n");
                }
            }

        }

        // This permanently sets the field, so isEnabled returns false after rendering an empty or
        // missing item list, even if the menu was built as enabled.
        if ( (menuItems == null) || (menuItems.size() == 0) ) {
            // A menu with no sub-menu items is set to disabled.
            this.enabled = false;
        }

        // Written after the items so that the disabled state reflects the check above.
        sb.append(  getReference() ).append( ".setDisabled(").append(  !enabled ).append( ");\n\n");

        if (additionalRenderString != null) { // can be null
            sb.append(additionalRenderString);
        }

        // Extra scripts run after all widgets exist: first the menu's own, then each item's,
        // including items that render skipped. A SubMenu adds its own children's scripts.
        if ( menuItems != null) {
            Iterator iMenuItems = menuItems.iterator();
            while ( iMenuItems.hasNext()) {
                MenuItem menuItem = (MenuItem)iMenuItems.next();
                String code = menuItem.renderAdditionalString();
                sb.append(code);
            }
        }
        return sb.toString();
    }
}
