package com.torvevia.example.sdk;

import javax.faces.event.ActionEvent;

/**
 * Request-scoped listener for the SDK example pages: records the simple class names of the
 * events a component broadcasts, and each run of its action method, so the page can show them.
 */
public class EventLog {

    private StringBuffer events = new StringBuffer();

    public void record(ActionEvent event) {
        String name = event.getClass().getName();
        events.append(name.substring(name.lastIndexOf('.') + 1)).append(' ');
    }

    /** An action method: records that it ran and stays on the page. */
    public String action() {
        events.append("action ");
        return null;
    }

    public String getEvents() {
        return events.toString().trim();
    }
}
