package com.torvevia.jsf.sdk.properties;

import java.io.Serializable;

/**
 * The class is used to set properties for the Alert widget.
 * 
 */

public class AlertProps implements Serializable
{
	/**
	 * Every display flag defaults to true, so a new instance shows the widget, the alert message
	 * and the alert time until a setter turns one off.
	 */
	private static final boolean    DEFAULT_VISIBLE = true;
	private static final boolean    DEFAULT_SHOW_ALERT_MESSAGE = true;
	private static final boolean    DEFAULT_SHOW_ALERT_TIME = true;
	private boolean                 visible = DEFAULT_VISIBLE;
	private boolean                 showAlertMessage = DEFAULT_SHOW_ALERT_MESSAGE;
	private boolean                 showAlertTime = DEFAULT_SHOW_ALERT_TIME;
	/**
	 * Stays null until setImageUrl is called; no default image URL is supplied.
	 */
	private String                  imageUrl = null;

	/**
	 * Checks whether the alerts widget is visible.
	 * 
	 * @return
	 *         a boolean representing whether the alerts widget is visible.
	 */
	public boolean isVisible()
	{
		return this.visible;
	}

	/**
	 * Set the visibility of the alerts widget
	 * 
	 * @param visible
	 *            a <code>boolean</code>
	 */
	public void setVisible( boolean visible )
	{
		this.visible = visible;
	}

	/**
	 * Checks whether to show the alert message.
	 * 
	 * @return 
	 *         a boolean identifying whether to show the alert message.
	 */
	public boolean isShowAlertMessage()
	{
		return this.showAlertMessage;
	}

	/**
	 * Set whether to show the alert message.
	 * 
	 * @param showAlertMessage
	 *            a <code>boolean</code> value
	 */
	public void setShowAlertMessage(boolean showAlertMessage)
	{
		this.showAlertMessage = showAlertMessage;
	}

	/**
	 * Checks whether to show the alert time.
	 * 
	 * @return
	 *         a boolean indicating whether to show the alert time
	 */
	public boolean isShowAlertTime()
	{
		return this.showAlertTime;
	}

	/**
	 * Set whether to show the alert time.
	 * 
	 * @param showAlertTime a boolean indicating whether to show the alert time
	 */
	public void setShowAlertTime(boolean showAlertTime)
	{
		this.showAlertTime = showAlertTime;
	}

	/**
	 * Get the image URL
	 * 
	 * @return the image URL
	 */
	public String getImageUrl()
	{
		return this.imageUrl;
	}

	/**
	 * Set the image URL
	 * 
	 * @param imageUrl the image URL
	 */
	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}
}
