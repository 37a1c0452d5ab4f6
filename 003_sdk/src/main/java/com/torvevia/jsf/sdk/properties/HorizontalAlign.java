/*
 * Maps the integer horizontal-alignment codes 0 to 4 to the lowercase keywords used in HTML and
 * CSS alignment attributes, through the static toString(int); callers store the int and convert it
 * only when writing markup.
 */
package com.torvevia.jsf.sdk.properties;

/**
 * This class lists horizontal alignment values.
 */
public class HorizontalAlign {
	public static final int NotSet = 0;
	public static final int Left = 1;
	public static final int Center = 2;
	public static final int Right = 3;
	public static final int Justify = 4;
	
	private static final String AlignNotSetString = "";
	private static final String AlignLeftString = "left";
	private static final String AlignCenterString = "center";
	private static final String AlignRightString = "right";
	private static final String AlignJustifyString = "justify";
	
	/**
	 * Any code outside 0 to 4 gets the same string as NotSet, so a bad value such as 7 yields no
	 * alignment word rather than an error.
	 */
	public static String toString(int justify){
		switch (justify) {
			case Left:
				return HorizontalAlign.AlignLeftString;
			case Right:
				return HorizontalAlign.AlignRightString;
			case Center:
				return HorizontalAlign.AlignCenterString;
			case Justify:
				return HorizontalAlign.AlignJustifyString;
			case NotSet:
				return HorizontalAlign.AlignNotSetString;	
			default:
				return HorizontalAlign.AlignNotSetString;	
		}
	}
}
