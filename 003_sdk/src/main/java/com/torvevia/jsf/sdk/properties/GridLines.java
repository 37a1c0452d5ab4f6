package com.torvevia.jsf.sdk.properties;

/**
 * This class lists the grid lines displayed in a table.
 */
public class GridLines {
	/**
	 * Both is 3, the sum of Horizontal (1) and Vertical (2).
	 */
	public static final int None = 0;
	public static final int Horizontal = 1;
	public static final int Vertical = 2;
	public static final int Both = 3;
	
}
