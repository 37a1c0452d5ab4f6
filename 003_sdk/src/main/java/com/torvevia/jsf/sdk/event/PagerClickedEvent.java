package com.torvevia.jsf.sdk.event;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;

/**
 * PagerClickedEvent is fired when the application page changes due to paging button click
 * 
 *
 */
public class PagerClickedEvent  extends ActionEvent {
	/**
	 * Both fields are always set by the constructor, so these initial values are never read.
	 */
	private int newPageIndex = 1;
	private int button = 0;
	/**
	 * Constructor for PagerClickedEvent
	 * @param component The received component
	 * @param newPageIndex The new page index
	 * @param button The button clicked for the paging action
	 */
	public PagerClickedEvent(UIComponent component, int newPageIndex,int button) {
		super(component);
		this.newPageIndex = newPageIndex;
		this.button = button;
	}
	/**
	 * Get new page index
	 * @return : the new page index
	 */
	public int getNewPageIndex() {
		return newPageIndex;
	}
	/**
	 * Get button
	 * @return: the button id
	 */
	public int getButton() {
		return button;
	}
}
