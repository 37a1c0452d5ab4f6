package com.torvevia.jsf.sdk.properties;

public class PagingAction {

	/**
	 * Identifies the specific page paging button selected.
	 */
	private int actionType = PagerButton.NONE;
	/**
	 * The new page number selected.
	 */
	private int pageNumber = 1;

	/**
	 * Creates and initializes the PagingAction.
	 * 
	 * @param action The paging action required. 
	 * Note: Valid choices are specified by the <code>PagerButton</code>
	 * constants.
	 */
	public PagingAction(int action )
	{
		// Only codes from NONE (0) to NEXTRANGE (4) are kept. Anything else is ignored and the
		// action stays NONE, not an error.
		if(action >= PagerButton.NONE && action <= PagerButton.NEXTRANGE)
			this.actionType = action;		
	}

	/**
	 * Creates and initializes the PagingAction.
	 * 
	 * @param action the paging action required. 
	 * Note: Valid choices are specified using the  <code>PagerButton</code>
	 * constants.
	 * @param pageNum the page number.
	 */
	public PagingAction( int action, int pageNum )
	{
		if(action >= PagerButton.NONE && action <= PagerButton.NEXTRANGE)
			this.actionType = action;
		// The page number is stored as given. Zero or negative values are not rejected.
		this.pageNumber = pageNum;
	}
	/**
	 * Returns the action type.
	 * 
	 * @return the action type.
	 */
	public int getActionType() {
		return actionType;
	}


	/**
	 * Returns the page number selected by the user.
	 * 
	 * @return the page number of the selected page. Default is 1.
	 */
	public int getPageNumber() {
		return pageNumber;
	}

    /**
     * Set the page number.
     * @param pageNumber the page number
     */
	public void setPageNumber(int pageNumber) 
	{
		this.pageNumber = pageNumber;
	}

}
