package com.torvevia.components.explorer.model.bean;

import com.torvevia.components.explorer.model.INodeSearchableController;
import com.torvevia.components.explorer.model.actions.BaseClientAction;
import com.torvevia.components.explorer.model.impl.ModelUtil;
import com.torvevia.components.explorer.ui.SearchType;
import com.torvevia.components.explorer.ui.ViewModeEnum;
import com.torvevia.components.explorer.ui.impl.SearchTypeDefinition;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.components.explorer.ui.toolbar.SearchControl;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Search related model information. This class provides information about the
 * UI search components state. Examples are the types of search available (ie by
 * keyword, by title, etc), those currently selected, user-selected matching
 * scheme, etc.
 */
public class SearchModel extends BaseComponentModel implements
    IToolbarComponentModel
{
    // List of all available search types (may contain partial, custom and user
    // actions)
    private List searchTypes;

    // The control responsible for providing this model
    private SearchControl control;

    // List of all applicable and available client actions to display when
    // searching
    private List searchClientActions;

    // List containing the ids of the possible matching schemes supported by
    // each search ( can display those with Exact, Partial, Any matching
    // schemes).
    private List matchingSchemeIds;

    // UI can set these for search fields (to know what the user selected)
    private SearchType selectedSearchType;

    // Matching scheme chosen by the user to be used when searching
    private String selectedMatchingScheme = "Partial";

    // Supports special logical operators if all search types support it
    private Boolean searchAllSupportsNegativeMatchingScheme = null;

    private String searchText = null;

    private static final long serialVersionUID = 7705314126388239461L;

    public static final String ID_PREFIX_SEARCH_BY = "SEARCHBY_";
    public static final String ID_PREFIX_CUSTOM = "CUSTOM_";
    public static final String ID_PREFIX_CLIENT_ACTION = "CA_";

    public SearchModel()
    {
    }

    /**
     * A null client action list becomes an empty list, so size() and iteration never see null. The
     * other arguments are stored as given.
     */
    public SearchModel(final List searchTypes, List searchClientActions,
        final SearchType selectedSearchType,
        final List searchMatchingSchemeIds, final SearchControl control)
    {
        // Make SURE that the client actions are never null so that
        // the rendering of the list items is possible as is.
        this.searchTypes = searchTypes;
        if (null == searchClientActions)
        {
            this.searchClientActions = Collections.EMPTY_LIST;
        } else
        {
            this.searchClientActions = searchClientActions;
        }
        
        this.selectedSearchType = selectedSearchType;
        this.matchingSchemeIds = searchMatchingSchemeIds;
        this.control = control;
    }

    public List getSearchTypes()
    {
        return this.searchTypes;
    }

    public SearchType getSelectedSearchType()
    {
        return this.selectedSearchType;
    }

    public void setSelectedSearchType(final SearchType selectedSearchType)
    {
        this.selectedSearchType = selectedSearchType;
    }

    /**
     * If a search type is selected, it is returned. Otherwise the first enabled client action
     * search wins, but only when at least one client action exists. Failing that, the first
     * non-divider type is used, even if it is disabled. Null comes back only when nothing is
     * selected and the list is empty or holds only dividers. Example: with [divider, Title,
     * ClientAction] all enabled, two client actions give ClientAction, and zero client actions
     * give Title.
     */
    public SearchType getSearchTypeToShowAsCurrent()
    {
        SearchType result = getSelectedSearchType();
        if (null != result)
        {
            return result;
        }

        // No search type is selected.

        for (final Iterator iter = getSearchTypes().iterator(); iter.hasNext();)
        {
            final SearchType curSearchType = (SearchType) iter.next();
            if (curSearchType.isDivider())
            {
                continue;
            }
            if (curSearchType.isEnabled() && curSearchType.isClientActionSearch()
                && getSearchClientActions().size() > 0) // Client action search
            // can be disabled if
            // there are no
            // client actions available.
            {
                return curSearchType;
            }
            // This keeps the first non-divider as the fallback. The loop goes on in case a later
            // enabled client action search should take priority.
            if (null == result)
            {
                result = curSearchType;
            }
        }

        return result;
    }

    /**
     * Returns <code>true</code> if the Search function is lit on the specified
     * node.
     */
    public boolean isSearchable(final UINode node)
    {
        // Without a controller, a node is unsearchable only when no client action search exists,
        // the node is custom, and it has no branch data source.
        final INodeSearchableController searchableController = node.getSearchableController();
        if (null == searchableController)
        {
            return hasClientActionSearch() || !ModelUtil.isCustomNode(node)
                || node.getBranchDataSource() != null;
        }
        return searchableController.isSearchable(node);
    }

    /**
     * Returns <code>true</code> if all the search types support the special
     * logical operators search.
     */
    public boolean isSearchAllSupportingNegativeMatchingScheme()
    {
        // The result is worked out on the first call and cached in the Boolean. Later calls reuse
        // it without looking at the search types again.
        if (null == this.searchAllSupportsNegativeMatchingScheme)
        {

            boolean allItemsSupportNegativeMatchingScheme = true;
            for (final Iterator searchTypeIter = getSearchTypes().iterator(); searchTypeIter.hasNext();)
            {
                final SearchType curSearchType = (SearchType) searchTypeIter.next();
                final SearchTypeDefinition definition = curSearchType.getDefinition();
                // Types with a null or non-basic definition are skipped, so a list with no basic
                // types yields true.
                if (null != definition && definition.isBasic())
                {
                    // One basic type without support turns the whole result false for good.
                    allItemsSupportNegativeMatchingScheme &= definition.isSupportingNegativeMatchingScheme();
                }
            }
            this.searchAllSupportsNegativeMatchingScheme = allItemsSupportNegativeMatchingScheme;
        }
        return this.searchAllSupportsNegativeMatchingScheme;
    }

    /**
     * Returns <code>true</code> if any of the search types is a client action
     * search.
     */
    public boolean hasClientActionSearch()
    {
        List searchTypes = getSearchTypes();
        if (searchTypes == null) return false;
        Iterator it = searchTypes.iterator();    
        while (it.hasNext())
        {
            SearchType type = (SearchType) it.next();
            if (type.isClientActionSearch()) return true;            
        }
       
        return false;
    }

    /**
     *  Returns <code>true</code> if the search box should be lit.
     */
    public boolean isSearchBoxEnabled()
    {
        // There is always a current search type.
        final SearchType type = getSearchTypeToShowAsCurrent();
        // A divider shown as current disables the box. Custom and client action searches depend
        // only on their enabled flag. Other types also need the current node to have a branch data
        // source.
        if (type.isDivider()) return false;
        
        final boolean res;
        if (type.isCustom() || type.isClientActionSearch()) {
            res = type.isEnabled();
        }
        else {
            res = type.isEnabled() && getCurrentNode().getBranchDataSource() != null;
        }
        return res;
        
    }

    /*
     * gets the current node depending on the view mode (tree or list)
     */
    private UINode getCurrentNode() 
    {
        // The grandparent must be a RepositoryExplorerModel, or the cast throws
        // ClassCastException. A view mode value of 2 reads the tree content's current node; any
        // other value reads the list content's.
        RepositoryExplorerModel model = (RepositoryExplorerModel) getParent().getParent();
        UINode node = null;
        if (model.getViewMode().value() == ViewModeEnum._Tree)
            node = model.getTreeContentModel().getCurrentNode();
        else 
            node = model.getListContentModel().getCurrentNode();
        return node;
        
    }

    /**
     * Returns <code>true</code> if no search type is enabled, or if every
     * enabled search type is a client action search and all search client
     * actions have the GEN.SEARCH.NOW usage.
     */
    public boolean isAllEnabledSearchTypesAreSearchNowClientActionSearch()
    {
        // Look for an enabled client action search.
        boolean hasEnabledClientActionSearch = false;
        for (final Iterator iter = getSearchTypes().iterator(); iter.hasNext();)
        {
            final SearchType curSearchType = (SearchType) iter.next();
            // Disabled types and dividers are ignored. Any enabled ordinary search type ends the
            // check with false.
            if (curSearchType.isEnabled() && !curSearchType.isDivider())
            {
                if (curSearchType.isClientActionSearch())
                // A Client Action Search might represent multiple strategies.
                {
                    hasEnabledClientActionSearch = true;
                } else
                {
                    // This is not a client action search
                    return false;
                }
            }
        }

        // No enabled search type at all counts as true.
        if (!hasEnabledClientActionSearch)
        {
            return true; // There is no search.
        }

        // Has only Client Action searches.
        for (final Iterator iter = getSearchClientActions().iterator(); iter.hasNext();)
        {
            final BaseClientAction searchClientAction = (BaseClientAction) iter.next();
            // Every client action's usage must equal "GEN.SEARCH.NOW". A null usage counts as
            // different, and an empty client action list yields true.
            if (!"GEN.SEARCH.NOW".equals(searchClientAction.getUsage()))
            {
                // There is an action with another usage.
                return false;
            }
        }
        // Everything has GEN.SEARCH.NOW usage.
        return true;
    }

    /**
     * returns true if there is only Client Action search available
     * 
     * @return true if the only search type is a Client Action search
     */
    public boolean isOnlyClientActionSearch()
    {
        // only one
        final List searchTypes = getSearchTypes();
        // True only for exactly one type. An empty list, or any second entry, gives false.
        return searchTypes.size() == 1
            && ((SearchType) searchTypes.get(0)).isClientActionSearch();
    }

    /**
     * Display negative search schemes
     */
    public boolean isDisplayingNegativeMatchingSchemes()
    {
        // This returns true if at least one basic type supports negative matching.
        // isSearchAllSupportingNegativeMatchingScheme requires all of them. The control must be
        // set before this is called.
        if (!this.control.isShowSearchMatchingScheme())
        {
            return false;
        }
        for (final Iterator searchTypeIter = getSearchTypes().iterator(); searchTypeIter.hasNext();)
        {
            final SearchType curSearchType = (SearchType) searchTypeIter.next();
            final SearchTypeDefinition definition = curSearchType.getDefinition();
            if (null != definition && definition.isBasic()
                && definition.isSupportingNegativeMatchingScheme())
            {
                return true;
            }
        }
        return false;
    }

    public List getSearchMatchingSchemes()
    {
        return this.matchingSchemeIds;
    }

    public String getSelectedMatchingScheme()
    {
        return this.selectedMatchingScheme;
    }

    public void setSelectedMatchingScheme(final String selectedMatchingScheme)
    {
        this.selectedMatchingScheme = selectedMatchingScheme;
    }

    public List getSearchClientActions()
    {
        return this.searchClientActions;
    }

    public void setSearchClientActions(final List searchClientActions)
    {
        // The same null-to-empty rule as in the constructor applies here.
        if (searchClientActions == null)
        {
            this.searchClientActions = Collections.EMPTY_LIST;
        } else
        {
            this.searchClientActions = searchClientActions;
        }
    }

    public SearchControl getControl()
    {
        return this.control;
    }

    public void setControl(final SearchControl control)
    {
        this.control = control;
    }

    /**
     * {@inheritDoc}
     */
    public boolean hasContentToRender()
    {
        // Because this always returns true, ToolbarModel.isShowToolbar shows any toolbar holding a
        // SearchModel.
        return true;
    }
    public void setSearchText(String searchText){
    	this.searchText = searchText;    	
    }
    public String getSearchText() {
    	return this.searchText;
    	}
}
