package com.torvevia.jsf.sdk.properties;

/**
 * This class lists where the pager is displayed.
 */
public class PagerVisibilityOption
{
	/**
	 * No pager appears.
	 */
    public static final int None = 0;

    /**
     * Pager appears only in the header. 
     */
	public static final int Header = 1;

	/**
	 * Pager appears only in the footer. 
	 */
	public static final int Footer = 2;

	/**
	 * Pager appears in the header and footer.
	 */
	public static final int HeaderAndFooter = 3;    
}
