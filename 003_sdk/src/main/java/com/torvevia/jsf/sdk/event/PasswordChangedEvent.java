package com.torvevia.jsf.sdk.event;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;

/**
 * Carries no data beyond the issuing component.
 */
public class PasswordChangedEvent extends ActionEvent {
    /**
     * Constructor for the event.
     * @param component The component issuing the event.
     */
    public PasswordChangedEvent(UIComponent component) {
        super(component);
    }
}
