package com.torvevia.components.explorer.model.bean;

import com.torvevia.components.explorer.model.internal.ActionToOverrideMap;

import java.util.List;
import java.util.Map;

/**
 * Model used for the actions. This class contains the items model for the actions (model containing all actions information i.e. like id and action types) but
 * also the list of actions for the current selection and also the list of overrides.<br/>
 * Here is the structure of the datas stored here:
 * <ul>
 * <li>items is a list of IInterestComponentModel</li>
 * <ul>
 * <li>these final models are themself lists of the following element:</li>
 * <ul>
 * <li>"ID of the actions" and "List of actions id for this category"</li>
 * </ul>
 * </ul>
 * <li>actions is a list of IBaseActionModel. It is used to render all the server actions for one clicked node</li>
 * <li>clientActions is a list of IClientActionModel. It is used to render the client actions for selected nodes</li>
 * <li>overrides is a map of UINodes.</li>
 * <ul>
 * <li>For each node, it contains overrided names and so on.</li>
 * </ul>
 * <li>clientActionUsages is a map containing the usages of client actions</li>
 * <ul>
 * <li>It is a Map storing of usage (Integer) for each action ID (String)</li>
 * <li>The usages are the number of selected nodes having the action enabled.</li>
 * </ul>
 * </ul>
 */
public class ActionsListModel extends BaseComponentModel implements IToolbarComponentModel
{
    /**
     * The SVUID
     */
    private static final long serialVersionUID = 5269579739785078596L;

    /**
     * A list used to store all the items. Elements inside the list are IInterestComponentModel.
     */
    private List                            items;

    /**
     * A list used to store the currently used actions. It is the transformation of a part of the items list.
     */
    private List                            actions;

    /**
     * A list used to store the currently used client actions.
     */
    private List                            clientActions;

    /**
     * A map used to store the overrided names for UINodeIDs.
     */
    private ActionToOverrideMap             overrides;

    /**
     * A Map used to store the usage of each action
     */
    private Map                             clientActionUsages;

    /**
     * Returns the items list
     * 
     * @return items
     */
    public List getItems()
    {
        // Returns the stored list itself, so changes made by the caller show up in this model.
        return items;
    }

    /**
     * Sets the items list
     * 
     * @param items
     */
    public void setItems( List items )
    {
        // The reference is kept as given. A null value is accepted and makes hasContentToRender
        // return false.
        this.items = items;
    }

    /**
     * Returns the list of actions for the current selection
     * 
     * @return actions for the selection
     */
    public List getActions()
    {
        return actions;
    }

    /**
     * Sets the list of actions for the current selection
     * 
     * @param actions to use for the rendering
     */
    public void setActions( List actions )
    {
        this.actions = actions;
    }

    /**
     * Returns the list of client actions for the current selection
     * 
     * @return client actions for the selection
     */
    public List getClientActions()
    {
        return clientActions;
    }

    /**
     * Sets the list of client actions for the current selection
     * 
     * @param clientActions to use for the rendering
     */
    public void setClientActions( List clientActions )
    {
        this.clientActions = clientActions;
    }

    /**
     * Returns the list of overrides
     * 
     * @return list of overrides
     */
    public ActionToOverrideMap getOverrides()
    {
        return overrides;
    }

    /**
     * Sets the list of overrides
     * 
     * @param overrides used for the rendering
     */
    public void setOverrides( ActionToOverrideMap overrides )
    {
        this.overrides = overrides;
    }

    /**
     * Get the client action usages.
     * 
     * @return the client actions usages
     */
    public Map getClientActionUsages()
    {
        return clientActionUsages;
    }

    /**
     * Sets the client actions usages
     * 
     * @param clientActionUsages used for the rendering
     */
    public void setClientActionUsages( Map clientActionUsages )
    {
        // Expected to map each action ID (String) to an Integer count of selected nodes with that
        // action enabled. The raw Map type does not enforce this.
        this.clientActionUsages = clientActionUsages;
    }

    /**
     * @see com.torvevia.components.explorer.model.bean.IToolbarComponentModel#hasContentToRender()
     */
    public boolean hasContentToRender()
    {
        // Only the items list decides this: actions, client actions, overrides and usages are
        // never checked. A null or empty items list reports nothing to render even when client
        // actions are set.
        return items != null && items.size() > 0;
    }

}
