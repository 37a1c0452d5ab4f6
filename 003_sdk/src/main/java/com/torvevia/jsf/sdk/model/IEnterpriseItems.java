package com.torvevia.jsf.sdk.model;

import com.torvevia.jsf.sdk.properties.PagingAction;
import com.torvevia.jsf.sdk.properties.PagingProps;
import com.torvevia.jsf.sdk.properties.SortProps;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;

import java.util.List;

/**
 * Interface for getting/setting properties to be used as value for component &lt;car:listItems ../&gt;
 * 
 */
public interface IEnterpriseItems extends IItemSource {
	/**
	 * This property is used for the "parentItemID" attribute of the car:listItems ../&gt; component to define
	 * InfoObject whose chindren will be fetched to the list.
	 * 
	 * @return parentItemID
	 */
	public String getParentItemID();
	/**
	 * @param parentItemID
	 */
	public void setParentItemID(String parentItemID);
	/**
	 * This property is used for the "itemTypes" attribute of the car:listItems ../&gt; component to fetch list of items
	 * of defined types only.
	 * 
	 * @return itemTypes
	 */
	public String[] getItemTypes();
	/**
	 * @param itemTypes
	 */
	public void setItemTypes(String[] itemTypes);
	/**
	 * This property is used for the "enableDefaultParent" attribute of the car:listItems ../&gt; component:
	 * Use default parent [system folders, inbox, collaboration, favorites]
	 * 
	 * @return enableDefaultParent: default parent type, from 0 to 8
	 */
	public int getEnableDefaultParent();
	
	/**
	 * @param enableDefaultParent default parent type, from 0 to 8
	 */
	public void setEnableDefaultParent(int enableDefaultParent);
	
	/**
	 * This property is used for the "searchText" attribute of the car:listItems ../&gt; component:
	 * 
	 * @return searchText
	 */
	public String getSearchText();
	/**
	 * @param searchText
	 */
	public void setSearchText(String searchText);

	/**
	 * This property is used for the "searchFields" attribute of the car:listItems ../&gt; component:
	 * 
	 * @return searchFields
	 */
	public String[] getSearchFields();
	/**
	 * @param searchFields
	 */
	public void setSearchFields(String[] searchFields);
	
	/**
	 * This property is used for the "filterByOwner" attribute of the car:listItems ../&gt; component:
	 * 
	 * @return boolean
	 */
	public boolean isFilterByOwner();
	/**
	 * @param filterByOwner
	 */
	public void setFilterByOwner(boolean filterByOwner);

	/**
	 * @return true if a custom query is set
	 */
	public boolean isCustomQuery();
	
	/**
	 * This property is used for the "sortBy" attribute of the car:listItems ../&gt; component:
	 * 
	 * @return sortProperties
	 */
	public SortProps getSortBy();
	
	/**
	 * @param sortProperties
	 */
	public void setSortBy(SortProps sortProperties);

	/**
	 * This property is used for the "customQuery" attribute of the car:listItems ../&gt; component:
	 *  
	 * @return - custom SQL query
	 */
	public String getQuery();
	
	/**
	 * @param query
	 */
	public void setQuery(String query);
	
	/**
	 * This property is used for the "instances" attribute of the car:listItems ../&gt; component:
	 * 
	 * @return filter by: 0 - none, 1 - SI_INSTANCE=0, 2 - SI_INSTANCE=1
	 */
	public int getInstances();

	/**
	 * This property is used for the "instances" attribute of the car:listItems ../&gt; component:
	 * 
	 * @param instances filter by: 0 - none, 1 - SI_INSTANCE=0, 2 - SI_INSTANCE=1
	 */
	public void setInstances(int instances);
	
	/**
	 * search items hierarchically: 0 - search for folders and categories. 
	 * 		1 - search only folders 
	 * 		2 - search only categories
	 */
	public int getHierarchy();
	
	/**
	 * search items hierarchically: 0 - search for folders and categories. 
	 * 		1 - search only folders 
	 * 		2 - search only categories
	 */
	public void setHierarchy(int newHierarchy);
	
	/*
	 * methods and properties are used for the list of objects
	 */

	/**
	 * This property is used to get the total number of objects in the list:
	 * 
	 * @return int: total number of objects
	 */
	public int getCount();
	
	/**
	 * Method get object form list by its index
	 * 
	 * @param index
	 *            if of object
	 * 
	 * @return IInfoObject by that index
	 */
	public IInfoObject getItem(int index);
	
	/**
	 * Method get list of objects 
	 * 
	 * @return IInfoObjects of all objects
	 */
	public IInfoObjects getInfoobjects();
	
	/**
	 * Get list of enterprise objects. Caller modifies the list at his/her own risk.
	 * 
	 * @return List of InfoObjects
	 */
	public List copyTo();

	/**
	 * This method is used for filter(paging) updating:
	 * 
	 * If pagingEnabled(true) and currentPage is valid, movePage(PagingAction) 
	 * to the new page. 
	 * 
	 * @param action new paging action
	 */
	public void movePage(PagingAction action);
	
	/**
	 * Sets the paging properties.
	 * 
	 * If the new properties are different from the previous ones, then requery will be set to true. 
	 *           
	 * @param paging -  new paging properties    
	 */
	public void setPaging(PagingProps paging);
	
	/**
	 * This method returns the properties which concern paging.
	 * 
	 * @return PageingProps -  paging properties
	 */
	public PagingProps getPaging();
	
	/**
	 *  retrieve current page number
	 */
	public int getCurrentPage();
	
	/**
	 *  retrieve first page in range
	 */
	public int getCurrentRangeFirstPage();
	
	/**
	 *  retrieve last page in range
	 */
	public int getCurrentRangeLastPage();
	
	/**
	 *	if returned page is the first in the current range.
	 *	usefull for the 'Previous Page' button render condition 
	 */
	public boolean isFirstPage();
	
	/**
	 *	if returned range has no results previous to it. 
	 *	usefull for the 'Previous Range' button render condition 
	 */
	public boolean isFirstRange();
	
	/**
	 *	if returned range has no results following it. 
	 *	usefull for the 'Next Range' button render condition 
	 */
	public boolean isLastRange();
	
	/**
	 *	if returned page is the last in the current range.
	 *	usefull for the 'Next Page' button render condition 
	 */	
	public boolean isLastPage();
}
