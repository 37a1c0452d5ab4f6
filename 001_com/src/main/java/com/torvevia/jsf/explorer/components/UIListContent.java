/*
 * Content list pane that reacts to sort change, page change and kind filter events by updating the
 * current node. processAction dispatches on the event's type code. Sort changes go to the
 * ListContentModel. Page changes serve the requested page from the node's page cache when the
 * explorer caches query results, and otherwise move the paging result and rebuild the children.
 * Kind filters build a new branch data source with the filter and re-query the explorer's data
 * source. Every unexpected failure ends up as a queued ErrorEvent.
 */
package com.torvevia.jsf.explorer.components;

import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.IPagingResult;
import com.torvevia.components.explorer.model.bean.ListContentModel;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;
import com.torvevia.components.explorer.model.internal.BranchFilter;
import com.torvevia.components.explorer.model.internal.CacheManager;
import com.torvevia.components.explorer.ui.impl.ComponentFactory;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.jsf.explorer.components.factory.UIComponentFactory;
import com.torvevia.jsf.explorer.event.ErrorEvent;
import com.torvevia.jsf.explorer.event.EventConverter;
import com.torvevia.jsf.explorer.event.IRepositoryExplorerEvent;
import com.torvevia.jsf.explorer.event.KindFilterEvent;
import com.torvevia.jsf.explorer.event.PageChangeEvent;
import com.torvevia.jsf.explorer.event.SortChangeEvent;
import com.torvevia.jsf.explorer.utils.ExplorerUtils;

import java.util.List;
import java.util.Map;

import javax.faces.FacesException;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.ActionEvent;

/**
 * Base class of Content List Component. Encapsulates (componentized) features of the content list.
 * 
 */
public class UIListContent extends UIBaseContent
{
	private static final long serialVersionUID = -6477526290796352795L;
    private static final ILogger m_log = LoggerManager.getLogger(UIListContent.class);
	
    /**
     * This family string is distinct from the renderer type set in the constructor.
     */
    private static final String TYPE = "RepositoryExplorerResizableListContent";    
    
    public UIListContent()
    {
        super();
        setRendererType("ContentListViewRenderer");
    }
    
    /* (non-Javadoc)
     * @see javax.faces.component.UIComponent#getFamily()
     */
    public String getFamily()
    {
        return TYPE;
    }

    /**
     * Both page getters cast the model, so the model set on this component must be a
     * ListContentModel.
     */
    public int getCurrentPageNumber()
    {
        return ((ListContentModel) getModel()).getCurrentPageNumber();
    }
    
    public int getPageCount()
    {
        return ((ListContentModel) getModel()).getPageCount();
    }

    /**
     * @see javax.faces.event.ActionListener#processAction(javax.faces.event.ActionEvent)
     */
    public void processAction(ActionEvent actionEvent) throws AbortProcessingException
    {
        // Other action events are ignored.
        if (actionEvent instanceof BaseRepositoryExplorerEvent)
        {
           ListContentModel model = (ListContentModel)getModel();
        
           try
           {
               BaseRepositoryExplorerEvent reEvent = (BaseRepositoryExplorerEvent)actionEvent;
               
               // 6: sort change, 7: page change, 9: kind filter
               switch (reEvent.getType().value())
               {
                   // The JSF event is converted to the model's sort event type before the model
                   // handles it.
                   case IRepositoryExplorerEvent.EventTypeEnum._SortChange:
                       SortChangeEvent sce = (SortChangeEvent)reEvent;
                       model.processSortChangeEvent(EventConverter.createSortChangeEvent(sce));
                       break;
    
                   case IRepositoryExplorerEvent.EventTypeEnum._PageChange:
                       processPageChangeEvent((PageChangeEvent)reEvent);
                       break;
    
                   case IRepositoryExplorerEvent.EventTypeEnum._KindFilter:
                       KindFilterEvent kfe = (KindFilterEvent)reEvent;
                       processKindFilterEvent(kfe);
                       break;
                       
                   // Types this pane doesn't handle fall through with no effect.
                   default:
                       break;
               }
           }
           catch(FacesException e)
           {
               // Rethrown unchanged so the framework sees it rather than an ErrorEvent.
               throw e;
           }
           catch (Throwable t)
           {
               ExplorerUtils.logError(t,m_log);
               
               // The bundle comes from the event's source, which is cast to UIRepositoryExplorer.
               UIRepositoryExplorer re = (UIRepositoryExplorer) actionEvent.getComponent();
              
               queueEvent(new ErrorEvent(
                this, new UREComponentException(re.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources"),
                    "ure_exception.unexpected.decoding.error",t)));
           }
        }
    }
    
    /**
     * Returns -1 when there is no current node, meaning no sorted column.
     */
    public int getSortedIndex()
    {
        if (getCurrentNode() != null)
            return getCurrentNode().getSortColumnIndex();
        
        return -1;
    }

    /**
     * Defaults to ascending when there is no current node.
     */
    public boolean getSortedAscending()
    {
        if (getCurrentNode() != null)
            return getCurrentNode().isColumnSortedAscending();
        
        return true;
    }
    
    private void processPageChangeEvent(PageChangeEvent pce) throws AbortProcessingException
    {
        if (m_log.isInfoEnabled())
        {
            m_log.info("Received Page Change Event in UIListContent");
        }

        // The event source supplies the cache setting, cache manager, data source and page size
        // used below.
        UIRepositoryExplorer re = (UIRepositoryExplorer) pce.getComponent();
        
        UINode currentNode = getCurrentNode();
        // Children are cleared first so the previous page is not kept next to the page loaded
        // below.
        currentNode.clearChildren();
        
        IPagingResult pagingResult = currentNode.getPagingResult();
        
        // Event page numbers are 1-based; cache keys and moveToPage use 0-based indexes. With 5
        // pages, a request for 3 loads index 2, and a request for 7, or LAST_PAGE (-2), falls back
        // to page 5, index 4.
        int newPageNumber = pagingResult.getPageCount();
        
        // clamp the requested page to the available page count
        int returnedPageNumber = pce.getNewPageIndex();
        if (returnedPageNumber > 0 && returnedPageNumber <= pagingResult.getPageCount())
        {
            newPageNumber = pce.getNewPageIndex();
        }
        
        if (re.isCacheQueryResults())
        {
            Map pagedChildren = currentNode.getCachedPagedChildren();
            List sortedList = (List)pagedChildren.get(new Integer(newPageNumber-1));
            
            // On a cache miss, control falls through to loading from the paging result.
            if (sortedList != null)
            {
                currentNode.addChildren(sortedList);
                // Records which cached page is shown and tells the cache manager that the node's
                // list cache changed.
                currentNode.setCachedPageNumber(newPageNumber-1);
                re.getCacheManager().updateCache(currentNode,CacheManager.CacheTypeEnum.List);
                
                // A cache hit skips the data-source query entirely.
                return;
            }
        }
            
        try
        {
        	// moveToPage positions the paging result, and addChildren then builds UI nodes from
        	// it; false marks the current node as not the root.
        	pagingResult.moveToPage(newPageNumber-1);
        	boolean isRootUINode = false;
        	UIComponentFactory.addChildren(currentNode, pagingResult, re,isRootUINode);
        }
        catch(UREActionExecutionException e)
        {
            // Load failures are queued on the explorer, and the node's children remain empty in
            // that case.
            re.queueEvent(new ErrorEvent(re,e));
        }
    }

    /**
     * Replaces the current node's branch data source with one that applies the event's kind, then
     * reloads the node's children.
     */
    private void processKindFilterEvent ( KindFilterEvent kfe )
    {
        UIRepositoryExplorer re = ( UIRepositoryExplorer ) kfe.getComponent();
        
        String kindFilter = kfe.getKind();
        
        // An empty kind is passed on as null, so "" and null reach the filter the same way.
        if ( kindFilter.equals( "" ) )
        {
            kindFilter = null;
        }
        if (m_log.isInfoEnabled())
        {
        	m_log.info( "Received Kind Filter Event to '" + kindFilter + "' in UIListContent" );
        }

        UINode currNode = getCurrentNode();
        
        List columns = currNode.getColumns();
        
       	IBranchDataSource bds = currNode.getBranchDataSource();
    
        // A node without a branch data source is left unchanged.
        if (bds != null)
        {
            //new filter
            BranchFilter filter = ComponentFactory.createBranchFilter(bds, columns);
            // Only the kind filter is new; tables, sort, search, where clause and descendant
            // settings are copied from the old data source.
            filter.setKindFilterToApply(kindFilter);
            
        	//new Branch Data Source
            IBranchDataSource newBD = bds.getBranchDataSource(ComponentFactory.createTables(bds), 
               filter, bds.getDefaultSortCriteria(), bds.getSortCriteria(), bds.getSearchCriteria(), 
               bds.getAdditionalWhereClause(), bds.doesIncludeDescendents(),re);
               
            // The node gets the new data source before the query, because getChildren reads it
            // back from the node.
            currNode.setBranchDataSource(newBD);
                         
            try
            {
            	// Re-queries with the explorer's items-per-page value.
            	IPagingResult pagingResult = re.getDataSource().getChildren(currNode.getDataNode(),currNode.getBranchDataSource(),currNode.getContainerDataSource(), columns, re.getItemsPerPage(), false );

            	boolean isRootUINode = false;
               	UIComponentFactory.addChildren(currNode, pagingResult, re,isRootUINode);
            }
            catch(UREActionExecutionException e)
            {
                // Query failures are queued on the explorer as ErrorEvents.
                re.queueEvent(new ErrorEvent(re,e));
            }

            
        }
    }
}
