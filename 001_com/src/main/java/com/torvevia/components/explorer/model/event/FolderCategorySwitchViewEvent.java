package com.torvevia.components.explorer.model.event;

import com.torvevia.components.explorer.model.bean.RepositoryExplorerModel;
import com.torvevia.jsf.explorer.event.IRepositoryExplorerEvent.EventTypeEnum;

/**
 * Class implementing an action event for switching between Folder and Categories view
 * 
 *
 */
public class FolderCategorySwitchViewEvent extends ActionEvent
{
	private static final long serialVersionUID = -7367098529929531499L;
	
	private boolean toCategoryView;
	
	public FolderCategorySwitchViewEvent(RepositoryExplorerModel model, boolean toCategoryView)
	{
		// This event carries no node, so it is not a DefaultActionEvent.
		super(model, EventTypeEnum.FolderCategoryViewSwitch);
		this.toCategoryView = toCategoryView;
	}
	
	/**
	 * Returns if we need to switch to the categories view
	 * 
	 * @return <code>true</code> <code>false</code> otherwise
	 */
	public boolean isToCategoryView()
	{
		return this.toCategoryView;
	}
	
	/**
	 * Returns if we need to switch to the folders view 
	 * 
	 * @return <code>true</code> <code>false</code> otherwise
	 */
	public boolean isToFolderView()
	{
		// Derived from the single flag, so exactly one of isToCategoryView and isToFolderView is
		// true. Passing false to the constructor means switch to folders.
		return !this.toCategoryView;
	}
}
