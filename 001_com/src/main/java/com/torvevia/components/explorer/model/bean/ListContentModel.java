/*
 * Backs the explorer's list view: it builds the super root nodes shown in the list, exposes the
 * current node's sort, paging and column-size state, and reacts to explorer action events. Super
 * root construction is handed to a view mode state that is picked on first use. That state either
 * converts the filtered root nodes into a flat list or builds a hierarchy from the tree content
 * model's super root. The sort, filter, kind filter and filter-sort handlers rebuild the node's
 * IBranchDataSource with the changed part, fetch a new IPagingResult from the explorer's data
 * source and add its children through NodeFactory. Page changes instead move the node's existing
 * paging result or reuse its per-page child cache. Fetch failures are broadcast as
 * ErrorActionEvent on the explorer model.
 */
package com.torvevia.components.explorer.model.bean;

import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.IColumn;
import com.torvevia.components.explorer.model.IPagingResult;
import com.torvevia.components.explorer.model.UREException;
import com.torvevia.components.explorer.model.event.AbortProcessingException;
import com.torvevia.components.explorer.model.event.ActionEvent;
import com.torvevia.components.explorer.model.event.ActionListener;
import com.torvevia.components.explorer.model.event.ErrorActionEvent;
import com.torvevia.components.explorer.model.event.FilterEvent;
import com.torvevia.components.explorer.model.event.FilterSortEvent;
import com.torvevia.components.explorer.model.event.KindFilterActionEvent;
import com.torvevia.components.explorer.model.event.PageChangeActionEvent;
import com.torvevia.components.explorer.model.event.SelectionActionEvent;
import com.torvevia.components.explorer.model.event.SortChangeEvent;
import com.torvevia.components.explorer.model.impl.NodeFactory;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;
import com.torvevia.components.explorer.model.internal.BranchFilter;
import com.torvevia.components.explorer.model.internal.CacheManager;
import com.torvevia.components.explorer.ui.CachingMode;
import com.torvevia.components.explorer.ui.UINodeFactory;
import com.torvevia.components.explorer.ui.ViewModeEnum;
import com.torvevia.components.explorer.ui.impl.ComponentFactory;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.jsf.explorer.components.UREComponentException;
import com.torvevia.jsf.explorer.components.factory.UIComponentFactory;
import com.torvevia.jsf.explorer.event.IRepositoryExplorerEvent.EventTypeEnum;
import com.torvevia.jsf.explorer.utils.ExplorerUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Implements ActionListener so explorer events reach it through processAction, which dispatches on
 * the event's type value to one private or public handler per type.
 */
public class ListContentModel extends BaseContentModel implements ActionListener
{
    /**
     * Interface for encapsulating the nodes required for each ViewModeEnum view mode type.
     */
    private interface ViewModeState
    {
        /**
         * Returns the super root whose children come from the category roots; each implementation
         * decides how the list beneath it is built.
         */
        public UINode createCategorySuperRootNode() throws UREException;

        public UINode createFolderSuperRootNode() throws UREException;
    }

    /**
     * Class for encapsulating the nodes required for the ViewModeEnum.List view mode type.
     * 
     *
     */
    private class ListViewModeState implements ViewModeState, Serializable
    {
        /**
         * <code>serialVersionUID</code>
         */
        private static final long serialVersionUID = 4105341721584451295L;

        /**
         * Keeps only the category roots among the explorer's root nodes and passes false, so they
         * are converted as a non-folder hierarchy.
         */
        public UINode createCategorySuperRootNode() throws UREException
        {
            RepositoryExplorerModel explorerModel = getRepositoryExplorerModel();
            List rootNodes = UIComponentFactory.getCategoryRootNodes(explorerModel.getRootNodes());

            return createSuperRootNodeInternal(explorerModel, rootNodes, false);
        }

        /**
         * Same as the category variant but keeps the folder roots and passes true for a folder
         * hierarchy.
         */
        public UINode createFolderSuperRootNode() throws UREException
        {
            RepositoryExplorerModel explorerModel = getRepositoryExplorerModel();
            List rootNodes = UIComponentFactory.getFolderRootNodes(explorerModel.getRootNodes());

            return createSuperRootNodeInternal(explorerModel, rootNodes, true);
        }

        /**
         * Converts the data roots into UI nodes with a null parent through the explorer's node
         * factory, then wraps them in one super root that carries the explorer's list columns.
         */
        private UINode createSuperRootNodeInternal(RepositoryExplorerModel explorerModel, List rootNodes, boolean isFolderHierarchy) throws UREException
        {
            // Create the super root from the converted root nodes
            UINodeFactory nodeFactory = explorerModel.getNodeFactory();
            List roots = nodeFactory.createUINodes(null, rootNodes, false, isFolderHierarchy, true);

            return UIComponentFactory.createSuperRootNode(explorerModel, roots, explorerModel.getListColumns(), false);
        }
    }

    /**
     * Class for encapsulating the nodes required for the ViewModeEnum.TreeList view mode type.
     * 
     *
     */
    private class TreeListViewModeState implements ViewModeState, Serializable
    {
        /**
         * <code>serialVersionUID</code>
         */
        private static final long serialVersionUID = -3351740624055933299L;

        /**
         * Supplies the top-level children for the tree-list hierarchy; its getSuperRootNode() must
         * return a non-null node, because getChildren() is called on it directly.
         */
        private TreeContentModel treeModel;

        public TreeListViewModeState(TreeContentModel treeModel)
        {
            this.treeModel = treeModel;
        }

        public UINode createCategorySuperRootNode() throws UREException
        {
            RepositoryExplorerModel explorerModel = getRepositoryExplorerModel();
            List rootNodes = UIComponentFactory.getCategoryRootNodes(explorerModel.getRootNodes());

            return createSuperRootNodeInternal(explorerModel, rootNodes);
        }

        public UINode createFolderSuperRootNode() throws UREException
        {
            RepositoryExplorerModel explorerModel = getRepositoryExplorerModel();
            List rootNodes = UIComponentFactory.getFolderRootNodes(explorerModel.getRootNodes());

            return createSuperRootNodeInternal(explorerModel, rootNodes);
        }

        /**
         * Unlike the list state, the roots are not passed through the node factory here;
         * createListNodeHierarchy builds the nodes from the tree model's top-level UI children
         * together with the filtered data roots.
         */
        private UINode createSuperRootNodeInternal(RepositoryExplorerModel explorerModel, List rootNodes) throws UREException
        {
            return UIComponentFactory.createSuperRootNode(explorerModel, UIComponentFactory.createListNodeHierarchy(explorerModel, null,
                                                                                                                   treeModel.getSuperRootNode()
                                                                                                                            .getChildren(),
                                                                                                                   rootNodes, false),
                                                          explorerModel.getListColumns(), false);
        }
    }

    private static final long serialVersionUID = 7326734934663782979L;

    private static final ILogger m_log = LoggerManager.getLogger(ListContentModel.class);

    /**
     * Set once by setViewModeState and then kept. It is private and only assigned while null, so a
     * later change of the explorer's view mode does not switch this object between list and
     * tree-list building.
     */
    private ViewModeState state;

    public ListContentModel()
    {
        super();
    }

    /**
     * The current root, folder and category nodes start out equal to the given roots.
     */
    public ListContentModel(UINode rootNode, UINode folderRootNode, UINode categoryRootNode)
    {
        this(rootNode, folderRootNode, categoryRootNode, rootNode, folderRootNode, categoryRootNode);
    }

    public ListContentModel(UINode rootNode, UINode folderRoot, UINode categoryRoot, UINode currentNode, UINode currentFolderNode,
            UINode currentCategoryNode)
    {
        super(rootNode, folderRoot, categoryRoot, currentNode, currentFolderNode, currentCategoryNode);
    }

    /**
     * Reads the view mode lazily, at the first super root request. Every mode other than TreeList,
     * Tree included, gets the plain list state.
     */
    private void setViewModeState()
    {
        if (state != null)
        {
            return;
        }

        RepositoryExplorerModel explorerModel = getRepositoryExplorerModel();

        // view mode 1 is the tree list mode
        if (explorerModel.getViewMode().value() == ViewModeEnum._TreeList)
        {
            // The tree content model is captured at this point and used for every later super root
            // build.
            state = new TreeListViewModeState(explorerModel.getTreeContentModel());
        }
        else
        {
            state = new ListViewModeState();
        }
    }

    /**
     * Both create methods must call setViewModeState first, because state is null until then.
     */
    protected UINode createCategorySuperRootNode() throws UREException
    {
        setViewModeState();
        return state.createCategorySuperRootNode();
    }

    protected UINode createFolderSuperRootNode() throws UREException
    {
        setViewModeState();
        return state.createFolderSuperRootNode();
    }

    /**
     * Sort, page and column-size state all live on the current node, so changing the current node
     * changes what these accessors report.
     */
    public int getSortedIndex()
    {
        return getCurrentNode().getSortColumnIndex();
    }

    public void setSortedIndex(int sortedIndex)
    {
        UINode tempNode = getCurrentNode();
        // Valid indices run from 0 to the column count minus one. Anything else, such as -1, or 3
        // with three columns, clears the sort column instead of failing.
        if ((sortedIndex > -1) && (sortedIndex < tempNode.getColumns().size()))
        {
            tempNode.setSortColumn((IColumn) tempNode.getColumns().get(sortedIndex));
        }
        else
        {
            tempNode.setSortColumn(null);
        }
    }

    public boolean isSortedAscending()
    {
        return getCurrentNode().isColumnSortedAscending();
    }

    public void setSortedAscending(boolean isAscending)
    {
        getCurrentNode().setColumnSortedAscending(isAscending);
    }

    public int getCurrentPageNumber()
    {
        return getCurrentNode().getPageNumber();
    }

    public int getPageCount()
    {
        UINode tempNode = getCurrentNode();
        IPagingResult pagingResult = tempNode.getPagingResult();
        // Reports at least one page. A missing paging result or a page count of 0 both give 1, so
        // page controls have a page 1 to show.
        return ((pagingResult != null) && (pagingResult.getPageCount() != 0)) ? pagingResult.getPageCount() : 1;
    }

    public boolean isLastPageReached()
    {
        UINode tempNode = getCurrentNode();
        // With no paging result there is nothing further to load, so the node counts as already on
        // its last page.
        return ((tempNode.getPagingResult() == null) ? true : tempNode.getPagingResult().isLastPageReached());
    }

    public void setColumnSizes(int[] array)
    {
        getCurrentNode().setColumnSizes(array);
    }

    public int[] getColumnSizes()
    {
        return getCurrentNode().getColumnSizes();
    }

    /**
     * Event types other than the six cases are ignored. Any Throwable a handler throws is caught
     * here and logged, including a ClassCastException when an event's class does not match its
     * type or an index error from a column lookup. It is then reported by broadcasting an
     * ErrorActionEvent that wraps it in a UREComponentException with the unexpected decoding error
     * message key.
     */
    public void processAction(ActionEvent actionEvent) throws AbortProcessingException
    {
        try
        {
            switch (actionEvent.getType().value())
            {
                case EventTypeEnum._SortChange:
                {
                    processSortChangeEvent((SortChangeEvent) actionEvent);
                    break;
                }
                case EventTypeEnum._PageChange:
                {
                    processPageChangeEvent((PageChangeActionEvent) actionEvent);
                    break;
                }
                case EventTypeEnum._KindFilter:
                {
                    processKindFilterEvent((KindFilterActionEvent) actionEvent);
                    break;
                }
                case EventTypeEnum._GetSelectionEnabledActions:
                {
                    processGetSelectionEnabledActionsEvent((SelectionActionEvent) actionEvent);
                    break;
                }
                case EventTypeEnum._Filter:
                {
                    processFilterEvent((FilterEvent) actionEvent);
                    break;
                }
                case EventTypeEnum._FilterSort:
                {
                    processFilterSortEvent((FilterSortEvent) actionEvent);
                    break;
                }
            }
        }
        catch (Throwable cause)
        {
            ExplorerUtils.logError(cause, m_log);
            RepositoryExplorerModel explorerModel = getRepositoryExplorerModel();

            explorerModel.broadcast(new ErrorActionEvent(explorerModel, new UREComponentException(explorerModel.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources"),
                                                                                                  "ure_exception.unexpected.decoding.error", cause)));
        }
    }

    private void processFilterSortEvent(FilterSortEvent filterSortEvent)
    {
        // Uses the model carried by the event, not getRepositoryExplorerModel(), for the data
        // source, page size, caching mode and error broadcast.
        RepositoryExplorerModel parent = filterSortEvent.getModel();

        UINode node = (UINode) filterSortEvent.getNode();

        // Retrieve the selected options list that was associated with the calling filter
        filterSortEvent.getFilter().setFilteredBy(filterSortEvent.getSelectedOptions());

        // The column index is not range-checked. An out-of-range value makes columns.get throw,
        // and processAction catches and broadcasts that.
        int index = filterSortEvent.getColumnIndex();
        List columns = node.getColumns();
        IColumn newSortColumn = (IColumn) columns.get(index);

        IBranchDataSource branchDataSource = node.getBranchDataSource();
        // With no branch data source, the filter selection is still stored above, but the node is
        // neither re-sorted nor reloaded.
        if (branchDataSource != null)
        {
            // A non-sortable column leaves the node's sort column and direction unchanged. The
            // rebuilt data source below still receives that column's sort criteria, and the
            // children are still reloaded.
            if (newSortColumn.isSortable())
            {
                node.setSortColumn(newSortColumn);
                node.setColumnSortedAscending(filterSortEvent.isAscending());
            }

            // Children are cleared before the reload here and in processSortChangeEvent.
            // processFilterEvent and processKindFilterEvent reload without this step.
            node.clearChildren();

            List sortCrit = newSortColumn.getSortCriteria(filterSortEvent.isAscending());
            // Built only after setFilteredBy has updated the filter, so the filter change and the
            // sort change go into the same rebuilt data source and one reload.
            BranchFilter branchFilter = ComponentFactory.createBranchFilter(branchDataSource, columns);
            // Rebuild the data source with the new sort criteria, keeping the existing search criteria
            node.setBranchDataSource(branchDataSource.getBranchDataSource(ComponentFactory.createTables(branchDataSource), branchFilter,
                                                                          branchDataSource.getDefaultSortCriteria(),
                                                                          ComponentFactory.createSortCriteria(branchDataSource, sortCrit),
                                                                          branchDataSource.getSearchCriteria(),
                                                                          branchDataSource.getAdditionalWhereClause(),
                                                                          branchDataSource.doesIncludeDescendents(), parent));

            try
            {
                // Queries the rebuilt data source afresh instead of moving the old paging result,
                // using the explorer's items-per-page as the page size.
                IPagingResult pagingResult = parent.getDataSource().getChildren(node.getDataNode(), node.getBranchDataSource(), node.getContainerDataSource(), node.getColumns(), parent.getItemsPerPage(), false);

                // If we are caching nodes, set the current cached page to -1 because we
                // are clearing the cache below and we want to recalculate the nodes even
                // if setCurrentPage is called to the previously cached page number.
                if (parent.getCachingMode().value() != CachingMode._None)
                {
                    node.setCachedPageNumber(-1);
                    node.getCachedPagedChildren().clear();
                }

                // The last argument is false here but true in processSortChangeEvent; otherwise
                // the two sort paths add children the same way.
                NodeFactory.addChildren(node, pagingResult, parent, false, false);
            }
            catch (UREActionExecutionException ex)
            {
                // Only this exception type is broadcast here. Any other failure goes up to
                // processAction's catch.
                parent.broadcast(new ErrorActionEvent(parent, ex));
            }
        }
    }

    /**
     * Unlike the sort paths, this does not clear children or reset the page cache before the
     * reload, and it carries over the old data source's sort criteria unchanged.
     */
    private void processFilterEvent(FilterEvent filterEvent)
    {
        RepositoryExplorerModel parent = filterEvent.getModel();

        UINode node = (UINode) filterEvent.getNode();

        // Retrieve the selected options list that was associated with the calling filter
        filterEvent.getFilter().setFilteredBy(filterEvent.getSelectedOptions());

        IBranchDataSource branchDataSource = node.getBranchDataSource();
        if (branchDataSource != null)
        {
            List columns = node.getColumns();

            BranchFilter branchFilter = ComponentFactory.createBranchFilter(branchDataSource, columns);
            // Rebuild the data source with the new filter, keeping the existing sort and search criteria
            node.setBranchDataSource(branchDataSource.getBranchDataSource(ComponentFactory.createTables(branchDataSource), branchFilter,
                                                                          branchDataSource.getDefaultSortCriteria(),
                                                                          branchDataSource.getSortCriteria(), branchDataSource.getSearchCriteria(),
                                                                          branchDataSource.getAdditionalWhereClause(),
                                                                          branchDataSource.doesIncludeDescendents(), parent));

            try
            {
                IPagingResult pagingResult = parent.getDataSource().getChildren(node.getDataNode(), node.getBranchDataSource(),
                                                                                node.getContainerDataSource(), columns, parent.getItemsPerPage(),
                                                                                false);
                // Children come from the new paging result, which replaces the node's earlier one
                // for later page changes.
                NodeFactory.addChildren(node, pagingResult, parent, false, false);
            }
            catch (UREActionExecutionException ex)
            {
                parent.broadcast(new ErrorActionEvent(parent, ex));
            }
        }
    }

    /**
     * The selection array becomes a fixed-size list view, and an empty selection does nothing. The
     * first selected node's factory then adds the explorer's actions for the whole selection.
     */
    private void processGetSelectionEnabledActionsEvent(SelectionActionEvent selectionActionEvent)
    {
        List list = Arrays.asList(selectionActionEvent.getSelection());

        try
        {

            if (list.size() > 0)
            {
                UINode rootNode = (UINode) list.get(0);

                rootNode.getNodeFactory().addActions(list, null, getRepositoryExplorerModel().getActions());
            }
        }
        catch (UREActionExecutionException ex)
        {
            getRepositoryExplorerModel().broadcast(new ErrorActionEvent(getRepositoryExplorerModel(), ex));
        }

    }

    /**
     * Public, so it can be called without processAction. A direct call has no Throwable catch and
     * only handles UREActionExecutionException from the fetch. It always sorts the current node,
     * not a node named by the event.
     */
    public void processSortChangeEvent(SortChangeEvent sortChangeEvent)
    {
        if (m_log.isInfoEnabled())
        {
            m_log.info("Received Sort Change Event in ListContentModel");
        }

        RepositoryExplorerModel parent = getRepositoryExplorerModel();
        // retrieve the index of the column
        int index = sortChangeEvent.getColumnIndex();
        // retrieve the root node and it's columns
        UINode node = getCurrentNode();
        IColumn newSortColumn = (IColumn) node.getColumns().get(index);

        IBranchDataSource branchDataSource = node.getBranchDataSource();
        // A null data source or a non-sortable column makes the event a no-op: nothing is cleared
        // and the sort column stays as it was.
        if ((branchDataSource != null) && newSortColumn.isSortable())
        {
            // clear the root node's children as the sort will alter them

            node.clearChildren();
            // set the new column and whether it is sorted ascending or descending as the new sort.
            node.setSortColumn(newSortColumn);
            node.setColumnSortedAscending(sortChangeEvent.isAscending());
            List sortCrit = newSortColumn.getSortCriteria(sortChangeEvent.isAscending());
            // Rebuild the data source with the new sort criteria, keeping the existing search criteria
            node.setBranchDataSource(branchDataSource.getBranchDataSource(ComponentFactory.createTables(branchDataSource),
                                                                          ComponentFactory.createBranchFilter(branchDataSource, node.getColumns()),
                                                                          branchDataSource.getDefaultSortCriteria(),
                                                                          ComponentFactory.createSortCriteria(branchDataSource, sortCrit),
                                                                          branchDataSource.getSearchCriteria(),
                                                                          branchDataSource.getAdditionalWhereClause(),
                                                                          branchDataSource.doesIncludeDescendents(), parent));

            try
            {
                IPagingResult pagingResult = parent.getDataSource().getChildren(node.getDataNode(), node.getBranchDataSource(),
                                                                                node.getContainerDataSource(), node.getColumns(),
                                                                                parent.getItemsPerPage(), false);

                // If we are caching nodes, set the current cached page to -1 because we
                // are clearing the cache below and we want to recalculate the nodes even
                // if setCurrentPage is called to the previously cached page number.
                if (parent.getCachingMode().value() != CachingMode._None)
                {
                    node.setCachedPageNumber(-1);
                    node.getCachedPagedChildren().clear();
                }

                // Adds the freshly fetched children after the cache reset above, so the per-page
                // cache starts again from this sort order.
                NodeFactory.addChildren(node, pagingResult, parent, false, true);
            }
            catch (UREActionExecutionException e)
            {
                parent.broadcast(new ErrorActionEvent(parent, e));
            }
        }
    }

    private void processPageChangeEvent(PageChangeActionEvent pageChangeActionEvent) throws AbortProcessingException
    {
        if (m_log.isInfoEnabled())
        {
            m_log.info("Received Page Change Event in UIListContent");
        }

        RepositoryExplorerModel explorer = getRepositoryExplorerModel();
        // retrieve the root node and it's paging result
        UINode node = getCurrentNode();
        // Page changes move this existing paging result rather than querying the data source
        // again.
        IPagingResult pagingResult = node.getPagingResult();

        // With no paging result there is nothing to move, so the event returns before the children
        // are cleared.
        if (pagingResult == null)
            return;

        // clear the root node's children so the paging can replace them
        node.clearChildren();

        // Example: the last page is not yet known and LAST_PAGE (-2) is requested. The cached page
        // number is reset, the cache lookup is skipped and the paging result seeks to its end.
        if (!pagingResult.isLastPageReached() && pageChangeActionEvent.getNewPageIndex() == PageNavigationModel.LAST_PAGE)
        {
            node.setCachedPageNumber(-1);
            // If the last page has not yet been identified and the user is requesting the last page using the LAST_PAGE constant
            // then move to the last page.
            pagingResult.moveToLastPage();
        }
        else
        {
            // Event page numbers are 1-based. Example: the last page is known with 5 pages, so a
            // request for 8 or for LAST_PAGE becomes 5. If the last page is not yet known, any
            // index except LAST_PAGE, say 8, passes through as is.
            int newPageToMoveTo = // if you know where the last page is and the user is requesting a page
                                // that is greater than it or the LAST_PAGE constant, you will move to the last page.
            (pagingResult.isLastPageReached() && ((pageChangeActionEvent.getNewPageIndex() > pagingResult.getPageCount()) || (pageChangeActionEvent.getNewPageIndex() == PageNavigationModel.LAST_PAGE)))
                                                                    ? pagingResult.getPageCount()
                                                                    : pageChangeActionEvent.getNewPageIndex();
            if (explorer.getCachingMode().value() != CachingMode._None)
            {
                Map cachedPagedChildren = node.getCachedPagedChildren();
                // Cache keys are 0-based. Page 5 is looked up under Integer 4, the same index
                // moveToPage receives below.
                List cachedChildren = (List) cachedPagedChildren.get(new Integer(newPageToMoveTo - 1));
                // On a cache hit, the cached children are restored and the cache manager is
                // updated without moving the paging result, and the method returns before
                // fetching.
                if (cachedChildren != null)
                {
                    node.addChildren(cachedChildren);
                    node.setCachedPageNumber(newPageToMoveTo - 1);
                    explorer.getCacheManager().updateCache(node, CacheManager.CacheTypeEnum.List);
                    return;
                }

                // On a miss, no page is marked as cached until the fetch below repopulates the
                // node.
                node.setCachedPageNumber(-1);
            }

            pagingResult.moveToPage(newPageToMoveTo - 1);
        }

        try
        {
            // The LAST_PAGE branch and the cache-miss path both end here, adding the children of
            // whatever page the paging result now points at.
            NodeFactory.addChildren(node, pagingResult, explorer, false, false);
        }
        catch (UREActionExecutionException e)
        {
            explorer.broadcast(new ErrorActionEvent(explorer, e));
        }
    }

    /**
     * Public like processSortChangeEvent, so a direct call skips processAction's catch and only
     * handles UREActionExecutionException.
     */
    public void processKindFilterEvent(KindFilterActionEvent filterActionEvent)
    {
        RepositoryExplorerModel parent = getRepositoryExplorerModel();

        String newKind = filterActionEvent.getKind();

        // When passing an empty string from the drop down, we need to convert it to null to remove the filters
        if (newKind.equals(""))
            newKind = null;

        if (m_log.isInfoEnabled())
        {
            m_log.info("Received Kind Filter Event to '" + newKind + "' in UIListContent"); //$NON-NLS-1$//$NON-NLS-2$
        }

        // Get the current node
        UINode node = getCurrentNode();
        List columns = node.getColumns();

        IBranchDataSource branchDataSource = node.getBranchDataSource();
        if (branchDataSource != null)
        {
            // Built from the current columns and then given the new kind. A kind of null is passed
            // through, which removes the kind filter.
            BranchFilter branchFilter = ComponentFactory.createBranchFilter(branchDataSource, columns);

            // Set the new kind filter so the data source will be constructed with it
            branchFilter.setKindFilterToApply(newKind);

            // Recreate the data source with the new filter, keeping the existing sort and search criteria
            node.setBranchDataSource(branchDataSource.getBranchDataSource(ComponentFactory.createTables(branchDataSource), branchFilter,
                                                                          branchDataSource.getDefaultSortCriteria(),
                                                                          branchDataSource.getSortCriteria(), branchDataSource.getSearchCriteria(),
                                                                          branchDataSource.getAdditionalWhereClause(),
                                                                          branchDataSource.doesIncludeDescendents(), parent));

            try
            {
                // Unlike the sort paths, children are not cleared and the page cache is not reset
                // before the new children are added.
                IPagingResult pagingResult = parent.getDataSource().getChildren(node.getDataNode(), node.getBranchDataSource(),
                                                                                node.getContainerDataSource(), columns, parent.getItemsPerPage(),
                                                                                false);
                NodeFactory.addChildren(node, pagingResult, parent, false, false);
            }
            catch (UREActionExecutionException e)
            {
                parent.broadcast(new ErrorActionEvent(parent, e));
            }
        }
    }
}
