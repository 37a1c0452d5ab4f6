package com.torvevia.components.explorer.model.event;

import com.torvevia.components.explorer.model.bean.RepositoryExplorerModel;
import com.torvevia.jsf.explorer.event.IRepositoryExplorerEvent.EventTypeEnum;

/**
 * Class providing a page change action event
 * 
 *
 */
public class PageChangeActionEvent extends ActionEvent
{	
	private static final long serialVersionUID = 7050534711097334881L;
	
	private int newPageIndex = 1;
	
	public PageChangeActionEvent(RepositoryExplorerModel model, int newPageIndex)
	{
		super(model, EventTypeEnum.PageChange);
		// Any int, including zero or negative, is stored as given and replaces the initial value
		// of 1.
		this.newPageIndex = newPageIndex;
	}
	
	/**
	 * The new page index
	 * 
	 * @return The new page index
	 */
	public int getNewPageIndex()
	{
		return this.newPageIndex;
	}
}
