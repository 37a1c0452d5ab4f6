package com.torvevia.jsf.explorer.components;

import com.torvevia.components.explorer.model.actions.ClientActionKind;
import com.torvevia.components.explorer.model.bean.ActionsListModel;
import com.torvevia.components.explorer.model.bean.BaseComponentModel;
import com.torvevia.components.explorer.model.internal.ActionToOverrideMap;
import com.torvevia.components.explorer.ui.toolbar.ClientActionOverride;
import com.torvevia.components.explorer.ui.toolbar.ClientActionUsage;
import com.torvevia.components.explorer.ui.toolbar.IToolbarComponent;
import com.torvevia.components.explorer.ui.toolbar.ToolbarMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Base class of Actions List Component. Encapsulates (componentized) features of the actions lists.
 *
 */
public class UIActionsList extends UIRestorableComponent
{
	private static final long serialVersionUID = -398499705260286804L;
    /**
     * Returned as the component family. The renderer is set separately to "ActionsListRenderer".
     */
    public static String TYPE = "RepositoryExplorerActionsList"; 
    
    /**
     * Every accessor except getModel dereferences this, so setModel must be called first.
     */
    private ActionsListModel model;

    /**
     * Constructor
     */
    public UIActionsList()
    {
        super();
        setRendererType("ActionsListRenderer");
    }

    public String getFamily()
    {
        return TYPE;
    }
    
    /**
     * Get UIActionsList's model. Be sure to know what you are doing before using this.
     * 
     * @return ActionsListModel
     */
    public BaseComponentModel getModel() 
    {
        return this.model;
    }

    /**
     * Set UIActionsList's model. Be sure to know what you are doing before using this. 
     * 
     * @param model
     */
    public void setModel(ActionsListModel model) 
    {
        this.model = model;
    }

    /**
     * Get UIActionsList's IToolbarComponent List
     * 
     * @return List of IToolbarComponent
     */
    public List getItems()
    {
        return model.getItems();
        
    }
    
    /**
     * Set UIActionsList's IToolbarComponent List
     * 
     * @param items List of IToolbarComponent
     */
    public void setItems( List items )
    {
        model.setItems(items);
    }

    /**
     * Get Actions
     * 
     * @return List of IToolbarComponent
     */
    public List getActions()
    {
        // Creates an empty list on first access, so callers never receive null.
        if( model.getActions() == null )
        {
            model.setActions( new LinkedList() );
        }

        return model.getActions();
    }

    /**
     * Sets the actions and sends any overrides to Model.
     * 
     * @param actions the IToolbarComponent List
     */
    public void setActions(List actions)
    {
        // Each container is created only when missing. Repeated calls therefore append to the
        // existing lists and maps instead of replacing them. actions must not be null.
        if (model.getActions() == null)
        {
            model.setActions(new ArrayList(actions.size()));
        }

        if (model.getClientActions() == null)
        {
            model.setClientActions(new ArrayList(actions.size()));
        }

        if (model.getOverrides() == null)
        {
            model.setOverrides(new ActionToOverrideMap());
        }

        if (model.getClientActionUsages() == null)
        {
            model.setClientActionUsages(new HashMap());
        }

        // Top-level call: these items are both registered and added to the model's actions.
        populateActions(actions, true);
    }
    
    /**
     * Populate the data structures required for use on the server from supplied action list.
     * 
     * @param actions - list of actions. Note may be a menu item with it's own actions.
     * @param addActions - indicates if to add actions to model. Some actions are only registered.  
     */
	private void populateActions( List actions, boolean addActions )
	{
		// Depth-first walk. Overrides go into the override map and usages into the usage map, each
		// also adding a ClientActionKind, and menus are recursed into. Nested items are only
		// registered; only top-level items land in the actions list.
		for ( final Iterator iter = actions.iterator(); iter.hasNext(); )
		{
			IToolbarComponent action = (IToolbarComponent) iter.next();

			if ( action instanceof ClientActionOverride )
			{
			    ClientActionOverride override = (ClientActionOverride)action;
			    
			    model.getOverrides().put(override);
			    
			    if (override.isOverrideActionType())
			    {
			        // should override built/in actions.
				    model.getClientActions().add(new ClientActionKind(override.getUsageName(), override.getName(), 1));
			    }
			    else
			    {
			        // should add actions.
			        model.getClientActions().add( new ClientActionKind(override.getUsageName(), override.getName(), 2) );
			    }
			}
			else if( action instanceof ClientActionUsage )
			{
			    ClientActionUsage usage = (ClientActionUsage)action;
			    // Keyed by usage name. A later usage with the same name replaces the earlier map
			    // entry, but both still add a ClientActionKind.
			    model.getClientActionUsages().put(usage.getUsage(), usage);
			    // include action in list.
			    model.getClientActions().add(new ClientActionKind(usage.getUsage(), usage.getUsage(), 0));
			    
			    // if we have menu items process the items.
			    final List menuItems = usage.getMenuItems();
			    
			    if ( ( menuItems != null) )
			    {
			        // recursive call!
			        populateActions( menuItems, false );
			    }
			}
			else if ( action instanceof ToolbarMenu )
			{
			    // we have a menu item - recursively process it's nested items
				final ToolbarMenu menu = (ToolbarMenu)action;
			    
				if ( ( menu.getMenuItems() != null ) )
			    {
			        // recursive call!
			        populateActions( menu.getMenuItems(), false );
			    }
			}
			
			// True only at the top level. Every top-level item is appended whatever its type,
			// including overrides and usages.
			if ( addActions )
			{
				// actions always added to model outside of recursion.
				model.getActions().add( action );
			}
		}
	}
    
	/**
	 * @return List of ClientActionKind representing all the client side actions.
	 */
	public List getClientActions()
	{
	    return model.getClientActions();
	}
	
	public ActionToOverrideMap getOverrides()
	{
		return model.getOverrides();
	}	

	public Map getClientActionUsages()
	{
	    return model.getClientActionUsages();
	}
}
