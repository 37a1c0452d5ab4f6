package com.torvevia.jsf.explorer.renderkit.menu;

import com.torvevia.components.explorer.ui.toolbar.ClientActionUsage;
import com.torvevia.jsf.explorer.renderkit.RendererUtil;
import com.torvevia.jsf.explorer.renderkit.StringAppender;

import java.io.Serializable;

/**
 * A javascript-rendering implementation of a menu item.
 */

public class DefaultMenuItem  implements MenuItem, Serializable {
    /**
     * Every item is added to the container through parent.getMenuName(). The parent must be set
     * before render is called.
     */
    private static final long serialVersionUID = -113331528197430635L;
    /**
     * Parent
     */
    private MenuContainer parent;
    /**
     * The ID of the button. Unique across the application. Must not be null.
     */
    private String id;
    private String label;
    private String callback;
    private String imagePath;
    private String tooltip;
    private int x;
    private int y;
    private int disabledX;
    private int disabledY;
    private boolean enabled;
    private boolean checked;
    /**
     * Items render by default. setRendered(false) makes render return null.
     */
    private boolean rendered = true;

    private  String additionalRenderString;


    /**
     * Instantiates a new Default menu item.
     *
     * @param parent the parent
     * @param id the id
     * @param label the label
     * @param callback the callback
     * @param checked the checked
     */
    public DefaultMenuItem(MenuContainer parent, String id, String label, String callback,  boolean checked) {
        // No image and no tooltip, zero offsets, enabled.
        this(parent, id, label, callback, null, null, 0, 0, 0, 0, true, checked);
    }

    /**
     * Instantiates a new Default menu item.
     *
     * @param parent the parent
     * @param id the id
     * @param label the label
     * @param callback the callback
     * @param imagePath the image path
     * @param tooltip the tooltip
     * @param dx the dx
     * @param dy the dy
     * @param disDx the dis dx
     * @param disDy the dis dy
     * @param enabled the enabled
     * @param checked the checked
     */
    public DefaultMenuItem(MenuContainer parent, String id, String label, String callback, String imagePath, String tooltip, int dx, int dy, int disDx, int disDy, boolean enabled, boolean checked)
    {
        this.parent = parent;
        this.id = id;
        this.label = label;
        this.callback = callback;

        // icon type 3 means the parent's items are shown without icons
        if ((parent != null) && (parent.getMenuItemIconType() != null) && (parent.getMenuItemIconType().value() == ClientActionUsage.MenuItemIconType._NoIcons))
        {
            // The image path is dropped here, so getImagePath returns null and render emits null
            // for the image.
            this.imagePath = null;
        }
        else
        {
            this.imagePath = imagePath;
        }

        this.tooltip = tooltip;
        this.x = dx;
        this.y = dy;
        this.disabledX = disDx;
        this.disabledY = disDy;
        this.enabled = enabled;
        this.checked = checked;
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
    public void setParent(MenuContainer folder) {
        parent = folder;
    }

    /**
     * Get the ID
     *
     * @return id
     */
    public String getId() {
        return id;
    }

    /* (non-Javadoc)
     * @see com.torvevia.jsf.explorer.renderkit.menu.MenuItem#getLabel()
     */
    public String getLabel() {
        return label;
    }

    /**
     * Gets the callback.
     *
     * @return the callback
     */
    public String getCallback() {
        return callback;
    }

    /**
     * Gets the image path.
     *
     * @return the image path
     */
    public String getImagePath() {
        return imagePath;
    }

    /**
     * Gets the tooltip.
     *
     * @return the tooltip
     */
    public String getTooltip() {
        return tooltip;
    }

    /**
     * Get increment along the X axis.
     *
     * @return int
     */
    public int getX() {
        return x;
    }

    /**
     * Get increment along the Y axis.
     *
     * @return int
     */
    public int getY() {
        return y;
    }

    /**
     * Get the disabled x value.
     *
     * @return int
     */
    public int getDisabledX() {
        return disabledX;
    }

    /**
     * Get the disabled y value.
     *
     * @return int
     */
    public int getDisabledY() {
        return disabledY;
    }

    /**
     * Whether the elements is enabled.
     *
     * @return boolean
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Set whether this menu item is enabled.
     *
     * @param enabled
     *            enabled
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Checks if is checked.
     *
     * @return true, if is checked
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * Get the optional string representing additional JavaScript code to append
     * for this specific <code>MenuItem</code>.
     *
     * @return the additional code for this menu item
     */
    public String getAdditionalRenderString() {
        return additionalRenderString;
    }

    /**
     * Set the optional string representing additional JavaScript code to append
     * for this specific <code>MenuItem</code>.
     *
     * @param code
     *            the additional code for this menu item
     */
    public void setAdditionalRenderString(String code){
        additionalRenderString = code;
    }

    public void setRendered(boolean rendered) {
        this.rendered = rendered;
    }

    public boolean isRendered() {
        return rendered;
    }

    /* (non-Javadoc)
     * @see com.torvevia.jsf.explorer.renderkit.menu.MenuItem#render(int)
     */
    public String render(int index){

        // Returns null, not "", when the item is not rendered.
        if (!rendered){
            return null;
        }

        StringAppender sb = new StringAppender();

        // A null parent throws NullPointerException here, before the id check.
        sb.append( parent.getMenuName());
        String addMethod = (checked?".addCheck(\"":".add(\"");
        sb.append( addMethod);
        // A null id throws, so no partial output is ever returned.
        if (id == null) {
            throw new IllegalArgumentException("id cannot be null.");
        }
        sb.append(id ).append( "\", ");
        // The label is always a string literal. The image and tooltip become JavaScript null when
        // absent.
        sb.append( RendererUtil.getNonNullableJSString(label)).append( ", ");
        // The callback is emitted as a raw JavaScript expression.
        sb.append(  callback ).append( ", ");
        sb.append( RendererUtil.getNullableJSString(imagePath));
        sb.append( ", ");
        sb.append(  x ).append( ", ");
        sb.append(  y ).append( ", ");
        sb.append(   !enabled ).append( ", ");
        sb.append(  disabledX ).append( ", ");
        sb.append(  disabledY ).append( ", ");
        sb.append(  RendererUtil.getNullableJSString(tooltip)) ;
        sb.append( ");\n");

        return sb.toString();
    }

    /* (non-Javadoc)
     * @see com.torvevia.jsf.explorer.renderkit.menu.MenuItem#renderAdditionalString()
     */
    public String renderAdditionalString(){
        // Never returns null. When no code is set, the result is empty.
        return additionalRenderString != null ? additionalRenderString : "";
    }

    public String toString() {
        return new StringBuffer("DefaultMenuItem: ").append(getLabel()).toString();
    }
}
