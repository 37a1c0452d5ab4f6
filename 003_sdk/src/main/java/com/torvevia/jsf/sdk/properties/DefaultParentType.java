package com.torvevia.jsf.sdk.properties;

/**
 * This class lists the default parent types of the Document List.
 */
public class DefaultParentType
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
	 * The value is set to the root folder.
	 */
	public static final int RootFolder = 3;
	/**
	 * The value is set to the user's root folder.
	 */
	public static final int UserRootFolder = 7;
	/**
	 * The value is set to the corporate category.
	 */
	public static final int CorporateCategory = 5;
	/**
	 * The value is set to the user's personal category.
	 */
	public static final int PersonalCategory = 6;
	/**
	 * The value is set to the user's root category.
	 */
	public static final int UserRootCategory = 8;
}
