/*
 * Carries an organize action from a component: the action name, the item ids it acts on, a target
 * id and the event source name. The last two methods limit delivery, because the faces event
 * system offers the event only to listeners that isAppropriateListener accepts, here
 * ItemsSetupListener.
 */
package com.torvevia.jsf.sdk.event;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;
import javax.faces.event.FacesListener;

/**
 * ItemsOrganizeActionEvent carries an organize action on a set of item ids,
 * and is only delivered to ItemsSetupListener instances.
 */
public class ItemsOrganizeActionEvent extends ActionEvent {
	//---------------------- Private data members --------------------------------------//
	private String eventSource = null;

	private String actionName = null;

	private String[] ids = null;

	private String targetId = null;

	public ItemsOrganizeActionEvent(
		UIComponent component,
		String eventSource,
		String actionName,
		String[] ids,
		String targetId) {
		super(component);
		this.eventSource = eventSource;
		this.actionName = actionName;
		this.ids = ids;
		this.targetId = targetId;
	}

	public String getEventSource() {
		return eventSource;
	}

	public String[] getIds() {
		return ids;
	}

	public String getActionName() {
		return actionName;
	}

	public String getTargetId() {
		return targetId;
	}

	public boolean isAppropriateListener(FacesListener facesListener) {
		return (facesListener instanceof ItemsSetupListener);
	}

	/**
	 * The cast cannot fail, since the framework calls this only for listeners that passed
	 * isAppropriateListener.
	 */
	public void processListener(FacesListener facesListener) {
		((ItemsSetupListener) facesListener).processAction(this);
	}
}
