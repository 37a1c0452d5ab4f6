package com.torvevia.jsf.sdk.properties;

import java.io.Serializable;

/**
 * This class lists the pager buttons.
 */
public class PagerProps implements Serializable
{
	/**
	 * 0 equals PagerVisibilityOption.None, so the pager stays hidden until setVisibility is
	 * called. The setter does not check the range.
	 */
	private static final int DEFAULT_VISIBILITY = 0;
	private static final String DEFAULT_PREV_RANGE_TEXT = "<<";
	private static final String DEFAULT_PREV_PAGE_TEXT = "<";
	private static final String DEFAULT_PAGE_NUM_TEXT = "*";
	private static final String DEFAULT_NEXT_PAGE_TEXT = ">";
	private static final String DEFAULT_NEXT_RANGE_TEXT = ">>";

	private ButtonProps previousRangeButton = null;
	private ButtonProps previousPageButton = null;
	private ButtonProps nextPageButton = null;
	private ButtonProps nextRangeButton = null;
	private PageNumberButtonProps pageButtons = null;

	private int visibility = DEFAULT_VISIBILITY;
	private String style = null;


    /**
     * Get buttons used to navigate back to the previous page range.
     * 
     * @return 
     *         the props used to navigate back to the previous range of pages.        
     */
    public ButtonProps getPreviousRangeButton()
    {
        // Buttons are created on first access with default text such as "<<". After setting null,
        // the next get builds a fresh default, so getters never return null.
        if(previousRangeButton == null)
        	previousRangeButton = new ButtonProps(DEFAULT_PREV_RANGE_TEXT);
        return previousRangeButton;
    }

    /**
     * Set buttons used to navigate back to the previous page range.
     * 
     * @param previousRangeButton the props used to navigate back to the previous range of pages.
     */
    public void setPreviousRangeButton( ButtonProps previousRangeButton )
    {
       	// Null is accepted here and only means "use the default on next access".
       	this.previousRangeButton = previousRangeButton;
    }

    /**
     * Get buttons used to navigate back to the previous page.
     * 
     * @return 
     *         the props used to navigate back to the previous page.        
     */
    public ButtonProps getPreviousPageButton()
    {
        if(previousPageButton == null)
        	previousPageButton = new ButtonProps(DEFAULT_PREV_PAGE_TEXT);
        return previousPageButton;
    }

    /**
     * Set buttons used to navigate to the previous page.
     * 
     * @param previousPageButton the props used to navigate back to the previous page.
     */
    public void setPreviousPageButton( ButtonProps previousPageButton )
    {
       	this.previousPageButton = previousPageButton;
    }

    /**
     * Get buttons used to navigate to the next page.
     * 
     * @return 
     *         the props used to navigate to the next page.        
     */
    public ButtonProps getNextPageButton()
    {
        if(nextPageButton == null)
        	nextPageButton = new ButtonProps(DEFAULT_NEXT_PAGE_TEXT);
        return nextPageButton;
    }

    /**
     * Set buttons used to navigate to the next page.
     * 
     * @param nextPageButton the props used to navigate to the next page.
     */
    public void setNextPageButton( ButtonProps nextPageButton )
    {
       	this.nextPageButton = nextPageButton;
    }

    /**
     * Get buttons used to navigate to the next page range.
     * 
     * @return 
     *         the props used to navigate to the next range of pages.        
     */
    public ButtonProps getNextRangeButton()
    {
        if(nextRangeButton == null)
        	nextRangeButton = new ButtonProps(DEFAULT_NEXT_RANGE_TEXT);
        return nextRangeButton;
    }

    /**
     * Set the props used to navigate to the next range of pages.
     * 
     * @param nextRangeButton the props used to navigate to the next range of pages.
     */
    public void setNextRangeButton( ButtonProps nextRangeButton )
    {
       	this.nextRangeButton = nextRangeButton;
    }

    /**
     * Get the page number buttons.
     * 
     * @return the page number button props.
     */
    public PageNumberButtonProps getPageButtons()
    {
        // Same lazy default as the navigation buttons, built with the "*" text.
        if(pageButtons == null)
		    pageButtons = new PageNumberButtonProps(DEFAULT_PAGE_NUM_TEXT);

	    return pageButtons;
    }

    /**
     * Set page number buttons.
     * 
     * @param pageButtons the page number button props
     */
    public void setPageButtons( PageNumberButtonProps pageButtons )
    {
       	this.pageButtons = pageButtons;
    }

    /**
     * Get the pager visibility. 
     * 
     * @return int indicating the visibility of the pager items
     */
    public int getVisibility()
    {
        return visibility;
    }

    /**
     * Set the pager visibility
     * 
     * @param visibility the pager visibility in the header and/or footer
     */
    public void setVisibility( int visibility )
    {
        // Not checked against the PagerVisibilityOption constants.
        this.visibility = visibility;
    }

	/**
	 * @return
	 *         the CSS string defining the style.
	 */
	public String getStyle()
	{
		return this.style;
	}

	/**
	 * Set the CSS style.
	 * 
	 * @param style
	 *            the CSS string defining the style
	 */
	public void setStyle(String style)
	{
		this.style = style;
	}    
}
