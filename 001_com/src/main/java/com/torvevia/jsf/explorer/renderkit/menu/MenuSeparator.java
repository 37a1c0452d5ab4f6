package com.torvevia.jsf.explorer.renderkit.menu;

import java.io.Serializable;

/**
 * Separator in a menu. Can be added to a root menu or a sub-menu.
 */

public class MenuSeparator implements MenuItem, Serializable {

    /**
     * SUID
     */
    private static final long serialVersionUID = 590775229222784140L;
    /**
     * Parent menu
     */
    private MenuContainer parent;

    /**
     * CTOR
     * @param parent
     */
    public MenuSeparator(MenuContainer parent) {
        // The parent must be set before render, which calls parent.getMenuName().
        this.parent = parent;
    }

    /* (non-Javadoc)
     * @see com.torvevia.jsf.explorer.renderkit.menu.MenuItem#getParent()
     */
    public MenuContainer getParent() {
        return parent;
    }

    /* (non-Javadoc)
     * @see com.torvevia.jsf.explorer.renderkit.menu.MenuItem#setParent(com.torvevia.jsf.explorer.renderkit.menu.MenuContainer)
     */
    public void setParent(MenuContainer parent) {
        this.parent = parent;
    }

    /* (non-Javadoc)
     * @see com.torvevia.jsf.explorer.renderkit.menu.MenuItem#getLabel()
     */
    public String getLabel() {
        // Returns an empty label, so a separator at selectedIndex changes the menu text to ''.
        return "";
    }

    /* (non-Javadoc)
     * @see com.torvevia.jsf.explorer.renderkit.menu.MenuItem#render(int)
     */
    public String render(int index) {

        StringBuffer sb = new StringBuffer();
        sb.append(  parent.getMenuName() ).append(  ".addSeparator();\n");
        return sb.toString();
    }
    /* (non-Javadoc)
     * @see com.torvevia.jsf.explorer.renderkit.menu.DefaultMenuItem#getAdditionalRenderString()
     */
    public  String getAdditionalRenderString(){
        // getAdditionalRenderString returns null, while renderAdditionalString returns "".
        return null;
    }

    /* (non-Javadoc)
     * @see com.torvevia.jsf.explorer.renderkit.menu.MenuItem#renderAdditionalString()
     */
    public String renderAdditionalString(){
        return "";
    }
}
