package com.torvevia.jsf.explorer.components;

import com.torvevia.components.explorer.model.bean.BaseComponentModel;
import com.torvevia.components.explorer.model.bean.ResizeBarModel;

/**
 * <p>This class represents the a Resize bar in the Repository Explorer.
 *
 */
public class UIResizeBar extends UIRestorableComponent
{
    private static final long serialVersionUID = -3473121069732367220L;

    /** 
     * The identifier of this component's <code>componentType</code> property.
     */
    public static final String TYPE = "RepositoryExplorerResizeBar";

    /**
     * Model backing this resize bar.
     */
    private ResizeBarModel model = new ResizeBarModel();

    public UIResizeBar()
    {
        super();
        // The renderer type must match the name under which ResizeBarRenderer is registered, or
        // the bar renders nothing.
        setRendererType("ResizeBarRenderer");
    }

    /* (non-Javadoc)
     * @see javax.faces.component.UIComponent#getFamily()
     */
    public String getFamily()
    {
        // The family also becomes the client id suffix, so ids end in
        // "_RepositoryExplorerResizeBar".
        return TYPE;
    }

    /**
     * Never null until setModel is given null, because the field starts with an empty
     * ResizeBarModel.
     */
    public BaseComponentModel getModel()
    {
        return this.model;
    }

    public void setModel(ResizeBarModel model)
    {
        this.model = model;
    }

}
