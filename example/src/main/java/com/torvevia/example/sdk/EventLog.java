package com.torvevia.example.sdk;

import javax.faces.event.ActionEvent;

/**
 * Request-scoped listener for the SDK example pages: records the simple class names of the
 * events a component broadcasts, so the page can show which events fired.
 */
public class EventLog {

    private StringBuffer events = new StringBuffer();

    public void record(ActionEvent event) {
        String name = event.getClass().getName();
        events.append(name.substring(name.lastIndexOf('.') + 1)).append(' ');
    }

    public String getEvents() {
        return events.toString().trim();
    }
}
