package com.torvevia.components.explorer.model.event;

import java.util.EventListener;

/**
 * An interface for receiving notifications about events from the Explorer UI
 * 
 *
 */
public interface ActionListener extends EventListener
{
	/**
	 * Throwing AbortProcessingException means no further processing of this event must occur.
	 */
	public void processAction(ActionEvent event) throws AbortProcessingException;
}
