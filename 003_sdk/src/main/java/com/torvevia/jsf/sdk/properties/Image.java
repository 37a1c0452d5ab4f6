package com.torvevia.jsf.sdk.properties;

/**
 * This class lists the image types.
 *
 */
public class Image
{
    /**
     * No image is selected.
     */
	public static final int None        = 0;
	/**
	 * The property is an icon type.
	 */
	public static final int Icon        = 1;
	/**
	 * The property is a thumbnail type.
	*/
	public static final int Thumbnail   = 2;
}
