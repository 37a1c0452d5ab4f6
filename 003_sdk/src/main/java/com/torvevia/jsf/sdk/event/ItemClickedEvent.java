package com.torvevia.jsf.sdk.event;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;

/**
 * ItemClicked event is fired by UIXXX controls whenever a user clicks on one of 
 * its rendered item. The event argument contains enough information for a drill action.
 */
public class ItemClickedEvent extends ActionEvent{
	
    //---------------------- Private data members --------------------------------------//
	private ItemEventArgs eventArgs = null;
	
	/**
	 * Unique constructor.
	 * 
	 * @param component the UI component which fires the event 
	 * @param eventArgs event arguments containing information for drill action on controls supporting
     *          item drill.
	 */
	public ItemClickedEvent(UIComponent component, ItemEventArgs eventArgs){
		super(component);
		// Arguments are stored as given. UIPath.decode supplies an id with an empty item type.
		this.eventArgs = eventArgs;
	}
    /**
     * Get the list of the arguments for the event.
     */
	public ItemEventArgs getEventArgs()
	{
		return this.eventArgs;
	}
}
