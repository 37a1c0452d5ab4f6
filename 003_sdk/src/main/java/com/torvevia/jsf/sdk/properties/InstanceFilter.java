package com.torvevia.jsf.sdk.properties;

/**
 * This class lists the values available for the display
 * of instance objects.
 */
public class InstanceFilter
{

	/**
	 * Include instances
	 */
	public static final int IncludeInstances = 0;
	/**
	 * Exclude instances
	 */
	public static final int ExcludeInstances = 1;
	/**
	 * Show instances only
	 */
	public static final int InstancesOnly = 2;
}
