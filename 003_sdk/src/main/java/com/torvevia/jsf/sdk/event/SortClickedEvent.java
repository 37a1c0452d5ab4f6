package com.torvevia.jsf.sdk.event;

import java.util.List;

import javax.faces.component.UIComponent;

/**
 * Event fired from UIItems when the user clicks the column header.
 * 
 *
 */
public class SortClickedEvent extends CommandEvent {
	/**
	 * Constructor for the event.
	 * 
	 * @param component The component issuing the event.
	 * @param commandArgs The list of the arguments of command
	 */
	public SortClickedEvent(UIComponent component, List commandArgs) {
		// The command name is always "sort". ItemsSetupListener reads only the first argument, as
		// the field to sort by.
		super(component, "sort", commandArgs);
	}

}
