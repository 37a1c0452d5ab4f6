package com.torvevia.jsf.sdk.event;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;

/**
 * DrillUpClicked event is fired by UIXXX controls whenever a user asks to drill up
 * from the current item. The event argument contains enough information for the drill action.
 */
//---------------------- Class-level JavaDoc --------------------------------------//
public class DrillUpClickedEvent extends ActionEvent{
	
    //---------------------- Private data members --------------------------------------//
	private ItemEventArgs eventArgs = null;
	
	/**
	 * Unique constructor.
	 * 
	 * @param component the source of the event.
	 * @param eventArgs event arguments containing information for drill action on controls supporting
     *          item drill.
	 */
	public DrillUpClickedEvent(UIComponent component,ItemEventArgs eventArgs)
	{
		super(component);
		// Arguments are kept by reference and may be null. getEventArgs returns the same instance
		// given here.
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
