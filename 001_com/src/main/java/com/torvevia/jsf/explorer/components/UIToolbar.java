package com.torvevia.jsf.explorer.components;

import com.torvevia.components.explorer.model.bean.BaseComponentModel;
import com.torvevia.components.explorer.model.bean.ToolbarModel;

/**
 * @jsf.component
 *  name="RepositoryExplorerToolbar"
 *  class="com.torvevia.jsf.explorer.components.UIToolbar"
 *  renderer-type="ToolbarRenderer"
 */
public class UIToolbar extends UIRestorableComponent
{
    /**
     * Keep this value unchanged, or saved component state will no longer deserialize.
     */
    private static final long serialVersionUID = -5510875970767558543L;

    /**
     * The identifier of this component's <code>componentType</code> property.
     */
    public static String TYPE = "RepositoryExplorerToolbar";

    /**
     * Null until setModel is called, and getModel then returns null.
     */
    private ToolbarModel model;

    /**
     * <p>Create a default <code>UIToolbar</code> instance.</p>
     */
    public UIToolbar()
    {
        super();
        // Must match the name under which ToolbarRenderer is registered.
        setRendererType("ToolbarRenderer");
    }

    /**
     *Returns the component family of this <code>UIComponent</code>.
     */
    public String getFamily()
    {
        return TYPE;
    }

    public BaseComponentModel getModel()
    {
        return this.model;
    }

    public void setModel(ToolbarModel model)
    {
        this.model = model;
    }

}
