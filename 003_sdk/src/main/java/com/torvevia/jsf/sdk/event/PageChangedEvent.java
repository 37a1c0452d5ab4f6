package com.torvevia.jsf.sdk.event;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;

/**
 * PageChangedEvent is fired when a page index changed
 * 
 *
 */
public class PageChangedEvent extends ActionEvent {
	/**
	 * The constructor always sets this, so the initial 1 is never read.
	 */
	private int newPageIndex = 1;

	/**
	 * Constructor for PageChangedEvent
	 * @param component The received component
	 * @param newPageIndex The new page index
	 */
	public PageChangedEvent(UIComponent component, int newPageIndex) {
		super(component);
		// ItemsSetupListener moves the item source to this index.
		this.newPageIndex = newPageIndex;
	}

	/**
	 * Get the new page index
	 * @return The new page index
	 */
	public int getNewPageIndex() {
		return newPageIndex;
	}

}
