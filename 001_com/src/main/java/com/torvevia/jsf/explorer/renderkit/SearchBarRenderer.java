/*
 * Renders the explorer toolbar's search controls as hidden form inputs plus an inline JavaScript
 * block. The block builds a search-type menu, an optional matching-scheme menu, a search text
 * field, a search button and, in list view, a close-search-result button. encodeEnd gathers the
 * toolbar, explorer, search model and current node, derives the enabled flags once and passes them
 * to the private render helpers, each of which writes its widget's script and publishes it on the
 * client `ure` object. The search-type helper builds parallel lists of menu items, negation
 * support and disabled state that must stay aligned index for index. A static variant returns the
 * disabled list and selected index as JSON from a SearchModel alone.
 */
package com.torvevia.jsf.explorer.renderkit;

import com.torvevia.components.explorer.model.actions.BaseClientAction;
import com.torvevia.components.explorer.model.actions.IAction;
import com.torvevia.components.explorer.model.bean.SearchModel;
import com.torvevia.components.explorer.model.bean.ToolbarModel;
import com.torvevia.components.explorer.ui.SearchNode;
import com.torvevia.components.explorer.ui.SearchType;
import com.torvevia.components.explorer.ui.ViewModeEnum;
import com.torvevia.components.explorer.ui.impl.SearchTypeDefinition;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.components.explorer.ui.toolbar.ClientActionUsage;
import com.torvevia.components.explorer.ui.toolbar.SearchControl;
import com.torvevia.jsf.explorer.components.UIBaseContent;
import com.torvevia.jsf.explorer.components.UIRepositoryExplorer;
import com.torvevia.jsf.explorer.components.UISearchBar;
import com.torvevia.jsf.explorer.components.UIToolbar;
import com.torvevia.jsf.explorer.model.JSFRepositoryExplorerModel;
import com.torvevia.jsf.explorer.renderkit.menu.Button;
import com.torvevia.jsf.explorer.renderkit.menu.DefaultMenuItem;
import com.torvevia.jsf.explorer.renderkit.menu.Menu;
import com.torvevia.jsf.explorer.renderkit.menu.MenuItem;
import com.torvevia.jsf.explorer.renderkit.menu.MenuSeparator;
import com.torvevia.jsf.explorer.renderkit.menu.TextField;
import com.torvevia.jsf.explorer.taglib.JSFUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchBarRenderer extends Renderer {
    /**
     * Writes nothing unless the search bar has both a parent and a grandparent and at least one
     * search type. The casts below assume the parent is a UIToolbar and the grandparent a
     * UIRepositoryExplorer.
     */
    public void encodeEnd(FacesContext facesContext, UIComponent uiComponent) throws IOException {
        ResponseWriter writer = facesContext.getResponseWriter();

        UISearchBar searchBar = (UISearchBar) uiComponent;
        if ((searchBar.getParent() == null) || (searchBar.getParent().getParent() == null))
            return;

        UIToolbar toolbar = (UIToolbar) searchBar.getParent();
        ToolbarModel toolbarModel = (ToolbarModel) toolbar.getModel();
        UIRepositoryExplorer explorer = (UIRepositoryExplorer) toolbar.getParent();
        JSFRepositoryExplorerModel model = explorer.getModel();
        SearchModel searchModel = (SearchModel) searchBar.getModel();
        SearchControl control = searchBar.getControl();
        if (searchBar.getSearchTypes().isEmpty())
            return;

        // The current node comes from the list content when there is one and falls back to the
        // tree content. That node later decides whether regular searches are enabled and whether
        // the close button is active.
        UIBaseContent content = explorer.getListContent();
        if (content == null) {
            content = explorer.getUITreeContent();
        }

        SearchType selectedSearchType = searchBar.getSelectedSearchType();
        SearchType searchTypeToShowAsCurrent = searchBar.getSearchTypeToShowAsCurrent();
        UINode currentNode = content.getCurrentNode();

        // Everything is disabled when no type is shown as current or that type is disabled. The
        // box and button also need the model's search-box flag, and closing results also needs the
        // current node to be a SearchNode.
        final boolean enabled = (null != searchTypeToShowAsCurrent && searchTypeToShowAsCurrent.isEnabled());
        final boolean enableSearchBoxAndButton = (enabled && searchModel.isSearchBoxEnabled());
        final boolean closeSearchResultButtonEnabled = (enabled && (currentNode instanceof SearchNode));

        writer.writeComment(" --- start search --- ");
        writer.write("\n");

        // The hidden inputs carry the selected search type id (such as "SEARCHBY_" plus the
        // definition property) and the selected matching scheme, each built through
        // createComponentParameter for the explorer.
        RendererUtil.encodeHiddenInput(writer, explorer, JSFUtil.createComponentParameter(explorer, "searchList"),
                JSFUtil.createComponentParameter(explorer, createSearchTypeId(selectedSearchType)));
        RendererUtil.encodeHiddenInput(writer, explorer,
                JSFUtil.createComponentParameter(explorer, "searchMatchingScheme"),
                JSFUtil.createComponentParameter(explorer, searchBar.getSelectedMatchingScheme()));

        writer.write("\n");
        writer.startElement("script", uiComponent);
        writer.writeAttribute("type", "text/javascript", "type");
        writer.write("\n");

        // The toolbar's index selects its client controller, e.g. index 2 gives "ure.menuBars[2]".
        // Every widget below attaches to this controller, and the separator attaches to its
        // toolbar property.
        String toolbarCtrlVar = new StringBuffer().append("ure.menuBars[").append(toolbarModel.getIndex()).append("]")
                .toString();
        String toolbarVar = new StringBuffer().append(toolbarCtrlVar).append(".toolbar").toString();

        writer.write(RendererUtil.createSeparator(toolbarVar));
        writer.write(RendererUtil.createGetURE(explorer));
        writer.write("\n");
        // Both menus and their boolean arrays are written into the script before the
        // updateSearchTypeAndMatchingSchemeMenuItems call, so they are defined by the time it
        // runs.
        renderSearchMethodList(writer, explorer, searchBar, toolbarCtrlVar, searchTypeToShowAsCurrent, enabled,
                currentNode);

        // The matching-scheme menu is left out when the control hides it or only client-action
        // searches exist. It is enabled only when a search type is selected.
        if (control.isShowSearchMatchingScheme() && !searchBar.isOnlyClientActionSearch()) {
            final boolean enableMatchingScheme = (enabled && (null != selectedSearchType));
            renderMatchingScheme(writer, explorer, searchBar, toolbarCtrlVar, enableMatchingScheme,
                    searchBar.isDisplayingNegativeMatchingSchemes());
        }
        writer.write("updateSearchTypeAndMatchingSchemeMenuItems(ure);\n");

        renderSearchBox(writer, model, searchModel, toolbarCtrlVar, enableSearchBoxAndButton);
        renderSearchButton(writer, explorer, toolbarCtrlVar, enableSearchBoxAndButton);

        // render close Search Result button only for view mode 3
        if (model.getViewMode().value() == ViewModeEnum._List) {
            renderCloseSearchResultButton(writer, model, toolbarCtrlVar, closeSearchResultButtonEnabled);
        }

        writer.endElement("script");
        writer.write("\n");

        ResourceBundle bundle = model.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources");
        String labelMessage = bundle.getString("ure_action.search.text");

        // The label text for the "searchText" field is placed far off screen, so it is tied to the
        // field without being visible.
        RendererUtil.encodeLabel(writer, uiComponent, JSFUtil.createComponentParameter(explorer, "searchText"), null,
                "position:absolute; left:-999em; top:-999em;", labelMessage);

        writer.write("\n");

        writer.writeComment(" --- end search --- ");
        writer.write("\n");
    }

    /**
     * Maps a search type to the id used for menu items and for the hidden searchList value. The
     * checks run in order, so a type that is both custom and client-action gives "CUSTOM_" plus
     * its id, and null gives the literal "null".
     */
    private String createSearchTypeId(SearchType searchType) {
        if (null == searchType)
            return "null";
        else if (searchType.isDivider())
            return "divider";
        else if (searchType.isCustom())
            return new StringBuffer().append("CUSTOM_").append(searchType.getId()).toString();
        else if (searchType.isClientActionSearch())
            return "cas";
        else
            return new StringBuffer().append("SEARCHBY_").append(searchType.getDefinition().getProperty()).toString();
    }

    /**
     * Every search-type menu item shares the searchOnSelect client callback; only the id, label
     * and enabled state differ.
     */
    private DefaultMenuItem createSearchTypeMenuItem(String id, String label, boolean enabled) {
        return new DefaultMenuItem(null, id, label, "ure.createFunctionWrapper(searchOnSelect)", null,
                null, 0, 0, 0, 0, enabled, true);
    }

    /**
     * Emits a script assignment such as "ure.x = Array(true,false);\n" from a list of Boolean
     * objects. An empty list gives "Array()", an empty array, and any non-Boolean element fails
     * the cast.
     */
    private static String renderJSBooleanArray(String varName, List booleans) {
        StringBuffer buffer = new StringBuffer();

        buffer.append(varName);
        buffer.append(" = Array(");

        boolean firstItem = true;
        Iterator boolIter = booleans.iterator();
        while (boolIter.hasNext()) {
            Boolean curNegItem = (Boolean) boolIter.next();
            if (!firstItem) {
                buffer.append(",");
            }

            buffer.append(curNegItem.toString());

            firstItem = false;
        }

        buffer.append(");\n");

        return buffer.toString();
    }

    /**
     * Builds the search text field prefilled with the model's current search text and wired to
     * performSearch, then stores it on the client as ure.searchTextField.
     */
    private void renderSearchBox(ResponseWriter writer, JSFRepositoryExplorerModel model, SearchModel searchModel,
            String toolbarCtrlVar, boolean enabled) throws IOException {
        String id = JSFUtil.createComponentParameter(model.getId(), "searchText");
        String callback = "ure.createFunctionWrapper(performSearch)";
        String reference = "searchTextField";

        TextField textField = new TextField(reference, toolbarCtrlVar, id, null, String.valueOf(256), null, callback,
                true, null, 200, null, null, searchModel.getSearchText(), enabled);

        writer.write(textField.render());
        writer.write("ure.searchTextField = searchTextField;\n");

    }

    /**
     * Uses the same performSearch callback as the text field, a localized tooltip and an icon path
     * formed by appending the image path to the request context path, then publishes the button as
     * ure.searchButton.
     */
    private void renderSearchButton(ResponseWriter writer, UIRepositoryExplorer explorer, String toolbarCtrlVar,
            boolean enabled) throws IOException {
        String reference = "searchButton";
        String id = JSFUtil.createComponentParameter(explorer, reference);
        ResourceBundle bundle = explorer.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources");
        String tooltip = bundle.getString("ure_action.search");
        FacesContext context = FacesContext.getCurrentInstance();
        String contextPath = JSFUtil.getContextPath(context);
        String iconPath = new StringBuffer().append(contextPath).append("ure/ure/images/search_toolbar16.gif")
                .toString();
        String callback = "ure.createFunctionWrapper(performSearch)";

        Button button = new Button(reference, toolbarCtrlVar, id, null, callback, iconPath, tooltip, enabled);

        writer.write(button.render());
        writer.write("ure.searchButton = searchButton;\n");
    }

    /**
     * Wires the button to ActionUtil.performCloseSearchResult on the client, taking the context
     * path from the explorer model, and publishes it as ure.closeSearchButton.
     */
    private void renderCloseSearchResultButton(ResponseWriter writer, JSFRepositoryExplorerModel model,
            String toolbarCtrlVar, boolean enabled) throws IOException {
        String reference = "closeSearchButton";
        String id = JSFUtil.createComponentParameter(model.getId(), reference);
        ResourceBundle bundle = model.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources");
        String tooltip = bundle.getString("ure_action.closeSearchResult.tooltip");
        String contextPath = model.getContextPath();
        String iconPath = new StringBuffer().append(contextPath).append("ure/ure/images/cancel.gif").toString();
        String callback = "ure.createFunctionWrapper(BusinessObjects.explorer.client.util."
                + "ActionUtil.performCloseSearchResult)";

        Button button = new Button(reference, toolbarCtrlVar, id, null, callback, iconPath, tooltip, enabled);

        writer.write(button.render());
        writer.write("ure.closeSearchButton = closeSearchButton;\n");
    }

    /**
     * Creates one menu item per client action, with ids "CA_searchMenuItem0", "CA_searchMenuItem1"
     * and so on in list order, all sharing one enabled state.
     */
    private List createClientActionSearchMenuItems(UIRepositoryExplorer explorer, List searchActions,
            boolean enableMenuItems) {
        List result = new ArrayList(searchActions.size());

        int i = 0;
        Iterator iter = searchActions.iterator();
        while (iter.hasNext()) {
            IAction action = (IAction) iter.next();
            String id = JSFUtil.createComponentParameter(explorer,
                    new StringBuffer().append("CA_searchMenuItem").append(i).toString());
            result.add(createSearchTypeMenuItem(id, action.getDisplayName(), enableMenuItems));
            ++i;
        }
        ((ArrayList) result).trimToSize();

        return result;
    }

    /**
     * Builds the search-type menu together with the negation-support and disabled arrays. Each
     * branch adds the same number of entries to all three lists, so index n in each refers to the
     * same menu item.
     */
    private void renderSearchMethodList(ResponseWriter writer, UIRepositoryExplorer explorer,
            UISearchBar searchBar, String toolbarCtrlVar, SearchType searchTypeToShowAsCurrent, boolean enabled,
            UINode currentNode) throws IOException {
        ResourceBundle bundle = explorer.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources");
        // Labels for regular searches are looked up by definition; a definition outside these four
        // leaves its menu item with a null label.
        Map menuItemLabelMap = new HashMap(4);
        menuItemLabelMap.put(SearchTypeDefinition.SEARCH_BY_ALL, bundle.getString("ure_action.search.all"));
        menuItemLabelMap.put(SearchTypeDefinition.SEARCH_BY_TITLE, bundle.getString("ure_action.search.title"));
        menuItemLabelMap.put(SearchTypeDefinition.SEARCH_BY_KEYWORD, bundle.getString("ure_action.search.keyword"));
        menuItemLabelMap.put(SearchTypeDefinition.SEARCH_BY_DESCRIPTION,
                bundle.getString("ure_action.search.description"));

        int initialCapacity = searchBar.getSearchTypes().size() + searchBar.getSearchClientActions().size();
        ArrayList allMenuItems = new ArrayList(initialCapacity);
        ArrayList arrNegativeMatchingSchemeSupport = new ArrayList(initialCapacity);
        ArrayList arrSearchTypeDisabledArray = new ArrayList(initialCapacity);

        // runningIndex tracks the current type's menu position, and selectedIndex stays -1 when
        // nothing is highlighted. The two client-action indexes are set only once the
        // client-action block is expanded.
        int runningIndex = 0;
        int selectedIndex = -1;
        int firstClientActionSearchIndex = -1;
        int genSearchIndex = -1; // index of client action with "GEN.SEARCH" as usage
        boolean clientActionSearchesRendered = false;

        Iterator iter = searchBar.getSearchTypes().iterator();
        while (iter.hasNext()) {
            SearchType curSearchType = (SearchType) iter.next();
            if (curSearchType.isDivider()) {
                // 1. divider
                allMenuItems.add(new MenuSeparator(null));
                arrNegativeMatchingSchemeSupport.add(Boolean.FALSE);
                arrSearchTypeDisabledArray.add(Boolean.FALSE);
            } else if (curSearchType.isCustom()) {
                // 2. custom
                String id = JSFUtil.createComponentParameter(explorer, createSearchTypeId(curSearchType));
                allMenuItems.add(createSearchTypeMenuItem(id, curSearchType.getTitle(), curSearchType.isEnabled()));
                arrNegativeMatchingSchemeSupport.add(Boolean.valueOf(curSearchType.isSupportingNegativeMatchingScheme()));
                arrSearchTypeDisabledArray.add(Boolean.valueOf(!curSearchType.isEnabled()));
            } else if (curSearchType.isClientActionSearch()) {
                // 3. client action search
                if (!clientActionSearchesRendered) {
                    // Every client action is expanded into the menu at the first client-action
                    // search type; later client-action types add no entries.
                    List searchCAs = searchBar.getSearchClientActions();

                    // get index of client action with "GEN.SEARCH" as usage
                    int i = 0;
                    Iterator it = searchCAs.iterator();
                    while (it.hasNext()) {
                        final BaseClientAction action = (BaseClientAction) it.next();
                        // Only the first action whose usage is "GEN.SEARCH" counts. Its position
                        // within the action list is later added to the block's start index.
                        if ("GEN.SEARCH".equals(action.getUsage())) {
                            genSearchIndex = i;
                            break;
                        }
                        ++i;
                    }

                    allMenuItems.addAll(createClientActionSearchMenuItems(explorer, searchCAs,
                            curSearchType.isEnabled()));
                    arrNegativeMatchingSchemeSupport.addAll(Collections.nCopies(searchCAs.size(), Boolean.FALSE));
                    arrSearchTypeDisabledArray.addAll(Collections.nCopies(searchCAs.size(),
                            Boolean.valueOf(!curSearchType.isEnabled())));

                    firstClientActionSearchIndex = runningIndex;

                    // Moves runningIndex past the expanded block while allowing for the increment
                    // at the end of the loop. For example, a block starting at 1 with three
                    // actions sets it to 3, and the increment puts the next type at 4; with no
                    // actions it ends where it started.
                    runningIndex = runningIndex - 1 + searchCAs.size();

                    clientActionSearchesRendered = true;
                } 
            } else {
                // 4. regular search
                boolean isEnabled = curSearchType.isEnabled();
                // Without a branch data source on the current node the menu item is disabled, but
                // the disabled array still follows only the type's own enabled flag.
                if (currentNode.getBranchDataSource() == null)
                    isEnabled = false;

                SearchTypeDefinition definition = curSearchType.getDefinition();
                String id = JSFUtil.createComponentParameter(explorer, createSearchTypeId(curSearchType));
                String title = (String) menuItemLabelMap.get(definition);
                allMenuItems.add(createSearchTypeMenuItem(id, title, isEnabled));
                
                // The search-all entry takes its negation support from the search bar rather than
                // from the type.
                if (SearchTypeDefinition.SEARCH_BY_ALL.equals(definition))
                    arrNegativeMatchingSchemeSupport.add(Boolean.valueOf(searchBar
                            .isSearchAllSupportingNegativeMatchingScheme()));
                else
                    arrNegativeMatchingSchemeSupport.add(Boolean.valueOf(curSearchType
                            .isSupportingNegativeMatchingScheme()));

                arrSearchTypeDisabledArray.add(Boolean.valueOf(!curSearchType.isEnabled()));
            }

            // For the client-action type, the GEN.SEARCH action inside the block is selected, e.g.
            // start 1 plus position 2 gives 3. Without such an action, nothing is selected here.
            if (curSearchType.equals(searchTypeToShowAsCurrent)) {
                if (curSearchType.isClientActionSearch()) {
                    if (genSearchIndex != -1)
                        selectedIndex = firstClientActionSearchIndex + genSearchIndex;
                } else
                    selectedIndex = runningIndex;
            }

            ++runningIndex;
        }

        // If no type matched as current, a GEN.SEARCH client action, when found, becomes the
        // default selection.
        if ((selectedIndex < 0) && (firstClientActionSearchIndex != -1) && (genSearchIndex != -1))
            selectedIndex = firstClientActionSearchIndex + genSearchIndex;

        String menuButtonName = "searchMenuTemp";
        String menuId = JSFUtil.createComponentParameter(explorer, "searchMethodList");

        Menu menu = new Menu(menuButtonName, toolbarCtrlVar, "ure.searchMethodArray", menuId, null, " ", null,
                selectedIndex, enabled, ClientActionUsage.MenuItemIconType.Default);

        // Each item gets the menu as its parent before the list is handed to the menu and
        // rendered.
        Iterator iter1 = allMenuItems.iterator();
        while (iter1.hasNext()) {
            ((MenuItem) iter1.next()).setParent(menu);
        }
        menu.setMenuItems(allMenuItems);

        writer.write(menu.render());
        writer.write("ure.searchMenu = searchMenuTemp;\n");

        // Client actions are written into ure.searchActionArray starting at the block's menu
        // position, so an action and its menu item share an index. A null action writes nothing
        // but still advances the index.
        int searchIndex = firstClientActionSearchIndex;
        Iterator searchCAIter = searchBar.getSearchClientActions().iterator();
        while (searchCAIter.hasNext()) {
            IAction searchCA = (IAction) searchCAIter.next();

            if (null != searchCA)
                writer.write(RendererUtil.createAction(explorer, searchCA, new StringBuffer().append(
                        "ure.searchActionArray[").append(searchIndex).append("]").toString()));

            ++searchIndex;
        }

        writer.write(renderJSBooleanArray("ure.searchTypeSupportNegationArray", arrNegativeMatchingSchemeSupport));
        writer.write(renderJSBooleanArray("ure.searchTypeDisabledArray", arrSearchTypeDisabledArray));
    }
    
    /**
     * Recomputes the search-type disabled list and selected index without rendering, returning "l"
     * for the booleans and "d" for the index. A null model or null type list gives an empty list
     * and -1. Here a regular search's disabled flag also reflects a missing branch data source,
     * and dividers and client actions follow the same rules as the rendered menu.
     */
    public static JSONObject renderSearchMethodList( SearchModel searchBar, UINode currentNode ) throws JSONException {
        JSONObject searchTypeObject = new JSONObject();
        JSONArray searchTypeDisabledArray = new JSONArray();
        int runningIndex = 0;
        int selectedIndex = -1;
        int firstClientActionSearchIndex = -1;
        int genSearchIndex = -1; // index of client action with "GEN.SEARCH" as usage
        boolean clientActionSearchesRendered = false;
        
        if (searchBar != null && searchBar.getSearchTypes() != null) {
            Iterator iter = searchBar.getSearchTypes().iterator();
            while (iter.hasNext()) {
                SearchType curSearchType = (SearchType) iter.next();
                if (curSearchType.isDivider()) {
                    // 1. divider
                    searchTypeDisabledArray.put(false);
                } else if (curSearchType.isCustom()) {
                    // 2. custom
                    searchTypeDisabledArray.put(!curSearchType.isEnabled());
                } else if (curSearchType.isClientActionSearch()) {
                    // 3. client action search
                    if (!clientActionSearchesRendered) {
                        List searchCAs = searchBar.getSearchClientActions();

                        // get index of client action with "GEN.SEARCH" as
                        // usage
                        int i = 0;
                        Iterator it = searchCAs.iterator();
                        while (it.hasNext()) {
                            final BaseClientAction action = (BaseClientAction) it.next();
                            if ("GEN.SEARCH".equals(action.getUsage())) {
                                genSearchIndex = i;
                                break;
                            }
                            ++i;
                        }
                        
                        for (int j=0; j < searchCAs.size(); j++) {
                            searchTypeDisabledArray.put(!curSearchType.isEnabled());
                            
                        }

                        firstClientActionSearchIndex = runningIndex;

                        // The same block skip as in the rendered menu, so the next type's index
                        // falls right after the expanded actions.
                        runningIndex = runningIndex - 1 + searchCAs.size();

                        clientActionSearchesRendered = true;
                    }
                } else {
                    // 4. regular search
                   boolean enabled = curSearchType.isEnabled();
                   if (currentNode.getBranchDataSource() == null)
                      enabled = false;
                   searchTypeDisabledArray.put(!enabled);
                }

                if (curSearchType.equals(searchBar.getSearchTypeToShowAsCurrent())) {
                    if (curSearchType.isClientActionSearch()) {
                        if (genSearchIndex != -1)
                            selectedIndex = firstClientActionSearchIndex + genSearchIndex;
                    } else
                        selectedIndex = runningIndex;
                }

                ++runningIndex;
            }

            if ((selectedIndex < 0) && (firstClientActionSearchIndex != -1) && (genSearchIndex != -1))
                selectedIndex = firstClientActionSearchIndex + genSearchIndex;
        }
        
        searchTypeObject.put("l", searchTypeDisabledArray);
        searchTypeObject.put("d", selectedIndex);
        
        return searchTypeObject;
    }

    /**
     * Builds the matching-scheme menu from the search bar's scheme ids, dropping the two negative
     * schemes unless they are to be shown. It also writes a parallel array marking which listed
     * schemes are negative.
     */
    private void renderMatchingScheme(ResponseWriter writer, UIRepositoryExplorer explorer,
            UISearchBar searchBar, String toolbarCtrlVar, boolean enabled, boolean showNegativeSchemes)
            throws IOException {
        ResourceBundle bundle = explorer.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources");
        Map menuItemLabelMap = new HashMap(4);
        menuItemLabelMap.put("Partial", bundle.getString("ure_action.search.match.partial"));
        menuItemLabelMap.put("AnyNonPartialMatch", bundle.getString("ure_action.search.match.anyNonPartial"));
        menuItemLabelMap.put("Exact", bundle.getString("ure_action.search.match.exact"));
        menuItemLabelMap.put("AnyNonExactMatch", bundle.getString("ure_action.search.match.anyNonExact"));
        List matchingSchemeIds = searchBar.getSearchMatchingSchemes();
        int selectedIndex = 0;

        ArrayList menuItems = new ArrayList(matchingSchemeIds.size());
        ArrayList negativeItems = new ArrayList(matchingSchemeIds.size());
        // iTempSelected counts only rendered items, so the selected index refers to the filtered
        // menu. For example, Partial, AnyNonPartialMatch and Exact with negatives hidden and Exact
        // selected give index 1; if the selected scheme is not listed, the first item stays
        // selected.
        int iTempSelected = 0;
        for (int i=0; i < matchingSchemeIds.size(); i++) {        
            String id = (String) matchingSchemeIds.get(i);
            boolean isNegativeScheme = "AnyNonPartialMatch".equals(id) || "AnyNonExactMatch".equals(id);
            if (showNegativeSchemes || !isNegativeScheme) {

                String wrappedId = JSFUtil.createComponentParameter(explorer, id);
                menuItems.add(new DefaultMenuItem(null, wrappedId, (String) menuItemLabelMap.get(id),
                        "ure.createFunctionWrapper(searchOnMatchingSchemeSelect)", true));
                
                if (id.equals(searchBar.getSelectedMatchingScheme()))
                    selectedIndex = iTempSelected;
                negativeItems.add(Boolean.valueOf(isNegativeScheme));
                iTempSelected++;
            }
        }

        final String menuName = "searchMatchingSchemeMenu";
        final String id = JSFUtil.createComponentParameter(explorer, "searchMatchingSchemeMenuWidget");
        final Menu menu = new Menu(menuName, toolbarCtrlVar, "ure.searchMatchingSchemeMenuItems", id, null, " ",
                null, selectedIndex, enabled, ClientActionUsage.MenuItemIconType.Default);

        Iterator iter = menuItems.iterator();
        while (iter.hasNext()) {
            ((MenuItem) iter.next()).setParent(menu);
        }
        menu.setMenuItems(menuItems);

        writer.write(menu.render());

        writer.write("ure.searchMatchingSchemeMenu = searchMatchingSchemeMenu;\n");

        // generate the array that indicates if a scheme is for displaying negative results
        writer.write(renderJSBooleanArray("ure.searchMatchingSchemeIsNegativeArray", negativeItems));
    }
}
