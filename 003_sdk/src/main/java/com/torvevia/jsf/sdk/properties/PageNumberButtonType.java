package com.torvevia.jsf.sdk.properties;

/**
 * This class defines  the page number button type.
 */
public class PageNumberButtonType
{
	/**
	 * Do not show page numbers.
	 */	
	public static final int None = 0;
	/**
	 * The link button type are hyperlinks. 
	 */
	public static final int LinkButton = 1;
	/**
	 * The button type are html buttons. 
	 */
	public static final int Button = 2;
}
