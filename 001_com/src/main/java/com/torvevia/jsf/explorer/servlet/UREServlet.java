package com.torvevia.jsf.explorer.servlet;

import com.torvevia.ajax.renderer.AjaxRenderer;
import com.torvevia.ajax.renderer.ChildNodesRenderer;
import com.torvevia.ajax.renderer.FolderCategorySwitcherRenderer;
import com.torvevia.ajax.renderer.GetSelectionEnabledActionsRenderer;
import com.torvevia.ajax.renderer.ListPaneRenderer;
import com.torvevia.ajax.renderer.NavigationRenderer;
import com.torvevia.ajax.renderer.SearchRenderer;
import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.IColumn;
import com.torvevia.components.explorer.model.IContainerDataSource;
import com.torvevia.components.explorer.model.bean.BaseContentModel;
import com.torvevia.components.explorer.model.bean.ListContentModel;
import com.torvevia.components.explorer.model.bean.PathNavigationModel;
import com.torvevia.components.explorer.model.bean.RepositoryExplorerModel;
import com.torvevia.components.explorer.model.bean.SearchModel;
import com.torvevia.components.explorer.model.bean.TreeContentModel;
import com.torvevia.components.explorer.model.event.ActionEvent;
import com.torvevia.components.explorer.model.event.CustomSearchActionEvent;
import com.torvevia.components.explorer.model.event.EventFactory;
import com.torvevia.components.explorer.model.event.FilterEvent;
import com.torvevia.components.explorer.model.event.FilterSortEvent;
import com.torvevia.components.explorer.model.event.FolderCategorySwitchViewEvent;
import com.torvevia.components.explorer.model.event.KindFilterActionEvent;
import com.torvevia.components.explorer.model.event.PageChangeActionEvent;
import com.torvevia.components.explorer.model.event.RenameActionEvent;
import com.torvevia.components.explorer.model.event.SelectionActionEvent;
import com.torvevia.components.explorer.model.event.SelectionlessActionEvent;
import com.torvevia.components.explorer.model.event.SortChangeEvent;
import com.torvevia.components.explorer.model.filter.ColumnFilter;
import com.torvevia.components.explorer.model.filter.FilterOption;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.impl.ModelUtil;
import com.torvevia.components.explorer.model.internal.BranchSearchCriteria;
import com.torvevia.components.explorer.ui.SearchType;
import com.torvevia.components.explorer.ui.ViewModeEnum;
import com.torvevia.components.explorer.ui.impl.ColumnList;
import com.torvevia.components.explorer.ui.impl.ComponentFactory;
import com.torvevia.components.explorer.ui.impl.SearchTypeDefinition;
import com.torvevia.components.explorer.ui.impl.SearchUINode;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.components.explorer.ui.toolbar.SearchControl;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.jsf.explorer.components.factory.UIComponentFactory;
import com.torvevia.jsf.explorer.event.IRepositoryExplorerEvent;
import com.torvevia.jsf.explorer.model.JSFRepositoryExplorerModel;
import com.torvevia.jsf.explorer.taglib.JSFUtil;
import com.torvevia.jsf.explorer.utils.ExplorerUtils;
import com.torvevia.jsf.explorer.utils.UREInstanceManager;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Servlet for handling individual AJAX requests to the URE.
 */
public class UREServlet extends HttpServlet {

	private static final long serialVersionUID = -1146135663468287637L;

	private static final ILogger LOG = LoggerManager
			.getLogger(UREServlet.class);

	private static final String SEARCH_RENDERER = "Search";

	/**
	 * Instructs other components whether the AJAX servlet is running.
	 */
	public static boolean AJAX_SERVLET_AVAILABLE = false;

	/**
	 * Used to map URE server event types to AjaxRenderer implementations
	 */
	private Map rendererMap;

	public void init() throws ServletException {
		// setup required map
		super.init();
		// Publishes the availability flag and builds the renderer map once. After init the map is
		// only read. Renderer instances are shared by all requests, and several event types use
		// the same list pane and navigation renderers.
		synchronized (this) {
			// Static, so it is set for the whole class loader once any instance is initialised.
			AJAX_SERVLET_AVAILABLE = true;
			ListPaneRenderer listPaneRenderer = new ListPaneRenderer();
			NavigationRenderer navigationRenderer = new NavigationRenderer();

			rendererMap = new HashMap();

			rendererMap.put("GetSelectionEnabledActions",
					new GetSelectionEnabledActionsRenderer());
			rendererMap.put("ChildNodes", new ChildNodesRenderer());

			rendererMap.put("NavigationChange", navigationRenderer);

			rendererMap.put("FilterSort", listPaneRenderer);
			rendererMap.put("Filter", listPaneRenderer);
			rendererMap.put("KindFilter", listPaneRenderer);
			rendererMap.put("PageChange", listPaneRenderer);
			rendererMap.put("SortChange", listPaneRenderer);
			rendererMap.put("FolderCategoryViewSwitch",
					new FolderCategorySwitcherRenderer());
			rendererMap.put("CreateCategory", listPaneRenderer);
			rendererMap.put("CreateFolder", listPaneRenderer);
			rendererMap.put("Delete", listPaneRenderer);
			rendererMap.put("Rename", listPaneRenderer);
			rendererMap.put("MarkAsRead", listPaneRenderer);
			rendererMap.put("MarkAsUnread", listPaneRenderer);
			rendererMap.put("Paste", listPaneRenderer);
			rendererMap.put(SEARCH_RENDERER, new SearchRenderer());
			rendererMap.put("CloseSearchResult", navigationRenderer);
		}
	}

	/**
	 * Retrieves the action parameter which indicates the type of AJAX request
	 * made and delegates the event processing accordingly.
	 * 
	 * @param request
	 *            the servlet request.
	 * @param response
	 *            the servlet response.
	 * @param model
	 *            the repository explorer model
	 */
	private void decode(HttpServletRequest request,
			HttpServletResponse response, JSFRepositoryExplorerModel model)
			throws IOException {

		// setup the selected nodes from the page
		String selection = request.getParameter("nodeSelection");
		UINode[] selectedNodesFromPage = null;
		if (selection != null) {
			selectedNodesFromPage = model.convertStringToNode(selection);
		}

		// The page selection is copied into the model only when the model retains selection;
		// otherwise it is cleared on every request. The handlers below still receive
		// selectedNodesFromPage either way.
		if (selectedNodesFromPage != null && model.isRetainSelection()) {
			model.setSelectedNodes(Arrays.asList(selectedNodesFromPage));
		} else {
			model.setSelectedNodes(Collections.EMPTY_LIST);
		}

		// update the search state
		SearchModel searchBar = model.getSearchModel();
		if (null != searchBar) {
			// matching scheme
			String selectedMatchingSchemeId = request
					.getParameter("searchMatchingScheme");
			// Both search parameters pass through JSFUtil.restoreComponentParameter with the model
			// id before any prefix or value checks.
			selectedMatchingSchemeId = JSFUtil.restoreComponentParameter(model
					.getId(), selectedMatchingSchemeId);

			SearchType selectedSearchType = null;
			boolean validSelectedSearchType = true;

			// search type
			String selectedSearchTypeId = request.getParameter("searchList");
			selectedSearchTypeId = JSFUtil.restoreComponentParameter(model
					.getId(), selectedSearchTypeId);
			if (null == selectedSearchTypeId) {
				validSelectedSearchType = false;
			}

			// Need the string to later on decide whether we're supposed to look
			// for a custom SearchType or not
			boolean isInputCustom = false;

			if (validSelectedSearchType) {
				// The search type id arrives prefixed. "CUSTOM_" ids are matched against custom
				// types by id, and "SEARCHBY_" ids against non-custom types by definition
				// property, so "SEARCHBY_Title" is looked up as "Title". Any other prefix leaves
				// the current search type unchanged.
				if (selectedSearchTypeId.startsWith("CUSTOM_")) {
					selectedSearchTypeId = selectedSearchTypeId
							.substring("CUSTOM_".length());
					isInputCustom = true;
				} else if (selectedSearchTypeId.startsWith("SEARCHBY_")) {
					selectedSearchTypeId = selectedSearchTypeId
							.substring("SEARCHBY_".length());
					isInputCustom = false;
				} else {
					validSelectedSearchType = false;
				}
			}

			if (validSelectedSearchType) {
				// Reset to false so it becomes true only when a matching entry is found. Dividers
				// and client-action search types can never be selected this way.
				validSelectedSearchType = false; // Only set to true if found

				// Custom search types are matched by ID, the others by the
				// property of their definition.
				Iterator searchTypeIter = searchBar.getSearchTypes().iterator();
				while (searchTypeIter.hasNext()) {
					SearchType curSearchType = (SearchType) searchTypeIter
							.next();
					if (!curSearchType.isDivider()
							&& !curSearchType.isClientActionSearch()) {
						if (isInputCustom) {
							if (curSearchType.isCustom()
									&& selectedSearchTypeId
											.equals(curSearchType.getId())) {
								selectedSearchType = curSearchType;
								validSelectedSearchType = true;
								break;
							}
						} else {
							if (!curSearchType.isCustom()
									&& selectedSearchTypeId
											.equals(curSearchType
													.getDefinition()
													.getProperty())) {
								selectedSearchType = curSearchType;
								validSelectedSearchType = true;
								break;
							}
						}
					}
				}
			}

			// With no matching scheme parameter, only the search type changes and the previously
			// selected scheme stays. With an unknown scheme, or a negative scheme on a type that
			// does not support one, neither the type nor the scheme changes.
			if (null != selectedSearchType) {
				if (null == selectedMatchingSchemeId) {
					searchBar.setSelectedSearchType(selectedSearchType);
				} else {
					// Check matching scheme validity.
					// Just check that it's a defined constant.
					boolean isValidInput;
					if ("AnyNonExactMatch".equals(selectedMatchingSchemeId)
							|| "AnyNonPartialMatch"
									.equals(selectedMatchingSchemeId)) {
						isValidInput = selectedSearchType
								.isSupportingNegativeMatchingScheme();
					} else if ("Exact".equals(selectedMatchingSchemeId)
							|| "Partial".equals(selectedMatchingSchemeId)) {
						isValidInput = true;
					} else {
						isValidInput = false;
					}

					if (isValidInput) {
						searchBar.setSelectedSearchType(selectedSearchType);
						searchBar
								.setSelectedMatchingScheme(selectedMatchingSchemeId);
					}
				}
			}
		}

		// sync model with string parameters from page
		String copiedIds = request.getParameter("copiedNodes");
		String cutStr = request.getParameter("cutOrCopy");
		String shortcutStr = request.getParameter("shortcut");
		String columnSizesStr = request.getParameter("columnSizes");

		ListContentModel listContent = model.getListContentModel();

		if (listContent != null) {
			// set the column sizes in the model
			// in case the columns widths have changed on the client
			int[] columnSizes = ExplorerUtils.getColumnSizes(columnSizesStr);
			// Column sizes are applied only when the parameter parses to a non-empty array.
			// Otherwise the model keeps its previous widths.
			if (columnSizes != null && columnSizes.length > 0) {
				listContent.setColumnSizes(columnSizes);
			}
		}

		// handle cut and copy
		handleCutOrCopy(model, copiedIds, cutStr, shortcutStr);

		String action = request.getParameter("action");
		String id = request.getParameter("id");
		// A request without an action writes no response body at all. The same holds for any
		// unrecognised action, and for expand, collapse or navigate without an id.
		if (action == null)
			return;

		if (LOG.isInfoEnabled()) {
			LOG.info(new StringBuffer().append("Recived action '").append(
					action).toString());
		}

		if (action.equals("getSelectionEnabledActions")) {
			handleGetSelectionEnabledActionsAction(request, response, model);

		} else if ("childNodes".equals(action)) {
			handleChildNodesAction(request, response, model);

		} else if ("expand".equals(action) && id != null) {
			handleExpandAction(response, model, id);

		} else if ("collapse".equals(action) && id != null) {
			handleCollapseAction(response, model, id);

		} else if ("navigate".equals(action) && id != null) {
			handleNavigateAction(request, response, model, id);

		} else if ("filterSort".equals(action)) {
			handleFilterSortAction(request, response, model);

		} else if ("sort".equals(action)) {
			handleSortAction(request, response, model);

		} else if ("filter".equals(action)) {
			handleFilterAction(request, response, model);

		} else if ("kindFilter".equals(action)) {
			handleFilterByKindAction(request, response, model);

		} else if ("gopage".equals(action)) {
			handleGoToPageAction(request, response, model);

		} else if ("switchCategoryView".equals(action)) {
			handleSwitchCategoryViewAction(request, response, model);

		} else if ("switchFolderView".equals(action)) {
			handleSwitchFolderViewAction(request, response, model);

		} else if ("delete".equals(action)) {
			handleDeleteAction(request, response, model, selectedNodesFromPage);

		} else if ("rename".equals(action)) {
			handleRenameAction(request, response, model, selectedNodesFromPage);

		} else if ("createFolder".equals(action)) {
			handleCreateFolderAction(request, response, model,
					selectedNodesFromPage);

		} else if ("createCategory".equals(action)) {
			handleCreateCategoryAction(request, response, model,
					selectedNodesFromPage);

		} else if ("markAsRead".equals(action)) {
			handleMarkAsReadAction(request, response, model,
					selectedNodesFromPage);

		} else if ("markAsUnread".equals(action)) {
			handleMarkAsUnreadAction(request, response, model,
					selectedNodesFromPage);

		} else if ("paste".equals(action)) {
			handlePasteAction(request, response, model);

		} else if ("refresh".equals(action)) {
			handleRefreshAction(response, model);

		} else if ("search".equals(action)) {
			handleSearchAction(request, response, model);

		} else if ("closeSearchResult".equals(action)) {
			handleCloseSearchResultAction(request, response, model);
		}
	}

	/**
	 * Processes the search results removal event.
	 * 
	 * @param request
	 *            the servlet request.
	 * @param response
	 *            the servlet response.
	 */
	private void handleCloseSearchResultAction(HttpServletRequest request,
			HttpServletResponse response, JSFRepositoryExplorerModel model)
			throws IOException {
		ActionEvent event = EventFactory.createCloseSearchResultEvent(model);
		model.broadcast(event);
		renderSuccess(request, response, model, event);
	}

	/**
	 * Processes the filter and sort request and sends required redraw
	 * components.
	 * 
	 * @param request
	 *            the servlet request.
	 * @param response
	 *            the servlet response.
	 */
	private void handleFilterSortAction(HttpServletRequest request,
			HttpServletResponse response, JSFRepositoryExplorerModel model)
			throws IOException {
		String value = request.getParameter("filters");
		String columnIndexStr = request.getParameter("columnIndex");
		String sortDir = request.getParameter("sortdir");

		// Comma-separated option indices. Unparsable tokens are logged and skipped, and duplicates
		// collapse, so "0,2,x,2" yields {0, 2}.
		StringTokenizer tokenizer = new StringTokenizer(value, ",");
		Set/* <Integer> */selectedIndices = new HashSet();
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			try {
				int index = Integer.parseInt(token);
				selectedIndices.add(new Integer(index));
			} catch (NumberFormatException e) {
				if (LOG.isErrorEnabled()) {
					LOG.error(new StringBuffer().append(
							"parsing selected filter index failed: ").append(
							token).toString(), e);
				}
			}
		}

		try {
			int columnIndex = Integer.parseInt(columnIndexStr);
			// Only a case-insensitive "true" sorts one way. A missing or any other sortdir value
			// gives false.
			boolean order = "true".equalsIgnoreCase(sortDir);

			ListContentModel listModel = model.getListContentModel();
			if (listModel != null) {
				UINode node = listModel.getCurrentNode();
				IColumn column = (IColumn) node.getColumns().get(columnIndex);
				ColumnFilter filter = column.getFilter();
				if (filter != null) {
					List/* <FilterOption> */options = filter
							.getFilterOptions();
					Set/* <FilterOption> */selectedOptions = new HashSet();
					// With no valid indices the event gets null rather than an empty set. Indices
					// outside the option list are logged and skipped one by one.
					if (selectedIndices.size() > 0) {
						Iterator it = selectedIndices.iterator();
						while (it.hasNext()) {
							Integer index = (Integer) it.next();
							try {
								selectedOptions.add(options.get(index));
							} catch (Exception e) {
								if (LOG.isErrorEnabled()) {
									LOG
											.error(
													new StringBuffer()
															.append(
																	"getting filter option for selected index failed: ")
															.append(
																	index
																			.intValue())
															.toString(), e);
								}
							}
						}
					} else {
						// selectedOptions is null here, not an empty set.
						selectedOptions = null;
					}
					FilterSortEvent event = new FilterSortEvent(model, node,
							filter, selectedOptions, columnIndex, order);
					model.broadcast(event);
					renderSuccess(request, response, model, event);
					return;
				}
			}
		} catch (NumberFormatException e) {
			if (LOG.isErrorEnabled()) {
				LOG.error(new StringBuffer().append(
						"parsing column index failed: ").append(columnIndexStr)
						.toString(), e);
			}
		}
		renderResponseSuccess(response, null);
	}

	/**
	 * Processes filter request and renders the response.
	 * 
	 * @param request
	 *            the servlet request.
	 * @param response
	 *            the servlet response.
	 */
	private void handleFilterAction(HttpServletRequest request,
			HttpServletResponse response, JSFRepositoryExplorerModel model)
			throws IOException {
		String value = request.getParameter("filterBy");
		String columnIndexStr = request.getParameter("columnIndex");

		try {
			int columnIndex = Integer.parseInt(columnIndexStr);
			ListContentModel listModel = model.getListContentModel();
			if (listModel != null) {
				UINode node = listModel.getCurrentNode();
				IColumn column = (IColumn) node.getColumns().get(columnIndex);

				ColumnFilter filter = column.getFilter();
				if (filter != null) {
					List/* <FilterOption> */options = filter
							.getFilterOptions();
					if (options != null && options.size() > 0) {
						Iterator it = options.iterator();
						while (it.hasNext()) {
							FilterOption option = (FilterOption) it.next();
							// The first option whose value equals filterBy is applied alone.
							if (option.getValue().equals(value)) {
								Set/* <FilterOption> */selectedOptions = new HashSet();
								selectedOptions.add(option);
								FilterEvent event = new FilterEvent(model,
										node, filter, selectedOptions);
								model.broadcast(event);
								renderSuccess(request, response, model, event);
								return;
							}
						}
					}
				}
			}
		} catch (NumberFormatException e) {
			if (LOG.isErrorEnabled()) {
				LOG.error(new StringBuffer().append(
						"parsing column index failed: ").append(columnIndexStr)
						.toString(), e);
			}
		}
		renderResponseSuccess(response, null);
	}

	private void handleSearchAction(HttpServletRequest request,
			HttpServletResponse response, JSFRepositoryExplorerModel model)
			throws IOException {
		SearchModel searchBar = model.getSearchModel();
		if (null == searchBar) {
			// Assertions only fire when the JVM runs with -ea. Otherwise this returns silently and
			// no response is written.
			assert (false) : "Search performed when there is no search bar!";
			return; // Do nothing
		}

		ListContentModel content = model.getListContentModel();

		if (null == content) {
			assert (false) : "Search performed in the tree view mode!";
			return;
		}

		SearchType selectedSearchType = searchBar.getSelectedSearchType();
		if (null == selectedSearchType) {
			return;
		}

		String matchingScheme = searchBar.getSelectedMatchingScheme();
		SearchControl control = searchBar.getControl();

		String text = request.getParameter("searchText");

		UINode node = content.getCurrentNode();

		// Custom search types are only broadcast with their id, scheme and text. Building the
		// criteria is left to the event's listeners.
		if (selectedSearchType.isCustom()) {
			CustomSearchActionEvent event = new CustomSearchActionEvent(model,
					node, selectedSearchType.getId(), matchingScheme, text);
			model.broadcast(event);
			renderSuccess(request, response, model, event);
		} else {
			IBranchDataSource bds = node.getBranchDataSource();
			if (bds != null) {
				// The existing criteria are copied into a new list and the new criterion is
				// appended, so a search inside a search node narrows the parent's results. The
				// list on the original data source is not modified.
				List criteria = new ArrayList();
				if (bds.getSearchCriteria() != null) {
					criteria.addAll(bds.getSearchCriteria());
				}

				criteria.add(createBranchSearchCriteria(searchBar,
						selectedSearchType.getDefinition(), matchingScheme,
						text));

				bds = bds.createBranchDataSource(ComponentFactory
						.createTables(bds), ComponentFactory
						.createBranchFilter(bds, node.getColumns()), bds
						.getDefaultSortCriteria(), bds.getSortCriteria(),
						criteria, bds.getAdditionalWhereClause(), true, model);

				ResourceBundle bundle = model
						.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources");
				// Fills {0} with the search text and {1} with the current node's title in the
				// bundle patterns. A missing searchText parameter formats as "null".
				String[] searchTextArray = new String[] {
						text,
						node.getTitle()
				};

				DataNode searchDataNode;

				String tooltip = null;

				// If searching within an existing search node, we're finding the
				// AND of all the results and
				// hence don't have the result's parent folder, etc. - we still
				// want it attributed to the parent search node, though.
				UINode parentSearchNode = "Search".equals(node.getKind()) ? node
						: null;

				if (null == parentSearchNode) {
					String nodeTitle = MessageFormat.format(bundle
							.getString("search.result"), searchTextArray);
					searchDataNode = new DataNode(nodeTitle, new Integer(node
							.getID()), SEARCH_RENDERER);
					tooltip = MessageFormat.format(bundle
							.getString("search.location"),
							new String[] { node.getTitle() });
				} else {
					// Clone the parent's data node and rename it for the
					// refinement.
					try {
						// If cloning is not supported, the parent's own data node is shared and
						// keeps its old name, because setName is only reached after a successful
						// clone.
						searchDataNode = (DataNode) parentSearchNode
								.getDataNode().clone();
						searchDataNode.setName(MessageFormat.format(bundle
								.getString("search.refinement"),
								searchTextArray));
					} catch (CloneNotSupportedException e) {
						searchDataNode = parentSearchNode.getDataNode();
					}
				}

				IContainerDataSource parentContainerDS;
				if (null == parentSearchNode) {
					parentContainerDS = null;
				} else {
					parentContainerDS = parentSearchNode
							.getContainerDataSource();
				}

				// Columns configured on the search control replace the current node's columns for
				// the result list. When none are configured, the current node's columns are used.
				ColumnList userSearchColumnList = control
						.getSearchListColumns();
				List searchColumnsToUse;
				if (null == userSearchColumnList) {
					searchColumnsToUse = node.getColumns();
				} else {
					searchColumnsToUse = ComponentFactory.createColumns(model,
							userSearchColumnList, false);
				}

				// Each search node gets a fresh custom id, so repeated searches on the same folder
				// produce distinct nodes.
				int id = model.getUniqueCustomNodeId();
				SearchUINode searchNode = new SearchUINode(parentSearchNode,
						node, searchDataNode, bds, parentContainerDS,
						searchColumnsToUse, node.getContainerKinds(), node
								.getNodeFactory(), id);

				if (tooltip != null) {
					searchNode.setTooltip(tooltip);
				}

				ActionEvent event = EventFactory.createSearchEvent(model,
						searchNode);
				model.broadcast(event);

				// render the response
				AjaxRenderer renderer = (AjaxRenderer) rendererMap
						.get(SEARCH_RENDERER);
				if (renderer != null) {
					renderResponseSuccess(response, renderer.render(request,
							model, event));
				}
			}
		}
	} // End of handleSearchAction

	private BranchSearchCriteria createBranchSearchCriteria(
			SearchModel searchBar,
			SearchTypeDefinition searchTypeDefinition, String matchingScheme,
			String criteria) {
		boolean exactMatch, negate;
		// Maps the matching scheme to the two criteria flags. "AnyNonExactMatch" sets exact and
		// negate, "Exact" sets exact only, and "AnyNonPartialMatch" sets negate only. Anything
		// else, including "Partial", sets neither. matchingScheme must be non-null.
		if (matchingScheme.equals("AnyNonExactMatch")) {
			exactMatch = negate = true;
		} else if (matchingScheme.equals("Exact")) {
			exactMatch = true;
			negate = false;
		} else if (matchingScheme.equals("AnyNonPartialMatch")) {
			exactMatch = false;
			negate = true;
		} else {
			exactMatch = negate = false;
		}

		// For "search by all", one criterion is built per property-bearing search type and
		// combined left to right. Types A, B and C give ((A, B), C). If no type has a property,
		// this returns null.
		if (SearchTypeDefinition.SEARCH_BY_ALL.equals(searchTypeDefinition)) {
			BranchSearchCriteria result = null;

			// Loop and union criteria on all properties
			Iterator searchTypeIter = searchBar.getSearchTypes().iterator();
			while (searchTypeIter.hasNext()) {
				SearchType curSearchType = (SearchType) searchTypeIter.next();

				SearchTypeDefinition definition = curSearchType.getDefinition();
				if (null == definition
						|| SearchTypeDefinition.SEARCH_BY_ALL
								.equals(definition)) {
					// Skip the "ALL" entry itself; it may appear anywhere in
					// the list of search bar entries.
					continue;
				}

				String propertyToSearchBy = definition.getProperty();
				if (null == propertyToSearchBy) {
					// Null property means we don't support this search type
					// here
					// (custom or client-action search types).
					continue;
				}

				BranchSearchCriteria curBSC = new BranchSearchCriteria(
						propertyToSearchBy, criteria, exactMatch, negate);
				if (null == result) {
					result = curBSC;
				} else {
					result = new BranchSearchCriteria(result, curBSC, true);
				}
			}

			return result;
		}

		String propertyToSearchBy = searchTypeDefinition.getProperty();
		if (null == propertyToSearchBy) {
			// Client Action and Custom use a different model control flow, and
			// therefore can never reach this point in the code.
			throw new IllegalArgumentException(
					"Client Action and custom search types not supported here.");
		}

		return new BranchSearchCriteria(propertyToSearchBy, criteria,
				exactMatch, negate);
	}

	/**
	 * Broadcasts a refresh event and renders an empty response.
	 * 
	 * @param response
	 */
	private void handleRefreshAction(HttpServletResponse response,
			JSFRepositoryExplorerModel model) throws IOException {
		model.broadcast(EventFactory.createRefreshEvent(model));
		renderResponseSuccess(response, null);
	}

	/**
	 * Handles the cut and copy for moving nodes around in the Explorer. Stores
	 * the selected nodes in the model's clipboard.
	 * 
	 * @param model
	 *            the underlying URE model
	 * @param selectedIds
	 *            the selected nodes from the current view
	 * @param cutStr
	 *            the part of the request indicating whether this is a cut or
	 *            copy
	 * @param shortcutStr
	 *            the part of the request which indicates if the cut or copy
	 *            is a shortcut
	 */
	private void handleCutOrCopy(JSFRepositoryExplorerModel model,
			String selectedIds, String cutStr, String shortcutStr) {
		// An empty or missing copiedNodes leaves the previous clipboard and its cut and shortcut
		// flags untouched. When nodes are given, a missing flag counts as false.
		if (selectedIds != null && !selectedIds.equals("")) {
			boolean cut = "true".equalsIgnoreCase(cutStr);
			boolean shortcut = "true".equalsIgnoreCase(shortcutStr);

			model.setCopiedNodes(selectedIds);
			model.setCut(cut);
			model.setShortcut(shortcut);
		}
	}

	private void renderSuccess(HttpServletRequest request,
			HttpServletResponse response, JSFRepositoryExplorerModel model,
			ActionEvent event) throws IOException {
		// The renderer is chosen by the event type's string form. Types with no entry in
		// rendererMap render nothing, and the request ends with an empty body.
		AjaxRenderer renderer = (AjaxRenderer) rendererMap.get(event.getType()
				.toString());
		if (renderer != null) {
			renderResponseSuccess(response, renderer.render(request, model,
					event));
		}
	}

	/**
	 * Broadcasts a
	 * {@link IRepositoryExplorerEvent.EventTypeEnum#Paste}
	 * event with actionType "createshortcut", "move" or "copy" depending on
	 * the state of the model.
	 * 
	 * @param request
	 *            the servlet request.
	 * @param response
	 *            the servlet response.
	 * @param model
	 *            the repository explorer model
	 * @see JSFRepositoryExplorerModel#isCut()
	 */
	private void handlePasteAction(HttpServletRequest request,
			HttpServletResponse response, JSFRepositoryExplorerModel model)
			throws IOException {

		TreeContentModel treeContent = model.getTreeContentModel();
		UINode currentNode;
		if (treeContent != null) {
			currentNode = treeContent.getCurrentNode();
		} else {
			currentNode = model.getListContentModel().getCurrentNode();
		}

		String actionType;
		// The shortcut flag wins over the cut flag. A paste is a copy only when neither is set.
		if (model.isShortcut()) {
			actionType = "createshortcut";
		} else if (model.isCut()) {
			actionType = "move";
		} else {
			actionType = "copy";
		}

		// The clipboard string is converted to nodes at paste time, not when it was copied.
		ActionEvent event = new SelectionActionEvent(model, currentNode,
				IRepositoryExplorerEvent.EventTypeEnum.Paste, actionType, model
						.convertStringToNode(model.getCopiedNodes()));

		model.broadcast(event);
		renderSuccess(request, response, model, event);
	}

	/**
	 * Should be able to handle a bunch of actions that work on a selection of
	 * nodes.
	 * 
	 * @param request
	 *            the servlet request.
	 * @param response
	 *            the servlet response.
	 * @param model
	 *            the repository explorer
	 * @param selectedNodes
	 *            the selected nodes
	 * @param type
	 *            the event type
	 * @param actionType
	 *            the action type
	 */
	private void handleSelectionActionInternal(HttpServletRequest request,
			HttpServletResponse response, JSFRepositoryExplorerModel model,
			UINode[] selectedNodes, IRepositoryExplorerEvent.EventTypeEnum type,
			String actionType) throws IOException {
		UINode currentNode = null;

		// The current node is only looked up when nothing is selected. With a selection, the
		// event's node is null and the selection carries the targets.
		if (selectedNodes == null || selectedNodes.length == 0) {
			// get the current node
			BaseContentModel c = model.getTreeContentModel();
			if (c == null) {
				c = model.getListContentModel();
			}
			currentNode = c.getCurrentNode();
		}

		// A selection that contains a root node broadcasts nothing and writes no response.
		if (!containsRoot(selectedNodes)) {
			ActionEvent event = new SelectionActionEvent(model, currentNode,
					type, actionType, selectedNodes);
			model.broadcast(event);
			renderSuccess(request, response, model, event);
		}
	}

	/**
	 * Checks if the selection contains a root node.
	 * 
	 * @param nodes
	 *            The nodes to check
	 * @return true if the selection contains a node without a parent
	 */
	private boolean containsRoot(UINode[] nodes) {
		if (nodes == null) {
			return false;
		}
		for (int i = 0; i < nodes.length; i++) {
			UINode node = nodes[i];
			// A root node is one whose parent is null. A null or empty array contains no root.
			if (node.getParent() == null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Handles the rename action. It will check if there is only one node
	 * selected or if there is a node currently highlighted (in
	 * TreeContentModel) and broadcast a {@link RenameActionEvent}
	 * with the string value from the request as the value.
	 * 
	 * @param request
	 *            the servlet request.
	 * @param response
	 *            the servlet response.
	 * @param model
	 *            the repository explorer model
	 * @param selectedNodes
	 *            the selected nodes
	 */
	private void handleRenameAction(HttpServletRequest request,
			HttpServletResponse response, JSFRepositoryExplorerModel model,
			UINode[] selectedNodes) throws IOException {
		UINode currentNode = null;
		if (selectedNodes == null || selectedNodes.length == 0) {
			// get the current node
			BaseContentModel c = model.getTreeContentModel();
			if (c == null) {
				// if its null it may be the current node of the listcontent
				// model
				c = model.getListContentModel();
			}
			currentNode = c.getCurrentNode();
		} else if (selectedNodes.length > 1) {
			// can only rename one node at a time
			return;
		}

		String newName = request.getParameter("value");
		// An empty or missing new name does nothing.
		if (newName != null && !newName.equals("")) {
			if (!containsRoot(selectedNodes)) {
				RenameActionEvent event = new RenameActionEvent(model,
						currentNode, "rename",
						selectedNodes, newName);
				model.broadcast(event);
				renderSuccess(request, response, model, event);
			}
		}
	}

	/**
	 * Broadcasts a
	 * {@link IRepositoryExplorerEvent.EventTypeEnum#MarkAsUnread}
	 * event with actionType "markasunread".
	 * 
	 * @param request
	 *            the servlet request.
	 * @param response
	 *            the servlet response.
	 * @param model
	 *            the repository explorer model
	 * @param selectedNodes
	 *            the selected nodes
	 */
	private void handleMarkAsUnreadAction(HttpServletRequest request,
			HttpServletResponse response, JSFRepositoryExplorerModel model,
			UINode[] selectedNodes) throws IOException {
		handleSelectionActionInternal(request, response, model, selectedNodes,
				IRepositoryExplorerEvent.EventTypeEnum.MarkAsUnread,
				"markasunread");
	}

	/**
	 * Broadcasts a
	 * {@link IRepositoryExplorerEvent.EventTypeEnum#MarkAsRead}
	 * event with actionType "markasread".
	 * 
	 * @param request
	 *            the servlet request.
	 * @param response
	 *            the servlet response.
	 * @param model
	 *            the repository explorer model
	 * @param selectedNodes
	 *            the selected nodes
	 */
	private void handleMarkAsReadAction(HttpServletRequest request,
			HttpServletResponse response, JSFRepositoryExplorerModel model,
			UINode[] selectedNodes) throws IOException {
		handleSelectionActionInternal(request, response, model, selectedNodes,
				IRepositoryExplorerEvent.EventTypeEnum.MarkAsRead,
				"markasread");
	}

	/**
	 * Broadcasts a
	 * {@link IRepositoryExplorerEvent.EventTypeEnum#CreateCategory}
	 * event with actionType "createcategory".
	 * 
	 * @param request
	 *            the servlet request.
	 * @param response
	 *            the servlet response.
	 * @param model
	 *            the repository explorer model
	 * @param selectedNodes
	 *            the selected nodes
	 */
	private void handleCreateCategoryAction(HttpServletRequest request,
			HttpServletResponse response, JSFRepositoryExplorerModel model,
			UINode[] selectedNodes) throws IOException {
		handleCreateActionInternal(request, response, model, selectedNodes,
				IRepositoryExplorerEvent.EventTypeEnum.CreateCategory,
				"createcategory");
	}

	/**
	 * Should handle a bulk of create actions. In tree view mode the node to
	 * perform the action on is the first of the selected nodes; otherwise it
	 * is the current node of the tree content model, or of the list content
	 * model if there is no tree content.
	 * 
	 * @param request
	 *            the servlet request.
	 * @param response
	 *            the servlet response.
	 * @param model
	 *            the repository explorer model
	 * @param selectedNodes
	 *            the selected nodes
	 */
	private void handleCreateActionInternal(HttpServletRequest request,
			HttpServletResponse response, JSFRepositoryExplorerModel model,
			UINode[] selectedNodes,
			IRepositoryExplorerEvent.EventTypeEnum eventType, String actionType)
			throws IOException {
		String newValue = request.getParameter("value");

		if (newValue != null && !newValue.equals("")) {
			TreeContentModel treeContent = model.getTreeContentModel();
			UINode node;
			if (ViewModeEnum.Tree.equals(model.getViewMode())) {
				// Don't check the current node since there is a current node
				// but that won't be what the user what to create against
				if (selectedNodes == null || selectedNodes.length == 0) {
					return;
				}
				// In tree mode only the first selected node is used, and any other selected nodes
				// are ignored. Outside tree mode the selection is ignored entirely.
				node = selectedNodes[0];
			} else if (treeContent == null) {
				node = model.getListContentModel().getCurrentNode();
			} else {
				node = treeContent.getCurrentNode();
			}

			SelectionlessActionEvent event = new SelectionlessActionEvent(model,
					node, eventType, actionType, newValue);
			model.broadcast(event);
			renderSuccess(request, response, model, event);
		}
	}

	/**
	 * Broadcasts a
	 * {@link IRepositoryExplorerEvent.EventTypeEnum#CreateFolder}
	 * event with actionType "createfolder".
	 * 
	 * @param request
	 *            the servlet request.
	 * @param response
	 *            the servlet response.
	 * @param model
	 *            the repository explorer model
	 * @param selectedNodes
	 *            the selected nodes
	 */
	private void handleCreateFolderAction(HttpServletRequest request,
			HttpServletResponse response, JSFRepositoryExplorerModel model,
			UINode[] selectedNodes) throws IOException {
		handleCreateActionInternal(request, response, model, selectedNodes,
				IRepositoryExplorerEvent.EventTypeEnum.CreateFolder,
				"createfolder");
	}

	/**
	 * Broadcasts a
	 * {@link IRepositoryExplorerEvent.EventTypeEnum#Delete}
	 * event with actionType "delete".
	 * 
	 * @param request
	 *            the servlet request.
	 * @param response
	 *            the servlet response.
	 * @param model
	 *            the repository explorer model
	 * @param selectedNodes
	 *            the selected nodes
	 */
	private void handleDeleteAction(HttpServletRequest request,
			HttpServletResponse response, JSFRepositoryExplorerModel model,
			UINode[] selectedNodes) throws IOException {
		handleSelectionActionInternal(request, response, model, selectedNodes,
				IRepositoryExplorerEvent.EventTypeEnum.Delete,
				"delete");
	}

	/**
	 * Broadcasts a {@link FolderCategorySwitchViewEvent} switching to the
	 * Category view.
	 * 
	 * @param request
	 *            the servlet request.
	 * @param response
	 *            the servlet response.
	 * @param model
	 *            the repository explorer model
	 */
	private void handleSwitchCategoryViewAction(HttpServletRequest request,
			HttpServletResponse response, JSFRepositoryExplorerModel model)
			throws IOException {
		ActionEvent event = new FolderCategorySwitchViewEvent(model, true);
		model.broadcast(event);
		renderSuccess(request, response, model, event);
	}

	/**
	 * Broadcasts a {@link FolderCategorySwitchViewEvent} switching to the
	 * Folder view.
	 * 
	 * @param request
	 *            the servlet request.
	 * @param response
	 *            the servlet response.
	 * @param model
	 *            the repository explorer model
	 */
	private void handleSwitchFolderViewAction(HttpServletRequest request,
			HttpServletResponse response, JSFRepositoryExplorerModel model)
			throws IOException {

		ActionEvent event = new FolderCategorySwitchViewEvent(model, false);
		model.broadcast(event);
		renderSuccess(request, response, model, event);
	}

	/**
	 * Broadcasts a {@link PageChangeActionEvent} for the ajax request.
	 * 
	 * @param request
	 *            the servlet request.
	 * @param response
	 *            the servlet response.
	 */
	private void handleGoToPageAction(HttpServletRequest request,
			HttpServletResponse response, JSFRepositoryExplorerModel model)
			throws IOException {
		PageChangeActionEvent event = null;
		String moveToLastPage = request.getParameter("moveToLastPage");
		// Unlike the other boolean parameters, this one must be exactly "true" with matching case.
		if ("true".equals(moveToLastPage)) {
			// A last-page request is sent as page -2. It can never be confused with a real page,
			// because those start at 1.
			event = new PageChangeActionEvent(model, -2);
		} else {
			String pageN = request.getParameter("pageNum");
			try {
				int pageNumber = Integer.parseInt(pageN);
				// A page number of zero or less creates no event and writes no response.
				if (pageNumber > 0) { // page numbers start at 1.
					event = new PageChangeActionEvent(model, pageNumber);
				}
			} catch (NumberFormatException e) {
				if (LOG.isErrorEnabled()) {
					LOG.error(new StringBuffer().append(
							"parsing paging number failed: ").append(pageN)
							.toString(), e);
				}
				return;
			}
		}

		if (event != null) {
			model.broadcast(event);
			renderSuccess(request, response, model, event);
		}
	}

	/**
	 * Broadcasts a {@link KindFilterActionEvent} event for the ajax request. (
	 * Handles the Filter All, Filter Folders etc)
	 * 
	 * @param request
	 *            the servlet request.
	 * @param response
	 *            the servlet response.
	 * @param model
	 *            the repository explorer model
	 */
	private void handleFilterByKindAction(HttpServletRequest request,
			HttpServletResponse response, JSFRepositoryExplorerModel model)
			throws IOException {

		String kind = request.getParameter("filterBy");
		String columnIndexStr = request.getParameter("columnIndex");

		try {
			int columnIndex = Integer.parseInt(columnIndexStr);
			// The kind is passed on unchecked and may be null.
			KindFilterActionEvent event = new KindFilterActionEvent(model,
					kind, columnIndex);
			model.broadcast(event);
			renderSuccess(request, response, model, event);
		} catch (NumberFormatException e) {
			if (LOG.isErrorEnabled()) {
				LOG.error(new StringBuffer().append(
						"parsing column index failed: ").append(columnIndexStr)
						.toString(), e);
			}
		}
	}

	/**
	 * Broadcasts a {@link SortChangeEvent} for the ajax request.
	 * 
	 * @param request
	 *            the servlet request.
	 * @param response
	 *            the servlet response.
	 */
	private void handleSortAction(HttpServletRequest request,
			HttpServletResponse response, JSFRepositoryExplorerModel model)
			throws IOException {
		String sortProperty = request.getParameter("columnIndex");
		String sortDir = request.getParameter("sortdir");
		if (LOG.isInfoEnabled()) {
			LOG
					.info(new StringBuffer().append(
							"Received an ajax sort request for columnIndex ")
							.append(sortProperty).append(
									"in the direction ").append(sortDir)
							.toString());
		}
		try {
			ListContentModel list = model.getListContentModel();
			// Without a list pane there is nothing to sort, so the request ends before the column
			// index is parsed.
			if (list == null) {
				if (LOG.isErrorEnabled()) {
					LOG
							.error("Received ajax sort request, but there is no list pane.");
				}
				return;
			}
			int columnIndex = Integer.parseInt(sortProperty);
			boolean order = "true".equalsIgnoreCase(sortDir);
			SortChangeEvent event = new SortChangeEvent(model, list
					.getCurrentNode(), columnIndex, order);
			model.broadcast(event);
			renderSuccess(request, response, model, event);

		} catch (NumberFormatException e) {
			if (LOG.isErrorEnabled()) {
				LOG.error(new StringBuffer().append(
						"parsing column index failed: ").append(sortProperty)
						.toString(), e);
			}
		}
	}

	/**
	 * Broadcasts a navigation event for the ajax request.
	 * 
	 * @param request
	 *            the servlet request
	 * @param response
	 *            the servlet response
	 * @param model
	 *            the repository explorer model
	 * @param id
	 *            the id of the node we navigate to
	 */
	private void handleNavigateAction(HttpServletRequest request,
			HttpServletResponse response, JSFRepositoryExplorerModel model,
			String id) throws IOException {
		// The root id navigates with a null node.
		if (ExplorerUtils.PARAM_ROOT.equals(id)) {
			ActionEvent event = EventFactory.createNavigationEvent(model, null);
			model.broadcast(event);
			renderSuccess(request, response, model, event);
			return;
		}

		ListContentModel listContent = model.getListContentModel();
		if (listContent != null) {
			// In TreeList mode the id is looked up in the tree first. A tree node's list peer is
			// used when present; otherwise a list node is built under the list's super root. Ids
			// not found in the tree are looked up in the list content.
			if (model.getViewMode().equals(ViewModeEnum.TreeList)) {
				TreeContentModel treeContent = model.getTreeContentModel();

				UINode node = treeContent.findUINode(id, false);
				UINode result;

				if (node != null) {
					result = node.getPeer();
					if (result == null) {
						result = UIComponentFactory.createListNodeFromTreeNode(
								node, listContent.getSuperRootNode());
					}
				} else {
					result = model.findNodeInListContent(listContent
							.getCurrentNode(), id);
				}

				ActionEvent event = EventFactory.createNavigationEvent(model,
						result);
				model.broadcast(event);
				renderSuccess(request, response, model, event);
			} else {
				PathNavigationModel pather = model.getPathNavigationModel();
				if (pather != null) {
					// In other modes, the drill path is checked first, by unique id, then the list
					// content. If neither matches, nothing is broadcast and no response is
					// written.
					List nodes = pather.getDrillPath();
					Iterator it = nodes.iterator();
					while (it.hasNext()) {
						UINode node = (UINode) it.next();
						if (id.equals(ModelUtil.getUniqueID(node))) {
							ActionEvent event = EventFactory
									.createNavigationEvent(model, node);
							model.broadcast(event);
							renderSuccess(request, response, model, event);
							// navigation done
							return;
						}
					}
				}

				// Otherwise look the node up in the list content
				UINode n = model.findNodeInListContent(listContent
						.getCurrentNode(), id);
				if (n != null) {
					ActionEvent event = EventFactory.createNavigationEvent(
							model, n);
					model.broadcast(event);
					renderSuccess(request, response, model, event);
				}
			}
		} else {
			// Cannot navigate in the tree view...
			assert (false) : "Navigation action selected in the tree view mode.  how??";
		}

	}

	/**
	 * Broadcasts a node collapse event for the ajax request.
	 * 
	 * @param response
	 *            the servlet response
	 * @param model
	 *            the repository explorer model
	 * @param id
	 *            the id to try and collapse.
	 */
	private void handleCollapseAction(HttpServletResponse response,
			RepositoryExplorerModel model, String id) throws IOException {
		if (LOG.isInfoEnabled()) {
			LOG.info(new StringBuffer().append(
					"Received an ajax collapse request for id ").append(id)
					.toString());
		}

		// The root id collapses with a null node. Other ids only broadcast when the node exists
		// and can be collapsed, and the response is written either way.
		if (ExplorerUtils.PARAM_ROOT.equals(id)) {
			model.broadcast(EventFactory.createNodeCollapseEvent(model, null));
		} else {
			TreeContentModel tree = model.getTreeContentModel();
			UINode node = tree.findUINode(id, false);
			if (node != null && ModelUtil.canExpandOrCollapse(node)) {
				model.broadcast(EventFactory.createNodeCollapseEvent(model,
						node));
			}
		}
		renderResponseSuccess(response, null);
	}

	/**
	 * Broadcasts a node expansion event for the ajax request.
	 * 
	 * @param response
	 *            the servlet response
	 * @param model
	 *            the repository explorer model
	 * @param id
	 *            the id to try and expand.
	 */
	private void handleExpandAction(HttpServletResponse response,
			RepositoryExplorerModel model, String id) throws IOException {

		if (LOG.isInfoEnabled()) {
			LOG.info(new StringBuffer().append(
					"Received an ajax expand request for id ").append(id)
					.toString());
		}

		// The root id expands with a null node. Other ids only broadcast when the node exists and
		// can be expanded, and the response is written either way.
		if (ExplorerUtils.PARAM_ROOT.equals(id)) {
			model.broadcast(EventFactory.createNodeExpandEvent(model, null));
		} else {
			TreeContentModel tree = model.getTreeContentModel();
			UINode node = tree.findUINode(id, false);

			if (node != null && ModelUtil.canExpandOrCollapse(node)) {
				model.broadcast(EventFactory.createNodeExpandEvent(model, node));
			}
		}
		renderResponseSuccess(response, null);
	}

	/**
	 * Broadcasts an event with
	 * {@link IRepositoryExplorerEvent.EventTypeEnum#GetSelectionEnabledActions}
	 * event type and renders the response.
	 * 
	 * @param request
	 *            the servlet request.
	 * @param response
	 *            the servlet response.
	 */
	private void handleGetSelectionEnabledActionsAction(
			HttpServletRequest request, HttpServletResponse response,
			JSFRepositoryExplorerModel model) throws IOException {
		String ids = request.getParameter("ids");

		if (LOG.isInfoEnabled()) {
			LOG.info(new StringBuffer().append(
					"Received an ajax childNodes request for id ").append(ids)
					.toString());
		}

		// For view mode value 2, this returns without broadcasting or writing a response.
		if (ViewModeEnum._Tree == model.getViewMode().value()) {
			return;
		}

		UINode selectedNodesFromPage[] = model.convertStringToNode(ids);

		IRepositoryExplorerEvent.EventTypeEnum eventType = IRepositoryExplorerEvent.EventTypeEnum.GetSelectionEnabledActions;

		ActionEvent event = new SelectionActionEvent(model, null, eventType, "",
				selectedNodesFromPage);
		model.broadcast(event);
		renderSuccess(request, response, model, event);

	}

	/**
	 * Broadcasts a child nodes event and renders the response.
	 * 
	 * @param request
	 *            the servlet request.
	 * @param response
	 *            the servlet response.
	 */
	private void handleChildNodesAction(HttpServletRequest request,
			HttpServletResponse response, JSFRepositoryExplorerModel model)
			throws IOException {
		String id = request.getParameter("id");
		if (LOG.isInfoEnabled()) {
			LOG.info(new StringBuffer().append(
					"Received an ajax childNodes request for id ").append(id)
					.toString());
		}

		TreeContentModel tree = model.getTreeContentModel();

		// no treecontent model
		if (ViewModeEnum.List.equals(model.getViewMode())) {
			return;
		}

		UINode node = tree.findUINode(id, false);
		if (node != null) {
			ActionEvent event = EventFactory.createChildNodesEvent(model, node);
			model.broadcast(event);
			renderSuccess(request, response, model, event);
		}
	}

	/**
	 * Writes the response text as JSON to the page.
	 * 
	 * @param response
	 *            the servlet response to which the output is to be written
	 * @param responseString
	 *            the actual output
	 */
	private void renderResponseSuccess(HttpServletResponse response,
			String responseString) throws IOException {
		response.setStatus(HttpServletResponse.SC_OK);
		// Success and error responses both use the same JSON content type in UTF-8.
		response.setContentType("text/json;charset=UTF-8");

		PrintWriter out = response.getWriter();
		// PrintWriter prints a null string as the text "null", so callers passing null send a
		// literal "null" body. Closing the writer commits the response, so only the first write of
		// a request takes effect.
		out.println(responseString);
		out.close();
	}

	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		String ureId = request.getParameter("ureId");
		// A session is created if missing, but a new session holds no instance manager, so it
		// takes the error path below.
		HttpSession session = request.getSession(true);

		UREInstanceManager manager = (UREInstanceManager) session
				.getAttribute(UREInstanceManager.class.getName());

		if (manager == null) {
			// Error code 0 is sent with HTTP 500 as {"e":0}. The JSON is written to the output
			// stream, which works only because nothing has yet been written to the response
			// writer.
			handleError(response, 0);
			return;
		}

		JSFRepositoryExplorerModel model = (JSFRepositoryExplorerModel) manager
				.getModel(request, ureId);

		// All state changes for one explorer instance happen under the model's lock, so concurrent
		// AJAX requests from the same page run one at a time. decode() rewrites the selection,
		// search bar, column sizes and clipboard before dispatching, and two interleaved requests
		// would otherwise mix those steps.
		synchronized (model) {
			decode(request, response, model);
		}
	}

	private void handleError(HttpServletResponse response, int errorCode)
			throws IOException {
		JSONObject obj = new JSONObject();
		try {
			obj.put("e", errorCode);
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			response.setContentType("text/json;charset=UTF-8");
			response.getOutputStream().println(obj.toString());
		} catch (JSONException e) {
			ExplorerUtils.logError(e, LOG);
		}
	}
}
