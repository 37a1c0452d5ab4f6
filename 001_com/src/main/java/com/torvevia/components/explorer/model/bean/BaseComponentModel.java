package com.torvevia.components.explorer.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The base class of all models used to give the values to the JSPs.
 */
public class BaseComponentModel implements Serializable
{
    /**
     * The SVUID
     */
    private static final long serialVersionUID = 8568159329414494366L;

    /**
     * Parent model (For easy access to the properties)
     */
    private BaseComponentModel parent;

    /**
     * Children Models list
     */
    private List               children;

    /**
     * Default constructor
     */
    public BaseComponentModel()
    {
        children = new ArrayList();
    }

    /**
     * Returns the parent model.
     * 
     * @return The parent model
     */
    public BaseComponentModel getParent()
    {
        return parent;
    }

    /**
     * Adds a child.
     * 
     * @param child The child model
     */
    public void addChild( BaseComponentModel child )
    {
        children.add( child );
        // The back link is what lets getParent walk up the model tree. An earlier parent keeps the
        // child in its own children list.
        child.parent = this;
    }

    /**
     * Returns the model children
     * 
     * @return Model children
     */
    public List getChildren()
    {
        // Returns the live list, so additions made through it skip the parent link set by
        // addChild.
        return children;
    }
}
