package com.torvevia.jsf.explorer.renderkit.menu;

/**
 * Emits no widget. It calls beginRightZone on the toolbar of entry menuBarIndex in the client-side
 * ure.menuBars array.
 */
public class RightAligner implements ToolbarItem {
    /**
     * SUID
     */
    private static final long serialVersionUID = -3928466488909567327L;
    private int menuBarIndex;

    /**
     * Constructor.
     *
     * @param menuBarIndex the index of the menu bar, in case there are more than one
     * menu bar per toolbar.
     */
    public RightAligner(int menuBarIndex) {
        // The index is not range-checked. It is written into the script as given.
        this.menuBarIndex = menuBarIndex;
    }

    public String render() {
        StringBuffer sb = new StringBuffer();
        sb.append( "ure.menuBars[").append(  menuBarIndex).append(  "].toolbar.beginRightZone();\n");
        return sb.toString();
    }
}
