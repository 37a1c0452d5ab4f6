package com.torvevia.jsf.explorer.renderkit.menu;

/**
 * A toolbar separator, emitted as toolbar.add() with no argument on menu bar menuBarIndex.
 */
public class Separator implements ToolbarItem {
    /**
     * SUID
     */
    private static final long serialVersionUID = 284955104271160696L;
    private int menuBarIndex;

    /**
     * Constructor.
     *
     * @param menuBarIndex the index of the menu bar, in case there are more than one
     * menu bar per toolbar.
     */
    public Separator(int menuBarIndex) {
        // The index is not range-checked. It is written into the script as given.
        this.menuBarIndex = menuBarIndex;
    }

    public String render() {
        StringBuffer sb = new StringBuffer();
        sb.append( "ure.menuBars[").append(  menuBarIndex).append(  "].toolbar.add();\n");
        return sb.toString();
    }
}
