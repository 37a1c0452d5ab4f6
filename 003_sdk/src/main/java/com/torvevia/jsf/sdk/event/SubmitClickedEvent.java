package com.torvevia.jsf.sdk.event;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;

/**
 * Event fired when the logon information has been submitted.
 *
 */
public class SubmitClickedEvent extends ActionEvent {
    /**
     * Constructor for the event
     * @param component The component issuing the event.
     */
    public SubmitClickedEvent(UIComponent component) {
        // Carries no data beyond the issuing component.
        super(component);
    }
}
