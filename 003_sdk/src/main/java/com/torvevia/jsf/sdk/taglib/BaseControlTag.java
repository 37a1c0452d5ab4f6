/*
 * Passes the enabled and title tag attributes, which the page supplies as strings, on to each
 * component the tag configures. setProperties hands them to JSFUtil after the base tag has set its
 * own properties, and release clears them.
 */
package com.torvevia.jsf.sdk.taglib;

import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentTag;

import com.torvevia.jsf.common.JSFUtil;

/**
 * The base of the SDK component tags. It holds the <code>enabled</code> and <code>title</code>
 * attributes every control accepts.
 */
public abstract class BaseControlTag extends UIComponentTag {

    private String enabled = null;
    private String title = null;

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The base properties are set first. Then enabled goes through the helper's boolean variant
     * and title through the plain one.
     */
    protected void setProperties(UIComponent component) {
        super.setProperties(component);
        JSFUtil.setComponentInitialAttributeBoolean(component, "enabled", enabled);
        JSFUtil.setComponentInitialAttribute(component, "title", title);
    }

    /**
     * Both fields are reset to null, so a later use of this tag instance starts with neither
     * attribute set.
     */
    public void release() {
        super.release();
        enabled = null;
        title = null;
    }
}
