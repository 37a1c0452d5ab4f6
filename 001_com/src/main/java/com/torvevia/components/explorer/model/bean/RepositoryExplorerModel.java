/*
 * Abstract bean holding a repository explorer's configuration (sizes, columns, thresholds,
 * locales, callbacks) plus derived lookups over its child component models. Most derived lookups
 * walk getChildren() and the children of each ToolbarModel found there to reach ActionsListModel,
 * PathNavigationModel and SearchModel instances, while ContentModel and FooterModel are looked up
 * among direct children. Several collections are built lazily and then cached: the client action
 * usage map, the usage list derived from it, and the generated client action list. Those caches
 * reflect the child models and genClientActionMap as they stand at the first call. Action events
 * go to a private listener list, in registration order, until a listener aborts.
 */
package com.torvevia.components.explorer.model.bean;

import com.torvevia.components.explorer.model.IRepositoryExplorer;
import com.torvevia.components.explorer.model.actions.BaseClientAction;
import com.torvevia.components.explorer.model.actions.ClientActionKind;
import com.torvevia.components.explorer.model.actions.IAction;
import com.torvevia.components.explorer.model.event.AbortProcessingException;
import com.torvevia.components.explorer.model.event.ActionEvent;
import com.torvevia.components.explorer.model.event.ActionListener;
import com.torvevia.components.explorer.model.impl.IUniversalExplorerDataSource;
import com.torvevia.components.explorer.model.impl.ModelUtil;
import com.torvevia.components.explorer.model.internal.ActionToOverrideMap;
import com.torvevia.components.explorer.model.internal.CacheManager;
import com.torvevia.components.explorer.model.internal.WildCardHashMap;
import com.torvevia.components.explorer.ui.CachingMode;
import com.torvevia.components.explorer.ui.CommunicationModeEnum;
import com.torvevia.components.explorer.ui.UINodeFactory;
import com.torvevia.components.explorer.ui.ViewModeEnum;
import com.torvevia.components.explorer.ui.impl.ColumnList;
import com.torvevia.components.explorer.ui.impl.RootNode;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.components.explorer.ui.toolbar.ClientActionUsage;
import com.torvevia.components.explorer.ui.toolbar.SearchControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

public abstract class RepositoryExplorerModel extends BaseComponentModel
		implements IRepositoryExplorer {

	/**
	 * Shared by every instance in the JVM, so ids come from one sequence across all explorers.
	 */
	private static int UNIQUE_ID_GENERATOR = 0;

	/**
	 * Returns the current counter as a decimal string, then increments it: the first call yields
	 * "0", the next "1". The class-level lock keeps concurrent callers from receiving the same
	 * value.
	 */
	public static synchronized String createUniqueId() {
		return new StringBuffer().append("").append(UNIQUE_ID_GENERATOR++).toString();
	}

	public String getCopiedNodes() {
		return copiedNodes;
	}

	public void setCopiedNodes(String copiedNodes) {
		this.copiedNodes = copiedNodes;
	}

	/**
	 * Rebuilt on every call by concatenating the client actions of each ActionsListModel, in
	 * toolbar order and then child order, so it always follows the current children.
	 */
	public List getActions() {
		List list = getActionsListModelList();
		List result = new ArrayList();
		Iterator it = list.iterator();
		while (it.hasNext()) {
			ActionsListModel l = (ActionsListModel) it.next();
			result.addAll(l.getClientActions());
		}
		return result;
	}
	
	/**
	 * Created empty on first access; callers fill it through the returned reference, and nothing
	 * in this class populates it.
	 */
	public Map getClientActionMap() {
		if (clientActionMap == null)
			clientActionMap = new HashMap();
		return clientActionMap;
	}
	
	/**
	 * Built only on the first call from the ActionsListModels present at that moment; toolbars
	 * added later are not reflected. Because the maps are merged with putAll, a usage key in a
	 * later list replaces an earlier one.
	 */
	public Map getClientActionUsageMap() {
		if (clientActionUsageMap == null) {
			clientActionUsageMap = new WildCardHashMap();
			List list = getActionsListModelList();
			Iterator it = list.iterator();
			while (it.hasNext()) {
				ActionsListModel l = (ActionsListModel) it.next();
				clientActionUsageMap.putAll(l.getClientActionUsages());
			}
		}
		
		return clientActionUsageMap;
	}
	
	/**
	 * Cached after the first call and derived from the cached usage map, with one ClientActionKind
	 * per usage that passes the usage string as both of the first two arguments and 0 as the
	 * third.
	 */
	public List getClientActionUsages() {
		if (clientActionUsages == null) {
			clientActionUsages = new ArrayList(getClientActionUsageMap().size());
			Iterator it = getClientActionUsageMap().values().iterator();
			while (it.hasNext()) {
				ClientActionUsage usage = (ClientActionUsage) it.next();
				clientActionUsages.add(new ClientActionKind(usage.getUsage(), usage.getUsage(), 0));
			}
		}
		
		return clientActionUsages;
	}	
	
	/**
	 * Has no default value; getGenClientActions reads it, so it must be set before that method is
	 * first called.
	 */
	public Map getGenClientActionMap() {
		return genClientActionMap;
	}
	
	public void setGenClientActionMap (Map genClientActionMap) {
		this.genClientActionMap = genClientActionMap;		
	}
	
	/**
	 * Only BaseClientAction instances are matched; other IAction kinds are skipped. Each usage
	 * whose usage string equals the action's usage is mapped to that action. For example, two
	 * usages both named "open" map to the same action. Entries accumulate across calls, and a
	 * later matching action replaces an earlier one for the same usage.
	 */
	public void createUsageToActionMap(List actions) {
		Iterator it = actions.iterator();
		while (it.hasNext()) {
			IAction action = (IAction) it.next();
			if (action instanceof BaseClientAction) {
				Iterator it1 = getClientActionUsageMap().values().iterator();
				while (it1.hasNext()) {
					ClientActionUsage usage = (ClientActionUsage) it1.next();
					if (usage.getUsage().equals(action.getUsage())) {
						usageToActionMap.put(usage, action);
					}
				}
			}
		}
	}
	
	public Map getUsageToActionMap() {
		return usageToActionMap;
	}
	
	/**
	 * Flattens the list values of genClientActionMap in that map's iteration order and caches the
	 * result on the first call. A null map at that point ends in a NullPointerException from
	 * map.values(). Replacing the map afterwards does not change the cached list.
	 */
	public List getGenClientActions() {
		if (genClientActions == null) {
			genClientActions = new LinkedList();
			Map map = getGenClientActionMap();
			Iterator it = map.values().iterator();
			while (it.hasNext()) {
				List actions = (List) it.next();
				genClientActions.addAll(actions);
			}
		}
		return genClientActions;
	}
	
	public int getInstanceIndex() {
		return instanceIndex;
	}
	public void setInstanceIndex(int instanceIndex) {
		this.instanceIndex = instanceIndex;
	}
	
	public SearchControl getDefaultSearchControl()
    {
        return defaultSearchControl;
    }
	
	public void setDefaultSearchControl(SearchControl defaultSearchControl)
    {
        this.defaultSearchControl = defaultSearchControl;
    }
	
	public int getCustomNodeId() {
		return customNodeId;
	}
	
	/**
	 * Treats both null and the empty string as "nothing copied".
	 */
	public boolean isCopied() {
		return (copiedNodes != null && !copiedNodes.equals(""));
	}
	

    private boolean useViewState = false;

	/**
	 * A fresh ActionToOverrideMap is built on every call from the overrides of each
	 * ActionsListModel, so it is never cached.
	 */
	public ActionToOverrideMap getOverrides() {
		List list = getActionsListModelList();
		ActionToOverrideMap overrides = new ActionToOverrideMap();
		Iterator it = list.iterator();
		while (it.hasNext()) {
			ActionsListModel l = (ActionsListModel) it.next();
			overrides.putAll(l.getOverrides());
		}
		return overrides;
	}
	
	/**
	 * Hands out the current value and then moves the counter down, so successive calls return -2,
	 * -3, -4 and so on.
	 */
	public int getUniqueCustomNodeId() {
		return customNodeId--;
	}

	/**
	 * Returns the first ContentModel among the direct children, or null when there are no children
	 * or none match.
	 */
	public ContentModel getContentModel() {
		List children = getChildren();
		if (children == null)
			return null;
		Iterator it = children.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (obj instanceof ContentModel)
				return (ContentModel) obj;
		}
		return null;
	}
	
	/**
	 * Returns null rather than throwing when no ContentModel child exists.
	 */
	public TreeContentModel getTreeContentModel() {
		ContentModel contentModel = getContentModel();
		return contentModel != null ? contentModel.getTreeContentModel() : null;
	}
	
	public ListContentModel getListContentModel() {
		ContentModel contentModel = getContentModel();
		return contentModel != null ? contentModel.getListContentModel() : null;
	}

	/**
	 * Searches only one level inside each ToolbarModel and returns the first match in child order.
	 * Unlike getContentModel, it does not guard against a null child list.
	 */
	public PathNavigationModel getPathNavigationModel() {
		Iterator it1 = getChildren().iterator();
		while (it1.hasNext()) {
			Object child = it1.next();
			if (child instanceof ToolbarModel) {
				ToolbarModel c = (ToolbarModel) child;
				Iterator it = c.getChildren().iterator();
				while (it.hasNext()) {
					Object child2 = it.next();
					if (child2 instanceof PathNavigationModel)
						return (PathNavigationModel) child2;
				}
			}
		}
		return null;
	}
	
	/**
	 * Uses the same two-level toolbar search as getPathNavigationModel, returning the first
	 * SearchModel found, or null.
	 */
	public SearchModel getSearchModel() {
		Iterator it = getChildren().iterator();
		while (it.hasNext()) {
			Object child = it.next();
			if (child instanceof ToolbarModel) {
				ToolbarModel c = (ToolbarModel) child;
				Iterator it1 = c.getChildren().iterator();
				while (it1.hasNext()) {
					Object child2 = it1.next();
					if (child2 instanceof SearchModel)
						return (SearchModel) child2;
				}
			}
		}
		return null;
	}	
	
	/**
	 * Only direct children are checked, not those nested inside toolbars.
	 */
	public FooterModel getFooterModel() {
		Iterator it = getChildren().iterator();
		while (it.hasNext()) {
			Object child = it.next();
			if (child instanceof FooterModel)
				return (FooterModel) child;
		}
		return null;
	}

	/**
	 * Compares only the immediate children of currentNode against ModelUtil.getUniqueID, returning
	 * the first match. A null id throws a NullPointerException because id.equals is called.
	 */
	public UINode findNodeInListContent(UINode currentNode, String id) {
		Iterator it = currentNode.getChildren().iterator();
		while (it.hasNext()) {
			UINode child = (UINode) it.next();
			if (id.equals(ModelUtil.getUniqueID(child)))
				return child;
		}
		return null;
	}	

	/**
	 * This is the shared source for getActions, getClientActionUsageMap and getOverrides, and it
	 * collects ActionsListModel grandchildren found under ToolbarModel children in order.
	 */
	List getActionsListModelList() {
		List result = new ArrayList();
		Iterator it1 = getChildren().iterator();
		while (it1.hasNext()) {
			Object child = it1.next();
			if (child instanceof ToolbarModel) {
				ToolbarModel c = (ToolbarModel) child;
				Iterator it = c.getChildren().iterator();
				while (it.hasNext()) {
					Object child2 = it.next();
					if (child2 instanceof ActionsListModel)
						result.add(child2);
				}
			}
		}
		return result;
	}	
	
	// backing properties
	private String uniqueId;
	private String height;
	private String width;
	private CommunicationModeEnum communicationMode;
	private Object enterpriseSession;
	private boolean showFooter;
	private ViewModeEnum viewMode;
	private ColumnList listColumns;
	private ColumnList folderTreeColumns;
	private ColumnList categoryTreeColumns;
	private boolean showSuperRootNode;
	private String superRootTitle;
	private String superRootIcon;
	private List rootNodes;
	private RootNode.ViewTagEnum initialViewType;
	private List preSelectedNodes;
	/**
	 * Starts at 10 items per page until setItemsPerPage changes it.
	 */
	private int itemsPerPage = 10;
	private int treeChildrenThreshold = 25;
	private int treeTooManyChildrenThreshold = 20;
	/**
	 * Read only when getCacheManager first creates the CacheManager, so later changes do not
	 * resize an existing cache.
	 */
	private int cacheSize = 1000;
	private boolean allowMultipleSelection = true;
	private boolean retainSelection = false;
	
	private boolean invokeActionOnRowDoubleClick = true;
	private String onSelect;
	private String onSelectValidation;
	private String onCafInvocation;
	private List actionListeners;
	private List postActionListeners;
	private CachingMode cachingMode;
	private String cafApplicationKind;
	private List toolbars;
	private String imagesURL;
	private Locale preferredViewingLocale;
	private Locale productLocale;
	private boolean supportLocalizedObjects;
	/**
	 * Captured from the JVM default locale when the instance is constructed, not when it is read.
	 */
	private String languageCode = Locale.getDefault().getLanguage();
	
	private boolean showOnlyContainerKindsInTree;

	// other instance attributes
	private List listeners = new ArrayList();
	private IUniversalExplorerDataSource dataSource;
	private UINodeFactory nodeFactory;
	private boolean showOnlyContainerKindsInTreeSet;
	private CacheManager cacheManager;
	private boolean cut;
	private boolean shortcut;
	private List selectedNodes;
	private String copiedNodes;
	private Map clientActionMap;
	private Map clientActionUsageMap;
	private List clientActionUsages;
	private Map genClientActionMap;
	/**
	 * Created eagerly, unlike the other action maps, so createUsageToActionMap can put entries
	 * into it without a null check.
	 */
	private Map usageToActionMap = new HashMap();
	private List genClientActions;
	/**
	 * Starts at -1 until setInstanceIndex assigns a value.
	 */
	private int instanceIndex = -1;
	private SearchControl defaultSearchControl;
	/**
	 * Starting value for getUniqueCustomNodeId, which decrements it on each call.
	 */
	private int customNodeId = -2;
	
	
	private int treePaneWidth;
	private boolean contextMenuEnabled;
	
	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	/**
	 * Always returns true whatever was passed to setShowScrollBars.
	 */
	public boolean isShowScrollBars() {
		return true;
	}

	/**
	 * Ignores its argument, so the scroll bar flag cannot be changed.
	 */
	public void setShowScrollBars(boolean showScrollBars) {
	}

	public int getTreePaneWidth() {
		return treePaneWidth;
	}

	public void setTreePaneWidth(int treePaneWidth) {
		this.treePaneWidth = treePaneWidth;
	}

	public boolean isContextMenuEnabled() {
		return contextMenuEnabled;
	}

	public void setContextMenuEnabled(boolean contextMenuEnabled) {
		this.contextMenuEnabled = contextMenuEnabled;
	}

	public CommunicationModeEnum getCommunicationMode() {
		return communicationMode;
	}

	public void setCommunicationMode(CommunicationModeEnum communicationMode) {
		this.communicationMode = communicationMode;
	}

	public Object getEnterpriseSession() {
		return enterpriseSession;
	}

	public void setEnterpriseSession(Object enterpriseSession) {
		this.enterpriseSession = enterpriseSession;
	}

	public boolean isShowFooter() {
		return showFooter;
	}

	public void setShowFooter(boolean showFooter) {
		this.showFooter = showFooter;
	}

	public ViewModeEnum getViewMode() {
		return viewMode;
	}

	public void setViewMode(ViewModeEnum viewMode) {
		this.viewMode = viewMode;
	}

	public ColumnList getListColumns() {
		return listColumns;
	}

	public void setListColumns(ColumnList listColumns) {
		this.listColumns = listColumns;
	}

	public ColumnList getFolderTreeColumns() {
		return folderTreeColumns;
	}

	public void setFolderTreeColumns(ColumnList folderTreeColumns) {
		this.folderTreeColumns = folderTreeColumns;
	}

	public ColumnList getCategoryTreeColumns() {
		return categoryTreeColumns;
	}

	public void setCategoryTreeColumns(ColumnList categoryTreeColumns) {
		this.categoryTreeColumns = categoryTreeColumns;
	}

	public boolean isShowSuperRootNode() {
		return showSuperRootNode;
	}

	public void setShowSuperRootNode(boolean showSuperRootNode) {
		this.showSuperRootNode = showSuperRootNode;
	}

	public String getSuperRootTitle() {
		return superRootTitle;
	}

	public void setSuperRootTitle(String superRootTitle) {
		this.superRootTitle = superRootTitle;
	}

	public String getSuperRootIcon() {
		return superRootIcon;
	}

	public void setSuperRootIcon(String superRootIcon) {
		this.superRootIcon = superRootIcon;
	}

	public List getRootNodes() {
		return rootNodes;
	}

	public void setRootNodes(List rootNodes) {
		this.rootNodes = rootNodes;
	}

	public RootNode.ViewTagEnum getInitialViewType() {
		return initialViewType;
	}

	public void setInitialViewType(RootNode.ViewTagEnum initialViewType) {
		this.initialViewType = initialViewType;
	}
	
    public boolean isInvokeActionOnRowDoubleClick()
    {
        return invokeActionOnRowDoubleClick;
    }

    public void setInvokeActionOnRowDoubleClick(
            boolean invokeActionOnRowDoubleClick)
    {
        this.invokeActionOnRowDoubleClick = invokeActionOnRowDoubleClick;
    }

	public List getPreSelectedNodes() {
		return preSelectedNodes;
	}

	public void setPreSelectedNodes(List preSelectedNodes) {
		this.preSelectedNodes = preSelectedNodes;
	}

    public boolean isUseViewState() {
        return useViewState;
    }

    public void setUseViewState(boolean useViewState) {
        this.useViewState = useViewState;
    }

    public int getItemsPerPage() {
		return itemsPerPage;
	}

	public void setItemsPerPage(int itemsPerPage) {
		this.itemsPerPage = itemsPerPage;
	}

	public int getTreeChildrenThreshold() {
		return treeChildrenThreshold;
	}

	public void setTreeChildrenThreshold(int treeChildrenThreshold) {
		this.treeChildrenThreshold = treeChildrenThreshold;
	}

	public int getTreeTooManyChildrenThreshold() {
		return treeTooManyChildrenThreshold;
	}

	public void setTreeTooManyChildrenThreshold(int treeTooManyChildrenThreshold) {
		this.treeTooManyChildrenThreshold = treeTooManyChildrenThreshold;
	}

	public int getCacheSize() {
		return cacheSize;
	}

	public void setCacheSize(int cacheSize) {
		this.cacheSize = cacheSize;
	}

	public boolean isAllowMultipleSelection() {
		return allowMultipleSelection;
	}

	public void setAllowMultipleSelection(boolean allowMultipleSelection) {
		this.allowMultipleSelection = allowMultipleSelection;
	}

	public boolean isRetainSelection() {
		return retainSelection;
	}

	public void setRetainSelection(boolean retainSelection) {
		this.retainSelection = retainSelection;
	}

	public String getOnSelect() {
		return onSelect;
	}

	public void setOnSelect(String onSelect) {
		this.onSelect = onSelect;
	}

	public String getOnSelectValidation() {
		return onSelectValidation;
	}

	public void setOnSelectValidation(String onSelectValidation) {
		this.onSelectValidation = onSelectValidation;
	}

	public String getOnCafInvocation() {
		return onCafInvocation;
	}

	public void setOnCafInvocation(String onCafInvocation) {
		this.onCafInvocation = onCafInvocation;
	}

	public List getActionListeners() {
		return actionListeners;
	}

	public void setActionListeners(List actionListeners) {
		this.actionListeners = actionListeners;
	}

	public List getPostActionListeners() {
		return postActionListeners;
	}

	public void setPostActionListeners(List postActionListeners) {
		this.postActionListeners = postActionListeners;
	}

	public CachingMode getCachingMode() {
		return cachingMode;
	}

	public void setCachingMode(CachingMode cachingMode) {
		this.cachingMode = cachingMode;
	}

	public String getCafApplicationKind() {
		return cafApplicationKind;
	}

	public void setCafApplicationKind(String cafApplicationKind) {
		this.cafApplicationKind = cafApplicationKind;
	}

	public List getToolbars() {
		return toolbars;
	}

	public void setToolbars(List toolbars) {
		this.toolbars = toolbars;
	}

	public String getImagesURL() {
		return imagesURL;
	}

	public void setImagesURL(String imagesURL) {
		this.imagesURL = imagesURL;
	}

	public Locale getPreferredViewingLocale() {
		return preferredViewingLocale;
	}

	public void setPreferredViewingLocale(Locale preferredViewingLocale) {
		this.preferredViewingLocale = preferredViewingLocale;
	}

	public Locale getProductLocale() {
		return productLocale;
	}

	public void setProductLocale(Locale productLocale) {
		this.productLocale = productLocale;
	}

	public boolean isSupportLocalizedObjects() {
		return supportLocalizedObjects;
	}

	public void setSupportLocalizedObjects(boolean supportLocalizedObjects) {
		this.supportLocalizedObjects = supportLocalizedObjects;
	}

	public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public boolean isShowOnlyContainerKindsInTree() {
		return showOnlyContainerKindsInTree;
	}

	public void setShowOnlyContainerKindsInTree(boolean showOnlyContainerKindsInTree) {
		this.showOnlyContainerKindsInTree = showOnlyContainerKindsInTree;
	}

	public IUniversalExplorerDataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(IUniversalExplorerDataSource dataSource) {
		this.dataSource = dataSource;
	}

	public UINodeFactory getNodeFactory() {
		return nodeFactory;
	}

	public void setNodeFactory(UINodeFactory nodeFactory) {
		this.nodeFactory = nodeFactory;
	}

	public boolean isShowOnlyContainerKindsInTreeSet() {
		return showOnlyContainerKindsInTreeSet;
	}

	public void setShowOnlyContainerKindsInTreeSet(
			boolean showOnlyContainerKindsInTreeSet) {
		this.showOnlyContainerKindsInTreeSet = showOnlyContainerKindsInTreeSet;
	}

	/**
	 * Created lazily with the cacheSize current at first access; setCacheManager can replace it
	 * later.
	 */
	public CacheManager getCacheManager() {
		if (cacheManager == null)
			cacheManager = new CacheManager(cacheSize);
		return cacheManager;
	}

	public void setCacheManager(CacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}

	public boolean isCut() {
		return cut;
	}

	public void setCut(boolean cut) {
		this.cut = cut;
	}

	public boolean isShortcut() {
		return shortcut;
	}

	public void setShortcut(boolean shortcut) {
		this.shortcut = shortcut;
	}
	
	public List getSelectedNodes() {
		return selectedNodes;
	}

	public void setSelectedNodes(List selectedNodes) {
		this.selectedNodes = selectedNodes;
	}

	public abstract String getContextPath();

	public abstract String getContextPath(String classPath);

	// api
	public ResourceBundle getBundle(String bundleName) {
		// Uses productLocale, so that locale must be set first; ResourceBundle.getBundle throws a
		// NullPointerException for a null locale and a MissingResourceException when no bundle
		// matches.
		return ResourceBundle.getBundle(bundleName, getProductLocale());
	}

	/**
	 * Duplicates are allowed, so a listener registered twice is called twice per event.
	 */
	public void addActionListener(ActionListener listener) {
		listeners.add(listener);
	}
	
	/**
	 * Removes only the first occurrence of the listener.
	 */
	public void removeActionListener(ActionListener listener) {
		listeners.remove(listener);
	}
	
	/**
	 * Invokes listeners in registration order on the caller's thread, skipping entries that are
	 * not ActionListener. An AbortProcessingException stops the remaining listeners and is not
	 * rethrown. A listener that adds or removes listeners during the loop makes the ArrayList
	 * iterator throw a ConcurrentModificationException.
	 */
	public void broadcast(ActionEvent event) {
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (obj instanceof ActionListener) {
				ActionListener listener = (ActionListener) obj;
				try {
					listener.processAction(event);
				} catch (AbortProcessingException e) {
					break;
				}
			}
			
		}
	}
	

}
