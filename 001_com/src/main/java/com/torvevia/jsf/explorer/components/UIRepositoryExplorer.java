/*
 * A JSF command component that holds the state of a repository explorer in a
 * JSFRepositoryExplorerModel and turns posted requests into queued explorer events. Most attribute
 * getters prefer the tag attribute read through JSFUtil and fall back to the model, and
 * populateModel copies the resolved values back into the model. reinitialize either adopts a model
 * already registered for this instance in a session-held UREInstanceManager, or loads a data
 * source for the communication mode, registers listeners, builds the toolbar, content and footer
 * children, mirrors them into the model tree and picks the start node. On a postback restoreState
 * finds the stored model by instance id, rebinds child models to the rebuilt children and re-adds
 * listeners in a fixed order. decode then reads the request parameters and dispatches the posted
 * action to a handler that queues an event.
 */
package com.torvevia.jsf.explorer.components;

import com.torvevia.ajax.util.AjaxMode;
import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.IContainerDataSource;
import com.torvevia.components.explorer.model.IRepositoryExplorer;
import com.torvevia.components.explorer.model.IRootNode;
import com.torvevia.components.explorer.model.StateInfo;
import com.torvevia.components.explorer.model.UREException;
import com.torvevia.components.explorer.model.actions.BaseClientAction;
import com.torvevia.components.explorer.model.actions.ClientActionKind;
import com.torvevia.components.explorer.model.actions.IAction;
import com.torvevia.components.explorer.model.bean.ActionsListModel;
import com.torvevia.components.explorer.model.bean.BaseComponentModel;
import com.torvevia.components.explorer.model.bean.BaseContentModel;
import com.torvevia.components.explorer.model.bean.ContentModel;
import com.torvevia.components.explorer.model.bean.FooterModel;
import com.torvevia.components.explorer.model.bean.ListContentModel;
import com.torvevia.components.explorer.model.bean.PageNavigationModel;
import com.torvevia.components.explorer.model.bean.PathNavigationModel;
import com.torvevia.components.explorer.model.bean.RepositoryExplorerModel;
import com.torvevia.components.explorer.model.bean.ResizeBarModel;
import com.torvevia.components.explorer.model.bean.SearchModel;
import com.torvevia.components.explorer.model.bean.ToolbarModel;
import com.torvevia.components.explorer.model.bean.TreeContentModel;
import com.torvevia.components.explorer.model.event.KindFilterActionEvent;
import com.torvevia.components.explorer.model.impl.ActionGroupingManager;
import com.torvevia.components.explorer.model.impl.ColumnDefinition;
import com.torvevia.components.explorer.model.impl.ColumnInfo;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.impl.IUniversalExplorerDataSource;
import com.torvevia.components.explorer.model.impl.ModelUtil;
import com.torvevia.components.explorer.model.impl.NodeFactory;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;
import com.torvevia.components.explorer.model.internal.BranchSearchCriteria;
import com.torvevia.components.explorer.model.internal.CacheManager;
import com.torvevia.components.explorer.ui.CachingMode;
import com.torvevia.components.explorer.ui.CommunicationModeEnum;
import com.torvevia.components.explorer.ui.SearchNode;
import com.torvevia.components.explorer.ui.SearchType;
import com.torvevia.components.explorer.ui.UINodeFactory;
import com.torvevia.components.explorer.ui.ViewModeEnum;
import com.torvevia.components.explorer.ui.impl.Column;
import com.torvevia.components.explorer.ui.impl.ColumnList;
import com.torvevia.components.explorer.ui.impl.ComponentFactory;
import com.torvevia.components.explorer.ui.impl.CustomSearchType;
import com.torvevia.components.explorer.ui.impl.DefaultUINodeFactory;
import com.torvevia.components.explorer.ui.impl.RootNode;
import com.torvevia.components.explorer.ui.impl.SearchTypeDefinition;
import com.torvevia.components.explorer.ui.impl.SearchUINode;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.components.explorer.ui.toolbar.ClientActionUsage;
import com.torvevia.components.explorer.ui.toolbar.SearchControl;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.jsf.explorer.ScopeType;
import com.torvevia.jsf.explorer.components.factory.ActionListFactory;
import com.torvevia.jsf.explorer.components.factory.UIComponentFactory;
import com.torvevia.jsf.explorer.components.internal.IRestorable;
import com.torvevia.jsf.explorer.components.internal.RepositoryExplorerMemento;
import com.torvevia.jsf.explorer.error.ErrorCode;
import com.torvevia.jsf.explorer.event.BasicRepositoryExplorerEvent;
import com.torvevia.jsf.explorer.event.CustomActionEvent;
import com.torvevia.jsf.explorer.event.CustomSearchEvent;
import com.torvevia.jsf.explorer.event.ErrorEvent;
import com.torvevia.jsf.explorer.event.FolderCategoryViewSwitchEvent;
import com.torvevia.jsf.explorer.event.IRepositoryExplorerEvent;
import com.torvevia.jsf.explorer.event.KindFilterEvent;
import com.torvevia.jsf.explorer.event.NavigationChangeEvent;
import com.torvevia.jsf.explorer.event.NodeCollapseEvent;
import com.torvevia.jsf.explorer.event.NodeExpandEvent;
import com.torvevia.jsf.explorer.event.PageChangeEvent;
import com.torvevia.jsf.explorer.event.RefreshEvent;
import com.torvevia.jsf.explorer.event.RenameEvent;
import com.torvevia.jsf.explorer.event.SelectionEvent;
import com.torvevia.jsf.explorer.event.SelectionlessEvent;
import com.torvevia.jsf.explorer.event.SortChangeEvent;
import com.torvevia.jsf.explorer.model.JSFRepositoryExplorerModel;
import com.torvevia.jsf.explorer.renderkit.RendererUtil;
import com.torvevia.jsf.explorer.servlet.UREServlet;
import com.torvevia.jsf.explorer.taglib.JSFUtil;
import com.torvevia.jsf.explorer.utils.ExplorerUtils;
import com.torvevia.jsf.explorer.utils.UREInstanceManager;

import java.io.IOException;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;

import javax.faces.FacesException;
import javax.faces.component.UICommand;
import javax.faces.component.UIComponent;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionListener;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * <code>UIRepositoryExplorer</code> is the server-side URE component.
 * It holds the state of the component and is the entry point for
 * decoding requests and queueing the explorer events.
 **/
public class UIRepositoryExplorer extends UICommand implements Serializable, IRepositoryExplorer
{
	
	private static final long serialVersionUID = 3661148003812351029L;
	
	private static final ILogger m_log = LoggerManager.getLogger(UIRepositoryExplorer.class);
	/**
	 * Component family returned by getFamily; TYPE_DEBUG is used instead when the debugMode
	 * context init parameter is exactly "true".
	 */
	public static String TYPE = "RepositoryExplorer";
	public static String TYPE_DEBUG = "RepositoryExplorerDebug";

	/**
	 * Single Name column used as the fallback for listColumns, folderTreeColumns and
	 * categoryTreeColumns, and as the column set passed to getFullPathByID and getFullPathByCUID
	 * when start locations are resolved. Being static, the same list object is handed out by every
	 * instance whose attributes are unset.
	 */
	public static final ColumnList DEFAULT_INITIAL_COLUMNS;

	static {
		// The column drills down on container kinds and carries the client action with usage
		// OBJ.LIST, label View and index 1.
		DEFAULT_INITIAL_COLUMNS = new ColumnList();
		ColumnInfo info = new ColumnInfo();
		info.setDrillDownOnContainerKind(true);
		info.setClientAction( new ClientActionKind("OBJ.LIST","View",1) );
		Column c = new Column(info, ColumnDefinition.Name);
		DEFAULT_INITIAL_COLUMNS.add(c);
	}

	public static final String DHTMLLIB_STYLE_PATH = "ure/ure/dhtmllib/custom/skin_ure/";

	/**
	 * All explorer state lives in this model. restoreState replaces it with the instance
	 * registered in the session and can leave it null, which encodeBegin and decode check for
	 * before doing anything else.
	 */
	private JSFRepositoryExplorerModel model = new JSFRepositoryExplorerModel();

	/**
	 * These values live on the component, not in the model, and populateModel does not copy them;
	 * saveState and restoreState carry them in fixed slots of the state array.
	 */
	private String startLocation;
	private boolean cacheQueryResults;
	private boolean showNavigation;
	private boolean showSearch;
	private boolean showToolbar;
	private boolean disabled;

	/**
	 * Array class objects passed as the expected type when the listener-array attributes are read
	 * with JSFUtil.getTypedComponentAttribute.
	 */
	private static final Class ACTION_LISTENER_CLASS = (new ActionListener[0]).getClass();
	private static final Class AJAX_ACTION_LISTENER_CLASS = (new com.torvevia.components.explorer.model.event.ActionListener[0]).getClass(); 

	/**
	 * Prefix of the servlet-context attribute that caches one ActionGroupingManager per
	 * communication mode; the full key is this prefix, an underscore and the mode's toString.
	 */
	private static final String ACTION_GROUPING_MANAGER = "ActionGroupingManager";

    

	public JSFRepositoryExplorerModel getModel()
	{
		return model;
	}
	/**
	 * Copies each resolved attribute into the model. Because most getters fall back to the model's
	 * own value, a repeated call keeps earlier model values wherever no attribute is set. It runs
	 * at the start of reinitialize, decode and restoreState, so the model reflects the attributes
	 * at that point of each request.
	 */
	private void populateModel() {
        model.setId(getId());

        model.setAjaxActionListeners(getAjaxActionListeners());
        model.setAjaxPostActionListeners(getAjaxPostActionListeners());
        model.setAjaxMode(getAjaxMode());
        model.setAjaxTimeoutMS(getAjaxTimeoutMS());
        model.setAllowMultipleSelection(isAllowMultipleSelection());
        model.setCacheSize(getCacheSize());
        model.setCachingMode(getCachingMode());
        model.setCafApplicationKind(getCafApplicationKind());
        model.setCategoryTreeColumns(getCategoryTreeColumns());
        model.setCellStyleClass(getCellStyleClass());
        model.setCommunicationMode(getCommunicationMode());
        model.setContextMenuEnabled(isContextMenuEnabled());
        model.setEnterpriseSession(getEnterpriseSession());
        model.setFolderTreeColumns(getFolderTreeColumns());
        model.setHeaderStyleClass(getHeaderStyleClass());
        model.setHeadingRowStyleClass(getHeadingRowStyleClass());
        model.setHeight(getHeight());
        model.setImagesURL(getImagesURL());
        model.setInitialViewType(getInitialViewType());
        model.setInvokeActionOnRowDoubleClick(isInvokeActionOnRowDoubleClick());
        model.setItemsPerPage(getItemsPerPage());
        model.setLanguageCode(getLanguageCode());
        model.setListColumns(getListColumns());
        model.setOnCafInvocation(getOnCafInvocation());
        model.setOnSelect(getOnSelect());
        model.setPreferredViewingLocale(getPreferredViewingLocale());
        model.setPreSelectedNodes(getPreSelectedNodes());
        // internalGetProductLocale reads the attribute directly, because getProductLocale returns
        // the model's value and would only copy it onto itself.
        model.setProductLocale(internalGetProductLocale());
        model.setRetainSelection(isRetainSelection());
        model.setRootNodes(getRootNodes());
        model.setRowAlternatingStyleClass(getRowAlternatingStyleClass());
        model.setRowSelectedFocusedStyleClass(getRowSelectedFocusedStyleClass());
        model.setRowSelectedUnfocusedStyleClass(getRowSelectedUnfocusedStyleClass());
        model.setRowStyleClass(getRowStyleClass());
        model.setTreeSelectedFocusedStyleClass(getTreeSelectedFocusedStyleClass());
        model.setTreeSelectedUnfocusedStyleClass(getTreeSelectedUnfocusedStyleClass());
        model.setResizeBarStyleClass(getResizeBarStyleClass());
        model.setShowFooter(isShowFooter());
        model.setShowOnlyContainerKindsInTree(isShowOnlyContainerKindsInTree());
        model.setShowSuperRootNode(isShowSuperRootNode());
        model.setSuperRootIcon(getSuperRootIcon());
        model.setSuperRootTitle(getSuperRootTitle());
        model.setSupportLocalizedObjects(isSupportLocalizedObjects());
        model.setTableStyleClass(getTableStyleClass());
        // internalGetToolbars reads the toolbars attribute for the same reason: getToolbars
        // returns what the model already holds.
        model.setToolbars(internalGetToolbars());
        model.setTreeChildrenThreshold(getTreeChildrenThreshold());
        model.setTreeTooManyChildrenThreshold(getTreeTooManyChildrenThreshold());
        model.setUseViewState(isUseViewState());
        // getViewMode returns the model's view mode once it is set, so after this line the
        // viewMode attribute is no longer consulted.
        model.setViewMode(getViewMode());
        model.setWidth(getWidth());
        model.setTreePaneWidth(getTreePaneWidth());
    }


	/**
	 * Processes all of the component attributes and builds up the UI
	 * components, or restores them from the view state.
	 * @throws UREComponentException
	 */
	public void reinitialize() throws UREComponentException
	{
		if(m_log.isInfoEnabled())
			m_log.info("Re-initializing URE Component...");
		
		if(m_log.isDebugEnabled())
			m_log.debug("Reinitialize started at: " + System.currentTimeMillis());

		// Set up the model from the tag attributes
        populateModel();

        // getUniqueIdInternal keeps an existing uniqueId from the attribute or model and only
        // creates a new one when both are empty. restoreView and setModelHierarchy build the
        // instance id from it, so it has to be stored before either runs.
        model.setUniqueId(getUniqueIdInternal());
		
		// Image map and context path come from the current FacesContext, so reinitialize needs a
		// live JSF request.
		model.setImageMap(JSFUtil.getImageMap(FacesContext.getCurrentInstance()));
		model.setContextPath(JSFUtil.getContextPath(FacesContext.getCurrentInstance()));
		

		// Keeps the freshly populated model so it can be put back if restoreView has already
		// swapped in a stored model and then fails.
		JSFRepositoryExplorerModel created = model;
        try {
            // With useViewState on and a model already registered for this instance, the stored
            // model replaces this one. Everything below (data source, listeners, children) is then
            // skipped. A failed restore (e.g. its session logged off) drops the model and children
            // it brought back and full initialization continues; the error is logged, and queued
            // as an event only when the component has a parent, which it lacks while the tag
            // creates it.
            if (restoreView()) {
                return;
            }
        } catch (UREActionExecutionException e) {
			model = created;
			getChildren().clear();
			ExplorerUtils.logError(e, m_log);
			if (getParent() != null)
				queueEvent(new ErrorEvent(this, e));
            
        }

		// Set up the correct data source (SDK or WebServices)
		try {
 			// The data source class is loaded by name for the chosen mode. Any reflective failure,
 			// such as a missing class or a failed cast, becomes an UREComponentException naming
 			// the mode; a mode other than WebServices or EnterpriseSDK raises the unsupported-mode
 			// message.
 			CommunicationModeEnum commMode = getCommunicationMode();
			if(commMode.equals(CommunicationModeEnum.WebServices)) {
				String dataSourceClass = "com.torvevia.components.explorer.model.webservices.WSUniversalExplorerDataSource";
				Class c = Class.forName(dataSourceClass);
				model.setDataSource( (IUniversalExplorerDataSource)c.newInstance());
			}
			else if(commMode.equals(CommunicationModeEnum.EnterpriseSDK)){
				String dataSourceClass = "com.torvevia.components.explorer.model.sdk.SDKUniversalExplorerDataSource";
				Class c = Class.forName(dataSourceClass);
				model.setDataSource( (IUniversalExplorerDataSource)c.newInstance());
				
			}
			else{
				throw new UREComponentException
					( getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources") ,
					  "ure_exception.unsupported.communications.mode" );
			}
		} catch(UREComponentException e) {
			// Rethrown as is, so the unsupported-mode message is not replaced by the generic
			// instantiation message of the next catch.
			throw e;
		} catch(Exception e) {
			throw new UREComponentException
				(getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources"),
				 "ure_exception.error.instantiating.datasource", 
				 new Object[] { getCommunicationMode() } );
		}
		
		// Gives the data source a back reference to the model right after it is created; every
		// later step calls into this data source.
		model.getDataSource().setSapInterface(model);

		// Plain JSF listeners from the actionListeners attribute are added first, the post action
		// listeners and the post event handler last, so they are registered in that order;
		// restoreState re-adds them in the same sequence.
		ActionListener[] listeners = getActionListeners();
		if(listeners != null) {
			for(int i=0;i<listeners.length;i++) {
				addActionListener(listeners[i]);
			}
		}

		// Ajax listeners use the explorer model's own event type and are registered on the model,
		// not on the JSF component.
		com.torvevia.components.explorer.model.event.ActionListener[] ureListeners = getAjaxActionListeners();
		if(ureListeners != null) {
			for(int i=0;i<ureListeners.length;i++) {
				model.addActionListener(ureListeners[i]);
			}
		}
		
		// A failure while passing the session, localizer, CAF application kind or action grouping
		// is logged and, once the component has a parent, queued as an ErrorEvent; building the
		// child components still continues below.
		try {
			model.getDataSource().setEnterpriseSession( getEnterpriseSession() );
			model.getDataSource().setLocalizable(model);
			// The CAF application kind, when present, is handed to the actions provider for its
			// client actions.
			if(getCafApplicationKind() != null)
				model.getDataSource()
				  .getActionsProvider()
				  .setApplicationForClientActions
								(getCafApplicationKind());
			// Runs after setEnterpriseSession, since setActionGrouping reads the session back from
			// the data source.
			setActionGrouping();
			 
		} catch(UREException e) {
			ExplorerUtils.logError(e, m_log);
			if ( getParent() != null ) {
				queueEvent(new ErrorEvent(this, e));
			}
		}

		// Only the first root node supplies the UI node factory, even when several are given; with
		// no root nodes the DefaultUINodeFactory is used.
		List nodes = getRootNodes();
		if(nodes.size() > 0) {
			IRootNode node = (IRootNode)nodes.get(0);
			model.setNodeFactory(node.createUINodeFactory(model));				
		} else {
			model.setNodeFactory( new DefaultUINodeFactory(model) );
		}

		// Children are added in a fixed order: toolbars, the content component, then the optional
		// footer. Lookups such as getUISearchBar, getUIActionsLists and getUITreeContent scan this
		// child list, so the steps below can only run once the toolbars and content exist.
		UIComponentFactory factory = new UIComponentFactory(this);
		try {
			List children = getChildren();
			Iterator it = factory.createUIToolbars().iterator();
			while (it.hasNext()) {
				UIToolbar uiToolbar = (UIToolbar) it.next();
				children.add(uiToolbar);
			}
			children.add(factory.createUIContent());
			
			// Fills the client action map from the client actions collected by getActions across
			// all action lists in the toolbars.
			getClientActionMap().putAll(getDataSource().getActionsProvider().getGenericActionsAndUsage(getActions()));	

			// The start node is chosen before the footer is added and before setModelHierarchy
			// mirrors the children into the model.
			doStartLocation();
			if (isShowFooter())
				children.add(factory.createUIFooter());

			// Registers the model with the instance manager; from now on restoreView and
			// restoreState can find it on later requests under the same instance id.
			setModelHierarchy();
			
			// getGenUsages also registers GEN.SEARCH and GEN.SEARCH.NOW in the model's usage map
			// when the search bar offers client action search.
			model.setGenClientActionMap(getDataSource()
							  .getActionsProvider().getGenClientActions(getGenUsages()));
			
			// Search client actions are created only when the model has a search model, i.e. when
			// a search bar was built.
			SearchModel searchModel = model.getSearchModel(); 
			if(searchModel != null){
				searchModel.setSearchClientActions(UIComponentFactory.createSearchClientActions(model,searchModel));
			}
			
			
			// Preselected nodes are resolved only here, after the node factory has been set.
			model.setSelectedNodes(createSelectedNodes());
			updateActionList();
		} catch(UREException e) {
			ExplorerUtils.logError(e, m_log);
			if(getParent() != null)
				broadcast(new ErrorEvent(this, e));
		}

		// Ids of the list and tree content components are checked after all children exist.
		checkIds();

		ActionListener[] postActionListeners = getPostActionListeners();
		if(postActionListeners != null) {
			for(int i=0;i<postActionListeners.length;i++) {
				addActionListener(postActionListeners[i]);
			}
		}

		com.torvevia.components.explorer.model.event.ActionListener[] ajaxPostActionListeners = getAjaxPostActionListeners();
		if(ajaxPostActionListeners != null) {
			for(int i=0;i<ajaxPostActionListeners.length;i++) {
				model.addActionListener(ajaxPostActionListeners[i]);
			}
		}

		// The post event handler is added after every other listener and kept in the model;
		// saveState removes it through removeActionListeners and restoreState adds it again.
		model.setPostEventHandler( new PostEventHandler(this) );
		addActionListener( model.getPostEventHandler() );
		
		if(m_log.isDebugEnabled())
			m_log.debug("Reinitialize ended at: " + System.currentTimeMillis());
	}

    /**
     * Returns the UREInstanceManager held in the HTTP session under its class name, creating the
     * session and the manager on first use; every registered explorer model of the session is kept
     * in it.
     */
    private UREInstanceManager getManager()
    {
		HttpSession session = ((HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest()).getSession(true);
		String id = UREInstanceManager.class.getName();
		UREInstanceManager rval = (UREInstanceManager) session.getAttribute(id);
		if ( rval == null ) {
			rval = new UREInstanceManager();
			session.setAttribute(id,rval);
		}
		return rval;
	}

	
	
	/**
	 * Helper method to set up the model hierarchy from the child components
	 * and register the model with the instance manager.
	 *
	 */
	public void setModelHierarchy() {

		// The model's children are cleared first so that a repeated call does not append duplicate
		// child models.
		if( model.getChildren().size() > 0 )
			model.getChildren().clear();

		// Only UIRestorableComponent children have a model; any other child component is skipped
		// together with its subtree.
		for( Iterator i = getChildren().iterator(); i.hasNext(); )
		{
			Object o = i.next();
			if(o instanceof UIRestorableComponent) {
				UIRestorableComponent ure = (UIRestorableComponent)o;
				model.addChild(ure.getModel());
				setModelHierarchy(ure, ure.getModel());
			}
		}

		// The instance id combines the request, the component id and the unique id; restoreView
		// and restoreState rebuild the same id to find this model again.
		HttpServletRequest request = (HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();
		String instanceId = UREInstanceManager.createId(request, getId(), model.getUniqueId());
		model.setInstanceId(instanceId);
		
		getManager().addModel(request, instanceId, model);
	}

	/**
	 * Recursive form used for every level below the explorer itself; a null child list ends the
	 * walk, and nothing is registered with the instance manager here.
	 */
	private static void setModelHierarchy(UIRestorableComponent c, BaseComponentModel model) {
		List children = c.getChildren();
		if(children == null) return;

		if( model.getChildren().size() > 0 )
			model.getChildren().clear();


		for( Iterator i = children.iterator(); i.hasNext(); )
		{
			Object o = i.next();
			if(o instanceof UIRestorableComponent) {
				UIRestorableComponent ure = (UIRestorableComponent)o;
				model.addChild(ure.getModel());
				setModelHierarchy(ure, ure.getModel());
			}
		}
	}
	
	/**
	 * Looks up the ActionGroupingManager in the servlet context under ActionGroupingManager_ plus
	 * the mode, creating it from the actions provider on first use, so all sessions using the same
	 * communication mode share one manager. The grouping for the current enterprise session is
	 * then handed to the actions provider.
	 */
	private void setActionGrouping() throws UREActionExecutionException{
		ServletContext ctx = ((HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest()).getSession(true).getServletContext();

 		CommunicationModeEnum commMode = getCommunicationMode();
 		String id = ACTION_GROUPING_MANAGER + "_"+
           commMode.toString();
		ActionGroupingManager actionGroupingManager = (ActionGroupingManager) ctx.getAttribute(id);
		if ( actionGroupingManager == null ) {
			actionGroupingManager =  model.getDataSource()
			.getActionsProvider().createActionGroupingManager();
			ctx.setAttribute(id, actionGroupingManager);
		}
			
		
		// Uses the session the data source already holds, which reinitialize sets just before
		// calling this method.
		Object session = model.getDataSource().getEnterpriseSession();
		model.getDataSource().getActionsProvider().setActionGrouping(actionGroupingManager.getActionGrouping(session));
	}

	
	
	/**
	 * Returns false when useViewState is off or no model is registered under the id built from the
	 * component id and unique id. Otherwise the stored model replaces the current one, the child
	 * components are rebuilt from its tree, the current node may be refreshed and the action lists
	 * are rebuilt; the caller then skips full initialization.
	 */
	private boolean restoreView()
		throws UREActionExecutionException
	{
		if ( !model.isUseViewState() )
		    return false;
		
		HttpServletRequest req = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
		
		
		JSFRepositoryExplorerModel temp =  (JSFRepositoryExplorerModel) getManager().getModel(req, UREInstanceManager.createId(req,  getId(), model.getUniqueId()));
		if ( temp != null ) {			
			model = temp;			
			createUIComponentsFromModel();
			
			// Unless the caching mode is All, the current node of the active content is refreshed
			// at its current page number. In Tree mode that is the tree content; in any other mode
			// the list content is used and its peer node, when present, is refreshed as well.
			if ( getCachingMode().value() != CachingMode._All  ) {
				boolean treeNode = getViewMode().value() == ViewModeEnum._Tree;
				
				BaseContentModel bcm = treeNode ? model.getTreeContentModel() : (BaseContentModel) model.getListContentModel();
				UINode currentNode = bcm.getCurrentNode();
				NodeFactory.refreshNode(this, currentNode, currentNode.getPageNumber(), treeNode);
				if (!treeNode && currentNode.getPeer() != null)
					NodeFactory.refreshNode(this, currentNode.getPeer(), true);
			}
			updateActionList();
		    return true;
		}
		return false;
	}

	/**
	 * Rebuilds the items of all of the action lists in the toolbars.
	 * @throws UREActionExecutionException
	 */
	private void updateActionList()
    throws UREActionExecutionException
	{
		for (Iterator it = getUIActionsLists().iterator(); it.hasNext();) {
			UIActionsList comp = (UIActionsList) it.next();
				
			ActionListFactory factory = new ActionListFactory(this, (ToolbarModel) ((UIToolbar) comp.getParent()).getModel());

			comp.setItems(factory
					.createActions(comp.getActions()));
		}
	}

	/**
	 * After the URE has been restored from the view state we need to create
	 * all of the UI component from the URE model.
	 *
	 */
	private void createUIComponentsFromModel() {
		createUIComponentsFromModelInternal(this, model);
	}

	/**
	 * Walks the model tree depth first and creates one UI component per child model, in the
	 * model's order, so the component tree gets the same shape as the model tree. The instanceof
	 * checks run in a fixed order and the first match wins, so the order matters for any model
	 * type that extends another.
	 */
	private void createUIComponentsFromModelInternal(UIComponent c, BaseComponentModel model) {
		List children = c.getChildren();
		List modelChildren = model.getChildren();
		if(modelChildren == null) return;

		for(Iterator i = modelChildren.iterator(); i.hasNext();)
		{
			Object o = i.next();
			UIRestorableComponent ure = null;
			
			if(o instanceof ActionsListModel) {
				UIActionsList comp = new UIActionsList();
				comp.setModel( (ActionsListModel)o);
				ure = comp;				
			} else if (o instanceof ListContentModel) {
				UIBaseContent comp = new UIListContent();
				comp.setModel((BaseContentModel)o);
				ure = comp;
			} else if(o instanceof TreeContentModel) {
				UIBaseContent comp = new UITreeContent();
				comp.setModel((BaseContentModel)o);
				ure = comp;
			} else if(o instanceof ContentModel) {
				UIContent comp = new UIContent();
				comp.setModel((ContentModel)o);
				ure = comp;
			} else if(o instanceof FooterModel) {
				UIFooter comp = new UIFooter();
				comp.setModel((FooterModel)o);
				ure = comp;
			} else if(o instanceof PageNavigationModel) {
				UIPager comp = new UIPager();
				comp.setModel((PageNavigationModel)o);
				ure = comp;
			} else if(o instanceof PathNavigationModel) {
				UIPather comp = new UIPather();
				comp.setModel((PathNavigationModel)o);
				ure = comp;
			} else if(o instanceof ResizeBarModel) {
				UIResizeBar comp = new UIResizeBar();
				comp.setModel((ResizeBarModel)o);
				ure = comp;
			} else if(o instanceof SearchModel) {
				UISearchBar comp = new UISearchBar();
				comp.setModel( (SearchModel)o);
				ure = comp;
			} else if(o instanceof ToolbarModel) {
				UIToolbar comp = new UIToolbar();
				comp.setModel((ToolbarModel)o);
				ure = comp;
			}


			if(ure != null)
				children.add(ure);

			// Grandchildren are added to the component just created, so each level of the model
			// tree becomes the same level of the component tree.
			if(o instanceof BaseComponentModel)
				createUIComponentsFromModelInternal(ure, (BaseComponentModel)o);			
		}
	}

	
	/**
	 * Collects the generic (GEN.*) action usages of the action lists,
	 * plus the search usages when client action search is enabled.
	 * @return a list of generic action usage
	 */
	private List getGenUsages()
	{
		// Every usage whose name starts with GEN. becomes a new ClientActionKind with the usage as
		// both usage and label and index 0; the set drops duplicates as defined by
		// ClientActionKind's equals.
		List usages = getActions();
		Set genUsages = new HashSet();

		for (Iterator it = usages.iterator(); it.hasNext();) {
			ClientActionKind usage = (ClientActionKind) it.next();
			if (usage.getUsage().startsWith("GEN."))
				genUsages.add(new ClientActionKind(usage.getUsage(), usage.getUsage(),0));
		}

		UISearchBar uiSearchBar = getUISearchBar();
		if(uiSearchBar != null){
			SearchModel searchModel = (SearchModel) uiSearchBar.getModel();
			// With client action search enabled, GEN.SEARCH and GEN.SEARCH.NOW are requested as
			// generic actions and also stored in the model's usage map, keyed by their usage
			// names.
			if(searchModel.hasClientActionSearch()){
				genUsages.add(new ClientActionKind("GEN.SEARCH","GEN.SEARCH",0));
				genUsages.add(new ClientActionKind("GEN.SEARCH.NOW","GEN.SEARCH.NOW",0));
				model.getClientActionUsageMap();
				ClientActionUsage usageSearch = new ClientActionUsage("GEN.SEARCH");
				ClientActionUsage usageSearchNow = new ClientActionUsage("GEN.SEARCH.NOW");
				model.getClientActionUsageMap().put(usageSearch.getUsage(), usageSearch);
				model.getClientActionUsageMap().put(usageSearchNow.getUsage(), usageSearchNow);
			}
		}
		// The list takes the HashSet's iteration order, which is unspecified.
		return new ArrayList(genUsages);
	}

	
	/**
	 *	Checks the ids of the list and tree content components.
	 */
	private void checkIds()
	{
		UIComponentFactory.checkIds(getListContent());
		UIComponentFactory.checkIds(getUITreeContent());
	}

	/**
	 * Creates a list of selected UINodes from the
	 * rootNodeIDs returned by getPreSelectedNodes() 
	 * @return a <code>java.util.List</code>.
	 */
    private List createSelectedNodes() {
        // Each preselected entry that parses as an int becomes a RootNode by numeric id; any other
        // string becomes a RootNode by cuid. For example "42" gives RootNode(42), while a value
        // with letters goes to the cuid constructor unchanged.
        List nodes = getPreSelectedNodes();
        if (nodes != null) {
            // create dummy list of RootNodes
            List dummyRootNodes = new ArrayList(nodes.size());
            for (Iterator it = nodes.iterator(); it.hasNext(); ) {
                String strId = (String) it.next();
                try {
                    int id = Integer.parseInt(strId);
                    dummyRootNodes.add(new RootNode(id));
                } catch (NumberFormatException e) {
                    // no problem just create the rootnodes using the
                    // original cuid
                    dummyRootNodes.add(new RootNode(strId));
                }
            }

            try {
                // The node factory turns these placeholder root nodes into UI nodes with no
                // parent. A failure is logged and an empty list returned; a null preselected list
                // also yields the empty list.
                return model.getNodeFactory().createUINodes(null, dummyRootNodes, false, true, false);
            } catch (UREActionExecutionException e) {
                ExplorerUtils.logError(e, m_log);
            }
        }
		return Collections.EMPTY_LIST;
    }

	/**
	 * Returns a List of IRootNode objects for doStartLocation method.
	 * RootNode objects whose view tag does not match the current InitialViewType
	 * are left out.
	 * @return a List of IRootNode objects.
	 */ 
	private List getRootNodesForStartLocation() {
		// Root nodes that are not RootNode instances are always kept; a RootNode is kept only when
		// its view tag value equals the initial view type, which defaults to Folder.
		List nodes = new ArrayList();
		List rootNodes = getRootNodes();

		if(rootNodes != null){
			for(Iterator itRootNode = rootNodes.iterator(); itRootNode.hasNext();) {
				IRootNode curRootNode = (IRootNode)itRootNode.next();

				if(curRootNode instanceof RootNode && ((RootNode)curRootNode).getViewTag().value() != getInitialViewType().value() ){
					continue; // signify that this RootNode shouldn't be included
				}else{
					nodes.add(curRootNode);
				}
			}
		}
		return nodes;
	}

	
	/**
	 * Determines which node is made current after the URE is initialized.
	 * This is driven by the start location set in the root nodes and/or the
	 * startLocation attribute. The full path to the start location is retrieved
	 * by id or cuid from the data source.
	 */
	
	private void doStartLocation()
	{
		// The start node is chosen in three stages that stop at the first success: custom root
		// nodes and their markers, then the start location of each root node, then the
		// startLocation attribute.
		List rootNodes = getRootNodesForStartLocation();
		// Counts the root nodes passed before the one with a start location and later indexes the
		// super root's children, so those children must be in the same order as the filtered root
		// nodes.
		int rootNodeIndex = 0;
		
		// custom root nodes are checked first
		if(getUITreeContent() != null){
			if(doCustomStartLocation(rootNodes, getUITreeContent().getSuperRootNode().getChildren(),true)){
				return ;  // if set, we're done - return
			}
		}else{
			if(doCustomStartLocation(rootNodes, getListContent().getSuperRootNode().getChildren(),true)){
				return ;  // if set, we're done - return
			}
		}

		boolean useStartLocationTag = true;
		// ROOT_LOCATION must parse as an int here, or doStartLocation throws
		// NumberFormatException.
		int rootLocationId = Integer.parseInt(RootNode.ROOT_LOCATION);

		for (Iterator itRootNode = rootNodes.iterator(); itRootNode.hasNext();) {
			IRootNode curRootNode = (IRootNode)itRootNode.next();
			String startLocation = curRootNode.getStartLocation();
			// Root nodes without a start location are skipped, but rootNodeIndex still advances so
			// it stays aligned with the super root's children.
			if(startLocation == null || startLocation.length() == 0) {
				rootNodeIndex++;
				continue;
			}

            UIBaseContent content = getUITreeContent();
            if(content == null)
                content = getListContent();

			// With the root location as start location, every child of the super root is checked
			// and the last match wins, because the loop goes on after a match.
			if( RootNode.ROOT_LOCATION.equals(startLocation)) {
				List nodes = content.getSuperRootNode().getChildrenNodes();
				if(nodes != null &&  nodes.size() > 0) {
					UINode resultNode = null;
					for (Iterator itNodes = nodes.iterator(); itNodes.hasNext();) {
						UINode node = (UINode)itNodes.next();
						// A child with the root location id matches for any root node. Otherwise a
						// root node with a positive id matches only an equal id, then an equal
						// cuid is tried, then for RootNode a custom node with the same title; the
						// continue statements skip the later checks once an earlier kind of root
						// node applies.
						if(node.getID() == rootLocationId) {
							resultNode = node;
							continue;
						}
						if(curRootNode.getID() > 0) {
							if(curRootNode.getID() == node.getID())
								resultNode = node;
							continue;
						}
						if(curRootNode.getCUID() != null && curRootNode.getCUID().equals(node.getCuid())) {
							resultNode = node;
							continue;
						}
						if(curRootNode instanceof RootNode) {
							RootNode rootNode = (RootNode)curRootNode;
							if(rootNode.isCustomNode() && rootNode.getTitle() != null
									&& rootNode.getTitle().equals(node.getTitle()))
								resultNode = node;
							continue;
						}

						// In this branch startLocation equals ROOT_LOCATION, so the parse yields
						// the same value as rootLocationId.
						int startLocationInt = -1;
						try{
							startLocationInt = Integer.parseInt(startLocation);			    
						}
						catch (NumberFormatException e)
						{
							ExplorerUtils.logError(e, m_log);
						}

						if(node.getSourceID() == startLocationInt)
							resultNode = node;
					}

					// A match makes the node current and stops the loop; without a match the loop
					// moves on to the next root node.
					if(resultNode != null) {
						setCurrentLocation(ModelUtil.getUniqueID(resultNode), true);
						break;
					}
				}
			} else {

				try {
					// The path is fetched with the default Name column only.
					List columns = ComponentFactory.createColumns(this,DEFAULT_INITIAL_COLUMNS, false);
					List result;

					// if id is set, get by id...
					try {
						// A numeric start location is looked up by id and anything else by cuid;
						// for example "1234" goes to getFullPathByID, while any value that
						// Integer.valueOf rejects goes to getFullPathByCUID.
						result = getDataSource().getFullPathByID(Integer.valueOf(startLocation), columns);
					}
					catch(NumberFormatException e)
					{
						result = getDataSource().getFullPathByCUID(startLocation, columns);
					}

					// An empty path ends doStartLocation entirely, so neither later root nodes nor
					// the startLocation attribute are tried.
					if(result.size() == 0) {
						// the start location path was not found
						return;
					}

					// Decides whether the start location names the root node itself: ids are
					// compared when the start location is numeric, cuids otherwise.
					boolean startLocationMatchesRootNode;
					try {
						startLocationMatchesRootNode = (curRootNode.getID() == Integer.parseInt(startLocation));
					}
					catch(NumberFormatException e)
					{
						startLocationMatchesRootNode = startLocation.equals(curRootNode.getCUID());
					}

					// id is the fetched path joined into one string by JSFUtil.getUniqueID; the
					// lookups below interpret it as source ids separated by underscores.
					String id = JSFUtil.getUniqueID(result);
					
					String uniqueId = null;
					if(startLocationMatchesRootNode)
					{
						List nodes = content.getSuperRootNode().getChildrenNodes();
						if(nodes != null && nodes.size() > 0) {
							// startLocationInt stays -1 when the start location is a cuid, which
							// makes the check below compare the node's source cuid instead of its
							// source id.
							int startLocationInt = -1;
							try{
								startLocationInt = Integer.parseInt(startLocation);			    
							}
							catch (NumberFormatException e)
							{
								ExplorerUtils.logError(e, m_log);
							}

							// the start location matches either the cuid or the source id of the node
							for (Iterator itNodes = nodes.iterator(); itNodes.hasNext();) {
								UINode node = (UINode)itNodes.next();
								if( (startLocationInt == -1 && node.getSourceCuid().equals(startLocation)) || node.getSourceID() == startLocationInt) {
									uniqueId = ModelUtil.getUniqueID(node);
									break;
								}
							}

						}
					}
					else
					{
						// For a start location inside the root node, the unique id is anchored at
						// the first source id of the path that already exists below the super
						// root.
						uniqueId = createUniqueIdWithRoot(id, content.getSuperRootNode() );
					}

					if(uniqueId != null) {
						setCurrentLocation(uniqueId, true);
					} else {
						// When no unique id was found, every leaf under the root node at
						// rootNodeIndex gets the path id as prefix and is made current in turn,
						// each call replacing the node set by the one before.
						setCurrentLocationRecursive(id, (UINode)content.getSuperRootNode().getChildrenNodes().get(rootNodeIndex));
					}
				} catch(UREException e) {
					ExplorerUtils.logError(e, m_log);
				}

				// A root node start location, found or not, disables the startLocation attribute;
				// only the first root node with a non-root start location is tried in this branch.
				useStartLocationTag = false;
				break;
			}
			rootNodeIndex++;
		}

		if(useStartLocationTag) 
		{
			// Reached only when no root node carried a start location, or when the root location
			// scan matched nothing in any root node.
			String startLocation = getStartLocation();

            UIBaseContent content = getUITreeContent();
            if(content == null)
                content = getListContent();

			// With the root location, the first custom node among the super root's children
			// becomes current; if none is custom nothing is set.
			if( RootNode.ROOT_LOCATION.equals(startLocation)) {
				// make the first custom root node current
				for (Iterator itNodes = content.getSuperRootNode().getChildrenNodes().iterator(); itNodes.hasNext();) {
					UINode node = (UINode)itNodes.next();
					if(ModelUtil.isCustomNode(node))
					{
						setCurrentLocation(ModelUtil.getUniqueID(node), true);
						return;
					}
				}
			} 
			else 
			{

				try {
					// Columns here are built from the model rather than from the component as in
					// the per-root-node branch.
					List columns = ComponentFactory.createColumns(model, DEFAULT_INITIAL_COLUMNS, false);
					List result = null;

					// A null or empty startLocation attribute leaves result null, so nothing is
					// made current.
					if (startLocation != null && startLocation.length() > 0) {
						// if id is set, get by id...
						try {
							result = getDataSource().getFullPathByID(Integer.valueOf(startLocation), columns);
						}
						catch(NumberFormatException e)
						{
							result = getDataSource().getFullPathByCUID(startLocation, columns);
						}
					}

					if(result != null && result.size() != 0) {
						String id = JSFUtil.getUniqueID(result);

						// The path is first anchored at a node already below the super root;
						// failing that, every leaf of the whole super root is tried with the path
						// id as prefix.
						String subNodeId = createUniqueIdWithRoot(id, content.getSuperRootNode());
						if (subNodeId != null) {
							setCurrentLocation(subNodeId, true);
						}
						else
						{
							setCurrentLocationRecursive(id, content.getSuperRootNode());
						}

					}
				} catch(UREException e) {
					ExplorerUtils.logError(e, m_log);
				}
			}
		}
	}	
	
	
	/**
	 * A custom implementation of do start location. Walks the custom root nodes
	 * together with the nodes under the super root node and checks whether the
	 * start location is set in a root node or further down through its start
	 * location markers.
	 * 
	 * @param rootNodes - the provided root nodes from the start location initiator
	 * @param uiNodes - the list of ui nodes under the super root node
	 * @param checkOnlyCustomNode - set to true if we want to check only custom rootNodes (as opposed to
	 * everything returned from getRootNodesForStartLocation(), which can return both system and custom rootNodes
	 * @return true - if you were able to set the start location as per the nodes provided to this component
	 * if not,  return false and go on to other start location implementations
	 */
	
	private boolean doCustomStartLocation(List rootNodes, List uiNodes, boolean checkOnlyCustomNode)
	{
		// Custom root nodes are paired with the super root's UI children in order. A RootNode that
		// is not custom is skipped without consuming a UI node, so only custom root nodes advance
		// the UI iterator. Each pass either moves on to the next root node or returns a result; a
		// root node that is not a RootNode returns false at once.
		if(rootNodes != null && uiNodes!= null && rootNodes.size() > 0)
		{
			Iterator rootNodesIter = rootNodes.iterator();
			Iterator uiNodeIter = uiNodes.iterator();
			Object currentNode;

			while(rootNodesIter.hasNext() && uiNodeIter.hasNext()){
				currentNode = rootNodesIter.next();
				// can't handle system rootNodes here.
				if(currentNode instanceof RootNode)
				{
					RootNode current = (RootNode) currentNode ;
					if(checkOnlyCustomNode) // if checkonlycustomnode and not custom node, next rootnode
					{
						if(!current.isCustomNode())
							continue;
					}

					UINode currentUINode = (UINode) uiNodeIter.next();

					String startLocation = current.getStartLocation();
					List currentRootNodes = null;
					List currentUINodes = null;
					
					// follow the start location markers down to the last one.
					if(startLocation == null || startLocation.equals(""))
					{
						// With no start location of its own, the start location marker is an index
						// into the node's custom children and, in parallel, into the UI node's
						// children, followed level by level until a node's marker is -1. For
						// example markers 1 and then 0 pick the second custom child and then that
						// child's first child.
						int marker = current.getStartLocationMarker();
						if(marker == -1)
							continue;

						while(marker != -1)
						{
							currentRootNodes = current.getCustomChildren();
							currentUINodes = currentUINode.getChildren();

							// A marker past the end of the custom children ends the whole custom
							// search with false.
							if(marker >= currentRootNodes.size()){
								return false;
							}

							current = (RootNode)currentRootNodes.get(marker);
							currentUINode = (UINode) currentUINodes.get(marker);
							startLocation = current.getStartLocation();							
							marker = current.getStartLocationMarker();
						}
					}


					// After the markers are followed, the last node reached must have a start
					// location, otherwise the custom search gives up.
					if(startLocation == null || startLocation.equals(""))
						return false;				

					// if the startlocation matches root
					if(RootNode.ROOT_LOCATION.equals(startLocation) || String.valueOf(current.getID()).equals(startLocation))
					{
						setCustomCurrentLocation(currentUINode);
						return true;
					}
					

					// Otherwise only the node's direct UI children are compared by id; deeper
					// descendants are not searched.
					currentUINodes = currentUINode.getChildren();
					// if the start location bears a match with one of the children UI nodes
					if(currentUINodes != null && currentUINodes.size() > 0) {
						Iterator children = currentUINodes.iterator();						
						while(children.hasNext())
						{
							UINode child = (UINode) children.next();
							if(String.valueOf(child.getID()).equals(startLocation))
							{
								setCustomCurrentLocation(child);
								return true;
							}
						}
					}
					

					// invalid id was set. 
					return false;
					
				}
				else
				{
					return false;
				}
			}
		}

		// invalid size || method was called with null list.
		return false;
	}
	
	
	/**
	 * convenience function for doCustomStartLocation(). 
	 * set currentNode and listNode etc.
	 * @param node
	 */
	private void setCustomCurrentLocation(UINode node)
	{
		// With tree content, the tree is expanded to the node, which becomes current, and its peer
		// becomes the list's current node, with the peer's children loaded when missing. Without
		// tree content, the node is made current in the list, refreshed, and set as the pather's
		// path. Refresh failures are only logged.
		try{
			// set the current find for the tree and list content.
			UITreeContent treeContent = getUITreeContent();
			UIListContent listContent = getListContent();

			// set current node in tree content if it is set...
			if(treeContent != null)
			{
				treeContent.expandNodesTo(node);
				treeContent.setCurrentNode(node);
				UINode peer = node.getPeer();
				// set the current node in the listContent...
				listContent.setCurrentNode(peer);

				if(peer.getChildren() == null)
					UIComponentFactory.refreshNode(this, peer, false);
			}
			else
			{	// setting the current location on listcontent and pather
				listContent.setCurrentNode(node);
				UIComponentFactory.refreshNode(this, node, false);
				UIPather pather= getUIPather();
				if(pather != null)
					pather.setPath(node);
			}
		}
		catch(UREActionExecutionException e)
		{
			ExplorerUtils.logError(e, m_log);
		}
	}

	/**
	 * Goes down recursively through the children of the given node and sets the
	 * current location for each leaf, using the base id followed by the leaf's unique id.
	 * @param baseId The id of the base node.
	 * @param uiNode the node to start from
	 */
	private void setCurrentLocationRecursive(String baseId, UINode uiNode) {
			// Only leaves, i.e. nodes whose children list is null or empty, get a
			// setCurrentLocation call; for a leaf with unique id U the id passed is baseId, an
			// underscore, then U.
			List uiNodes = uiNode.getChildren();
			if(uiNodes != null && uiNodes.size() > 0) {
				for (Iterator it = uiNodes.iterator(); it.hasNext();) {
					UINode child = (UINode) it.next();
					setCurrentLocationRecursive(baseId, child);
				}
			} else {
				String id = baseId + "_" + ModelUtil.getUniqueID(uiNode);
				setCurrentLocation(id, true);
			}
	}

	/**
	 * Builds the unique id of the node addressed by a path of source ids,
	 * starting from the first id that matches a node under the super root node.
	 * @param idStr is a list of sourceIds separated by "_", as returned by the
	 * getFullPathByXXX methods.
	 * @param superRootNode - root of the visible tree.
	 * @return unique id or null if none of the ids could be found.
	 */
	private String createUniqueIdWithRoot(String idStr, UINode superRootNode)
	{
		// Tokens before the first match form a prefix joined by underscores, and the matched
		// node's unique id replaces that token and everything after it. For example "3_8_15" where
		// node 8 is found below the super root gives "3_" followed by node 8's unique id. A
		// non-numeric token is logged and still appended to the prefix.
		StringTokenizer st = new StringTokenizer(idStr, "_");
		StringBuffer idToAppend = new StringBuffer(idStr.length());

		while(st.hasMoreTokens())
		{
			String idTemp = st.nextToken();
			try
			{
				int id = Integer.parseInt(idTemp);
				UINode match = getMatchingNode(superRootNode, id);
				if(match != null)
				{
					String uniqueId = ModelUtil.getUniqueID(match);
					return idToAppend.append(uniqueId).toString();
				}
			}
			catch(NumberFormatException e)
			{
				ExplorerUtils.logError(e, m_log);
			}

			idToAppend.append(idTemp);
			idToAppend.append("_");
		}

		return null;
	}

	/**
	 * Searches the children of the node, depth first, for a node with the given id.
	 * @param node - root of the tree
	 * @param id - the id that can be used to find the node
	 * @return the uiNode that matches the input id within the node list.
	 */
	private UINode getMatchingNode(UINode node, int id)
	{
		// A child is checked before its own subtree, so the first match in preorder is returned; a
		// node whose children list is null is not searched below.
		List children = node.getChildren();
		if(children != null)
		{
			for(Iterator it = children.iterator(); it.hasNext();)
			{
				UINode child = (UINode)it.next();
				if(child.getID() == id)
					return child;
				else	// check the next level of children...
				{
					UINode n = getMatchingNode(child, id);
					if(n != null)
						return n;
				}
			}
		}

		// didn't find it!
		return null;
	}


	/**
	 * Reads the debugMode context init parameter on every call, and only the exact string "true"
	 * turns it on; getFamily calls this each time, so the family follows the current setting.
	 */
	public boolean isDebugMode()
	{
		try {
            FacesContext fc = FacesContext.getCurrentInstance();
            ExternalContext externalContext = fc.getExternalContext();
    		
			String debugModeStr = externalContext.getInitParameter("debugMode");
			return "true".equals(debugModeStr);
		} catch (Throwable e) {
			broadcast(new ErrorEvent(this,e));
			return false;  // the error is reported as an event instead of being thrown
		}
	}

	/**
	 * Both delegate to the UIContent child and need that component to exist.
	 */
	public boolean isFolderView(){
		return getUIContent().isFolderView();
	}

	public boolean isCategoryView(){
		return !getUIContent().isFolderView();
	}
	
	/**
	 * A helper function that is used in doStartLocation.
	 * @param uniqueId
	 * @param setCurrentNode TRUE if you want to set the current node in the list view and content view
	 * @return false if uniqueId does not point to an existing node, true otherwise.
	 */
	private boolean setCurrentLocation(String uniqueId, boolean setCurrentNode)
	{
		// Get it in tree view mode if possible...
		UITreeContent treeContent = getUITreeContent();

		// In tree modes the node hierarchy is built from the tree's super root children down to
		// the unique id. When a list content also exists, the list peer is created from the tree
		// node if it has none and its children are loaded if missing. The callers in this class
		// ignore the returned flag.
		if(treeContent != null)
		{
			try{
				UINode n = UIComponentFactory.createUINodeHierarchy(this, treeContent.getSuperRootNode().getChildren(), null, uniqueId, true);
				if(n != null)
				{
					// set the current find for the tree and list content.
					UIListContent listContent = getListContent();
					if(listContent != null)
					{
						UINode peer = n.getPeer();

						if(peer == null) 
							peer = UIComponentFactory.createListNodeFromTreeNode(n, listContent.getSuperRootNode());
						
						// if set current tree node...		
						if(setCurrentNode)
						{
							treeContent.expandNodesTo(n);
							treeContent.setCurrentNode(n);
							listContent.setCurrentNode(peer);
						}
						// load the children of the list node if they are not there yet
						if(peer.getChildren() == null)
							NodeFactory.refreshNode(this, peer, false);
					}
					else
					{	
						if(setCurrentNode)
						{
							treeContent.expandNodesTo(n);
							treeContent.setCurrentNode(n);
						}
					}

					return true;
				}

				return false;
			}	
			catch(Exception e){
				ExplorerUtils.logError(e, m_log);
			}
	
			return true;
		}
		else
		{
			// Get it in list view... 
			try {
				UIListContent listContent = getListContent();
				// In list-only mode the hierarchy is built under the list's super root, and the
				// pather follows the node when one exists.
				UINode n = UIComponentFactory.createUINodeHierarchy(this, listContent.getSuperRootNode().getChildren(), null, uniqueId, false);
				if (n != null)	// Found it
				{
					if(setCurrentNode)
					{
						listContent.setCurrentNode(n);

						// get the pather and set the node's path in the pather
						UIPather pather = getUIPather();
						if(pather != null)
						{
							pather.setPath(n);
							return true;
						}
					}

					return true;
				}

				return false;
			} catch(Exception e) {
                if ( m_log.isErrorEnabled() ) {
                    m_log.error("error in setCurrentLocation for the list view mode.",e);
                }
			}
			return true;
		}
	}


	/* (non-Javadoc)
	 * @see javax.faces.component.UIComponent#getFamily()
	 */
	public String getFamily() {
		// The family, together with the renderer type, selects the renderer, so debugMode switches
		// the explorer to a different renderer family.
		if(isDebugMode())
			return TYPE_DEBUG;
		
		return TYPE;
	}

	/**
	 * An instance index of -1 means it has not been set.
	 */
	public boolean isInstanceIndexSet() {
		return model.getInstanceIndex() != -1;
	}
	
	public int getInstanceIndex() {
		return model.getInstanceIndex();
	}

	public void setInstanceIndex(int instanceIndex) {
		model.setInstanceIndex(instanceIndex);		
	}
	
	/**
	 * creates a map of usages to actions. used by the javascript
	 * to post events.
	 * @param actions 
	 */
	public void createUsageToActionMap(List actions)
	{
		// For every BaseClientAction, each registered client action usage with the same usage name
		// is mapped to that action; other actions are ignored, and a later action with the same
		// usage replaces the earlier entry.
		Iterator it = actions.iterator();

		while(it.hasNext()){
			IAction action = (IAction)it.next();
			if(action instanceof BaseClientAction){
				for(Iterator it1 = model.getClientActionUsageMap().values().iterator(); it1.hasNext();){
					ClientActionUsage c = (ClientActionUsage)it1.next();
					if(c.getUsage().equals(action.getUsage())){
						model.getUsageToActionMap().put(c,action);
					}
				}
			}
		}
	}

	/**
	 * @return Map that contains all the ClientActions (which are javascript actions)
	 */
	public Map getClientActionMap()
	{
		return model.getClientActionMap();
	}


	public UINodeFactory getNodeFactory(){
		return model.getNodeFactory();
	}
	

	/**
	 * This method goes through all of the Actions List
	 * components registered under the UIRepositoryExplorer
	 * and returns their client actions.
	 * @return a List of <code>ClientActionKind</code>
	 */
	public List getActions(){
		// Concatenates the client actions of all action lists in toolbar order; duplicates are
		// kept.
		List list = getUIActionsLists();
		List result = new ArrayList();

		for (Iterator it = list.iterator(); it.hasNext();) {
			UIActionsList l = (UIActionsList) it.next();
			result.addAll(l.getClientActions());
		}

		return result;
	}
	
	/**
	 * @return Map that contains the generic (GEN.*) client actions
	 */
	public Map getGenClientActionMap(){
		return model.getGenClientActionMap();

	}
	
	/**
	 * Returns the generic client actions of the model.
	 */
	public List getGenClientActions(){
		return model.getGenClientActions();
	}

	public IUniversalExplorerDataSource getDataSource() {
		return model.getDataSource();
	}

	public String getCopiedNodes() {
		return model.getCopiedNodes();
	}

	public boolean isCut() {
		return model.isCut();
	}

	public boolean isShortcut() {
		return model.isShortcut();
	}
	public boolean isCopied(){
 		return model.isCopied();
 	}


	public List getSelectedNodes() {
		return model.getSelectedNodes();
	}
	

	/**
	 * Each id is prefixed with a comma and the first character is removed at the end; for example
	 * ids 5 and 9 give "5,9", and no selection gives an empty string.
	 */
	public String getSelectedNodesInString()
	{
		StringBuffer buffer = new StringBuffer() ;
		for (Iterator it = model.getSelectedNodes().iterator(); it.hasNext();) {
			UINode node = (UINode) it.next();
			buffer.append(",");
			buffer.append(node.getID());
		}
	
		if(buffer.length() >0)
			buffer.delete(0,1);
		
		return buffer.toString();
	}

	/**
	 * Like most getters here, the attribute value read by JSFUtil wins and the model value is only
	 * the fallback, while the setter writes to the model alone.
	 */
	public String getHeight() {
		return JSFUtil.getComponentAttribute(this, "height", model.getHeight());
	}

	public void setHeight(String height) {
		model.setHeight(height);
	}

	public String getWidth() {
		return JSFUtil.getComponentAttribute(this, "width", model.getWidth());
	}

	public void setWidth(String width) {
		model.setWidth(width);
	}

	/**
	 * startLocation falls back to the component field, not the model, and saveState keeps it
	 * across requests in slot 44.
	 */
	public String getStartLocation() {
		return JSFUtil.getComponentAttribute(this, "startLocation", startLocation);
	}

	public void setStartLocation(String startLocation) {
		this.startLocation = startLocation;
	}

	public boolean isAllowMultipleSelection() {
		return JSFUtil.getComponentAttributeBoolean(this, "allowMultipleSelection", model.isAllowMultipleSelection());
	}

	public void setAllowMultipleSelection(boolean allowMultipleSelection) {
		model.setAllowMultipleSelection(allowMultipleSelection);
	}

	public boolean isShowScrollBars() {
		return true;
	}

	public void setShowScrollBars(boolean showScrollBars) {
		model.setShowScrollBars(showScrollBars);
	}

	/**
	 * The tree pane width attribute overrides the model's width in the same way; populateModel
	 * stores the result.
	 */
	public int getTreePaneWidth() {
		return JSFUtil.getComponentAttributeInteger(this, "treePaneWidth", model.getTreePaneWidth());
	}

    public boolean isContextMenuEnabled() {
        return JSFUtil.getComponentAttributeBoolean(this, "contextMenuEnabled", model
                .isContextMenuEnabled());
    }

    public void setContextMenuEnabled(boolean contextMenuEnabled) {
        model.setContextMenuEnabled(contextMenuEnabled);
    }

	public void setTreePaneWidth(int treePaneWidth) {
		model.setTreePaneWidth(treePaneWidth);
	}

	public boolean isRetainSelection() {
		return JSFUtil.getComponentAttributeBoolean(this, "retainSelection", model.isRetainSelection());
	}

	public void setRetainSelection(boolean retainSelection) {
		model.setRetainSelection(retainSelection);
	}
	
	/**
	 * A cachingMode attribute takes precedence: any mode other than None counts as caching query
	 * results. Only without a cachingMode attribute does the cacheQueryResults attribute, falling
	 * back to the field, decide.
	 */
	public boolean isCacheQueryResults() {
        CachingMode cm = (CachingMode)JSFUtil.getTypedComponentAttribute(this, "cachingMode", CachingMode.class, null);        
		if ( cm == null )
			return JSFUtil.getComponentAttributeBoolean(this, "cacheQueryResults", cacheQueryResults);
        return cm.value() != CachingMode._None;
	}

	/**
	 * AllExceptCurrent is passed as the default when no cachingMode attribute is set; restoreView
	 * refreshes the current node for every mode other than All.
	 */
	public CachingMode getCachingMode() {
        CachingMode cm = (CachingMode)JSFUtil.getTypedComponentAttribute(this, "cachingMode", CachingMode.class, CachingMode.AllExceptCurrent);		
        return cm;
    }
	
	public void setCacheQueryResults(boolean cacheQueryResults) {
		this.cacheQueryResults = cacheQueryResults;
	}

	public String getCafApplicationKind() {
		return JSFUtil.getComponentAttribute(this, "cafApplicationKind", model.getCafApplicationKind());
	}

	public void setCafApplicationKind(String cafApplicationKind) {
		model.setCafApplicationKind(cafApplicationKind);
	}

	public String getImagesURL() {
		return JSFUtil.getComponentAttribute(this, "imagesURL", model.getImagesURL());
	}

	public void setImagesURL(String imagesURL) {
		model.setImagesURL(imagesURL);
	}


	public int getItemsPerPage() {
		return JSFUtil.getComponentAttributeInteger(this, "itemsPerPage", model.getItemsPerPage());
	}

	public void setItemsPerPage(int itemsPerPage) {
		model.setItemsPerPage( itemsPerPage );
	}

	public int getCacheSize() {
		return JSFUtil.getComponentAttributeInteger(this, "cacheSize", model.getCacheSize());
	}

	public void setCacheSize(int cacheSize) {
		model.setCacheSize(cacheSize);
	}

	public String getOnCafInvocation() {
		return JSFUtil.getComponentAttribute(this, "onCafInvocation", model.getOnCafInvocation());
	}

	public void setOnCafInvocation(String onCafInvocation) {
		model.setOnCafInvocation(onCafInvocation);
	}

	public String getOnSelect() {
		return JSFUtil.getComponentAttribute(this, "onSelect", model.getOnSelect());
	}

	public void setOnSelect(String onSelect) {
		model.setOnSelect( onSelect);
	}

	public String getOnSelectValidation() {
		return JSFUtil.getComponentAttribute(this, "onSelectValidation", model.getOnSelectValidation());
	}

	public void setOnSelectValidation(String onSelectValidation) {
		model.setOnSelectValidation(onSelectValidation);
	}
	
	public String getClientSideActionListener() {
		return JSFUtil.getComponentAttribute(this, "clientSideActionListener", model.getClientSideActionListener());
	}

	public void setClientSideActionListener(String clientSideActionListener) {
		model.setClientSideActionListener(clientSideActionListener);
	}

	public boolean isInvokeActionOnRowDoubleClick() {
		return JSFUtil.getComponentAttributeBoolean(this, "invokeActionOnRowDoubleClick", model.isInvokeActionOnRowDoubleClick());
	}

	public void setInvokeActionOnRowDoubleClick(boolean invokeActionOnRowDoubleClick) {
		model.setInvokeActionOnRowDoubleClick( invokeActionOnRowDoubleClick );
	}

	/**
	 * showNavigation, showSearch and showToolbar fall back to component fields, not the model, and
	 * populateModel does not copy them.
	 */
	public boolean isShowNavigation() {
		return JSFUtil.getComponentAttributeBoolean(this, "showNavigation", showNavigation);
	}

	public void setShowNavigation(boolean showNavigation) {
		this.showNavigation = showNavigation;
	}

	public boolean isShowSearch() {
		return JSFUtil.getComponentAttributeBoolean(this, "showSearch", showSearch);
	}

	public void setShowSearch(boolean showSearch) {
		this.showSearch = showSearch;
	}

	public boolean isShowSuperRootNode() {
		return JSFUtil.getComponentAttributeBoolean(this, "showSuperRootNode", model.isShowSuperRootNode());
	}

	public void setShowSuperRootNode(boolean showSuperRootNode) {
		model.setShowSuperRootNode(showSuperRootNode);
	}

	public boolean isShowToolbar() {
		return JSFUtil.getComponentAttributeBoolean(this, "showToolbar", showToolbar);
	}

	public void setShowToolbar(boolean showToolbar) {
		this.showToolbar = showToolbar;
	}

	public boolean isShowFooter() {
		return JSFUtil.getComponentAttributeBoolean(this, "showFooter", model.isShowFooter());
	}

	public void setShowFooter(boolean showFooter) {

		model.setShowFooter(showFooter);
	}
	
	/**
	 * Lazily creates the default search control from the component attributes.
	 * @return the default search control
	 */
	public SearchControl getDefaultSearchControl(){
		// Built once and then cached in the model, so attribute changes on later requests do not
		// rebuild the search control.
		if(model.getDefaultSearchControl() == null){
			model.setDefaultSearchControl(new SearchControl());
			
			// Each attribute is read through JSFUtil with the raw String attribute from the
			// attribute map as the fallback.
			String onAdvancedSearch = JSFUtil.getComponentAttribute(this, "onAdvancedSearch", getLiteralComponentAttribute("onAdvancedSearch", null));
			if(onAdvancedSearch != null){
				model.getDefaultSearchControl().setOnAdvancedSearch(onAdvancedSearch);
			}
			
			model.getDefaultSearchControl().setShowSearchMatchingScheme(JSFUtil.getComponentAttributeBoolean(this, "showSearchMatchingScheme", 
					getLiteralComponentAttributeBoolean("showSearchMatchingScheme", false)));
			
			String defaultSearchTypeId = JSFUtil.getComponentAttribute(this, "defaultSearch", getLiteralComponentAttribute("defaultSearch", null));
			
			// process search type and custom search type lists.  if a default is specified
			// and it is in the list of search types, it becomes the default search type.
			ArrayList defaultSearchTypes = new ArrayList(3);
			defaultSearchTypes.add("Search All");
			defaultSearchTypes.add("SI_NAME");
			defaultSearchTypes.add("SI_KEYWORD");
			List searchTypeIds = (List)JSFUtil.getTypedComponentAttribute(this, "searchTypeList", List.class, defaultSearchTypes);
			if(null == searchTypeIds){ // ensure we don't work with null
				searchTypeIds = Collections.EMPTY_LIST;
			}
			List customSearchTypeIds = (List)JSFUtil.getTypedComponentAttribute(this, "customSearchTypeList", List.class, null);
			if(null == customSearchTypeIds){ // ensure we don't work with null
				customSearchTypeIds = Collections.EMPTY_LIST;
			}
			
			List convertedSearchTypeList = new ArrayList(searchTypeIds.size() + customSearchTypeIds.size() + 1);
			SearchType defaultSearchType = null;
			
			// add all standard search types...
			for(Iterator iter = searchTypeIds.iterator(); iter.hasNext(); ){
				String curLegacySearchTypeId = (String) iter.next();
				SearchType searchType = getSearchTypeFromString(curLegacySearchTypeId);
				if(searchType == null)
					continue;
				convertedSearchTypeList.add(searchType);
				if(null != defaultSearchTypeId && defaultSearchTypeId.equals(curLegacySearchTypeId)){
					defaultSearchType = searchType;
				}
			}
			
			// add client action search if appropriate...
			if(onAdvancedSearch != null && JSFUtil.getComponentAttributeBoolean(this, "showClientActionSearch",
					Boolean.TRUE.equals(getAttributes().get("showClientActionSearch")))){
				convertedSearchTypeList.add(new SearchType(SearchTypeDefinition.CLIENT_ACTION_SEARCH, true));
			}
			
			// add all custom search types
			for(Iterator iter = customSearchTypeIds.iterator(); iter.hasNext(); ){
				CustomSearchType curLegacyCustomSearchTypeId = (CustomSearchType) iter.next();				
				SearchType searchType = getSearchTypeFromCustomSearchType(curLegacyCustomSearchTypeId);
				convertedSearchTypeList.add(searchType);
				if(null != defaultSearchTypeId && defaultSearchTypeId.equals(curLegacyCustomSearchTypeId.getId())){
					defaultSearchType = searchType;
				}
			}
			
			model.getDefaultSearchControl().setSearchTypes(convertedSearchTypeList);
			model.getDefaultSearchControl().setSearchListColumns((ColumnList)JSFUtil.getTypedComponentAttribute(this, "searchListColumns", ColumnList.class, null));
			if(defaultSearchType != null) {
				model.getDefaultSearchControl().setDefaultSearchType(defaultSearchType);
			}
		}
		
		return model.getDefaultSearchControl();
	}
	/**
	 * Maps the property names SI_NAME, SI_KEYWORD, SI_DESCRIPTION and Search All to search type
	 * definitions; any other value yields null, which the caller skips.
	 */
	private SearchType getSearchTypeFromString(String property){
		if("SI_NAME".equals(property)){
			return new SearchType(SearchTypeDefinition.SEARCH_BY_TITLE, true);
		}else if("SI_KEYWORD".equals(property)){
			return new SearchType(SearchTypeDefinition.SEARCH_BY_KEYWORD, true);
		}else if("SI_DESCRIPTION".equals(property)){
			return new SearchType(SearchTypeDefinition.SEARCH_BY_DESCRIPTION, true);
		}else if("Search All".equals(property)){
			return new SearchType(SearchTypeDefinition.SEARCH_BY_ALL, true);
		}
		return null;
	}
	private SearchType getSearchTypeFromCustomSearchType(CustomSearchType customSearchType){
		return new SearchType(customSearchType.getId(), customSearchType.getTitle(), true);
	}

	/**
	 * Accepts the raw attribute only when it is a String; null or any other type gives the
	 * default.
	 */
	private String getLiteralComponentAttribute(String attribName, String defaultValue){
		Object result = getAttributes().get(attribName);
		if(null != result && result instanceof String){
			return (String)result;
		}
		
		return defaultValue;
	}

	/**
	 * Boolean.valueOf ignores case, so "TRUE" gives true and every other string false.
	 */
	private boolean getLiteralComponentAttributeBoolean(String attribName, boolean defaultValue){
		Object result = getAttributes().get(attribName); 

		if(null != result && result instanceof String){
			return Boolean.valueOf((String)result).booleanValue();
		}
		
		return defaultValue;
	}
	
	/**
	 * Returns a List of String objects which must
	 * correspond to cuid or SI_IDs 
	 */
	public List getPreSelectedNodes() {
		// The default empty list is new on each call; createSelectedNodes casts every element to
		// String.
		return (List)JSFUtil.getTypedComponentAttribute(this, "preSelectedNodes", List.class, new ArrayList());
	}

	public String getSuperRootIcon() {
		return JSFUtil.getComponentAttribute(this, "superRootIcon", model.getSuperRootIcon());
	}

	public void setSuperRootIcon(String superRootIcon) {
		model.setSuperRootIcon(superRootIcon);
	}

	public String getSuperRootTitle() {
		return JSFUtil.getComponentAttribute(this, "superRootTitle", model.getSuperRootTitle());
	}

	public void setSuperRootTitle(String superRootTitle) {
		model.setSuperRootTitle(superRootTitle);
	}

	public int getTreeChildrenThreshold() {
		return JSFUtil.getComponentAttributeInteger(this, "treeChildrenThreshold", model.getTreeChildrenThreshold());
	}

	public void setTreeChildrenThreshold(int treeChildrenThreshold) {
		model.setTreeChildrenThreshold(treeChildrenThreshold);
	}

	public int getTreeTooManyChildrenThreshold() {
		return JSFUtil.getComponentAttributeInteger(this, "treeTooManyChildrenThreshold", model.getTreeTooManyChildrenThreshold());
	}

	public void setTreeTooManyChildrenThreshold(int treeTooManyChildrenThreshold) {
		model.setTreeTooManyChildrenThreshold(treeTooManyChildrenThreshold);
	}

    public ScopeType getScope(){
        ScopeType type = (ScopeType)JSFUtil.getTypedComponentAttribute(this, "scope", ScopeType.class, ScopeType.None);
        return type == null ? ScopeType.None : type;
    }

    /**
     * Precedence is the uniqueId attribute, then the model's value, then a newly created id when
     * both are null or empty. While nothing is stored each call creates a new id, so reinitialize
     * saves the result in the model, after which it stays stable.
     */
    public String getUniqueIdInternal() {
        String uniqueId =  JSFUtil.getComponentAttribute(this, "uniqueId", model.getUniqueId());
        if ( uniqueId == null || uniqueId.length() == 0 )
            uniqueId = RepositoryExplorerModel.createUniqueId();
        return uniqueId;
    }

    public String getUniqueId() {
		return model.getUniqueId();
	}

	public void setUniqueId(String uniqueId) {
		model.setUniqueId(uniqueId);
	}

	public boolean isUseViewState() {
		return JSFUtil.getComponentAttributeBoolean(this, "useViewState", model.isUseViewState());
	}

	public void setUseViewState(boolean useViewState) {
		model.setUseViewState(useViewState);
	}

	public boolean isRetrievingAllActionsDelayed() {
        return model.isRetrievingAllActionsDelayed();
	}
    
	public void setCacheManager(CacheManager manager) {
		model.setCacheManager(manager);
	}
    
	public CacheManager getCacheManager() {
		return model.getCacheManager();
	}

    public int getAjaxTimeoutMS() {
        return JSFUtil.getComponentAttributeInteger(this, "ajaxTimeoutMS", model.getAjaxTimeoutMS());
    }

    public void setAjaxTimeoutMS(int timeoutMS) {
        model.setAjaxTimeoutMS(timeoutMS);
    }

	public boolean isSupportLocalizedObjects() {
		return JSFUtil.getComponentAttributeBoolean(this, "supportLocalizedObjects", model.isSupportLocalizedObjects());
	}

	public void setSupportLocalizedObjects(boolean supportLocalizedObjects) {
		model.setSupportLocalizedObjects(supportLocalizedObjects);
	}

	public String getLanguageCode() {
		return JSFUtil.getComponentAttribute(this, "languageCode", model.getLanguageCode());
	}

	public void setLanguageCode(String languageCode) {
		model.setLanguageCode(languageCode);
	}
	/**
	 * Unless the setter has been called, the default depends on the view mode: false in Tree mode
	 * and true in every other mode. An attribute still overrides either value.
	 */
	public boolean isShowOnlyContainerKindsInTree() {
		boolean value;
		
		if(model.isShowOnlyContainerKindsInTreeSet())
		{
			value = model.isShowOnlyContainerKindsInTree();
		}
		else
		{
			value = !getViewMode().equals(ViewModeEnum.Tree);
		}

		return JSFUtil.getComponentAttributeBoolean(this, "showOnlyContainerKindsInTree", value);
	}

	public void setShowOnlyContainerKindsInTree(boolean showOnlyContainerKindsInTree) {
		model.setShowOnlyContainerKindsInTreeSet(true);
		model.setShowOnlyContainerKindsInTree(showOnlyContainerKindsInTree);
	}
	
	/**
	 * The style class getters fall back to fixed class names when neither the attribute nor the
	 * model gives one; for example the table falls back to "table" and the cells to "cell".
	 */
	public String getTableStyleClass() {
		String value = JSFUtil.getComponentAttribute(this, "tableStyleClass", model.getTableStyleClass());
		
		return value == null ? "table" : value;
	}

	public void setTableStyleClass(String tableStyleClass) {
		model.setTableStyleClass(tableStyleClass);
	}

	public String getRowStyleClass() {
		String value = JSFUtil.getComponentAttribute(this, "rowStyleClass", model.getRowStyleClass());
		
		return value == null ? "row" : value;
	}

	public void setRowStyleClass(String styleClass) {
		model.setRowStyleClass(styleClass);
	}

	public String getRowAlternatingStyleClass() {
		String value = JSFUtil.getComponentAttribute(this, "rowAlternatingStyleClass", model.getRowAlternatingStyleClass());
		
		return value == null ? "alternateRow" : value;
	}

	public void setRowAlternatingStyleClass(String styleClass) {
		model.setRowAlternatingStyleClass(styleClass);
	}

	public String getRowSelectedFocusedStyleClass() {
		String value = JSFUtil.getComponentAttribute(this, "rowSelectedFocusedStyleClass", model.getRowSelectedFocusedStyleClass());
		
		return value == null ? "selectedFocusedRow" : value;
	}

	public void setRowSelectedFocusedStyleClass(String rowSelectedFocusedStyleClass) {
		model.setRowSelectedFocusedStyleClass(rowSelectedFocusedStyleClass);
	}

	public String getRowSelectedUnfocusedStyleClass() {
		String value = JSFUtil.getComponentAttribute(this, "rowSelectedUnfocusedStyleClass", model.getRowSelectedUnfocusedStyleClass());
		
		return value == null ? "selectedUnfocusedRow" : value;
	}

	public void setRowSelectedUnfocusedStyleClass(String rowSelectedUnfocusedStyleClass) {
		model.setRowSelectedUnfocusedStyleClass(rowSelectedUnfocusedStyleClass);
	}

	public String getTreeSelectedFocusedStyleClass() {
		String value = JSFUtil.getComponentAttribute(this, "treeSelectedFocusedStyleClass", model.getTreeSelectedFocusedStyleClass());
		
		// The tree selection classes fall back to the matching row selection classes, which in
		// turn have their own fixed defaults.
		return value == null ? getRowSelectedFocusedStyleClass() : value;
	}

	public void setTreeSelectedFocusedStyleClass(String treeSelectedFocusedStyleClass) {
		model.setTreeSelectedFocusedStyleClass(treeSelectedFocusedStyleClass);
	}

	public String getTreeSelectedUnfocusedStyleClass() {
		String value = JSFUtil.getComponentAttribute(this, "treeSelectedUnfocusedStyleClass", model.getTreeSelectedUnfocusedStyleClass());
		
		return value == null ? getRowSelectedUnfocusedStyleClass() : value;
	}

	public void setTreeSelectedUnfocusedStyleClass(String treeSelectedUnfocusedStyleClass) {
		model.setTreeSelectedUnfocusedStyleClass(treeSelectedUnfocusedStyleClass);
	}

	public String getHeadingRowStyleClass() {
		String value = JSFUtil.getComponentAttribute(this, "headingRowStyleClass", model.getHeadingRowStyleClass());
		
		return value == null ? "headingRow1" : value;
	}

	public void setHeadingRowStyleClass(String headingRowStyleClass) {
		model.setHeadingRowStyleClass(headingRowStyleClass);
	}

	public String getCellStyleClass() {
		String value = JSFUtil.getComponentAttribute(this, "cellStyleClass", model.getCellStyleClass());
		
		return value == null ? "cell" : value;
	}

	public void setCellStyleClass(String styleClass) {
		model.setCellStyleClass(styleClass);
	}

	public String getHeaderStyleClass() {
		String value = JSFUtil.getComponentAttribute(this, "headerStyleClass", model.getHeaderStyleClass());
		
		return value == null ? "headingRowCell" : value;
	}

	public void setHeaderStyleClass(String styleClass) {
		model.setHeaderStyleClass(styleClass);
	}

	public String getResizeBarStyleClass() {
		String value = JSFUtil.getComponentAttribute(this, "resizeBarStyleClass", model.getResizeBarStyleClass());
		
		return value == null ? "resizeBar" : value;
	}

	public void setResizeBarStyleClass(String styleClass) {
		model.setResizeBarStyleClass(styleClass);
	}

	public String getListTableStyleClass() {
		String value = JSFUtil.getComponentAttribute(this, "listTableStyleClass", model.getListTableStyleClass());

		return value == null ? "listTable" : value;
	}

	public void setListTableStyleClass(String styleClass) {
		model.setListTableStyleClass(styleClass);
	}
	/**
	 * A null typed attribute is mapped to the shared default columns.
	 */
	public ColumnList getListColumns() {
		ColumnList c = (ColumnList) JSFUtil.getTypedComponentAttribute(this, "listColumns", ColumnList.class, DEFAULT_INITIAL_COLUMNS );
		return c == null ? DEFAULT_INITIAL_COLUMNS : c;
	}

	public void setSelectedNodes(List selectedNodes) {
		model.setSelectedNodes( selectedNodes);
	}

	/**
	 * Both listener getters return an empty array when the attribute is absent.
	 */
	public ActionListener[] getActionListeners() {
		return (ActionListener[]) JSFUtil.getTypedComponentAttribute(this, "actionListeners", ACTION_LISTENER_CLASS, new ActionListener[0]);
	}

    public ActionListener[] getPostActionListeners() {
        return (ActionListener[]) JSFUtil.getTypedComponentAttribute(this, "postActionListeners", ACTION_LISTENER_CLASS, new ActionListener[0]);
	}

    public List getToolbars() {
		return model.getToolbars();
	}
    
	/**
	 * Reads the toolbars attribute, defaulting to an empty list, for populateModel; getToolbars
	 * returns whatever the model holds.
	 */
	private List internalGetToolbars()
	{
		return (List) JSFUtil.getTypedComponentAttribute(this, "toolbars", List.class, new ArrayList(2));
	}

	/**
	 * EnterpriseSDK is the default mode; reinitialize maps it and WebServices to data source
	 * classes.
	 */
	public CommunicationModeEnum getCommunicationMode() {
		return (CommunicationModeEnum) JSFUtil.getTypedComponentAttribute(this, "communicationMode", CommunicationModeEnum.class, CommunicationModeEnum.EnterpriseSDK );
	}

	public Object getEnterpriseSession() {
		return JSFUtil.getTypedComponentAttribute(this, "enterpriseSession", Object.class, null);
	}

	/**
	 * A null attribute value becomes a new empty list, so callers such as reinitialize can call
	 * size() without a null check.
	 */
	public List getRootNodes() {
		List value = (List) JSFUtil.getTypedComponentAttribute(this, "rootNodes", List.class, new ArrayList());
		return value == null ? new ArrayList() : value;
	}

	public RootNode.ViewTagEnum getInitialViewType() {
		return (RootNode.ViewTagEnum)JSFUtil.getTypedComponentAttribute(this, "initialViewType", RootNode.ViewTagEnum.class, RootNode.ViewTagEnum.Folder);
	}
	
	public ColumnList getFolderTreeColumns() {
		return (ColumnList) JSFUtil.getTypedComponentAttribute(this, "folderTreeColumns", ColumnList.class, DEFAULT_INITIAL_COLUMNS );
	}

	public ColumnList getCategoryTreeColumns() {
		return (ColumnList) JSFUtil.getTypedComponentAttribute(this, "categoryTreeColumns", ColumnList.class, DEFAULT_INITIAL_COLUMNS );
	}

	/**
	 * A view mode already set on the model, by setViewMode, populateModel or a restored model,
	 * takes precedence over the attribute; TreeList is the default.
	 */
	public ViewModeEnum getViewMode() {
		if ( model.getViewMode() != null )
			return model.getViewMode();
		
		ViewModeEnum value = (ViewModeEnum) JSFUtil.getTypedComponentAttribute(this, "viewMode", ViewModeEnum.class, ViewModeEnum.TreeList );
		return value == null ? ViewModeEnum.TreeList : value; 
	}

	public void setViewMode( ViewModeEnum viewMode ) {
		model.setViewMode(viewMode);
	}
	
	/**
	 * Falls back to the JVM default locale when the attribute is missing.
	 */
	public Locale getPreferredViewingLocale() {
        Locale locale = (Locale) JSFUtil.getTypedComponentAttribute(this, "preferredViewingLocale", Locale.class, null);
		if ( locale == null )
		    locale = Locale.getDefault();
		return locale;
	}

    public Locale getProductLocale() {
        return model.getProductLocale();
    }

    /**
     * Reads the productLocale attribute with the JVM default as fallback; getBundle uses the value
     * populateModel stores in the model, so resource messages follow the product locale.
     */
    private Locale internalGetProductLocale() {
        Locale locale = (Locale) JSFUtil.getTypedComponentAttribute(this, "productLocale", Locale.class, null);
        if ( locale == null )
            locale = Locale.getDefault();
        return locale;
    }

    public ResourceBundle getBundle(String bundleName) {
        return ResourceBundle.getBundle(bundleName,getProductLocale());
    }
	
    /**
     * Without the Ajax servlet the mode is NoAjax whatever the attribute says; otherwise
     * NavigationOnly is the default.
     */
    public AjaxMode getAjaxMode()
    {
        if ( !UREServlet.AJAX_SERVLET_AVAILABLE )
            return AjaxMode.NoAjax;
        
        AjaxMode mode = (AjaxMode) JSFUtil.getTypedComponentAttribute(this, "ajaxMode", AjaxMode.class, null);
        if ( mode == null )
            mode = AjaxMode.NavigationOnly;
        return mode;
    }

    /**
     * @param ajaxMode The ajaxMode to set.
     */
    public void setAjaxMode(AjaxMode ajaxMode) {
        model.setAjaxMode(ajaxMode);
    }
    
    /**
     * A missing attribute gives an empty array, so the registration loops in reinitialize never
     * receive null.
     */
    public com.torvevia.components.explorer.model.event.ActionListener[] getAjaxActionListeners() {
        com.torvevia.components.explorer.model.event.ActionListener[] listeners = (com.torvevia.components.explorer.model.event.ActionListener[]) 
            JSFUtil.getTypedComponentAttribute(this, "ajaxActionListeners", AJAX_ACTION_LISTENER_CLASS, null);
        if ( listeners == null )
            listeners = new com.torvevia.components.explorer.model.event.ActionListener[0];
        return listeners;
    }

    public void setAjaxActionListeners(com.torvevia.components.explorer.model.event.ActionListener[] actionListeners) {
        model.setAjaxActionListeners(actionListeners);
    }
    
    public com.torvevia.components.explorer.model.event.ActionListener[] getAjaxPostActionListeners() {
        com.torvevia.components.explorer.model.event.ActionListener[] listeners = (com.torvevia.components.explorer.model.event.ActionListener[]) 
            JSFUtil.getTypedComponentAttribute(this, "ajaxPostActionListeners", AJAX_ACTION_LISTENER_CLASS, null);
        if ( listeners == null )
            listeners = new com.torvevia.components.explorer.model.event.ActionListener[0];
        return listeners;
    }

    public void setAjaxPostActionListeners(com.torvevia.components.explorer.model.event.ActionListener[] actionListeners) {
        model.setAjaxPostActionListeners(actionListeners);
    }


	public int getUniqueCustomNodeId() {
		return model.getUniqueCustomNodeId();
	}
    
    public String getInstanceId() {
        return model.getInstanceId();
    }

	public void encodeBegin(FacesContext context) throws IOException {
		// restoreState found no stored model: the explorer is built again, as on its first request.
		if ( model == null ) {
			// A fresh model is created first because reinitialize starts by calling populateModel
			// on this field.
			model = new JSFRepositoryExplorerModel();
			getChildren().clear();
			try {
				reinitialize();
			} catch (UREComponentException e) {
				// Initialization failures are wrapped in a FacesException and leave the JSF
				// runtime to handle them.
				throw new FacesException(e);
			}
		}
		super.encodeBegin(context);
	}

	public void decode(FacesContext context) {
		if ( model == null ) {
			return;
		}
        // The model is refreshed from the attributes before any parameter is read, so the handlers
        // see the current attribute values.
        populateModel();
		model.setContextPath(JSFUtil.getContextPath(FacesContext.getCurrentInstance()));
		
		
		try {
			Object session = getEnterpriseSession();
			// A missing enterprise session queues a generic Error event, but decoding carries on.
			if(session == null)
				queueEvent( new BasicRepositoryExplorerEvent(this, IRepositoryExplorerEvent.EventTypeEnum.Error));
			
			Map paramMap = context.getExternalContext().getRequestParameterMap();

			// Only in TreeList mode may the client post a new tree content size; a non-numeric
			// value is logged and ignored.
			if(getViewMode().equals(ViewModeEnum.TreeList)) {
				
			    // The tree content size might be updated.
    			String treeContentSize 	= (String) paramMap.get(JSFUtil.createComponentParameter(this,"treeContentSize"));
    			if(treeContentSize != null && ! treeContentSize.equals(""))
    			{
    			    try
                    {
                        TreeContentModel tcModel = (TreeContentModel) getUITreeContent().getModel();
                        tcModel.setSize(Integer.parseInt(treeContentSize));
                    }catch(NumberFormatException e)
                    {
    	                ExplorerUtils.logError(e, m_log);
                    } 
    			}
			
			}

            // The selection string is parsed into nodes by the model; these nodes become the
            // retained selection and are also passed to most action handlers.
            String selection 		= (String) paramMap.get(JSFUtil.createComponentParameter(this,"nodeSelection"));
            
            UINode[] selectedNodesFromPage = null;
            if(selection != null)
            {
                selectedNodesFromPage = convertStringToNode(selection);
            }
            
            // Without retainSelection or without a posted selection, the model's selection is
            // cleared on every postback, while the handlers still receive the posted nodes.
            if ( selectedNodesFromPage != null && isRetainSelection() ) {
                model.setSelectedNodes( Arrays.asList(selectedNodesFromPage) );
            } else {
                model.setSelectedNodes( Collections.EMPTY_LIST );
            }


			// Update on search type (e.g. Search All)
			UISearchBar searchBar = getUISearchBar();
			if(searchBar != null){
				
				// Ensure that the incoming data is appropriate for the search criteria.
				// If the search type or matching scheme was specified, they must match one
				// of the choices in the UI and must match each other.
				String selectedMatchingSchemeId 
					= (String) paramMap.get(JSFUtil.createComponentParameter(this, "searchMatchingScheme"));
				// Both search parameters are passed through restoreComponentParameter before they
				// are compared.
				selectedMatchingSchemeId = JSFUtil.restoreComponentParameter(this, selectedMatchingSchemeId);

				SearchType selectedSearchType = null;
				boolean validSelectedSearchType = true;
				
				String selectedSearchTypeId 	= (String) paramMap.get(JSFUtil.createComponentParameter(this, "searchList"));
				selectedSearchTypeId = JSFUtil.restoreComponentParameter(this, selectedSearchTypeId);
				
				if(selectedSearchTypeId == null){
					validSelectedSearchType = false;
				}
				
				// first make sure the selection exists in the search types of the search bar
				
				boolean isInputCustom = false;
				
				// The posted search type must start with CUSTOM_ or SEARCHBY_; any other value is
				// rejected. After the prefix is removed, a SEARCHBY_ value is compared with the
				// definition property of non-custom types, and a CUSTOM_ value with the id of
				// custom types.
				if(validSelectedSearchType){
					if(selectedSearchTypeId.startsWith("CUSTOM_")){
						selectedSearchTypeId = selectedSearchTypeId.substring("CUSTOM_".length());
						isInputCustom = true;
					}else if(selectedSearchTypeId.startsWith("SEARCHBY_")) {
						selectedSearchTypeId = selectedSearchTypeId.substring("SEARCHBY_".length());
						isInputCustom = false;
					}else {
						validSelectedSearchType = false;
					}
				}
				

				if(validSelectedSearchType) {
					validSelectedSearchType = false;
					
					for(Iterator searchTypeIter = searchBar.getSearchTypes().iterator(); searchTypeIter.hasNext(); ){
						
						SearchType curSearchType = (SearchType) searchTypeIter.next();
						// Dividers and client action search entries can never be selected this
						// way.
						if(curSearchType.isDivider() || curSearchType.isClientActionSearch()){
							
							continue;
						}
						
						if(isInputCustom){
							if(curSearchType.isCustom() 
								&& selectedSearchTypeId.equals(curSearchType.getId())){
								
								selectedSearchType = curSearchType;
								validSelectedSearchType = true;
								break;
							}
						}
						else {
							if(! curSearchType.isCustom()
								&& selectedSearchTypeId.equals(curSearchType.getDefinition().getProperty())){
								
								selectedSearchType = curSearchType;
								validSelectedSearchType = true;
								break;
							}
						}
					}
				}
				
				// An unknown search type leaves the search bar unchanged. A known type with no
				// matching scheme is selected as is; with a scheme, the two negative schemes are
				// accepted only if the type supports them, Exact and Partial always, and any other
				// value drops both updates.
				if(selectedSearchType != null){
					
					if(null == selectedMatchingSchemeId){
						// since a valid search type was specified set it as the default
						searchBar.setSelectedSearchType(selectedSearchType);
					}

					else {
					
						// next, if a matching scheme was specified make sure the matching scheme matches one of the known options
						boolean isValidInput;
						if("AnyNonExactMatch".equals(selectedMatchingSchemeId)
							|| "AnyNonPartialMatch".equals(selectedMatchingSchemeId)){
						
							isValidInput = selectedSearchType.isSupportingNegativeMatchingScheme();
						}else if("Exact".equals(selectedMatchingSchemeId)
							|| "Partial".equals(selectedMatchingSchemeId)){
							
							isValidInput = true;
						}else {
							// something completely bogus was specified for the matching scheme
							isValidInput = false;
						}
					
						if(isValidInput){
							searchBar.setSelectedSearchType(selectedSearchType);
							searchBar.setSelectedMatchingScheme(selectedMatchingSchemeId);
						}
					}
				}
			}

			// Cut or copy state is recorded on every request that posts copied nodes, before and
			// independently of the action.
			String copiedIds 		= (String) paramMap.get(JSFUtil.createComponentParameter(this,"copiedNodes"));
			String cutStr 		    = (String) paramMap.get(JSFUtil.createComponentParameter(this,"cutOrCopy"));
			String shortcutStr 		= (String) paramMap.get(JSFUtil.createComponentParameter(this,"shortcut"));
			String columnSizesStr 	= (String) paramMap.get(JSFUtil.createComponentParameter(this,"columnSizes"));
			
			handleCutOrCopy(copiedIds, cutStr, shortcutStr);

			String action = (String)paramMap.get(JSFUtil.createComponentParameter(this,"action"));
			String id 	  = (String)paramMap.get(JSFUtil.createComponentParameter(this,"id"));
			// there is no action, return directly.
			if(action == null){
				return;
			}
			
			
			// Get the list content--we're about to change some values here...
			UIListContent listContent = getListContent();
			// Column widths are applied only when an action is posted and a list content exists.
			if(listContent != null) {
				int[] columnSizes = ExplorerUtils.getColumnSizes(columnSizesStr);
				if(columnSizes != null && columnSizes.length > 0) {
					((ListContentModel)listContent.getModel()).setColumnSizes(columnSizes);
				}

			}

			if(m_log.isInfoEnabled()){
                m_log.info("Recived action '" + action + "' for id '" + id + "'");
			}
			
			// Actions that need a node id are ignored when the id is missing; gopage, search,
			// filter, delete, rename, the create and mark actions, refresh, error and
			// closeSearchResult do not need one.
			if( "expand".equals(action) && id != null) { // expand node

				handleExpandAction(id);

			} else if( "collapse".equals(action) && id != null) { // collapse node

				handleCollapseAction(id);

			} else if( "navigate".equals(action) && id != null) { // navigate [drill]

				handleNavigateAction(id);

			} else if( "gopage".equals(action)) {// pager [goto selected page, [prev, next, last, etc..]]
				
				handleGoToPageAction(paramMap);

			} else if( "search".equals(action)) { // search
				
				handleSearchAction(paramMap);

			} else if( "sort".equals(action) && id != null) { // sort list

				handleSortAction(paramMap);

			} else if ("insertListNodes".equals(action) && id != null) { // insert list nodes
				
				handleInsertListNodesAction(selectedNodesFromPage);

			} else if( "switchCategoryView".equals(action) && id != null) { // switch to category view

				handleSwitchCategoryViewAction();

			} else if( "switchFolderView".equals(action) && id != null) { // switch to folder view

				handleSwitchFolderViewAction();

			} else if( "filter".equals(action)) { // filter the list by kind

				handleFilterByKindAction(paramMap);
			
			} else if( "delete".equals(action)) {
				
				handleDeleteAction(selectedNodesFromPage);
			
			} else if( "rename".equals(action)) {
				
				handleRenameAction(selectedNodesFromPage, paramMap);
			
			} else if( "createFolder".equals(action)) {
				
				handleCreateFolderAction(paramMap, selectedNodesFromPage);
				
			} else if( "createCategory".equals(action)) {
			
				handleCreateCategoryAction(paramMap, selectedNodesFromPage);
			
			} else if( "markAsRead".equals(action)) {
			
				handleMarkAsReadAction(selectedNodesFromPage);
			
			} else if( "markAsUnread".equals(action)) {
		
				handleMarkAsUnreadAction(selectedNodesFromPage);

			} else if( "refresh".equals(action)) {

				handleRefreshAction();
				
			} else if( "paste".equals(action) && id != null) {

				handlePasteAction();
			} else if( "treeViewToTreeListView".equals(action) && id != null) {
				handleTreeViewToTreeListViewAction();

			} else if ( "error".equals(action) ) {
				handleErrorAction(paramMap);
			} else if ( "closeSearchResult".equals(action) ) {
				handleCloseSearchResultAction();
			} else {
                // Custom toolbar actions are recognised by the prefix custom_, the component id
                // and another underscore; any other unknown action is ignored.
                if( action.indexOf( "custom" + "_" + getId() + "_" ) == 0 )
                { 
                	handleCustomToolbarAction(action, selectedNodesFromPage);
                }
			}

		}catch(FacesException e){
			// re-throw, let the JSF system handle this
	        throw e;
		} catch ( Throwable t ) { // any other error is logged and forwarded to the client as an error event.
            ExplorerUtils.logError(t, m_log);
			queueEvent(new ErrorEvent(this, new UREComponentException(getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources"),"ure_exception.unexpected.decoding.error", t)));
		}		
	}
	
	/**
	 * The search text is cleared before the event is queued, so it is cleared even when there is
	 * no list content model and only an error is logged.
	 */
	private void handleCloseSearchResultAction() throws IOException {
		ListContentModel listContentModel = model.getListContentModel();
		SearchModel searchModel = model.getSearchModel();
		searchModel.setSearchText(null);
		if (listContentModel != null) {
			queueEvent(new BasicRepositoryExplorerEvent( this, listContentModel.getCurrentNode(), IRepositoryExplorerEvent.EventTypeEnum.CloseSearchResult));
		} else {
			if ( m_log.isErrorEnabled() ) {
				m_log.error("ListContentModel doesn't exist, but closeSearchResult action has been triggered.");
			}
		}
	}

	/**
	 * A numeric errorCode becomes a localized message for the product locale; otherwise the raw
	 * errorMessage parameter is used. The event is broadcast at once rather than queued. A
	 * non-numeric code throws NumberFormatException, which decode turns into an ErrorEvent.
	 */
	private void handleErrorAction(Map paramMap) {
		String errorCodeStr = (String)paramMap.get(JSFUtil.createComponentParameter(this,"errorCode"));
		String message;
		if (errorCodeStr != null && errorCodeStr.length() > 0) {
			int errorCode = Integer.parseInt(errorCodeStr);
			message = ErrorCode.getLocalizedMessage(getProductLocale(), errorCode);
		} else {
			message = (String)paramMap.get(JSFUtil.createComponentParameter(this,"errorMessage"));
		}
		broadcast(new ErrorEvent(this, message));

	}

	/**
	 * The event carries the tree's last accessed node.
	 */
	private void handleTreeViewToTreeListViewAction(){
		TreeContentModel treeContent = (TreeContentModel)getUITreeContent().getModel(); 
		queueEvent( new BasicRepositoryExplorerEvent(this,treeContent.getLastAccessedNode(), IRepositoryExplorerEvent.EventTypeEnum.TreeViewToTreeListView));
	}

	/**
	 * A missing or empty id list leaves the previous cut or copy state untouched; both flags
	 * accept "true" in any letter case.
	 */
	private void handleCutOrCopy(String selectedIds, String cutStr, String shortcutStr){
		if(selectedIds != null && (!selectedIds.equals(""))){
			final boolean cut = "true".equalsIgnoreCase(cutStr);
			final boolean shortcut = "true".equalsIgnoreCase(shortcutStr);
			model.setCopiedNodes(selectedIds);
			model.setCut(cut);
			model.setShortcut(shortcut);
		}
	}
	
	/**
	 * The paste target is the tree's current node, or the list's when there is no tree. Shortcut
	 * takes precedence over cut, and copy is the default; the nodes to paste are parsed again from
	 * the stored copied-node string.
	 */
	private void handlePasteAction() {
		UINode currentNode;
		UITreeContent uiTreeContent = getUITreeContent();

		if (uiTreeContent != null) {
			currentNode = uiTreeContent.getCurrentNode();
		}
		else { //in list view open.
			currentNode = getListContent().getCurrentNode();
		}
		
		String actionType;
		if (isShortcut()){
			actionType = "createshortcut";
		}
		else if (isCut()) {
			actionType = "move";
		}
		else{
			actionType = "copy";
		}
		
		
		queueEvent(new SelectionEvent(
				this,
				currentNode,
				IRepositoryExplorerEvent.EventTypeEnum.Paste, actionType, convertStringToNode(getCopiedNodes())));
	}
	
	public UINode[] convertStringToNode(String copiedNodes) {
		return model.convertStringToNode(copiedNodes);
	}

	private void handleRefreshAction(){
		queueEvent(new RefreshEvent( this ));
	}

	/*
	 * Internal helper to create the event from the copied/selected/target information
	 */
	
	private void handleSelectionActionInternal(UINode[] selectedNodes, IRepositoryExplorerEvent.EventTypeEnum type, String actionType) {		
		// The current node is only looked up when nothing is selected, so with a selection the
		// event carries a null current node. A selection that contains a node without a parent
		// produces no event.
		UINode currentNode = null;
		if(selectedNodes == null || selectedNodes.length == 0)
		{
			UIBaseContent c = getUITreeContent();
			if(c == null)
				c = getListContent();

			currentNode = c.getCurrentNode();
		}
		
		if(!containsRoot(selectedNodes))
			queueEvent( new SelectionEvent(this, currentNode, type, actionType, selectedNodes ) );
	}

	private void handleMarkAsUnreadAction(UINode[] selectedNodes) {
		handleSelectionActionInternal(selectedNodes, IRepositoryExplorerEvent.EventTypeEnum.MarkAsUnread, "markasunread");
		
	}

	private void handleMarkAsReadAction(UINode[] selectedNodes) {
		handleSelectionActionInternal(selectedNodes, IRepositoryExplorerEvent.EventTypeEnum.MarkAsRead, "markasread");
	}

	private void handleCreateCategoryAction(Map paramMap, UINode[] selectedNodes) {			
		handleCreateActionInternal(paramMap, selectedNodes, IRepositoryExplorerEvent.EventTypeEnum.CreateCategory, "createcategory");
	}

	private void handleCreateActionInternal(Map paramMap, UINode[] selectedNodes, IRepositoryExplorerEvent.EventTypeEnum eventType, String actionType) {
		// The new name is passed through RendererUtil.filterInput, and an empty result stops here.
		// In Tree view the first selected node is the target and no selection means no event; in
		// other modes the current node is used, taken from the tree when one exists.
		String newValue = (String) paramMap.get(JSFUtil.createComponentParameter(this,"value"));
		newValue = RendererUtil.filterInput(newValue);

		if( newValue == null || newValue.equals("")) return;

		UITreeContent uiTreeContent = getUITreeContent();
		UINode currentNode ;

		if(ViewModeEnum.Tree.equals(getViewMode()))
		{
			// the first selected node is the target
			if(selectedNodes == null || selectedNodes.length == 0)
				return;

			currentNode = selectedNodes[0];
		}
		else
		{
			if(uiTreeContent == null)
				currentNode =  getListContent().getCurrentNode();
			else
				currentNode = uiTreeContent.getCurrentNode();
		}		
		
		
		queueEvent( new SelectionlessEvent(this, currentNode, eventType, actionType, newValue));
		
	}

	private void handleCreateFolderAction(Map paramMap, UINode[] selectedNodes) {
		handleCreateActionInternal(paramMap, selectedNodes, IRepositoryExplorerEvent.EventTypeEnum.CreateFolder, "createfolder");
	}

	private void handleDeleteAction(UINode[] selectedNodes) {
		handleSelectionActionInternal(selectedNodes, IRepositoryExplorerEvent.EventTypeEnum.Delete, "delete");
	}
	

	private void handleInsertListNodesAction(UINode[] selectedNodesFromPage) {
		handleSelectionActionInternal(selectedNodesFromPage, IRepositoryExplorerEvent.EventTypeEnum.InsertListNodes, "insertListNodes");
	}
	
	private void handleCustomToolbarAction(String actionName, UINode[] selectedNodes)
	{
		// Strips the custom_ and component id prefix so the event carries only the action name.
		String action = actionName.substring( ( "custom" + "_" + getId() + "_" ).length() );
		
		UITreeContent uiTreeContent = getUITreeContent();
		UINode currentNode ;
		
		if(uiTreeContent == null)
			currentNode =  getListContent().getCurrentNode();
		else
			currentNode = uiTreeContent.getCurrentNode();
		
			queueEvent( new CustomActionEvent(this, action, currentNode, selectedNodes));
	}
	
	/**
	 * A node whose parent is null counts as a root; a null array contains none.
	 */
	private boolean containsRoot( UINode[] nodes ){
		if( nodes == null ){
			return false;
		}
		for(int i=0;i<nodes.length;++i){
			UINode node = nodes[i];
			if( node.getParent() == null ){
				return true;
			}
		}
		return false;
	}

	/**
	 * More than one selected node ends here without an event. With none selected, the current node
	 * becomes the target while the selection passed on stays null.
	 */
	private void handleRenameAction(UINode[] selectedNodes, Map paramMap) {
		// only one node can be renamed
		UINode currentNode = null;
		if(selectedNodes == null || selectedNodes.length == 0){
			UIBaseContent c = getUITreeContent();
			if(c == null)
				c = getListContent();

			currentNode = c.getCurrentNode();
		}
		else if(selectedNodes.length > 1){
			return;
		}
		
		String newName = (String) paramMap.get(JSFUtil.createComponentParameter(this,"value"));
		newName = RendererUtil.filterInput(newName);

		if( newName == null || newName.equals("")) return;

		if( !containsRoot( selectedNodes ) ){
			queueEvent( new RenameEvent( this, currentNode, selectedNodes, newName, 
					IRepositoryExplorerEvent.EventTypeEnum.Rename, "rename" ) );
		}
	}

	/**
	 * PARAM_ROOT is sent as a null node; any other id is looked up in the tree content only, and
	 * an unknown id queues nothing.
	 */
	private void handleExpandAction(String id) {

		if( ExplorerUtils.PARAM_ROOT.equals(id) )	{
			
			queueEvent( new NodeExpandEvent(this, (UINode)null));
			
		} else {
			
			UITreeContent c = getUITreeContent();
			if(c != null) {				
				UINode node =  c.findUINode(id, false);
				if(node != null)
					queueEvent( new NodeExpandEvent(this, node));
			}
		} 
	}

	/**
	 * Works like handleExpandAction but queues a NodeCollapseEvent.
	 */
	private void handleCollapseAction(String id) {

		if( ExplorerUtils.PARAM_ROOT.equals(id) ) {
			
			queueEvent( new NodeCollapseEvent(this, (UINode)null));
			
		} else {
			
			UITreeContent c = getUITreeContent();
			if(c != null) {				
				UINode node =  c.findUINode(id, false);
				if(node != null)
					queueEvent( new NodeCollapseEvent(this, node));
			}
		} 
			
	}
	
	/**
	 * In TreeList mode the id is looked up in the tree and turned into its list peer, created on
	 * demand; failing that it is searched among the list's current children. In other modes the
	 * pather's drill path is searched first, then the current children.
	 */
	private void handleNavigateAction(String id) {
		if( ExplorerUtils.PARAM_ROOT.equals(id)) {
			
			queueEvent( new NavigationChangeEvent(this, (UINode)null));
			
		} else	{
			
			UIListContent c = getListContent();
			if(c != null) {

				if(getViewMode().value() == ViewModeEnum._TreeList) {
					UITreeContent cTree = getUITreeContent();

					UINode node =  cTree.findUINode(id, false);
					UINode result = null;
					if(node != null) {
						result = node.getPeer();
						if(result == null)
							result = UIComponentFactory.createListNodeFromTreeNode(node, c.getSuperRootNode());
					} else {
						result = findNodeInListContent(c.getCurrentNode(), id);
					}
					
					queueEvent( new NavigationChangeEvent(this, result));
				}
				else {
					UIPather pather = getUIPather();
					if(pather != null) {
						
						List nodes = pather.getDrillPath();
						for(Iterator it = nodes.iterator(); it.hasNext();) {
							UINode node = (UINode)it.next();
							if( id.equals( ModelUtil.getUniqueID(node)) )
							{
								queueEvent( new NavigationChangeEvent(this, node));
								return;
							}
						}
					}

					UINode n = findNodeInListContent(c.getCurrentNode(), id);
					if(n != null)
						queueEvent( new NavigationChangeEvent(this, n));
				}
				
			}
			else {
				assert false : "Navigation action selected in the tree view mode.  how??";
			}
		}
		
	}


	/**
	 * Searches only the direct children of the given node, by unique id.
	 */
	private UINode findNodeInListContent(UINode currentNode, String id) {
		
			for(Iterator it = currentNode.getChildren().iterator(); it.hasNext(); ) {
				UINode child = (UINode)it.next();
				if( id.equals( ModelUtil.getUniqueID(child)) )
					return child;
			}

		return null;

	}
    
    
    /**
     * Reads the selected search type and matching scheme from the search bar and stores the posted
     * text in the search model before building the search. Without a selected type nothing
     * happens.
     */
    private void handleSearchAction(Map paramMap) {
        UISearchBar searchBar = getUISearchBar();
        SearchModel searchModel = model.getSearchModel(); 
        if ( null == searchBar ) {
            assert false : "Search performed when there is no search bar!";
            return;
        }
        
        UIListContent content = getListContent();
        if ( null == content ) {
            assert false : "Search performed in the tree view mode!";
            return;
        }

        SearchType selectedSearchType = searchBar.getSelectedSearchType();
        if ( null == selectedSearchType ) {
            return;
        }
        String matchingScheme = searchBar.getSelectedMatchingScheme();
        SearchControl control = searchBar.getControl();

        String text = (String) paramMap.get(JSFUtil.createComponentParameter(this,"searchText"));
        searchModel.setSearchText(text);
        
        // In List mode a search started from a search result searches from that result's base node
        // instead.
        UINode node = content.getCurrentNode();
        if(model.getViewMode().value() == ViewModeEnum._List  && node instanceof SearchNode){
        	SearchNode sn = (SearchNode)node;
        	node = (UINode)sn.getBaseNode();
        }
        
        // A custom search type builds a search node from the current node's data and makes it
        // current at once; the search itself is left to the listeners of the CustomSearchEvent.
        if(selectedSearchType.isCustom()){
        	SearchUINode searchNode = NodeFactory.createSearchNode(node.getParent(), node, node.getDataNode(), node.getBranchDataSource(), node.getContainerDataSource(), node.getColumns(), node.getContainerKinds(), node.getNodeFactory(), node.getID());
        	getListContent().setCurrentNode(searchNode);
        	queueEvent( new CustomSearchEvent(this, searchNode, selectedSearchType.getId(), matchingScheme, text));
        	return;
        }else{
            // A built-in search derives a new branch data source from the current one, keeping its
            // existing search criteria and adding the new criterion, so searching inside a result
            // narrows it.
            IBranchDataSource bds = node.getBranchDataSource();

            if ( bds != null ) {
                // A node of kind Search is an earlier result; the new node then becomes its
                // refinement and starts from a copy of its data node.
                UINode parentSearchNode = "Search".equals(node.getKind()) ? node : null;

                List criteria = new ArrayList();
                if (bds.getSearchCriteria() != null)
                    criteria.addAll(bds.getSearchCriteria());
                criteria.add( createBranchSearchCriteria(searchBar, selectedSearchType.getDefinition(), matchingScheme, text) );
                bds = bds.createBranchDataSource( ComponentFactory.createTables(bds), 
                        ComponentFactory.createBranchFilter(bds, node.getColumns() ), 
                        bds.getDefaultSortCriteria(), bds.getSortCriteria(), criteria, 
                        bds.getAdditionalWhereClause(), true, this);
                
                
                DataNode searchDataNode;
                String tooltip; 
                // Titles and the tooltip come from the application resource bundle in the product
                // locale; the patterns receive the search text as {0} and the node title as {1}.
                ResourceBundle bundle = getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources");
                String[] searchTextArray = { text, node.getTitle() };
                if ( null == parentSearchNode ) {
                    String nodeTitle = MessageFormat.format(bundle.getString("search.result"), searchTextArray);
                    searchDataNode = new DataNode(nodeTitle, new Integer(node.getID()), "Search" );
                    tooltip = MessageFormat.format(bundle.getString("search.location"), new String[] {node.getTitle()});
                } else {
                    try {
                        // The parent's data node is cloned so renaming it leaves the parent
                        // unchanged; if cloning is not supported, the parent's data node is shared
                        // without a new name.
                        searchDataNode = (DataNode) parentSearchNode.getDataNode().clone();
                        searchDataNode.setName( MessageFormat.format(bundle.getString("search.refinement"), searchTextArray) );
                    } catch (CloneNotSupportedException e) {
                        searchDataNode = parentSearchNode.getDataNode(); 
                    }
                    tooltip = null;
                }
                
                IContainerDataSource parentContainerDS;
                if ( null == parentSearchNode ) {
                    parentContainerDS = null;
                } else {
                    parentContainerDS = parentSearchNode.getContainerDataSource();
                }
                
                List searchColumnsToUse;
                // Search columns come from the searchListColumns attribute when set, otherwise
                // from the current node.
                ColumnList userSearchColumnList = control.getSearchListColumns();
                if ( null == userSearchColumnList ) {
                    searchColumnsToUse = node.getColumns();
                } else {
                    searchColumnsToUse = ComponentFactory.createColumns(model, userSearchColumnList, false);
                }
                
                // Each search node gets a fresh custom node id from the model.
                int id = getUniqueCustomNodeId();
                SearchUINode searchNode = NodeFactory.createSearchNode(parentSearchNode, node, searchDataNode, bds, parentContainerDS, searchColumnsToUse, node.getContainerKinds(), node.getNodeFactory(), id);
                
                if ( null != tooltip )
                	searchNode.setTooltip(tooltip);
                queueEvent(new NavigationChangeEvent(this, searchNode));
            }
        }
    }

	/**
	 * moveToLastPage "true" sends page -2. Otherwise pageNum must parse to a positive number; for
	 * example "3" sends page 3, while "0", negatives or non-numbers send no event.
	 */
	private void handleGoToPageAction(Map paramMap) {
		 PageChangeEvent event = null;
		 String moveToLastPage = (String) paramMap.get(JSFUtil.createComponentParameter(this,"moveToLastPage"));
		 if("true".equals(moveToLastPage)) {
			 event = new PageChangeEvent(this, -2);
		 } else {

			 String pageN = (String) paramMap.get(JSFUtil.createComponentParameter(this,"pageNum"));

			 try {
				 int pageNumber = Integer.parseInt(pageN);

				 if(pageNumber > 0)
					 event = new PageChangeEvent(this, pageNumber);

			 } catch(NumberFormatException e) {
				 return;
			 }
		 }
		 if(event != null)
			 queueEvent(event);
	}
	
	/**
	 * The matching scheme sets two flags: Exact gives exact, Partial neither, AnyNonExactMatch
	 * exact and negated, AnyNonPartialMatch negated only; any other value is treated as Partial.
	 */
	private BranchSearchCriteria createBranchSearchCriteria(UISearchBar searchBar, SearchTypeDefinition searchTypeDefinition, String matchingScheme, String criteria) {
		
		boolean exactMatch;
		boolean negate; 
		
		if(matchingScheme.equals("AnyNonExactMatch")){
			exactMatch = true;
			negate = true;
		}else if(matchingScheme.equals("Exact")){
			exactMatch = true;
			negate = false;
		}else if(matchingScheme.equals("AnyNonPartialMatch")){
			exactMatch = false;
			negate = true;
		}else{
			// must be partial
			exactMatch = false;
			negate = false;
		}
		
		// need to perform a search across all possible forms of multiple properties
		if(SearchTypeDefinition.SEARCH_BY_ALL.equals(searchTypeDefinition)){

			BranchSearchCriteria result = null;
			for(Iterator searchTypeIter = searchBar.getSearchTypes().iterator();searchTypeIter.hasNext();){
				SearchType curSearchType = (SearchType) searchTypeIter.next();
				
				SearchTypeDefinition definition = curSearchType.getDefinition();
				
				if(null == definition || SearchTypeDefinition.SEARCH_BY_ALL.equals(definition)){
					continue;
				}
				
				String propertyToSearchBy = definition.getProperty();
				if(null == propertyToSearchBy){
					continue;
				}
				
				BranchSearchCriteria curBSC = new BranchSearchCriteria(propertyToSearchBy, criteria, exactMatch, negate);
				if(null == result){
					result = curBSC;
				}else{
					result = new BranchSearchCriteria(result, curBSC, true);
				}
			}
			
			return result;
		}

		// A definition without a property throws IllegalArgumentException, which decode turns into
		// an ErrorEvent.
		String propertyToSearchBy = searchTypeDefinition.getProperty();
		if(null == propertyToSearchBy){
			throw new IllegalArgumentException("Client Action and custom search types not supported here.");
		}
		return new BranchSearchCriteria(propertyToSearchBy, criteria, exactMatch, negate);
	}
	
	
	/**
	 * columnIndex must be numeric, and sortdir "true" in any letter case gives true, anything else
	 * false. A bad index is logged and no event is queued.
	 */
	private void handleSortAction(Map paramMap) {
		String sortProperty = (String) paramMap.get(JSFUtil.createComponentParameter(this,"columnIndex"));
		String sortDir		= (String) paramMap.get(JSFUtil.createComponentParameter(this,"sortdir"));
		try { 
			int columnIndex = Integer.parseInt(sortProperty);
			boolean order = "true".equalsIgnoreCase(sortDir)? true : false;
			queueEvent(new SortChangeEvent( this, columnIndex, order));

		} catch(NumberFormatException e) {
			ExplorerUtils.logError(e, m_log);
		}
	}

	private void handleSwitchCategoryViewAction()
	{
		queueEvent(new FolderCategoryViewSwitchEvent( this, true));
	}

	private void handleSwitchFolderViewAction()
	{
		queueEvent(new FolderCategoryViewSwitchEvent( this, false));
	}

	
	/**
	 * The kind filter event wraps an Ajax-level event built from the model, the kind and the
	 * column index; a non-numeric index is logged and nothing is queued.
	 */
	private void handleFilterByKindAction(Map paramMap) {
		String kind = (String) paramMap.get(JSFUtil.createComponentParameter(this,"filterBy"));
		String columnIndexStr = (String) paramMap.get(JSFUtil.createComponentParameter(this,"columnIndex"));

		try {
			int columnIndex = Integer.parseInt(columnIndexStr);
			KindFilterActionEvent event =  new KindFilterActionEvent( getModel(), kind, columnIndex );
			queueEvent(new KindFilterEvent(this, event));
			
		} catch(NumberFormatException e) {
			ExplorerUtils.logError(e, m_log);
		}
    }
	
	/**
	 * These lookups scan the children on every call and return the first match or null: the
	 * content is a direct child, list and tree content sit directly under it, and the pather,
	 * search bar and action lists sit directly under toolbars.
	 */
	public UIContent getUIContent() {
		
		for(Iterator it = getChildren().iterator(); it.hasNext();) {
			Object child = it.next();
			if(child instanceof UIContent) {
				return (UIContent)child;
			}
		}
		return null;
	}

	
	public UIListContent getListContent() {
		UIContent content = getUIContent();
		if(content != null) {
			for(Iterator it = content.getChildren().iterator(); it.hasNext();) {
				Object child = it.next();
				if(child instanceof UIListContent) {
					return (UIListContent)child;
				}
			}
		}
		return null;
	}

	public UITreeContent getUITreeContent() {
		UIContent content = getUIContent();
		if(content != null) {
			for(Iterator it = content.getChildren().iterator(); it.hasNext();) {
				Object child = it.next();
				if(child instanceof UITreeContent) {
					return (UITreeContent)child;
				}
			}
		}
		return null;
	}

	//get the pather control from the toolbar
	public UIPather getUIPather() {
		for(Iterator it1 = getChildren().iterator(); it1.hasNext();) {
			Object child = it1.next();
			if(child instanceof UIToolbar) {
				UIToolbar c = (UIToolbar)child;
				for(Iterator it = c.getChildren().iterator(); it.hasNext();) {
					Object child2 = it.next();
					if(child2 instanceof UIPather)
						return (UIPather)child2;
				}
			}
		}
		return null;
	}

	//get the actionlist controls from the toolbars
	List getUIActionsLists() {
		List result = new ArrayList();

		for(Iterator it1 = getChildren().iterator(); it1.hasNext();) {
			Object child = it1.next();
			if(child instanceof UIToolbar) {
				UIToolbar c = (UIToolbar)child;
				for(Iterator it = c.getChildren().iterator(); it.hasNext();) {
					Object child2 = it.next();
					if(child2 instanceof UIActionsList)
						result.add(child2);
				}
			}
		}
		return result;
	}

	
	//get the searchbar control from the toolbar
	public UISearchBar getUISearchBar() {
		for(Iterator it = getChildren().iterator(); it.hasNext();) {
			Object child = it.next();
			if(child instanceof UIToolbar) {
				UIToolbar c = (UIToolbar)child;
				for(Iterator it1 = c.getChildren().iterator(); it1.hasNext();) {
					Object child2 = it1.next();
					if(child2 instanceof UISearchBar) {
						return (UISearchBar)child2;
					}
				}
			}
		}
		return null;
	}

    /**
     * Runs in restoreState, after JSF has rebuilt the child components, to bind the stored model
     * objects to them.
     */
    private void reattachModelToComponent()
    {
        reattachModelToComponentInternal(this, model);        
    }

    /**
     * Components and model children are paired by position at each level. A pair of mismatched
     * types gets no model, but its subtree is still walked when the component is restorable and
     * the model child is a BaseComponentModel; extra entries on either side are ignored.
     */
    private void reattachModelToComponentInternal(UIComponent c, BaseComponentModel model) {
        List children = c.getChildren();
        List modelChildren = model.getChildren();
        if ( children == null || modelChildren == null ) {
            return;
        }
    
        Iterator it = children.iterator();
        Iterator modelIt = modelChildren.iterator();
        while( it.hasNext() && modelIt.hasNext() )
        {
            Object child = it.next();
            Object modelChild = modelIt.next();
            
            if ( child instanceof UIActionsList && modelChild instanceof ActionsListModel ) {
                ( (UIActionsList) child).setModel( (ActionsListModel)modelChild);
            } else if ( child instanceof UIBaseContent && modelChild instanceof BaseContentModel ) {
                ( (UIBaseContent) child).setModel((BaseContentModel)modelChild);
            } else if ( child instanceof UIContent && modelChild instanceof ContentModel ) {
                ( (UIContent) child).setModel((ContentModel)modelChild);
            } else if ( child instanceof UIFooter && modelChild instanceof FooterModel ) {
                ( (UIFooter) child).setModel((FooterModel)modelChild);
            } else if ( child instanceof UIPager && modelChild instanceof PageNavigationModel ) {
                ( (UIPager) child).setModel((PageNavigationModel)modelChild);
            } else if ( child instanceof UIPather && modelChild instanceof PathNavigationModel ) {
                ( (UIPather) child).setModel((PathNavigationModel)modelChild);
            } else if ( child instanceof UIResizeBar && modelChild instanceof ResizeBarModel ) {
                ( (UIResizeBar) child).setModel((ResizeBarModel)modelChild);
            } else if ( child instanceof UISearchBar && modelChild instanceof SearchModel ) {
                ( (UISearchBar) child).setModel( (SearchModel)modelChild);
            } else if ( child instanceof UIToolbar && modelChild instanceof ToolbarModel ) {
                ( (UIToolbar) child).setModel((ToolbarModel)modelChild);
            }
            
            if ( child instanceof UIRestorableComponent && modelChild instanceof BaseComponentModel ) {
                reattachModelToComponentInternal( (UIRestorableComponent)child, (BaseComponentModel) modelChild);
            }
        }    
    }

	/**
	 * Removes the registered action listeners and saves the component state.
	 * @param context
	 */
	
	public Object saveState(FacesContext context) {
        
       // The attribute listeners, every descendant that is an action listener, the post event
       // handler and the post action listeners are removed before the state is saved; restoreState
       // adds them back in order.
       ActionListener[] listeners = getActionListeners();
        if ( listeners != null ) {
            for(int i=0;i<listeners.length;i++) {
				removeActionListener(listeners[i]);
			}
        }

        // removeActionListeners also removes the model's post event handler, once for each level
        // it recurses into.
        removeActionListeners(getChildren());

        ActionListener[] postActionListeners = getPostActionListeners();
        if ( postActionListeners != null ) {
			for(int i=0;i<postActionListeners.length;i++) {
				removeActionListener(postActionListeners[i]);
			}
		}

		// Only slots 0 to 3, 13, 17 and 44 are filled; the other slots of the 57-slot array stay
		// null, and restoreState reads exactly these slots.
		Object[] objs = new Object[57]; 
		objs[0] = super.saveState(context);
		objs[1] = showToolbar;
		objs[2] = showSearch;
		objs[3] = showNavigation;
		objs[13] = cacheQueryResults;

		objs[17] = disabled;
		objs[44] = startLocation;		

		return objs;
	}

  	public void restoreState(FacesContext context, Object state) {
        HttpServletRequest req = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
        
        // The instance id comes from the posted ureId parameter when present; otherwise it is
        // rebuilt the same way setModelHierarchy built it.
        String id = req.getParameter( JSFUtil.createComponentParameter(this,"ureId"));        
        if ( id == null )
            id = UREInstanceManager.createId(req, getId(),getUniqueIdInternal());
        
        model = (JSFRepositoryExplorerModel) getManager().getModel(req,id);
		Object[] objs = (Object[] )state;
		// Slot indices must match those written by saveState.
		super.restoreState(context, objs[0]);
		showToolbar = ((Boolean) objs[1]).booleanValue();
		showSearch = ((Boolean) objs[2]).booleanValue();
		showNavigation = ((Boolean) objs[3]).booleanValue();

		cacheQueryResults = ((Boolean) objs[13]).booleanValue();

		disabled = ((Boolean) objs[17]).booleanValue();
		startLocation = (String) objs[44];
        // When no model is registered under that id, only the component's own state is restored.
        // decode then sees a null model and returns at once.
        if ( model == null ) {
            return;
        }
        // The stored child models are bound to the rebuilt children, the model is refreshed from
        // the attributes, and the data source restores its state from a StateInfo that gets the
        // model for both arguments.
        reattachModelToComponent();
		populateModel();
        
		model.getDataSource().restoreState( new StateInfo(model, model));

		ActionListener[] listeners = getActionListeners();
        if ( listeners != null ) {
			for(int i=0;i<listeners.length;i++) {
				addActionListener(listeners[i]);
			}
        }

        // Descendants that are action listeners are added after the attribute listeners and before
        // the post listeners, in the same order reinitialize gives them.
        readdActionListeners(getChildren());
        
        // the post action listeners and the post event handler are added last
        ActionListener[] postActionListeners = getPostActionListeners();
		if(postActionListeners != null) {
			for(int i=0;i<postActionListeners.length;i++) {
				addActionListener(postActionListeners[i]);
			}
		}
        // The handler's explorer reference is set to this component instance, the one restored for
        // the current request.
        addActionListener(model.getPostEventHandler());
        model.getPostEventHandler().setExplorer(this);
	}

    /**
     * Walks all descendants and removes each one that is itself an ActionListener from this
     * component's listeners.
     */
    private void removeActionListeners(List children)
    {
        if ( children == null )
            return;
        
        Iterator it = children.iterator();
        while(it.hasNext())
        {
            UIComponent c = (UIComponent) it.next();
            if (c instanceof ActionListener )
                removeActionListener( (ActionListener)c);
            removeActionListeners( c.getChildren() );
        }
        
        removeActionListener( model.getPostEventHandler() );
    }

    private void readdActionListeners(List children)
    {
        if ( children == null )
            return;
        
        Iterator it = children.iterator();
        while(it.hasNext())
        {
            UIComponent c = (UIComponent) it.next();
            if (c instanceof ActionListener )
                addActionListener( (ActionListener)c);
            readdActionListeners( c.getChildren()); 
        }        
    }
	
    /**
     * Captures the component's saved state together with its class, and adds a child memento only
     * for IRestorable children, through their own getMemento. Calling it runs saveState, which for
     * a UIRepositoryExplorer also removes its listeners.
     */
    static RepositoryExplorerMemento getMemento(UIComponent component)
    {
        Object state = component.saveState( FacesContext.getCurrentInstance());
        RepositoryExplorerMemento memento = new RepositoryExplorerMemento( component.getClass(), state);
        List children = component.getChildren();
        if ( children != null ){        
            for(Iterator i = children.iterator();i.hasNext();)
            {
                Object o = i.next();
                if ( o instanceof IRestorable)
                {
                    IRestorable restorable = (IRestorable) o;
                    memento.addChild( restorable.getMemento());
                }
            }
        }
        return memento;
    }
}
