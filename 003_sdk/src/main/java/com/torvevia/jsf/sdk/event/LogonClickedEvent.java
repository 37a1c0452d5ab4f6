package com.torvevia.jsf.sdk.event;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;

/**
 * Event fired from UILogon when the Logon button is clicked.
 *
 */
public class LogonClickedEvent extends ActionEvent {
    /**
     * Constructor for the event
     * @param component The component issuing the event.
     */
    public LogonClickedEvent(UIComponent component) {
        // Carries only the source component; LogonListener submits that UILogon's identity.
        super(component);
    }
}
