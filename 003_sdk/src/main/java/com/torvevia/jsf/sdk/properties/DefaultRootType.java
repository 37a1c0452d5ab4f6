package com.torvevia.jsf.sdk.properties;

/**
 *  This class lists the default root type of the Document List.
 */
public class DefaultRootType
{
    /**
     * No default value is set.
     */
	public static final int None = 0;
	/**
	 * A custom value is set.	
	 */
	public static final int Custom = 1;
	/**
	 * The value is set to the user's root folder.	
	 */
	public static final int UserRootFolder = 2;
}
