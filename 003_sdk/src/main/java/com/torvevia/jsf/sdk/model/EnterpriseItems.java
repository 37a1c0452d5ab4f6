package com.torvevia.jsf.sdk.model;

import com.torvevia.jsf.sdk.properties.PagingAction;
import com.torvevia.jsf.sdk.properties.PagingProps;
import com.torvevia.jsf.sdk.properties.SortProps;
import com.torvevia.jsf.sdk.utils.Utilities;
import com.dranetor.client.logic.ITraversalLogic;
import com.dranetor.client.logic.Index;
import com.dranetor.client.logic.Page;
import com.dranetor.client.logic.Query;
import com.dranetor.client.logic.TraversalLogic;
import com.dranetor.client.logic.util.conversion.LogicUtils;
import com.dranetor.client.logic.util.holder.IntHolder;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.properties.IProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Represents a list of enterprise items and the properties of the list
 */
public class EnterpriseItems implements IEnterpriseItems
{
	/*
	 * constants
	 */
	private static final String AND = " AND ";
	private static final String OR = " OR ";
	private static final String EMPTY = "";

	/*
	 * member variables
	 */
	
    String	title = null;
    /**
     * unique identifier of entity
     */
    String	id = null;
    private int		itemsCount = 0;

    /**
     * id, CUID or comma-separated list of them whose children are retrieved
     */
    private String 		parentItemID = "0";
    /**
     * filter by: 0 - none, 1 - SI_INSTANCE=0, 2 - SI_INSTANCE=1
     */
    private int		instances = 0;
    /**
     * projection list - fields to retrieve
     **/
    private String[] 	fields = null;
    /**
     * filter by item type (progId)
     **/
    private String[] 	itemTypes = null;
    /**
     * use parent 
     */
    private int 		enableDefaultParent = 1;
	/**
	 * Text searched for in the search fields.
	 */
	private String searchText = null;
	/**
	 * Search this string in these fields
	 */
	private String[] searchFields = null;

	/**
	 * display items owned by current user?
	 */
	private boolean filterByOwner = false;
	
	/**
	 * sort query by:
	 */
	private SortProps sortBy = new SortProps();

	/**
	 * directly specified query
	 */
	private String 		customQuery = null;
	private boolean 	isCustomQuery = false;

	/**
	 * search items hierarchically: 0 - search for folders and categories. 
	 * 		1 - search only folders 
	 * 		2 - search only categories
	 */
	private int hierarchy = 0;

	/*
	 * fields for paging
	 */
	private int pageNum = 0; // current page number
	/**
	 * Both are reset to 1 and 0 whenever a new index is built or the paging settings change.
	 */
	private int indexNum = 1; //current range number (needed if user jumps to non-current range)
	
	private Index index = null;
	private PagingProps paging = new PagingProps();

	/**
	 * Identity instance - to access InfoStore.
	 */
	private IIdentity identity = null;
	private IInfoObjects infoobjects = null;
	private Locale locale = null;
	
	/**
	 * contentUpdated flag is set, when source items are retrieved from the server when there were some changes in properties
	 */
	private boolean contentUpdated = false;
	
	/**
	 * initial properties values
	 */
	private int 	initDefaultParent = 1;
	private String 	initParentItemID = "0";
	
	/**
	 * flag set once the first query has run; until then setters record the initial values
	 */
	private boolean initValuesSet = false;
	
	public EnterpriseItems()
	{
	}
	
	public String getTitle()
	{
		return title;
	}

	public void setTitle(String newTitle)
	{
		title = newTitle;
	}
	
	public String getID()
	{
		return id;
	}

	public void setID(String newId)
	{
		id = newId;
	}
	
	/**
	 * @return return the parentItemID
	 */
	public String getParentItemID()
	{
		return parentItemID;
	}

	/**
	 * Input parameter: Starting point to retrieve items. A folder or category
	 * id or CUID, or a comma-separated list of them.
	 * 
	 * @param newParentItemID
	 *            The parentItemID to set.
	 */
	public void setParentItemID(String newParentItemID)
	{
		// A null-safe equality check; an unchanged parent keeps the loaded results valid.
		if (parentItemID == null && newParentItemID == null ||
			parentItemID != null && parentItemID.equals(newParentItemID))
		{
			return;
		}
		
		// Before the first query this value also becomes the one clearPersistedState restores.
		// After that, setting a parent forces enableDefaultParent to 1 so this id is the one
		// queried.
		this.parentItemID = newParentItemID;
		
		/**
		 * don't reset default behaviour if it hasn't been initialized  
		 */
		if(!initValuesSet)
			initParentItemID = parentItemID;
		else
			setEnableDefaultParent(1);
		
		setContentUpdated(false);
	}

	/**
	 * get object fields to return
	 * 
	 * @return the projection
	 */
	public String[] getFields()
	{
		return fields;
	}

	/**
	 * Set object fields. Can be "*" or list of fields (ex. ID, Name, Parent)
	 * 
	 * @param newFields
	 *            projected fields
	 */
	public void setFields(String[] newFields)
	{
		this.fields = newFields;
		setContentUpdated(false);
	}

	/**
	 * get item types(progIds) to return
	 * 
	 * @return the itemTypes
	 */
	public String[] getItemTypes()
	{
		return itemTypes;
	}

	/**
	 * Set item types (progId). If null or "*" then items of every type
	 * are returned.
	 * 
	 * @param newItemTypes -
	 *            item types
	 */
	public void setItemTypes(String[] newItemTypes)
	{
		{
			this.itemTypes = newItemTypes;
			setContentUpdated(false);
			
		}
	}
	
	/**
	 * use default parent [system folders, favorites, inbox]
	 * @return
	 */
	public int getEnableDefaultParent()
	{
		return this.enableDefaultParent;
	}

	/**
	 * 
	 * @param value:
	 * 					default parent type, from 0 to 8;
	 * 					other values are ignored
	 */
	public void setEnableDefaultParent(int value)
	{
		if( this.enableDefaultParent == value)
			return;
		
		// Values outside 0 to 8 are dropped silently and do not mark the results stale.
		if( value >= 0 && 
			value <= 8)
		{
			this.enableDefaultParent = value;
			
			// Before the first query this is also the value clearPersistedState restores.
			if(!initValuesSet)
				initDefaultParent = value;
			setContentUpdated(false);
		}
	}

	/**
	 * Return input search query. Smart search
	 */
	public String getSearchText()
	{
		return this.searchText;
	}

	/**
	 * Set a simple search(smart search) text. Wildcard characters in the
	 * text are escaped before querying
	 */
	public void setSearchText(String searchText)
	{
		if (this.searchText == null && searchText == null ||
			this.searchText != null && this.searchText.equals(searchText))
		{
			return;
		}

		this.searchText = searchText;
		setContentUpdated(false);
	}
	
	/**
	 * @return List of fields that will be searched. Null means no search.
	 *         Example is {"SI_NAME", "SI_TITLE", "SI_DESCRIPTION"}
	 */
	public String[] getSearchFields()
	{
		return this.searchFields;
	}

	/**
	 * Set the list of fields that will be searched for the search text.
	 * 
	 * @param newSearchFields
	 *            Ex: {"SI_NAME", "SI_TITLE", "SI_DESCRIPTION"}
	 *            {"SI_NAME"}
	 */
	public void setSearchFields(String[] newSearchFields)
	{
		// Only two nulls count as unchanged; any other call marks the results stale, even with an
		// equal array.
		if (this.searchFields == null && newSearchFields == null)
			return;

		this.searchFields = newSearchFields;
		setContentUpdated(false);
	}

	/**
	 * display items that owned by current user?
	 * 
	 * @return true if current user only. Otherwise false
	 */
	public boolean isFilterByOwner()
	{
		return this.filterByOwner;
	}

	public void setFilterByOwner(boolean value)
	{
		if( this.filterByOwner == value)
			return;
		
		this.filterByOwner = value;
		setContentUpdated(false);
	}

	public boolean isCustomQuery()
	{
		return isCustomQuery;
	}
	
	/**
	 * Get sort field/direction.
	 * 
	 * @return the sort field/direction
	 */
	public SortProps getSortBy()
	{
		return sortBy;
	}

	/**
	 * Set the sort field and sort direction.
	 * 
	 * @param newSortBy
	 *            the sort field and sort direction
	 *            
	 */
	public void setSortBy(SortProps newSortBy)
	{
		if( newSortBy == null)
			return; 
				
		// When the current sort field is null, any non-null sort replaces it.
		if( this.sortBy.getSortField() != null && 
			this.sortBy.getSortField().equals(newSortBy.getSortField()) && 
			this.sortBy.getSortDirection() == newSortBy.getSortDirection() )
		{
			return;
		}

		this.sortBy = newSortBy;
		setContentUpdated(false);
	}
	
	public String getQuery()
	{
		return customQuery;
	}
	
	public void setQuery(String newCustomQuery)
	{
		if (customQuery == null && newCustomQuery == null)
		{
			return;
		}
		
		if (customQuery != null && customQuery.equals(newCustomQuery))
		{
			return;
		}
		
		this.customQuery = newCustomQuery;
		// Setting null switches back to the query built from the properties.
		this.isCustomQuery = newCustomQuery != null;
		setContentUpdated(false);
	}

	/**
	 * @return the instances
	 */
	public int getInstances()
	{
		return instances;
	}

	/**
	 * @param instances
	 *            the instances to set
	 */
	public void setInstances(int instances)
	{
	    if(instances < 0 || instances > 2)
	        return;

        if(this.instances == instances)
			return;
		
		this.instances = instances;
		setContentUpdated(false);
	}
	
	public int getHierarchy()
	{
		return hierarchy;
	}

	/**
	 * @param newHierarchy
     * search items hierarchically: 0 - search for folders and categories. 
	 *		1 - search only folders 
	 *		2 - search only categories
	 */
	public void setHierarchy(int newHierarchy)
	{
		 if(newHierarchy < 0 || newHierarchy > 2 || 
			this.hierarchy == newHierarchy)
	        return;

		 this.hierarchy = newHierarchy;
 		 setContentUpdated(false);
	}
	
	public int getCount()
	{
		updateContent();
		// Returns 0 when not logged on, when no query could be built, or when the query failed.
		return infoobjects != null ? infoobjects.size() : 0;
	}
	
	public Locale getLocale()
	{
		return locale;
	}

	public void setLocale(Locale locale)
	{
		this.locale = locale;
	}

	public IIdentity getIdentity()
	{
		return identity;
	}
	
	public void setIdentity(IIdentity newIdentity)
	{
		// The old Identity is unregistered before the field changes, and the new one is registered
		// after, so only the current one tracks this list.
		if (identity == newIdentity)
		{
			return;
		}
		// remove "listener" from previous Identity
		if (identity != null && identity instanceof Identity)
		{
			((Identity) identity).addRemoveItemSource(this, false);
		}

		identity = newIdentity;
		
		// add "listener" to the current object
		if (identity != null && identity instanceof Identity)
		{
			((Identity) identity).addRemoveItemSource(this, true);
		}

		setContentUpdated(false);
	}

	public IInfoObject getItem(int index)
	{
		updateContent();
		return (IInfoObject) infoobjects.get(index);
	}
	
	/**
	 * Get list of enterprise objects. User is responsible to contruct the query.
	 * 
	 * @return Collection of enterprise objects
	 */
	public IInfoObjects getInfoobjects()
	{
		updateContent();
		return infoobjects;
	}
	
	public List copyTo()
	{
		updateContent();
		final ArrayList newList = new ArrayList();
		if (infoobjects != null)
			newList.addAll(infoobjects);
		return newList;
	}

	/**
	 * This function gets the path to the current folder. Enables you to get an
	 * idea of the present hierarchical position inside the repository.
	 * 
	 * @return list of InfoObjects from the current folder upwards, or null
	 */
	public List getPathToFolder()
	{
		// Returns null, not an empty list, when not logged on.
		if (identity == null || identity.isLoggedOn() != true)
		{
			return null;
		}

		updateContent();

		ArrayList pathToFolder = new ArrayList();
		String currID = null;
		String parentID = retrieveParentItemIDInternal();

		if (parentID != null && parentID.indexOf(',') >= 0)
		{
			StringTokenizer token = new StringTokenizer(parentID, ",");
			while (token.hasMoreTokens())
			{
				String id = token.nextToken().trim();
				if( isItemIDValid(id))
				{
					currID = id;
					break;
				}
			}
		}
		else
			currID = parentID;

		// Also null when the parent resolves to null or no id in the list is valid.
		if( !isItemIDValid(currID))
			return null;

		// The walk starts at the first valid id in the parent list and moves upward. It stops at
		// "0", at an id with no object, at an object carrying SI_PATH (which is still added), or
		// on an SDK error. The result runs from the current folder upward.
		while (!currID.equals("0"))
		{
			Query query;
			if (Utilities.IsUIDFormat(currID))
				query = new Query(
						"SI_NAME,SI_PROGID,SI_PATH",
						"CI_INFOOBJECTS",
						new StringBuffer()
							.append("SI_CUID='")
							.append(currID)
							.append("'")
							.toString(), null);
			else
				query = new Query(
						"SI_NAME,SI_PROGID,SI_PATH",
						"CI_INFOOBJECTS",
						new StringBuffer()
							.append("SI_ID=")
							.append(currID)
							.toString(), null);
			
			try
			{
				ITraversalLogic traversal = TraversalLogic.getInstance();
				IInfoObjects infoobjects = traversal.getInfoObjects(identity.getInfoStore(), query);
				if( infoobjects.size() != 0)
				{
					IInfoObject object = (IInfoObject) infoobjects.get(0);
					pathToFolder.add(object);
					IProperty propSI_PATH = object.properties().getProperty(CePropertyID.SI_PATH);
					
					if (propSI_PATH == null)
					{
						currID = Integer.toString(object.getParentID());
					}
					else
					{
						break;
					}
				}
				else
				{
					break;
				}
			}
			catch (SDKException e)
			{
				break;
			}
		}

		return pathToFolder;
	}
	
	public void schedule() throws SDKException
	{
		// infoobjects is checked before refreshing, so this does nothing unless a query has
		// already produced results.
		if( identity == null || identity.isLoggedOn() != true || infoobjects == null)
			return;

		updateContent();
		identity.getInfoStore().schedule(infoobjects);
	}

	public void commit() throws SDKException
	{
		if( identity == null || identity.isLoggedOn() != true || infoobjects == null)
			return;
		
		updateContent();
		identity.getInfoStore().commit(infoobjects);
	}
	
	public void clearPersistedState()
	{
		// Only the parent id and default parent go back to their initial values; every other
		// property keeps its current setting.
		infoobjects = null;
		parentItemID = initParentItemID;
		enableDefaultParent = initDefaultParent;
		setContentUpdated(false);
	}
	
	public boolean getContentChanged()
	{
		return !isContentUpdated();
	}
	
	/**
	 * Paging moves only mark the results stale; the fetch happens on the next read. An exact move
	 * to the page already shown, and unknown action types, leave the stale flag as it is.
	 */
	public void movePage(PagingAction action)
	{
		if(!paging.isEnabled())
		{
			return;
		}
		
		boolean retVal = true;
		
		switch (action.getActionType()) 
		{
			case 0: // exact page
				if(pageNum != action.getPageNumber()) {
					pageNum = action.getPageNumber();
					retVal = false;
				} 
				break;
			case 1: // page backward
				// No bound check here; queryAction replaces pageNum with the page the server
				// actually returns.
				pageNum--;
				retVal = false;
				break;
			case 2: // page forward
				pageNum++;
				retVal = false;
				break;				
			case 3: // index backward
				// Only whether indexNum is above or below the index's number matters, since
				// queryAction steps one range at a time.
				indexNum--;
				retVal = false;
				break;
			case 4: // index forward
				indexNum++;
				retVal = false;
				break;
			default:
				break;
		}
		if (!retVal)
			setContentUpdated(false);
	}

	public PagingProps getPaging()
	{
		return paging;
	}
	
	public int getCurrentPage()
	{
		Pager pager = new Pager(pageNum, indexNum, index);
		return pager.getCurrentPage();
	}
	
	public int getCurrentRangeFirstPage()
	{
		Pager pager = new Pager(pageNum, indexNum, index);
		return pager.getCurrentRangeFirstPage();
	}
	
	public int getCurrentRangeLastPage()
	{
		Pager pager = new Pager(pageNum, indexNum, index);
		return pager.getCurrentRangeLastPage();
	}
	
	public boolean isFirstPage()
	{
		Pager pager = new Pager(pageNum, indexNum, index);
		return pager.isFirstPage();
	}
	
	public boolean isFirstRange()
	{
		Pager pager = new Pager(pageNum, indexNum, index);
		return pager.isFirstRange();
	}
	
	public boolean isLastPage()
	{
		Pager pager = new Pager(pageNum, indexNum, index);
		return pager.isLastPage();
	}
	
	public boolean isLastRange()
	{
		Pager pager = new Pager(pageNum, indexNum, index);
		return pager.isLastRange();
	}
	
	public void setPaging(PagingProps newPaging)
	{
		// Null means default paging settings.
		if( newPaging == null )
			newPaging = new PagingProps();
		
		// Different paging settings discard the index and restart at range 1, page 0.
		if(!paging.hasSameValues(newPaging))
		{	
			this.paging = newPaging;
			index = null;
			indexNum = 1;
			pageNum = 0;
    		setContentUpdated(false);
		}
	}
	
	/**
	 * Runs the query returning the InfoObjects and updating the Index (if paging is enabled)
	 */
	private boolean queryAction()
	{
		if (identity == null || identity.isLoggedOn() != true)
		{
			infoobjects = null;
			return false;
		}
		
		// From the first query on, setParentItemID stops recording initial values and instead
		// switches enableDefaultParent back to 1.
		if(!initValuesSet)
		{
			initValuesSet = true;
		}
		
		try
		{
			final IInfoStore iStore = identity.getInfoStore();
			final ITraversalLogic traversal = TraversalLogic.getInstance();
			final Query query = buildQuery();
			
			if (query == null)
			{
				infoobjects = null;
				return false;
			}
			
			if (paging.isEnabled())
			{
				// A new index is built whenever the query differs from the one the current index
				// was made for. Any property change that alters the query therefore restarts
				// paging at range 1 and its first page.
				if (index == null || !query.equals(index.getQuery()))
				{
					index = traversal.getQueryIndex(iStore, query, paging.getPageSize(), paging.getRangeSize());
					indexNum = 1;
					pageNum = 0;
				}
				else
				{
					// This moves at most one range per query, toward indexNum. If there is no next
					// or previous range, the index stays where it is and indexNum is overwritten
					// below with the index's own number.
					if (indexNum != index.getIndexNum())
					{
						if (indexNum > index.getIndexNum() && index.getHasNext())
						{
							index = index.getNext(iStore);
							pageNum = 0;
						}
						else if (indexNum < index.getIndexNum() && index.getHasPrev())
						{
							index = index.getPrev(iStore);
							pageNum = 0;
						}
					}
				}

				// The server reports through newPageNum which page it actually returned. pageNum
				// and indexNum are overwritten with that real position so later moves start from
				// it. A pageNum of 0 or less fetches the range's first page by key.
				IntHolder newPageNum = new IntHolder(0);
				if (pageNum > 0)
				{
					infoobjects = index.getObjectsByPage(iStore, pageNum, newPageNum);
				}
				else
				{
					infoobjects = index.getObjectsByKey(iStore, 0, newPageNum);
				}
				pageNum = newPageNum.get();
				indexNum = index.getIndexNum();
			}
			else
			{
				infoobjects = traversal.getInfoObjects(iStore, query);
			}
		}
		catch (SDKException e)
		{
			infoobjects = null;
			return false;
		}
		
		setContentUpdated(true);
		return true;
	}
	
	private void resetQuery()
	{
		parentItemID = "0";
		instances = 0;
		fields = null;
		itemTypes = null;
		customQuery = null;
	}
	
	public class Pager {
		private int currPageN = 1;
		private int firstPageN = 0;
		private int lastPageN = 0;
		private int currIndexN = 1;
		private boolean firstRange = false;
		private boolean lastRange = false;
		private List pages = null;
		
		/**
		 * This is a snapshot taken on each getter call. With no index, the first and last page
		 * stay 0 and both range flags are false.
		 */
		Pager(int pageNum, int indexNum, Index index) {
			this.currPageN = pageNum;
			this.currIndexN = indexNum;
			if(index != null) 
			{
				lastRange = !index.getHasNext();
				firstRange = !index.getHasPrev();
				pages = index.getPages();
				if (pages != null && pages.size() > 0) {
					firstPageN = ((Page)pages.get(0)).getPageNum();
					// The last page is read at position index.getSize()-1 of the page list.
					lastPageN = ((Page)pages.get(index.getSize()-1)).getPageNum();
				}
			} 
		}
		
		int getCurrentPage() { return currPageN; }
		int getCurrentRange() { return currIndexN; }
		int getCurrentRangeFirstPage() { return firstPageN; }
		int getCurrentRangeLastPage() { return lastPageN; }
		boolean isFirstPage() { return (firstPageN == currPageN); }
		boolean isFirstRange() { return firstRange; }
		boolean isLastPage() { return (lastPageN == currPageN); }
		boolean isLastRange() { return lastRange; }
		List getPages() { return pages; }
	}
	
	/**
	 * flag 'contentUpdated': false after a property change until
	 * the query has been run again.
	 * 
	 * @return
	 */
	private boolean isContentUpdated()
	{
		return contentUpdated;
	}
	
	private void setContentUpdated(boolean contentChagned)
	{
		contentUpdated = contentChagned;
	}
	
	/**
	 * Every read goes through here, so property changes cost one query at the next read rather
	 * than one per setter.
	 */
	private void updateContent()
	{
		// queryAction() is heavy; run it only when properties have
		// changed since the last query.
		
		if (isContentUpdated())
			return;
		
		queryAction();
	}
    /**
     * Builds the query from the custom query or from the list properties.
	 * @return
	 * @throws SDKException
	 */
	Query buildQuery() throws SDKException
	{
		// A custom query replaces everything else: parent, instance, type, search, owner and sort
		// settings are all ignored.
		if (isCustomQuery)
		{
			return new Query(customQuery);
		}
		else
		{ // query based on parameters
			String where = EMPTY;
			String select;
			// select phrase: *, field, fields
			if (fields == null || fields.length == 0 || Utilities.IsSelectAll(fields))
				select = "*";
			else
			{
				// Example: {"SI_ID", "SI_NAME"} gives "SI_ID, SI_NAME". A null, empty or
				// select-all array gives "*".
				select = fields[0];
				for (int i = 1; i < fields.length; i++)
					select = new StringBuffer().append(select).append(", ").append(fields[i]).toString();
			}
			
			// andClause records whether where already holds a condition, so each later condition
			// gets the " AND " prefix only when one precedes it.
			boolean andClause = false;
			
			// This must run before the hierarchy check below, because it updates hierarchy for the
			// current default parent.
			String parentID = retrieveParentItemIDInternal();
			
			ArrayList idList = new ArrayList();
			ArrayList cuidList = new ArrayList();
			
			if( parentID != null && parentID.length() > 0)
			{
				StringTokenizer token = new StringTokenizer(parentID, ",");
				
				while (token.hasMoreTokens())
				{
					String id = token.nextToken().trim();
					
					//check if ID is valid ( numeric id or CUID)
					if( !isItemIDValid(id) )
						continue;
					
					// add parent_id filter to the constraint
					if (Utilities.IsUIDFormat(id))
					{
						cuidList.add(id);
					}
					else
					{
						idList.add(id);
					}
				}
			}
			
			// Ids that are neither numeric nor in UID format are skipped; if none remain, no
			// parent constraint is added. Example, assuming plain numeric ids: "12, 34" with
			// hierarchy 0 gives (SI_PARENTID=12 OR SI_PARENTID=34 OR
			// CHILDREN("SI_NAME='Category-Document'","SI_ID=12") OR
			// CHILDREN("SI_NAME='Category-Document'","SI_ID=34")).
			if ((parentID != null && parentID.length() > 0 && 
				(idList.size() > 0 || cuidList.size() > 0)) ) 
			{
				boolean orClause = false;
				String constraint = "(";
				
				for(int i=0; i < idList.size(); i++)
				{
					constraint = new StringBuffer().append(constraint).
						append(addORClausePrefix(orClause)). 
						append("SI_PARENTID=").append(idList.get(i)).toString();
				
					orClause = true;
				}

				for(int i=0; i < cuidList.size(); i++)
				{
					constraint = new StringBuffer().append(constraint).
						append(addORClausePrefix(orClause)). 
						append("SI_PARENT_CUID='").append(cuidList.get(i)).
						append("'").toString();
				
					orClause = true;
				}
				
				// Category children are added only for hierarchy 0 or 2. With 1 the constraint
				// matches items by parent only.
				if(hierarchy == 0 || hierarchy == 2)
				{
					for(int i=0; i < idList.size(); i++)
					{
						constraint = new StringBuffer().append(constraint).
							append(addORClausePrefix(orClause)).
							append("CHILDREN(\"").append("SI_NAME='Category-Document'").
							append("\",\"SI_ID=").
							append(idList.get(i)).append("\")").toString();
						
						orClause = true;
					}
					
					for(int i=0; i < cuidList.size(); i++)
					{
						constraint = new StringBuffer().append(constraint).
							append(addORClausePrefix(orClause)).
							append("CHILDREN(\"").append("SI_NAME='Category-Document'").
							append("\",\"SI_CUID='").
							append(cuidList.get(i)).append("'\")").toString();
						
						orClause = true;
					}
				}
				
				where = new StringBuffer().append(constraint).append(")").toString();
				
				andClause = true;
			}
			
			if( instances == 1 )
			{
				where = new StringBuffer().append(where).append(addClausePrefix(andClause)).
					append("SI_INSTANCE=0").toString();
				andClause = true;
			}
			else if( instances == 2)
			{
				where = new StringBuffer().append(where).append(addClausePrefix(andClause)).
					append("SI_INSTANCE=1").toString();
				andClause = true;
			}
		
			// Example: {"T1", "T2"} gives SI_PROGID IN ('T1', 'T2'). A select-all array adds no
			// type filter.
			if( itemTypes != null && itemTypes.length > 0 && 
				!Utilities.IsSelectAll(itemTypes) )
			{
				where = new StringBuffer().append(where).append(
						addClausePrefix(andClause)).append("SI_PROGID IN ('").
						append(itemTypes[0]).toString();
						
				for(int i=1; i < itemTypes.length; i++) {
					where = new StringBuffer().append(where).append("', '").
						append(itemTypes[i]).toString();
				}
				
				where = new StringBuffer().append(where).append("')").toString();
				andClause = true;
			}
		
			if( searchText != null && searchText.length() > 0 && 
				searchFields != null && searchFields.length > 0 ) 
			{
				where = new StringBuffer().append(where).append(addClausePrefix(
					andClause)).append("(").toString();
				
				boolean needOr = false;
				for (int i = 0; i < searchFields.length; i++) 
				{
					if( needOr )
						where = new StringBuffer().append(where).append(OR).toString();
					else
						needOr = true;
					
					// Wildcard characters are escaped and quotes doubled before the text goes into
					// LIKE. Example with fields {"SI_NAME", "SI_TITLE"} and text x: (SI_NAME LIKE
					// '%x%' OR SI_TITLE LIKE '%x%'). The filter is skipped unless both text and
					// fields are non-empty.
					String escapedText = LogicUtils.WrapWildCardCharsFromString(searchText.replace("'", "''"));
					where = new StringBuffer().append(where).append(searchFields[i]).
						append(" LIKE '%").append(escapedText).append("%'").toString();
				}
				
				where = new StringBuffer().append(where).append(")").toString();
				andClause = true;
			}

			if( filterByOwner )
			{
				// This needs a set identity; queryAction returns before calling buildQuery when
				// there is none.
				int userId = identity.getEnterpriseSession().getUserInfo().getUserID();
				where = new StringBuffer().append(where).append(addClausePrefix(
					andClause)).append(" SI_OWNERID=").append(userId).toString();
				andClause = true;
			}

			String sort = EMPTY;
			if (sortBy.getSortField() != null && sortBy.getSortField().length() > 0) 
			{
				sort = sortBy.getSortField();
				// Direction 0 sorts ascending; every other value sorts descending.
				if( sortBy.getSortDirection() == 0)
					sort = new StringBuffer().append(sort).append(" ASC").toString();
				else
					sort = new StringBuffer().append(sort).append(" DESC").toString();
			}
			
			return new Query(select, "CI_INFOOBJECTS", where, sort);
		} // end of query based on parameters
	}

	/**
	 * add Clause Prefix for the query  
	 */
	private static String addClausePrefix(boolean value)
	{
		if( value )
			return AND;
		else
			return EMPTY;
	}

	/**
	 * add OR Clause Prefix for the query  
	 */
	private static String addORClausePrefix(boolean value)
	{
		if( value )
			return OR;
		else
			return EMPTY;
	}

	/**
	 * get Parent folder depending on the value of 'enableDefaultParent'
	 * and remember in 'hierarchy' variable whether it is a folder
	 * or a category.
	 * 
	 * @return ID - parent item's id. Return null if there are some broblems
	 */
	public String retrieveParentItemIDInternal()
	{
		// This also sets hierarchy as a side effect, and buildQuery reads hierarchy after calling
		// it. Values 0, 2, 4 and any unhandled value return null, so the query gets no parent
		// constraint.
		String parentItemIDInternal = null;

		switch (enableDefaultParent)
		{
		case 1: // provided parent
			parentItemIDInternal = parentItemID;
            // hierarchy changes only for a known folder or category; for any other id it keeps its
            // previous value.
            if(Utilities.IsKnownFolder(parentItemID))
                hierarchy = 1;
            else if (Utilities.IsKnownCategory(parentItemID))
            	hierarchy = 2;
			break;

		case 3:
			parentItemIDInternal = "0";
			hierarchy = 1;
			break;

		case 5:
            parentItemIDInternal = "45";
            hierarchy = 2;
			break;
			
		case 6:
            parentItemIDInternal = "47";
            hierarchy = 2;
			break;
			
		case 7: // user's root folder
			// Null when no identity is set, which also drops the parent constraint.
			parentItemIDInternal = identity != null ? identity.getUserRootFolder(): null;
			hierarchy = 1;
			break;
			
		case 8: // user's root category
			parentItemIDInternal = identity != null ? identity.getUserRootCategory(): null;
			hierarchy = 2;
			break;

		default:
			break;
		}

		return parentItemIDInternal;
	}
	/**
	 * @return the initial value of EnableDefaultParent
	 */
	public int retrieveInitialEnableDefaultParent()
	{
		return this.initDefaultParent;
	}
	
	/**
	 * @return the initial value of ParentItemID
	 */
	public String retrieveInitialParentItemID()
	{
		return this.initParentItemID;
	}
	
	/**
	 * check if id is valid ( a CUID or an integer, with > 0 length )
	 */
	 private boolean isItemIDValid(String itemID)
	 {
	 	// empty id is not valid
	 	if( itemID == null || itemID.length() == 0 )
	 		return false;
	 		
	 	//check UID format
	 	if( Utilities.IsUIDFormat(itemID) )
	 		return true;
	 	
	 	//check ID format
	 	try {
	 		// Any value Integer.parseInt accepts counts as a numeric id, including negative ones.
	 		Integer.parseInt(itemID);
	 	}
	 	catch (NumberFormatException e) {
	 		return false;
	 	}
		
		return true;
	}
}
