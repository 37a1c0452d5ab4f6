package com.torvevia.jsf.sdk.event;

import com.torvevia.jsf.sdk.components.UILogon;
import com.torvevia.jsf.sdk.model.IIdentity;
import com.dranetor.sdk.exception.SDKException;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;
import javax.faces.event.FacesEvent;

public class LogonListener implements ActionListener {

	public void processAction(ActionEvent event) {

		// The component is cast to UILogon without a check, so register this listener only on
		// UILogon.
		UILogon comp = (UILogon) ((FacesEvent) event).getComponent();
		if (event instanceof LogonClickedEvent) {
			comp.submit(comp.getIdentity());
		} else if (event instanceof LogoffClickedEvent) {
			IIdentity ident = comp.getIdentity();
			// Auto logon is disabled only after logoff succeeds. An SDKException skips that step
			// and is reported as a global error message, as a failed logon is.
			try {
				ident.logoff();
				ident.setEnableAutoLogon(false);
			} catch (SDKException e) {
				FacesContext.getCurrentInstance().addMessage(null,
						new FacesMessage(FacesMessage.SEVERITY_ERROR, e.getMessage(), e.getMessage()));
			}
		}
	}
}
