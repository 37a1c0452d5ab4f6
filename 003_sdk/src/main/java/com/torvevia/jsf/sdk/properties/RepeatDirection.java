package com.torvevia.jsf.sdk.properties;

/**
 * This class lists the repeat layout values,
 * which specify whether the items are displayed horizontally or vertically.
 */
public class RepeatDirection {
	/**
	 * Only 0 and 1 are defined as direction codes.
	 */
	public static int Horizontal	= 0;
	public static int Vertical		= 1;
}
