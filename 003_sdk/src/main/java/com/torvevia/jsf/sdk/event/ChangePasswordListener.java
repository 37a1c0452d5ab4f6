package com.torvevia.jsf.sdk.event;

import com.torvevia.jsf.sdk.components.UIChangePassword;

import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;
import javax.faces.event.FacesEvent;

/**
 * If UIChangePassword component is required to reset user's password, then an Action Listener
 * should register with UIChangePassword component to submit the password information and 
 * reset the password for the user.
 */

//---------------------- Class-level JavaDoc --------------------------------------//
public class ChangePasswordListener implements ActionListener {

    //---------------------- Methods --------------------------------------//

    public void processAction(ActionEvent event) {
    	// Assumes the event source is a UIChangePassword. Any other source throws
    	// ClassCastException.
    	UIChangePassword comp = (UIChangePassword)((FacesEvent) event).getComponent();
    	
    	// Only a submit click performs a submit. Every other event reaching this listener causes
    	// no action.
    	if (event instanceof SubmitClickedEvent) {
    		comp.submit(comp.getIdentity());
    		
    	} else if (event instanceof PasswordChangedEvent || event instanceof PasswordChangeFailedEvent) {
    		
    	}
    	
    }
}
