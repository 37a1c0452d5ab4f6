package com.torvevia.jsf.sdk.event;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;

/**
 * AlertClicked event is fired by UIXXX controls whenever a user clicks on one of 
 * its rendered alerts. The event argument contains enough information for a drill action.
 */
//---------------------- Class-level JavaDoc --------------------------------------//
public class AlertClickedEvent extends ActionEvent{
	
    //---------------------- Private data members --------------------------------------//
	private ItemEventArgs eventArgs = null;
	
	/**
	 * Create an AlertClickedEvent with the specified arguments.
	 * @param component the source of the event
	 * @param eventArgs event arguments describing the item that the user clicked
	 */
	public AlertClickedEvent(UIComponent component,ItemEventArgs eventArgs){
		super(component);
		// Arguments are kept by reference and may be null. getEventArgs returns this same instance
		// to every listener.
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
