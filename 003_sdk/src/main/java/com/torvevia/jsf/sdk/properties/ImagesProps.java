package com.torvevia.jsf.sdk.properties;

import java.io.Serializable;

/**
 * The class is used to set properties for image related widgets.
 * 
 */

public class ImagesProps implements Serializable
{
	/**
	 * Unlike AlertProps, image widgets are hidden by default and must be switched on with
	 * setVisible(true).
	 */
	private static final boolean    DEFAULT_VISIBLE = false;
	private boolean                 visible = DEFAULT_VISIBLE;
	/**
	 * Stays null until setHomeUrl is called.
	 */
	private String                  homeUrl = null;

	/**
	 * Checks whether the image is visible.
	 * 
	 * @return
	 *         a boolean representing whether the Image is visible
	 */
	public boolean isVisible()
	{
		return this.visible;
	}

	/**
	 * Set the visibility of the image
	 * 
	 * @param visible
	 *            a <code>boolean</code> representing whether the Image is visible
	 */
	public void setVisible( boolean visible )
	{
		this.visible = visible;
	}

	/**
	 * Get the home URL
	 * 
	 * @return the home URL
	 */
	public String getHomeUrl()
	{
		return this.homeUrl;
	}

	/**
	 * Set the home URL
	 * 
	 * @param homeUrl the home URL
	 */
	public void setHomeUrl(String homeUrl)
	{
		this.homeUrl = homeUrl;
	}
}
