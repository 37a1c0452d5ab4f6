package com.torvevia.jsf.sdk.properties;

/**
 * This class identifies the event types.
 */
public class PagerButton
{
	/**
	 * No event.
	 */
	public static final int NONE = 0;
	/**
	 * Previous page event.
	 */		
	public static final int PREVPAGE = 1;
	/**
	 * Next page event.
	 */	
	public static final int NEXTPAGE = 2;		
	/**
	 * Previous range event.
	 */	
	public static final int PREVRANGE = 3;
	/**
	 * Next range event.
	 */	
	public static final int NEXTRANGE = 4;
}
