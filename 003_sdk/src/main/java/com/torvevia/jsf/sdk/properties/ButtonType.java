package com.torvevia.jsf.sdk.properties;

/**
 * This class lists button types.
 */
public class ButtonType
{
	/**
	 * Button shows as html button 
	 */
	public static final int Button = 0;
	/**
	 * Button shows as html link
	 */
	public static final int LinkButton = 1;
	/**
	 * Button shows image
	*/
	public static final int ImageButton = 2;
}
