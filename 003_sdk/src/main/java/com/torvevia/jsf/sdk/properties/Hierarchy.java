package com.torvevia.jsf.sdk.properties;

/**
 * This class lists the hierarchy of the Document List, which specifies the way objects within the list are organized (for example, as categories or folders).
 */
public class Hierarchy {
	/**
	 * No hierarchy is set.
	 */
	public static final int None = 0;
	/**
	 * The folder hierarchy is set.
	 */
	public static final int Folder = 1;
	/**
	 * The category hierarchy is set.
	 */
	public static final int Category = 2;
}
