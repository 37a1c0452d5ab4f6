package com.torvevia.jsf.sdk.properties;

/** 
 * This class lists directions for sorting values in a column of a list.
 */
public class SortDirection {
	
	/**
	 * Values are sorted in ascending order.
	 */
	public static final int Ascending = 0;
	
	/**
	 * Values are sorted in descending order.
	 */
	public static final int Descending = 1;
}
