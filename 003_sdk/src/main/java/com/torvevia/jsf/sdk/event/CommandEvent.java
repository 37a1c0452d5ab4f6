package com.torvevia.jsf.sdk.event;

import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;

/**
 * Action event carrying a command name and the arguments
 * associated with that command.
 */
public class CommandEvent extends ActionEvent {
	//---------------------- Private Data Members --------------------------------------//

	private String commandName = null;

	/**
	 * Parameters and/or info associated with the given command
	 */
	protected List commandArgument = null;

	/**
	 * Constructor
	 */
	public CommandEvent(UIComponent component, String commandName, List commandArgument) {
		super(component);
		this.commandName = commandName;
		// The argument list is stored by reference and may be null. Changes made to it after
		// construction are visible to listeners.
		this.commandArgument = commandArgument;
	}

	/**
	 * get the command
	 */
	public String getCommandName() {
		return commandName;
	}

	/**
	 * get any parameters that go along with the command
	 */
	public List getCommandArgument() {
		return commandArgument;
	}
}
