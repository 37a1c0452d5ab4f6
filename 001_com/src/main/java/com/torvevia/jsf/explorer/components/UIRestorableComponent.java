/*
 * Abstract base for explorer components that expose a model and a memento; subclasses supply
 * getModel and getFamily. Each subclass's client id gets its family appended, so sibling explorer
 * parts sharing a base id stay distinct.
 */
package com.torvevia.jsf.explorer.components;

import com.torvevia.components.explorer.model.bean.BaseComponentModel;
import com.torvevia.jsf.explorer.components.internal.IRestorable;
import com.torvevia.jsf.explorer.components.internal.RepositoryExplorerMemento;

import java.io.Serializable;

import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;

abstract public class UIRestorableComponent extends UIComponentBase implements IRestorable, Serializable
{
    public abstract BaseComponentModel getModel();

    protected UIRestorableComponent()
    {
        super();
    }

    public RepositoryExplorerMemento getMemento()
    {
        // The memento is looked up by the explorer, keyed by this component.
        return UIRepositoryExplorer.getMemento(this);
    }

    // Override the getClientId, so that we can generate
    // the default client id + '_' + the family of the component
    public String getClientId(FacesContext ctx)
    {
        // The suffix is built on each call, not stored, so repeated calls never stack it; e.g.
        // base "f:ex" with family "RepositoryExplorerSearchBar" gives
        // "f:ex_RepositoryExplorerSearchBar".
        return new StringBuffer().append(super.getClientId(ctx)).append('_').append(getFamily()).toString();
    }


}
