/*
 * Action event pairing a source component with an untyped eventArgs object, which listeners read
 * through getEventArgs and must cast themselves.
 */
package com.torvevia.jsf.sdk.event;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;

public class PasswordChangeFailedEvent extends ActionEvent {

	private Object eventArgs = null;

	public PasswordChangeFailedEvent(UIComponent component, Object eventArgs) {
		super(component);
		this.eventArgs = eventArgs;
	}

	/**
	 * Gets eventArgs (error info)
	 */
	public Object getEventArgs() {
		return eventArgs;
	}
}
