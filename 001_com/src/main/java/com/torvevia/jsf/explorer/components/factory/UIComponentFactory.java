/*
 * Builds the JSF component tree of a repository explorer and keeps its tree and list node
 * hierarchies in step. The instance methods read the explorer given to the constructor.
 * createUIToolbars turns configured toolbar rows into toolbars holding actions lists, a search
 * bar, a pager and a path bar. createUIContent builds tree and/or list panes under super-root
 * nodes according to the view mode, and in the tree-and-list mode derives the list hierarchy from
 * the tree's nodes and links each pair as peers. The static helpers load, reload and page children
 * through the explorer's data source, resolve '_'-separated unique IDs to nodes, number siblings
 * that share an ID, and add or remove toolbar buttons.
 */
package com.torvevia.jsf.explorer.components.factory;

import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.IColumn;
import com.torvevia.components.explorer.model.IPagingResult;
import com.torvevia.components.explorer.model.IRepositoryExplorer;
import com.torvevia.components.explorer.model.IRootNode;
import com.torvevia.components.explorer.model.UREException;
import com.torvevia.components.explorer.model.actions.ClientActionKind;
import com.torvevia.components.explorer.model.actions.IAction;
import com.torvevia.components.explorer.model.bean.ActionsListModel;
import com.torvevia.components.explorer.model.bean.ContentModel;
import com.torvevia.components.explorer.model.bean.FooterModel;
import com.torvevia.components.explorer.model.bean.ListContentModel;
import com.torvevia.components.explorer.model.bean.PageNavigationModel;
import com.torvevia.components.explorer.model.bean.PathNavigationModel;
import com.torvevia.components.explorer.model.bean.RepositoryExplorerModel;
import com.torvevia.components.explorer.model.bean.SearchModel;
import com.torvevia.components.explorer.model.bean.ToolbarModel;
import com.torvevia.components.explorer.model.bean.TreeContentModel;
import com.torvevia.components.explorer.model.impl.ColumnWrapper;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.impl.ModelUtil;
import com.torvevia.components.explorer.model.impl.NodeFactory;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;
import com.torvevia.components.explorer.model.internal.CacheManager;
import com.torvevia.components.explorer.ui.SearchType;
import com.torvevia.components.explorer.ui.UINodeFactory;
import com.torvevia.components.explorer.ui.ViewModeEnum;
import com.torvevia.components.explorer.ui.impl.ColumnList;
import com.torvevia.components.explorer.ui.impl.ComponentFactory;
import com.torvevia.components.explorer.ui.impl.DefaultUINodeFactory;
import com.torvevia.components.explorer.ui.impl.RootNode;
import com.torvevia.components.explorer.ui.impl.SearchTypeDefinition;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.components.explorer.ui.toolbar.IToolbarComponent;
import com.torvevia.components.explorer.ui.toolbar.IToolbarCompositeControl;
import com.torvevia.components.explorer.ui.toolbar.PageNavigationControl;
import com.torvevia.components.explorer.ui.toolbar.PathNavigationControl;
import com.torvevia.components.explorer.ui.toolbar.SearchControl;
import com.torvevia.components.explorer.ui.toolbar.ToolbarInternalControls;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.jsf.explorer.components.UIActionsList;
import com.torvevia.jsf.explorer.components.UIBaseContent;
import com.torvevia.jsf.explorer.components.UIContent;
import com.torvevia.jsf.explorer.components.UIFooter;
import com.torvevia.jsf.explorer.components.UIListContent;
import com.torvevia.jsf.explorer.components.UIPager;
import com.torvevia.jsf.explorer.components.UIPather;
import com.torvevia.jsf.explorer.components.UIRepositoryExplorer;
import com.torvevia.jsf.explorer.components.UIResizeBar;
import com.torvevia.jsf.explorer.components.UISearchBar;
import com.torvevia.jsf.explorer.components.UIToolbar;
import com.torvevia.jsf.explorer.components.UITreeContent;
import com.torvevia.jsf.explorer.renderkit.menu.Button;
import com.torvevia.jsf.explorer.renderkit.menu.ToolbarItem;
import com.torvevia.jsf.explorer.taglib.JSFUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

public class UIComponentFactory {
  
    /**
     * Shared logger. Only error messages are written here, each guarded by isErrorEnabled. They
     * are logged when a toolbar configuration repeats a composite control, or when a tree node has
     * no matching root node.
     */
    private static final ILogger m_log = LoggerManager.getLogger(UIComponentFactory.class);
    
    /**
     * Explorer whose configuration (toolbars, view mode, root nodes, columns and model) drives the
     * instance methods. The static helpers take the explorer or the model as an argument instead.
     */
    private UIRepositoryExplorer explorer;
    
    public UIComponentFactory(UIRepositoryExplorer explorer) {
        this.explorer = explorer;
    }
       
    /**
     * Creates the toolbars for put into UIRepositoryExplorer.toolbars.
     * 
     * @return a List of UIToolbar. The 0 index corresponds to the bottom toolbar.
     */
    public List createUIToolbars() {
        // Each element is itself a List of IToolbarComponent describing one toolbar row. Null or
        // empty means no toolbar was configured.
        List toolbars = explorer.getToolbars();
        List result = new ArrayList();
        // One flag set is shared by every row. This keeps each composite control kind (search,
        // pager, path) to at most one across all toolbars. It also lets the defaults below be
        // added only when none was configured.
        ControlsCreated controlsCreated = new ControlsCreated();
        
        ToolbarModel model;
        UIToolbar toolbar;
        
        // With no configuration, a single toolbar with index 0 is produced holding an empty
        // actions list. This gives the default controls added below a toolbar to land in.
        if (toolbars == null || toolbars.size() == 0) {
            toolbar = new UIToolbar();
            model = new ToolbarModel();
            model.setIndex(0);
            toolbar.setModel(model);
            
            UIActionsList actionsList = new UIActionsList();
            actionsList.setModel(new ActionsListModel());
            actionsList.setActions(new ArrayList());
            
            toolbar.getChildren().add(actionsList);            
            result.add(toolbar);            
        } else {
            int index = 0;
            
            // Start by the BOTTOM toolbar
            ListIterator it = toolbars.listIterator(toolbars.size());
            // Walking backwards gives the last configured row index 0 and places it first in the
            // result. For rows [top, middle, bottom] the result is [bottom(0), middle(1), top(2)].
            while (it.hasPrevious()) {                
                List tb = (List)it.previous();
                
                toolbar = new UIToolbar();
                model = new ToolbarModel();
                model.setIndex(index);
                toolbar.setModel(model);
                
                toolbar.getChildren().addAll(createToolbarUIComponents(tb, controlsCreated));
                result.add(toolbar);
                
                index++;
            }
        }
        
        // Add the default controls to the last toolbar if they have not been previously added.
        UIToolbar lastToolbar = (UIToolbar)result.get(result.size() -1);
        // The result always has at least one toolbar at this point. Its last element is either the
        // toolbar built from the first configured row or the single default toolbar, so defaults
        // go there.
        List lastToolbarChildList = lastToolbar.getChildren();
        
        // A default search bar is added only when search is shown and no row supplied one. It uses
        // the explorer's default search control.
        if (!controlsCreated.searchControl && explorer.isShowSearch()) {
            SearchControl searchControl = explorer.getDefaultSearchControl();
            lastToolbarChildList.add(createUISearchBar(searchControl));
        }
        
        // A pager is added only when paging is active (items per page above zero) and no row
        // supplied one. It is backed by a fresh control.
        if (!controlsCreated.pageNavigationControl && explorer.getItemsPerPage() > 0) {
            PageNavigationControl pageNavigation = new PageNavigationControl();
            lastToolbarChildList.add(createUIPager(pageNavigation));
        }
        
        // A path bar is added only when navigation is shown and no row supplied one.
        if (!controlsCreated.pathNavigationControl && explorer.isShowNavigation()) {
            PathNavigationControl pathNavigation = new PathNavigationControl();
            lastToolbarChildList.add(createUIPather(pathNavigation));
        }
        
        return result;
    }

    /**
     * Creates an UIFooter backed by a FooterModel.
     * @return a UIFooter.
     */
    public UIFooter createUIFooter() {        
        UIFooter footer = new UIFooter();
        footer.setModel(new FooterModel());
        return footer;
    }
    
    /**
     * Collects the generic search client actions stored under GEN.SEARCH.NOW and GEN.SEARCH. This
     * happens only when the search control has an advanced-search handler and at least one search
     * type is a client-action search; otherwise the list stays empty. The actions are narrowed to
     * the collected kinds only when every client-action search type up to the end of the scan
     * names a kind.
     */
    public static List createSearchClientActions(RepositoryExplorerModel model, SearchModel searchModel) {
    	List searchClientActions = new ArrayList();
        boolean useClientActionSearch = false;
        if (searchModel.getControl().getOnAdvancedSearch() != null) {
            List clientActionSearchKinds = new ArrayList();
            Iterator iter = searchModel.getSearchTypes().iterator();
        
            while (iter.hasNext()) {
                final SearchType curSearchType = (SearchType) iter.next();
    
                if (!curSearchType.isClientActionSearch()) {
                    continue;
                }
                useClientActionSearch = true;
                // A client-action search type with a null kind clears the kinds gathered so far
                // and stops the scan. As a result, the unfiltered GEN lists are returned.
                if (curSearchType.getClientActionKind() == null) {
                    clientActionSearchKinds.clear();
                    break;
                }
                
                clientActionSearchKinds.add(curSearchType.getClientActionKind());
            }
            if (useClientActionSearch) {
                Map actionsMap = model.getGenClientActionMap();
                                              
                // GEN.SEARCH.NOW entries come first, followed by GEN.SEARCH entries. A key missing
                // from the map contributes nothing.
                List result = (List)actionsMap.get("GEN.SEARCH.NOW");
                if (result!=null) searchClientActions.addAll(result);
                result = (List)actionsMap.get("GEN.SEARCH");
                if (result!=null) searchClientActions.addAll(result);
                
                // The filtered output is ordered by kind first, then by action order, and an
                // action matching two kinds appears twice. Example: kinds [K1(kind 0, usage U),
                // K2(kind 1, id "find", usage U)] and actions [a(name "find", usage U), b(name
                // "x", usage U)] give [a, b, a].
                if (clientActionSearchKinds.size() > 0) {
                    List filteredActions = new ArrayList(clientActionSearchKinds.size());
                    Iterator kindsIt = clientActionSearchKinds.iterator();

                    while(kindsIt.hasNext()) {
                        ClientActionKind kind = (ClientActionKind)kindsIt.next();
                        Iterator actionsIt = searchClientActions.iterator();
                        while(actionsIt.hasNext()) {
                            IAction action = (IAction)actionsIt.next();
                            // Kind 0 matches on usage alone. Any other kind also needs the kind's
                            // id to equal the action name.
                            if (kind.getKind() == 0) {
                                if (kind.getUsage().equals(action.getUsage())) {
                                    filteredActions.add(action);
                                }
                            } else {
                                if (kind.getId().equals(action.getName()) 
                                         && kind.getUsage().equals(action.getUsage())) {
                                    filteredActions.add(action);                                    
                                }
                            }
                        }
                    }
                    // The filtered list replaces the collected one. If no action matched any kind,
                    // the result is empty.
                    searchClientActions = filteredActions;
                }
            }
        }
        return searchClientActions;

    }
    /**
     * Creates an UISearchBar.
     *  
     * @return an UISearchBar
     */
    private UISearchBar createUISearchBar(SearchControl searchControl) {
        // The four matching scheme ids are handed to the SearchModel in this order. trimToSize
        // only drops spare capacity.
        final ArrayList matchingSchemeIds = new ArrayList(4);
        
        matchingSchemeIds.add("Partial");
        matchingSchemeIds.add("AnyNonPartialMatch");
        matchingSchemeIds.add("Exact"); 
        matchingSchemeIds.add("AnyNonExactMatch"); 
        matchingSchemeIds.trimToSize();
        
        List validatedSearchTypeList = searchControl.getValidatedSearchTypeList();
        SearchType defaultSearch = searchControl.getDefaultSearchType();
        
        SearchType selectedSearchType = null; 
        
        // First try to use the default search type, if one is defined.
        Iterator iter = validatedSearchTypeList.iterator();
        while (iter.hasNext()) {
            final SearchType curSearchType = (SearchType) iter.next();
            
            // Only the first entry equal to the default is examined. If it is disabled, a divider
            // or a client-action search, the loop still stops with nothing chosen, and the
            // fallback below decides.
            if (!curSearchType.equals(defaultSearch)) {
                continue;
            }
            
            if (curSearchType.isEnabled() && !curSearchType.isDivider() && 
                    !curSearchType.isClientActionSearch()) {
                selectedSearchType = curSearchType; 
            }
            
            // If we found a match stop going through the list.
            break;
        }
        
        // Otherwise, select the first enabled search type.
        if (null == selectedSearchType) {
            // The fallback picks the first usable entry (enabled, not a divider, not a
            // client-action search) whose definition is not SEARCH_BY_ALL. Usable SEARCH_BY_ALL
            // entries are held but replaced by later usable ones. Example: [ALL, disabled NAME,
            // KEYWORD] selects KEYWORD, [ALL] alone selects ALL, and a list with no usable entry
            // leaves null.
            Iterator iter1 = validatedSearchTypeList.iterator();
        
            while (iter1.hasNext()) {
                final SearchType curSearchType = (SearchType) iter1.next();
    
                if (curSearchType.isEnabled() && !curSearchType.isDivider() && 
                        !curSearchType.isClientActionSearch()) {
                    selectedSearchType = curSearchType;
                    if (!SearchTypeDefinition.SEARCH_BY_ALL.equals(curSearchType.getDefinition())) {
                        break;
                    }
                }
            }
           
        }
        
        UISearchBar search = new UISearchBar();
        // The model receives the validated list, null as its second argument, the chosen type
        // (possibly null), the scheme ids and the control.
        SearchModel model = new SearchModel(validatedSearchTypeList, null, selectedSearchType, matchingSchemeIds, searchControl);
        search.setModel(model);
        
        return search;
    }
    
    /**
     * Creates an UIPather.
     * @param pathNavigationControl 
     * 
     * @return an UIPather
     */
    private UIPather createUIPather(PathNavigationControl pathNavigationControl) {        
        UIPather drillPath = new UIPather();
        PathNavigationModel model = new PathNavigationModel(pathNavigationControl);
        drillPath.setModel(model);
        
        // The path bar is registered as an action listener on the explorer, and its model on the
        // explorer model, so both receive explorer actions.
        explorer.addActionListener(drillPath);
        explorer.getModel().addActionListener(model);
        
        return drillPath;
    }
    
    /**
     * Creates an UIPager. 
     * @param pageNavigationControl 
     * 
     * @return an UIPager
     */
    private UIPager createUIPager(PageNavigationControl pageNavigationControl) {
        // The pager gets a model wrapping the given control and, unlike the path bar, no listener
        // registration.
        UIPager pager = new UIPager();
        PageNavigationModel model = new PageNavigationModel(pageNavigationControl);
        pager.setModel(model);
        
        return pager;              
    }
    
    /**
     * Converts one toolbar row into UI components in row order. Consecutive plain components
     * (anything not an IToolbarCompositeControl) are batched into one UIActionsList, and each
     * composite control closes the current batch. Example: [A, B, Search, C] becomes [actions(A,
     * B), search bar, actions(C)]. The shared flags reject a second search, pager or path control
     * across all rows, logging an error and skipping it.
     */
    private List createToolbarUIComponents(List toolbarComponents, ControlsCreated controlsCreated) {
        List uiComponents = new ArrayList();
        Iterator componentsI = toolbarComponents.iterator();
        List currentActionList = null;
                
        while(componentsI.hasNext()) {            
            IToolbarComponent component = (IToolbarComponent)componentsI.next();
            
            // A composite control that is none of the three known types still closes the pending
            // batch but adds nothing itself.
            if ((component instanceof IToolbarCompositeControl)) {
                if (currentActionList != null) {
                    UIActionsList uiActionList = new UIActionsList();
                    uiActionList.setModel(new ActionsListModel());
                    uiActionList.setActions(currentActionList);
                    uiComponents.add(uiActionList);                    
                    currentActionList = null;
                }
                if (component instanceof SearchControl) {
                    if (!controlsCreated.searchControl) {
                        uiComponents.add(createUISearchBar((SearchControl)component));
                        controlsCreated.searchControl = true;
                    } else {
                        if (m_log.isErrorEnabled()) {
                            m_log.error("Trying to create more than one search control in the toolbars.");
                        }
                    }
                }
                if (component instanceof PageNavigationControl) {
                    if (!controlsCreated.pageNavigationControl) {
                        uiComponents.add(createUIPager((PageNavigationControl)component));
                        controlsCreated.pageNavigationControl = true;
                    } else {
                        if (m_log.isErrorEnabled()) {
                            m_log.error("Trying to create more than one page navigation control in the toolbars.");
                        }
                    }
                }
                if (component instanceof PathNavigationControl) {
                    if (!controlsCreated.pathNavigationControl) {
                        uiComponents.add(createUIPather((PathNavigationControl)component));
                        controlsCreated.pathNavigationControl = true;
                    } else {
                        if (m_log.isErrorEnabled()) {
                            m_log.error("Trying to create more than one path navigation control in the toolbars.");
                        }
                    }
                }
            } else {
                // The batch is created lazily, so a row made only of composite controls produces
                // no empty actions list.
                if (currentActionList == null) {
                    currentActionList = new ArrayList();
                }
                
                currentActionList.add(component);
            }
        }
        
        // If there's any left over actions, add them as well.
        if (currentActionList != null) {
            UIActionsList uiActionList = new UIActionsList();
            uiActionList.setModel(new ActionsListModel());
            uiActionList.setActions(currentActionList);
            uiComponents.add(uiActionList);                    
        }
        
        return uiComponents;
    }

    /**
     * 过滤出manage tree中的folder类型根节点
     * @param rootNodes
     * @return 过滤后的folder类型的根节点列表，不包含Category类型的根节点.
     */
    public static List getFolderRootNodes(List rootNodes) {
	   	// Null or empty input returns the shared immutable empty list, so the result must not be
	   	// modified by callers.
	   	if (rootNodes == null || rootNodes.size() == 0) {
	        return Collections.EMPTY_LIST;
	    }
	    List nodes = new LinkedList();
	    Iterator it = rootNodes.iterator();
	    while (it.hasNext()) {
	    	IRootNode node = (IRootNode) it.next();
	    	// Only RootNode instances carry a view tag. Other IRootNode implementations are kept
	    	// as folder roots here, whereas getCategoryRootNodes drops them.
	    	if (node instanceof RootNode) {
	    		RootNode n = (RootNode) node;
	    		if (RootNode.ViewTagEnum._Folder == n.getViewTag().value()) {
	    			nodes.add(n);
	    		}
	    	} else {
	    		nodes.add(node);
	    	}
	    }
        return nodes;
    }
    
    /**
     * 过滤出manage tree中的category类型根节点
     * @param rootNodes
     * @return 过滤后的category类型的根节点列表，不包含Folder类型的根节点.
     */
    public static List getCategoryRootNodes(List rootNodes) {
    	// Keeps only RootNode entries tagged Category. Any other IRootNode implementation is
    	// excluded.
    	if (rootNodes == null || rootNodes.size() == 0) {
            return Collections.EMPTY_LIST;
        }
        List nodes = new LinkedList();
        Iterator it = rootNodes.iterator();
        while (it.hasNext()) {
        	IRootNode node = (IRootNode) it.next();
        	if (node instanceof RootNode) {
        		RootNode n = (RootNode) node;
        		if (RootNode.ViewTagEnum._Category == n.getViewTag().value()) {
        			nodes.add(n);
        		}
        	} 
        }
        return nodes;
    }
    	    
    /**
     * View mode 1: creates an UIContent containing the tree part and the list, separated by a resizeBar.
     * View mode 2: creates an UIContent containing only the tree part.
     * View mode 3: creates an UIContent containing only the list.
     * 
     * @return an UIContent, the view mode property might influence the returned value.
     */
    public UIContent createUIContent() throws UREException {
		// The initial view type selects which root-node subset feeds both panes. Any tag other
		// than Folder makes folder false and selects the category roots.
		boolean folder = explorer.getInitialViewType().value() == RootNode.ViewTagEnum._Folder;
		List rootNodes = folder ? getFolderRootNodes(explorer.getRootNodes())
				: getCategoryRootNodes(explorer.getRootNodes());
        UIContent content = new UIContent();
        ContentModel model = new ContentModel();
        content.setModel(model);
        
        // The content and its model are registered before the view-mode switch. They therefore
        // listen even when the view mode matches none of the cases and no child pane is added.
        explorer.addActionListener(content);
        explorer.getModel().addActionListener(model);
        
        List contentChildList = content.getChildren();
        
        // In the tree-and-list case the children are added in the order tree, resize bar, list.
        switch (explorer.getViewMode().value()) {
            case ViewModeEnum._TreeList: {
            // The tree is built first because the list hierarchy is derived from the tree super
            // root's children. setPeers then links the two hierarchies node by node.
            UITreeContent t = createUITreeContent(explorer.getModel(), rootNodes, folder);
            contentChildList.add(t);
            contentChildList.add(new UIResizeBar());
            
            UINode treeSuperRootNode = t.getSuperRootNode();
            UIListContent c = createUIListContent(treeSuperRootNode,
            		rootNodes, folder);
            // In the tree-and-list and list-only modes the initial sort column is applied to the
            // list super root's children. In tree-only mode it is applied to the tree's.
            setInitialSortColumn(explorer.getModel(), rootNodes, ((ListContentModel)c.getModel()).getSuperRootNode());
            contentChildList.add(c);
            
            setPeers(t, c);
            
            explorer.addActionListener(t);
            explorer.getModel().addActionListener((TreeContentModel)t.getModel());
            explorer.addActionListener(c);
            explorer.getModel().addActionListener((ListContentModel)c.getModel());
            break;
        }

            case ViewModeEnum._Tree: {
                UITreeContent t = createUITreeContent(explorer.getModel(), rootNodes, folder);
                setInitialSortColumn(explorer.getModel(), rootNodes, ((TreeContentModel)t.getModel()).getSuperRootNode());
                contentChildList.add(t);
                explorer.addActionListener(t);
                explorer.getModel().addActionListener((TreeContentModel)t.getModel());
                break;
            }
            case ViewModeEnum._List: {
                UIListContent c = createUIListContent(rootNodes, folder);
                setInitialSortColumn(explorer.getModel(), rootNodes, ((ListContentModel)c.getModel()).getSuperRootNode());
                contentChildList.add(c);
                explorer.addActionListener(c);
                explorer.getModel().addActionListener((ListContentModel)c.getModel());
                break;
            }
        }

        return content;
    }
    
    /**
     * Links peers only for the super roots the tree actually has. The list's matching super root
     * is used unchecked, so it must be non-null whenever the tree's is.
     */
    private void setPeers(UITreeContent treeContent, UIListContent listContent) {
        if (treeContent.getFolderSuperRootNode() != null) {
            setPeersInternal(treeContent.getFolderSuperRootNode(), listContent.getFolderSuperRootNode());
        }
    	if (treeContent.getCategorySuperRootNode() != null) {
    		setPeersInternal(treeContent.getCategorySuperRootNode(), listContent.getCategorySuperRootNode());
    	}
    }
    
    /**
     * Pairs tree and list nodes by position, recursively, with each side pointing at the other.
     * Extra children on the longer side are not touched. Example: tree children [A, B, C] and list
     * children [A', B'] pair A with A' and B with B', leaving C as it was. A null child list on
     * either side stops the descent.
     */
    private void setPeersInternal(UINode treeNode, UINode listNode) {
    	treeNode.setPeer(listNode);
        listNode.setPeer(treeNode);
        
        List treeChildren = treeNode.getChildren();
        List listChildren = listNode.getChildren();
        
        if (treeChildren != null && listChildren != null) {
            Iterator treeIt = treeChildren.iterator();
            Iterator listIt = listChildren.iterator();
            
            while (treeIt.hasNext() && listIt.hasNext()) {
                setPeersInternal((UINode)treeIt.next(), (UINode)listIt.next()); 
            }
        }
    }
    
    /**
     * The same super root is passed as the first argument and in either the folder (second) or
     * category (third) position, with null in the other. This matches the argument order of the
     * two-hierarchy ListContentModel below. The tree pane width is copied only when a model is
     * given.
     */
    private UITreeContent createUITreeContent(UINode superRootNode, RepositoryExplorerModel model, boolean folder) {
        UITreeContent c = new UITreeContent();
        TreeContentModel treeModel;
    	if (folder) {
    		treeModel = new TreeContentModel(superRootNode, superRootNode, null);
    	} else {
    		treeModel = new TreeContentModel(superRootNode, null, superRootNode);
    	}
        
        if (model != null) {
            treeModel.setSize(model.getTreePaneWidth());
        }
    	c.setModel(treeModel);
        return c;
    }
    
    /**
     * Builds the tree's UI nodes from the root nodes through the explorer's node factory. They are
     * wrapped under a super root that uses the folder or category tree columns. The super root is
     * expanded so its children show.
     */
    private UITreeContent createUITreeContent(RepositoryExplorerModel model, List rootNodes, boolean folder) throws UREException {
        UINodeFactory nodeFactory = explorer.getNodeFactory();
        List children = nodeFactory.createUINodes(null, rootNodes, true, folder, true);
        ColumnList columns = folder ? explorer.getFolderTreeColumns()
        		: explorer.getCategoryTreeColumns();
        UINode superRootNode = createSuperRootNode(model, children, columns, true);
        superRootNode.setExpanded(true);
        return createUITreeContent(superRootNode, model, folder);
    }

    /**
     * Returns the super root matching the tag, falling back to the other one when it is null. If
     * both are null, the result is null.
     */
    private UINode getInitialSuperRootNode(RootNode.ViewTagEnum tag,
    		UINode folderSuperRootNode, UINode categorySuperRootNode) {
    	if (tag.equals(RootNode.ViewTagEnum.Folder)) {
    		return folderSuperRootNode == null ? categorySuperRootNode : folderSuperRootNode;
    	}
    	return categorySuperRootNode == null ? folderSuperRootNode : categorySuperRootNode;
	}

	/**
	 * Used for the list-only view mode. List nodes are created straight from the root nodes by the
	 * node factory, which gets false as its third argument where the tree path passes true. They
	 * are wrapped under a super root with the explorer's list columns.
	 */
	private UIListContent createUIListContent(List nodes, boolean folder) throws UREException {
        UINodeFactory nodeFactory = explorer.getNodeFactory();
        List children = nodeFactory.createUINodes(null, nodes, false, folder, true);
        UINode superRootNode = createSuperRootNode(explorer.getModel(), children, explorer.getListColumns(), false); 
        UIListContent c = new UIListContent();
        ListContentModel model;
    	if (folder) {
    		model = new ListContentModel(superRootNode, superRootNode, null);
    	} else {
    		model = new ListContentModel(superRootNode, null, superRootNode);
    	}
        c.setModel(model);
        return c;
    }
    
    /**
     * Creates an UIListContent.
     *
     * @param treeSuperRootNode the tree super root node, used to create the list model's super root node
     * @return an UIListContent.
     * @throws UREException
     */
    public UIListContent createUIListContent(UINode treeSuperRootNode, List treeNodes, boolean folder) throws UREException {
        // The list hierarchy is rebuilt from the tree super root's children instead of through the
        // node factory. Each list node therefore shares its tree node's DataNode, and setPeers can
        // pair the two by position.
        RepositoryExplorerModel model = explorer.getModel();
        UINode superRootNode = createSuperRootNode(model,
                createListNodeHierarchy(model, null, treeSuperRootNode.getChildren(), treeNodes, folder), explorer.getListColumns(), false);

        UIListContent c = new UIListContent();
        ListContentModel listModel;
        if (folder) {
        	listModel = new ListContentModel(superRootNode, superRootNode, null);
        } else {
        	listModel = new ListContentModel(superRootNode, null, superRootNode);
        }
        c.setModel(listModel);
        return c;
    }
    
    /**
     * Creates an UIListContent.
     *
     * @param treeFolderSuperRootNode
     * @param treeCategorySuperRootNode
     * @return an UIListContent.
     * @throws UREException
     */
    public UIListContent createUIListContent(UINode treeFolderSuperRootNode,
    		List folderNodes,
    		UINode treeCategorySuperRootNode,
    		List categoryNodes) throws UREException {
        // Builds one list hierarchy for each tree super root, so both tree super roots must be
        // non-null because their children are read without checks. The model's first argument is
        // the super root chosen by the initial view type, and both list super roots are passed
        // alongside it.
        RepositoryExplorerModel model = explorer.getModel();
        UINode listFolderSuperRootNode = createSuperRootNode(model,
                createListNodeHierarchy(model, null, treeFolderSuperRootNode.getChildren(), folderNodes, true), explorer.getListColumns(), false);
        UINode listCategorySuperRootNode = createSuperRootNode(model,
        		createListNodeHierarchy(model, null, treeCategorySuperRootNode.getChildren(), categoryNodes, false), 
        		explorer.getListColumns(), false);
        
        UINode superRootNode = getInitialSuperRootNode(explorer.getInitialViewType(), listFolderSuperRootNode, listCategorySuperRootNode);
        UIListContent c = new UIListContent();
        ListContentModel listModel = new ListContentModel(superRootNode, listFolderSuperRootNode, listCategorySuperRootNode);
        c.setModel(listModel);
        return c;
    }
    
    /**
     * Returns the RootNode which corresponds to an UINode.
     * 
     * @param node the desired UINode
     * @param rootNodes the list of RootNode
     * @return the matching RootNode or null if it hasn't been found.
     */
    public static IRootNode getRootNodeFromUINode(UINode node, List rootNodes) {
        // Returns the first matching root node in list order. Null or empty candidates give null.
        if (rootNodes == null || rootNodes.size() == 0) {
            return null;
        }
        
        if (ModelUtil.isCustomNode(node)) {
        
            // Find the matching RootNode. For custom root node, we only use title to compare
            Iterator it = rootNodes.iterator();
            while (it.hasNext()) {
                final IRootNode n = (IRootNode)it.next();
                // A custom node matches non-RootNode entries by ID only, and RootNode entries by a
                // non-null title equal to the node's title.
                if (!(n instanceof RootNode)) {
                    if (node.getID() == n.getID()) {
                        return n;
                    }
                } else {
                    RootNode rootNode = (RootNode)n;
                    if (rootNode.getTitle() != null && rootNode.getTitle().equals(node.getTitle())) {
                        return rootNode;
                    }
                }
            }
            
        } else {
            
            // An ordinary node must match a titled RootNode on both title and identity, meaning
            // the same ID or an equal non-null CUID. Untitled RootNodes and other IRootNodes need
            // only the identity. Example: a node titled "Docs" with ID 4 matches a RootNode titled
            // "Docs" with ID 4, but not one titled "Docs" with ID 9 and a different CUID.
            Iterator it = rootNodes.iterator();
            while (it.hasNext()) {
                IRootNode n = (IRootNode)it.next();
                if (n instanceof RootNode && ((RootNode)n).getTitle() != null) {
                    RootNode rootNode = (RootNode)n;
                    if (rootNode.getTitle().equals(node.getTitle()) && (node.getID() == n.getID() 
                            || (node.getCuid() != null && node.getCuid().equals(n.getCUID())))) {
                        return n;
                    }    
                } else {
                    if (node.getID() == n.getID() || (node.getCuid() != null && node.getCuid().equals(n.getCUID()))) {
                        return n;
                    }
                }                
            }
        }
        
        return null;
    }

    /**
     * Builds list UINodes that mirror treeNodes. Each tree node is paired with its root node,
     * takes list columns and a branch data source from that root, and shares the tree node's
     * DataNode. Each one is filled recursively from the tree node's children, using the root's
     * custom children as candidates. Tree nodes with no matching root are logged and skipped, so
     * the result can be shorter than treeNodes.
     */
    public static List createListNodeHierarchy(
    		RepositoryExplorerModel model,
            UINode parent, 
            List treeNodes, List rootNodes, 
            boolean folder) throws UREActionExecutionException {

        // Null tree nodes or null root nodes end the recursion with the immutable empty list.
        // Callers add children only when the size is positive, so that list is never modified.
        if (treeNodes == null || rootNodes == null) {
            return Collections.EMPTY_LIST;
        }
        List result = new ArrayList(treeNodes.size());
        Iterator treeNodesIt = treeNodes.iterator();

        while (treeNodesIt.hasNext()) {
            UINode treeNode = (UINode)treeNodesIt.next();

            // Find the matching RootNode. For custom root node, we only use title to compare
            RootNode rootNode = (RootNode) getRootNodeFromUINode(treeNode, rootNodes);

            // The match is cast to RootNode, so only RootNode candidates may match here. An
            // unmatched tree node and its whole subtree get no list counterpart.
            if (rootNode == null) {
                if (m_log.isErrorEnabled()) {
                    m_log.error("couldn\'t find the matching node from the tree UINode!");
                }
                continue;
            }

            List columnWrappers = ComponentFactory.createColumns(model, rootNode, rootNode.getListColumns(), false);
            IBranchDataSource bds = ComponentFactory.createBranchDataSource(model, rootNode, columnWrappers, false, folder);
            // Top-level nodes get a factory created by their root node. Deeper nodes reuse their
            // parent's factory, so a whole subtree shares one factory.
            UINodeFactory factory = parent == null ? rootNode.createUINodeFactory(model) : parent.getNodeFactory();
            UINode node = new UINode(
                    parent,
                    treeNode.getDataNode(),
                    bds,
                    rootNode.getContainerDataSource(),
                    columnWrappers,
                    rootNode.getContainerKinds(),
                    rootNode.getSelectionController(),
                    rootNode.getSearchableController(),
                    factory);
            result.add(node);

            // Children are matched against the root's custom children, not against the original
            // root list.
            List children = createListNodeHierarchy(model, node, treeNode.getChildren(), rootNode.getCustomChildren(), folder);

            if (children.size() > 0) {
                node.addChildren(children);
            }
        }

        // Actions are added once per level, for the whole result list at that level. The top level
        // uses a new DefaultUINodeFactory rather than the root-created factories above, and
        // nothing is added while action retrieval is delayed.
        if (result.size() > 0) {
            UINodeFactory factory = parent == null ? new DefaultUINodeFactory(model) : parent.getNodeFactory();
            // 只有在action没有被延迟获取时才添加action
            if (!model.isRetrievingAllActionsDelayed()) {
                factory.addActions(result, null, model.getActions());
            }
        }

        return result;
    }
    
    /**
     * Walks the root nodes and the super root's children together. The child iterator is created
     * once and only moves forward, so each root node resumes scanning after the last child
     * examined. A match therefore relies on both lists being in the same order. After a match, the
     * scan for that root node stops only if the node actually received an initial sort column.
     */
    private static void setInitialSortColumn(RepositoryExplorerModel model, List nodes, UINode uiSuperRootNode) {
    	if (uiSuperRootNode.getChildren() == null || nodes == null) {
    		return;
    	}
    	Iterator rootNodeWithSortColumnIt = nodes.iterator();
    	Iterator superRootNodeIt = uiSuperRootNode.getChildren().iterator();
    	
    	while (rootNodeWithSortColumnIt.hasNext()) {
    		IRootNode  rootNodeWithSortColumn = (IRootNode)rootNodeWithSortColumnIt.next();
    		while (superRootNodeIt.hasNext()) {
    			UINode nodeToSetSortColumn = (UINode)superRootNodeIt.next();
	    		if(hasSameIdOrCuid(nodeToSetSortColumn, rootNodeWithSortColumn)){
	    			setInitialSortColumnToUINode(model, rootNodeWithSortColumn, nodeToSetSortColumn);
	    			if (nodeToSetSortColumn.getInitialSortColumn() != null) {
	    				break;
	    			}
	    		}
    		}
    	}
    }
    
    /**
     * IDs are compared first. CUIDs are compared only when both are non-null, so two null CUIDs do
     * not count as equal.
     */
    private static boolean hasSameIdOrCuid(UINode uiNode, IRootNode rootNode) {
    	if (uiNode.getID() == rootNode.getID()) {
    		return true;
    	} else if (uiNode.getCuid() == null || rootNode.getCUID() == null) {
    		return false;
    	} else {
    		return uiNode.getCuid().equals((rootNode).getCUID());
    	}
    }
    
    /**
     * Wraps the root's configured initial sort column, then picks any sortable list-node column
     * whose wrapped target has the same class. With several such columns the last one wins,
     * because the scan does not stop. The direction is ascending only when the root's list columns
     * say Ascending. If there are no columns or no initial sort column, the node is left
     * untouched.
     */
    private static void setInitialSortColumnToUINode(RepositoryExplorerModel model,
    		IRootNode rootNode,
    		UINode listNode) {
    	ColumnList tempComparingColumnList = new ColumnList();
    	ColumnList columns = rootNode.getListColumns();
    	if (columns == null) return;
    	if (columns.getInitialSortedColumn() == null) return;
		tempComparingColumnList.add(columns.getInitialSortedColumn());
		List tempInitialSortedColumn = ComponentFactory.createColumns(model, tempComparingColumnList, false);
		ColumnWrapper tempComparingColumnWrapper;
    	ColumnWrapper tempSortedColumnWrapper = null;
    	Iterator initialSortColumnIt = tempInitialSortedColumn.iterator(); 
    	Iterator columnToSetSortingIt = null;
    	IColumn tempColumn;
    	while (initialSortColumnIt.hasNext()) {
    		tempSortedColumnWrapper = (ColumnWrapper) initialSortColumnIt.next();
    		columnToSetSortingIt = listNode.getColumns().iterator();
        	while (columnToSetSortingIt.hasNext()) {
        		tempColumn = (IColumn) columnToSetSortingIt.next();
        		// Every column of the list node is treated as a ColumnWrapper, so list node
        		// columns must be ColumnWrapper instances.
        		tempComparingColumnWrapper = (ColumnWrapper) tempColumn;
        		if (tempComparingColumnWrapper.getTarget().isSortable() && 
        				tempComparingColumnWrapper.getTarget().getClass().equals(tempSortedColumnWrapper.getTarget().getClass())) {
        			listNode.setInitialSortColumn(tempColumn);
        			listNode.setSortColumn(tempColumn);
        			listNode.setColumnSortedAscending(
        					columns.getSortDirection().value() == ColumnList.SortDirection._Ascending);
        		}
        	}
    	}
    }
    
    /**
     * Creates the node above the root nodes: a DataNode with ModelUtil.SUPER_ROOT_ID and the
     * model's super-root title. When the model has no title, the pather.root.label resource is
     * used. Its columns come from the given ColumnList, built for tree or list by the flag. It has
     * no data sources, container kinds, controllers or factory.
     */
    public static UINode createSuperRootNode(RepositoryExplorerModel model,
            List nodes, ColumnList columns, boolean tree) throws UREException {
        String title = model.getSuperRootTitle();
        
        if (title == null) {                        
            ResourceBundle bundle = model.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources");  // $NON-NLS-1$
            title = bundle.getString("pather.root.label"); //$NON-NLS-1$
        }
        
        DataNode n = new DataNode(title, ModelUtil.SUPER_ROOT_ID, "Super root"); //$NON-NLS-1$
        UINode root = new UINode(null, n, null, null, ComponentFactory.createColumns(model, columns, tree),
                null, null, null, null);
        
        // With null or empty input, clearChildren is called rather than adding nothing.
        if (nodes != null && nodes.size() > 0) {
            root.addChildren(nodes);
        } else {
            root.clearChildren();
        }

        return root;
    }
    
    public static void addChildren(UINode node, IPagingResult result, UIRepositoryExplorer explorer, boolean treeNode)
        throws UREActionExecutionException {
    	
    	// The final flag is true here, whereas createTreeNodes calls the same NodeFactory method
    	// with false.
    	NodeFactory.addChildren(node, result, explorer, treeNode, true);
    }
    
    /**
     * Resolves a unique ID against nodes, starting from its last '_'-separated segment. That
     * segment's node ID and index must match one of nodes; the remaining prefix is then resolved
     * among that node's children. Returns the deepest node reached, or null if the last segment
     * matches nothing here. Example: for "S1_S2_S3", S3 is matched at this level and S2 among its
     * children; if S2 finds nothing, the S3 node is returned.
     */
    private static UINode findClosestAncestorNode(String uniqueId, List nodes) {
        int index = uniqueId.lastIndexOf("_");
        int id;
        int nodeIndex;
        String newUniqueId;
        
        if (index == -1) {
            id = ModelUtil.getNodeId(uniqueId);
            nodeIndex = ModelUtil.getNodeIndex(uniqueId);
            newUniqueId = ""; //$NON-NLS-1$
        } else {
            String temp = uniqueId.substring(index + 1, uniqueId.length());
            id = ModelUtil.getNodeId(temp);    
            nodeIndex = ModelUtil.getNodeIndex(temp);
            newUniqueId = uniqueId.substring(0, index);
        }    
        
        if (nodes != null) {
            Iterator it = nodes.iterator();
      
            while (it.hasNext()) {
                UINode node = (UINode)it.next();
                
                // Both ID and index must match, so siblings sharing an ID are told apart by the
                // indexes that checkNodesWithSameId assigns.
                if (node.getID() == id && node.getIndex() == nodeIndex) {
                    if (newUniqueId.length() == 0) {
                        return node;
                    }
                    
                    UINode n = findClosestAncestorNode(newUniqueId, node.getChildren());
                    return n == null ? node : n;
                }
            }
        }
        
        return null;
    }

    /**
     * Builds a list-side counterpart for a tree node. The super root maps straight to the list
     * super root. Otherwise the closest list ancestor supplies the branch data source, columns and
     * container kinds, while the tree node supplies its data node, controllers and factory. The
     * ancestor is dereferenced without a check, so one must exist. The new node has no parent and
     * becomes the tree node's mutual peer.
     */
    public static UINode createListNodeFromTreeNode(UINode n, UINode listSuperRoot) {
        if (ModelUtil.isSuperRootNode(n)) {
            return listSuperRoot;
        }
        
        UINode ancestor = findClosestAncestorNode(ModelUtil.getUniqueID(n), listSuperRoot.getChildren());
        IBranchDataSource bds = ancestor.getBranchDataSource();
        UINode listNode = new UINode(null,
				n.getDataNode(), 
				bds,
				n.getContainerDataSource(),
				ancestor.getColumns(),
				ancestor.getContainerKinds(),
				n.getSelectionController(),
				n.getSearchableController(),
				n.getNodeFactory());
        listNode.setPeer(n);
        n.setPeer(listNode);
        return listNode;
    }

    /**
     * Creates a tree child for a list node under treeParentNode. If the parent has a branch data
     * source, a new one is derived from its tables, filter, default sort criteria (passed in both
     * sort positions), search criteria and where clause. Otherwise the node gets none, which makes
     * updateNode and createTreeNodes skip it. No peer link is set here.
     */
    public static UINode createTreeNodeFromListNode(UIRepositoryExplorer explorer, UINode listNode, UINode treeParentNode) {
    	IBranchDataSource bds = null;
		IBranchDataSource parentBds = treeParentNode.getBranchDataSource();
		if (parentBds != null) {
			bds = parentBds.createBranchDataSource(ComponentFactory.createTables(parentBds),
					ComponentFactory.createBranchFilter(parentBds, null),
					parentBds.getDefaultSortCriteria(),
					parentBds.getDefaultSortCriteria(),
					parentBds.getSearchCriteria(),
					parentBds.getAdditionalWhereClause(),
					false,
					explorer);
		}
        return new UINode(
                treeParentNode,
                listNode.getDataNode(), 
                bds, 
                listNode.getContainerDataSource(),
                treeParentNode.getColumns(),
                treeParentNode.getContainerKinds(),
                treeParentNode.getSelectionController(),
                treeParentNode.getSearchableController(),
                treeParentNode.getNodeFactory());
    }
    
    public static void refreshNode(UIRepositoryExplorer explorer, UINode currentNode, boolean treeNode) throws UREActionExecutionException {
    	// Delegates the reload to NodeFactory.
    	NodeFactory.refreshNode(explorer, currentNode, treeNode);
    }
    
    public static void updateNode(UIRepositoryExplorer explorer, UINode currentNode, boolean treeNode)
            throws UREActionExecutionException {
        // Both public overloads pass page 0, so the move to another page in the private overload
        // is not taken through them.
        updateNode(explorer.getModel(), currentNode, 0, treeNode);
    }
    
    /**
     * Update the children of a node, including cached pages.
     * 
     * @param model
     * @param currentNode
     * @param treeNode
     */
    public static void updateNode(RepositoryExplorerModel model, UINode currentNode, boolean treeNode)
            throws UREActionExecutionException {
        updateNode(model, currentNode, 0, treeNode);
    }
        
    /**
     * Reloads the children of currentNode. Old container children are remembered by ID so that
     * their own children, expanded state and peers pass to the new child with the same ID. Nodes without a branch
     * data source are left unchanged.
     */
    private static void updateNode(RepositoryExplorerModel explorer, UINode currentNode, int pageNumber, boolean treeNode) 
        throws UREActionExecutionException {
        
        // Nodes without a branch data source, such as super roots and too-many-children
        // placeholders, have nothing to reload.
        if (currentNode.getBranchDataSource() == null) {
            return;
        }
        
        List oldChildren = currentNode.getChildren();
        // Only container children are remembered. When IDs repeat, the later child replaces the
        // earlier one in the map.
        Map childrenMap = new HashMap();
        if (oldChildren != null) {
            Iterator it = oldChildren.iterator();
            UINode child = null;
            
            // Remember the old container children by ID.
            while (it.hasNext()) {
                child = (UINode)it.next();
                if (child.isContainerKind()) {
                    childrenMap.put(new Integer(child.getID()), child);
                }          
            }
        }
        
        // The cached page number and cached paged children are reset before reloading.
        currentNode.setCachedPageNumber(-1);
        currentNode.getCachedPagedChildren().clear();
        
        // Tree nodes are paged by the tree children threshold, and list nodes by items per page.
        int itemsPerPage = treeNode?explorer.getTreeChildrenThreshold():explorer.getItemsPerPage();
        IPagingResult result = explorer.getDataSource().getChildren(currentNode.getDataNode(), 
                currentNode.getBranchDataSource(), 
                currentNode.getContainerDataSource(),
                currentNode.getColumns(),
                itemsPerPage,                    
                treeNode);
        // A tree node whose children span several pages does not load a page. Instead it keeps its
        // current children, re-read by source ID, and gets a too-many-children node appended.
        if (treeNode && result.getPageCount() > 1) {
            List children = currentNode.clearChildren();
            if (children != null) {
                // get a collection of the ids of the items in the current page.
                List ids = new ArrayList(children.size());
                Iterator it = children.iterator();
                while (it.hasNext()) {
                    UINode child = (UINode)it.next();
                    // Children with a source ID of zero or less are left out of the refetch, so
                    // they disappear from the node.
                    if (child.getSourceID() > 0) {
                        ids.add(new Integer(child.getSourceID()));
                    }
                }
                // Data nodes are fetched again for the collected IDs, using the node's columns and
                // a set of its container kinds.
                List dataNodes = explorer.getDataSource().getDataNodesFromID(ids, currentNode.getColumns(), new HashSet(currentNode.getContainerKinds()), treeNode);
                // create UINodes from DataNodes and add them to the current node.
                Iterator dataIt = dataNodes.iterator();
                while (dataIt.hasNext()) {
                    DataNode n = (DataNode)dataIt.next();
                    UINode newChild = new UINode(currentNode, 
                            n, 
                            currentNode.getBranchDataSource(), 
                            currentNode.getContainerDataSource(),
                            currentNode.getColumns(),
                            currentNode.getContainerKinds(),
                            currentNode.getSelectionController(),
                            currentNode.getSearchableController(),
                            currentNode.getNodeFactory());
                    // A new child with the same ID as a remembered container child takes over its
                    // children, its expanded state and its peer. The peer is re-pointed at the new
                    // child so the link stays two-way.
                    UINode oldChild = (UINode)childrenMap.get(new Integer(newChild.getID())); 
                    if (oldChild != null) {       
                        if (oldChild.getChildren() != null) {
                            newChild.addChildren(oldChild.getChildren());
                        }
                        newChild.setExpanded(oldChild.getExpanded());
        
                        if (oldChild.getPeer() != null) {
                            newChild.setPeer(oldChild.getPeer());
                            oldChild.getPeer().setPeer(newChild);
                        }
                    }
                    currentNode.addChild(newChild);
                }
            }
            // add 'too many children' node.
            currentNode.addChild(createTooManyChildrenNode(explorer, currentNode));            
        } else {        
            // On a single page, or on a list node, the paging result is stored on the node. The
            // current page's children are then added through NodeFactory with the final flag true.
            currentNode.setPagingResult(result);
            if (pageNumber > 0) {
                result.moveToPage(pageNumber);
            }
            
            NodeFactory.addChildren(currentNode, result, explorer, treeNode, true);
            
            List newChildren = currentNode.getChildren();
            if (newChildren != null) {
                Iterator it = newChildren.iterator();
                while (it.hasNext()) {
                    UINode newChild = (UINode) it.next();
                    UINode oldChild = (UINode)childrenMap.get(new Integer(newChild.getID()));
                                                
                    if (oldChild != null) {
                        // Copy the additional nodes and the peer from a node that is already on the tree.
                        if (oldChild.getChildren() != null) {
                            newChild.addChildren(oldChild.getChildren());
                        }
                        newChild.setExpanded(oldChild.getExpanded());
            
                        if (oldChild.getPeer() != null) {
                            newChild.setPeer(oldChild.getPeer());
                            oldChild.getPeer().setPeer(newChild);
                        }
                    }
                }
            }
        }
    }

    /**
     * 该方法执行完毕后有三种结果:
     * <ol>
     * <li>如果currentNode的children只有一页(不超过treeChildrenThreshold),那么它的所有children都会被填充到 currentNode 下面，
     *  并加入tree缓存。</li>
     * <li>如果currentNode的children超过一页，并且uniqueId不为空，那么在所有页中查找id与uniqueId最后一段相同的child，
     *  找到时只添加这个child和一个“too many objects”节点。</li>
     * <li>否则，直接在currentNode的下面添加一个“too many objects”节点。</li>
     * </ol>
     * @param explorer explorer元素，通过它可以获得treeChildrenThreshold属性
     * @param currentNode 需要填充children的节点
     * @param uniqueId 目标的路径，如果uniqueId为空，那么只添加“too many objects”节点。
     * @throws UREActionExecutionException
     */
    public static void createTreeNodes(UIRepositoryExplorer explorer, UINode currentNode, String uniqueId) throws UREActionExecutionException  {
       
        // Custom nodes and nodes without a branch data source are left as they are. uniqueId must
        // be non-null, since it is compared with equals below.
        if (currentNode.getBranchDataSource() == null || ModelUtil.isCustomNode(currentNode)) {
            return;
        }
        
        IPagingResult result = explorer.getDataSource().getChildren(currentNode.getDataNode(), 
                currentNode.getBranchDataSource(),
                currentNode.getContainerDataSource(),
                currentNode.getColumns(),
                explorer.getTreeChildrenThreshold(),
                true);
        
        if (result.getPageCount() > 1) {
            currentNode.clearChildren();
                        
            // Set the enabled selectionless actions on the node, when needed.
            if(null == currentNode.getSelectionlessEnabledActions()) {
                setSelectionlessActions(explorer, currentNode);
            }
            
            // Only the node ID from the last '_' segment is used here; the index part is not
            // checked, unlike in createUINodeHierarchy.
            if (!uniqueId.equals("")) { //$NON-NLS-1$
                int index = uniqueId.lastIndexOf("_");
                int id;
        
                if (index == -1) {
                    id = ModelUtil.getNodeId(uniqueId);
                } else {
                    String temp = uniqueId.substring(index + 1, uniqueId.length());
                    id = ModelUtil.getNodeId(temp);    
                }
            
                List nodes = result.getCurrentPage();
                
                // Pages are scanned from the current one forward until the ID is found or no page
                // is left, and the result's cursor moves as a side effect. Example: with threshold
                // 50, 120 children and the target on the third page, the node ends with the target
                // child plus a too-many-children node.
                do {               
                    Iterator it = nodes.iterator();
                    
                    while (it.hasNext()) {
	                    DataNode n = (DataNode)it.next();
	                    
	                    // DataNode IDs are Integer objects and are compared by their int value.
	                    if (n.getID().intValue() == id) {
	                        currentNode.addChild(new UINode(currentNode,
	                                n, currentNode.getBranchDataSource(),
	                                currentNode.getContainerDataSource(),
	                                currentNode.getColumns(),
	                                currentNode.getContainerKinds(),
	                                currentNode.getSelectionController(),
	                                currentNode.getSearchableController(),
	                                currentNode.getNodeFactory())
	                        );
	                        
	                        // add 'too many children' node.
	                        currentNode.addChild(createTooManyChildrenNode(explorer, currentNode));
	                        
	                        return;
	                    }
                    }
                    
                    if (result.hasNextPage()) {
                        result.moveToNextPage();
                        nodes = result.getCurrentPage();
                    } else {
                        break;
                    }
                } while (true);
            }
            
            // add 'too many children' node.
            currentNode.addChild(createTooManyChildrenNode(explorer, currentNode));
        } else {
            // On a single page the result is kept on the node, children are added with the final
            // flag false, and the node is registered in the tree cache. The multi-page branch
            // registers no cache entry.
            currentNode.setPagingResult(result);
            NodeFactory.addChildren(currentNode, result, explorer, true, false);
            
            // add into tree cache manager node
            explorer.getCacheManager().addCache(currentNode, CacheManager.CacheTypeEnum.Tree);
        } 
    }
    
	/**
	 * The placeholder gets a localized label, a fresh custom ID from the explorer and the type
	 * string TooManyChildren. With no data sources or controllers it loads nothing, and updateNode
	 * and createTreeNodes return early for it.
	 */
	private static UINode createTooManyChildrenNode(IRepositoryExplorer explorer, UINode parentNode) {
		return new UINode(parentNode,
		        new DataNode(explorer.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources").getString("tree.node.too.many.objects"),  //$NON-NLS-1$//$NON-NLS-2$
		        		new Integer(explorer.getUniqueCustomNodeId()), "TooManyChildren"), //$NON-NLS-1$
		        null, null, parentNode.getColumns(), parentNode.getContainerKinds(), null, null, null);
	}
    
    public static void setSelectionlessActions(UIRepositoryExplorer explorer, UINode node) throws UREActionExecutionException{
    	NodeFactory.setSelectionlessActions(explorer, node);
    }
    
    /**
     * Resolves uniqueId to a node, loading children along the way. The last segment is matched at
     * this level by ID and index, and the rest of the path is resolved recursively in the match's
     * children. Returns null when nothing at this level matches.
     */
    public static UINode createUINodeHierarchy(UIRepositoryExplorer explorer, List nodes,  
            UINode listSuperRoot, String uniqueId, boolean treeNodes) throws UREActionExecutionException {
        int index = uniqueId.lastIndexOf("_");
        int id;
        int nodeIndex;
        String newUniqueId;
        
        if (index == -1) {
            id = ModelUtil.getNodeId(uniqueId);
            nodeIndex = ModelUtil.getNodeIndex(uniqueId);
            newUniqueId = ""; //$NON-NLS-1$
        } else {
            String temp = uniqueId.substring(index + 1, uniqueId.length());
            id = ModelUtil.getNodeId(temp);
            nodeIndex = ModelUtil.getNodeIndex(temp);
            newUniqueId = uniqueId.substring(0, index);
        }       
         
        Iterator it = nodes.iterator();
 
        while (it.hasNext()) {
            UINode node = (UINode)it.next();
            if (node.getID() == id && node.getIndex() == nodeIndex) {
                
                // Children are loaded only when the node has none yet. Tree nodes go through
                // createTreeNodes with the remaining path, so a paged container loads just the
                // next target; list nodes are refreshed.
                if (node.getChildren() == null) {
                    if(treeNodes) {
                        createTreeNodes(explorer, node, newUniqueId);
                    } else {
                        // list节点：加载它的children
                        NodeFactory.refreshNode(explorer, node, false);
                    }
                }
                
                if (newUniqueId.equals("")) { //$NON-NLS-1$
                    return node;
                }
                
                UINode n = createUINodeHierarchy(explorer, node.getChildren(), listSuperRoot, newUniqueId, treeNodes);
                
                // 这段代码主要完成，如果该container现在有好几页，需要把所有页都get到children中。
                if (!treeNodes && n == null) {                
                    int pageNumber = 1;
                    IPagingResult result = explorer.getDataSource().getChildren(node.getDataNode(), 
                            node.getBranchDataSource(),
                            node.getContainerDataSource(),
                            node.getColumns(),
                            explorer.getItemsPerPage(),
                            false);
                    
                    int pageCount = result.getPageCount();
                    
                    while (n == null && pageNumber <= pageCount - 1) {
                        NodeFactory.refreshNode(explorer, node, pageNumber, false);
                        n = createUINodeHierarchy(explorer, node.getChildren(), listSuperRoot, newUniqueId, treeNodes);
                        pageNumber++;
                    }
                }
                
                // A tree search that fails below this node continues on the list side. A list peer
                // is built, refreshed and searched in list mode with a null list super root, so
                // the switch happens at most once per lookup.
                if (n != null) {
                    return n;
                } else if (treeNodes && listSuperRoot != null) {
                    // 获得list中的peer节点
                    UINode peer = createListNodeFromTreeNode(node, listSuperRoot);
                    NodeFactory.refreshNode(explorer, peer, false);
                    return createUINodeHierarchy(explorer, peer.getChildren(), null, newUniqueId, false);
                }
            }
        }
        
        return null;
    }
    
    public static void addInsertNodesButton(UIRepositoryExplorer explorer, List actionsLists) {
        if (actionsLists != null) {
            // The insert-nodes control is prepended to the actions of the last UIActionsList,
            // which requires at least one entry in actionsLists.
            UIActionsList actionsList = (UIActionsList)actionsLists.get(actionsLists.size() - 1);
            
            actionsList.getActions().add(0, new ToolbarInternalControls.InsertNodes());            
        }
    }

    public static void removeInsertNodesButton(UIRepositoryExplorer explorer, List actionsLists) {
        // The button is found by the component id built from the explorer and "insertNodes".
        removeButtonHelper(explorer, actionsLists, "insertNodes"); //$NON-NLS-1$
    }
    
    public static void addTreeViewToTreeListViewButton(List actionsLists) {
		if (actionsLists != null) {
			// Entries here are cast to ActionsListModel. The switcher is prepended only when the
			// last list does not already contain one, so repeated calls add it once.
			ActionsListModel actionsList = (ActionsListModel) actionsLists
					.get(actionsLists.size() - 1);
			Iterator it = actionsList.getActions().iterator();
			while (it.hasNext()) {
				IToolbarComponent action = (IToolbarComponent) it.next();
				if (action instanceof ToolbarInternalControls.TreeViewToTreeListViewSwitcher) {
					return;
				}
			}
			actionsList.getActions().add(0,
					new ToolbarInternalControls.TreeViewToTreeListViewSwitcher());
		}
    }
    
    public static void removeTreeViewToTreeListViewButton(UIRepositoryExplorer explorer, List actionsLists) {
		if (actionsLists != null) {
			// Removes only the first switcher found in the last UIActionsList's actions.
			UIActionsList actionsList = (UIActionsList) actionsLists
					.get(actionsLists.size() - 1);
			Iterator it = actionsList.getActions().iterator();
			while (it.hasNext()) {
				IToolbarComponent action = (IToolbarComponent) it.next();
				if (action instanceof ToolbarInternalControls.TreeViewToTreeListViewSwitcher) {
					it.remove();
					return;
				}
			}
		}
	}

    /**
     * Scans the rendered items rather than the actions and removes the first Button whose id
     * equals the component parameter built for buttonName. Items of other types are skipped.
     */
    private static void removeButtonHelper(UIRepositoryExplorer explorer, List actionsLists, String buttonName) {
        if (actionsLists != null) {
            UIActionsList actionsList = (UIActionsList)actionsLists.get(actionsLists.size() - 1);
            
            Iterator it = actionsList.getItems().iterator();
            while (it.hasNext()) {
                ToolbarItem item = (ToolbarItem)it.next();
                if (item instanceof Button) {
                    Button button = (Button)item;
                    
                    if (button.getId().equals(JSFUtil.createComponentParameter(explorer, buttonName))) {
                        it.remove();                                               
                        return;
                    }
                }                
            }            
        }
    }

    public static void checkIds(UIBaseContent content) {
        // Numbers duplicate sibling IDs in whichever folder and category hierarchies the content
        // has. Null content is ignored.
        if (content == null) {
            return;
        }
        
        if (content.getFolderSuperRootNode() != null) {
        	checkNodesWithSameId(content.getFolderSuperRootNode());
        }
        if (content.getCategorySuperRootNode() != null) {
            checkNodesWithSameId(content.getCategorySuperRootNode());
        }
    }
    
    /**
     * Checks all nodes in the tree under node and sets the index values of nodes with the same IDs. 
     *
     * @param node the starting node
     */
    private static void checkNodesWithSameId(UINode node) {
        List children = node.getChildren();
        if (children == null) {
            return;
        }
        
        Map map = new HashMap();
        
        // build a map of nodes with the same IDs.
        Iterator it = children.iterator();
        while (it.hasNext()) {
            UINode child = (UINode)it.next();
        
            // Recursion comes first, so numbering proceeds bottom-up. Indexes are assigned per
            // sibling group, not across the whole tree.
            checkNodesWithSameId(child);
            
            List list = (List)map.get(new Integer(child.getID()));
            if (list == null) {
                list = new LinkedList();
                map.put(new Integer(child.getID()), list);
            }
            
            list.add(child);
        }
        
        // sets the index for nodes with the same IDs.
        Set entrySet = map.entrySet();
        Iterator entryIt = entrySet.iterator();
        
        while (entryIt.hasNext()) {
            final Map.Entry entry = (Map.Entry)entryIt.next();
            final List list = (List)entry.getValue();
            
            // Only IDs shared by two or more siblings are renumbered, from 0 in child order, while
            // a lone child keeps its index. Example: sibling IDs [5, 7, 5] give the two 5s indexes
            // 0 and 1 and leave 7 unchanged.
            if (list.size()> 1) {
                Iterator listIt = list.iterator();
                int index = 0;
    
                while (listIt.hasNext()) {
                    UINode n = (UINode)listIt.next();
                    // set the index.
                    n.setIndex(index);
                    index++;                
                }
            }
        }
    }
    
    /**
     * Record, for one createUIToolbars call, of which composite controls already exist. It is
     * filled by createToolbarUIComponents and read afterwards to decide on the default controls.
     */
    private class ControlsCreated {
        boolean searchControl = false;
        boolean pathNavigationControl = false;
        boolean pageNavigationControl = false;
    }



}
