package com.torvevia.jsf.sdk.event;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;

/**
 * Event fired from UILogon when the Logoff button is clicked.
 *
 */
public class LogoffClickedEvent extends ActionEvent {
    /**
     * Constructor for the event
     * @param component The component issuing the event.
     */
    public LogoffClickedEvent(UIComponent component) {
        // Carries only the source component; LogonListener logs off that UILogon's identity.
        super(component);
    }
}
