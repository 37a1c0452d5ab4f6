package com.torvevia.example;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;
import javax.servlet.http.HttpSession;

import com.torvevia.ajax.util.AjaxMode;
import com.torvevia.components.explorer.model.event.CustomSearchActionEvent;
import com.torvevia.components.explorer.model.actions.ClientActionKind;
import com.torvevia.components.explorer.model.event.DefaultActionEvent;
import com.torvevia.components.explorer.model.filter.ColumnFilter;
import com.torvevia.components.explorer.model.filter.FilterOption;
import com.torvevia.components.explorer.model.filter.KindFilterOption;
import com.torvevia.components.explorer.model.impl.ColumnDefinition;
import com.torvevia.components.explorer.model.impl.ColumnInfo;
import com.torvevia.components.explorer.ui.CommunicationModeEnum;
import com.torvevia.components.explorer.ui.IUINode;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.components.explorer.ui.SearchType;
import com.torvevia.components.explorer.ui.ViewModeEnum;
import com.torvevia.components.explorer.ui.impl.Column;
import com.torvevia.components.explorer.ui.impl.ColumnList;
import com.torvevia.components.explorer.ui.impl.RootNode;
import com.torvevia.components.explorer.ui.impl.SearchTypeDefinition;
import com.torvevia.components.explorer.ui.toolbar.ClientActionUsage;
import com.torvevia.components.explorer.ui.toolbar.PageNavigationControl;
import com.torvevia.components.explorer.ui.toolbar.PathNavigationControl;
import com.torvevia.components.explorer.ui.toolbar.SearchControl;
import com.torvevia.jsf.explorer.event.CustomSearchEvent;
import com.torvevia.jsf.explorer.event.CustomActionEvent;
import com.torvevia.jsf.explorer.event.IRepositoryExplorerEvent;
import com.torvevia.jsf.explorer.event.SelectionEvent;
import com.torvevia.jsf.explorer.ui.toolbar.Action;
import com.torvevia.jsf.explorer.ui.toolbar.BuiltInAction;
import com.torvevia.jsf.sdk.model.Identity;

/**
 * Backing bean of the explorer pages: the attributes of the repositoryExplorer tag that only
 * take #{} bindings, and the last event the explorer sent to the page's listener.
 */
public class ExplorerBean {

    /** Session key of the last event's text. */
    static final String LAST_EVENT = "com.torvevia.example.explorer.lastEvent";

    /** Session key of the list the recording listeners write. */
    static final String EVENTS = "com.torvevia.example.explorer.events";

    /** The well-known roots of the repository: the root folder and the corporate categories. */
    private static final int ROOT_FOLDER_ID = 23;
    private static final int ROOT_CATEGORY_ID = 45;

    private Identity identity;

    public void setIdentity(Identity identity) {
        this.identity = identity;
    }

    public Object getEnterpriseSession() {
        return identity == null ? null : identity.getEnterpriseSession();
    }

    /** One toolbar: the built-in actions, then the search, the pager and the path. */
    public List getToolbars() {
        List toolbar = new ArrayList();
        toolbar.add(BuiltInAction.CategoryFolderSwitcher);
        toolbar.add(BuiltInAction.Refresh);
        toolbar.add(BuiltInAction.CreateFolder);
        toolbar.add(BuiltInAction.CreateCategory);
        toolbar.add(BuiltInAction.Rename);
        toolbar.add(BuiltInAction.Delete);
        toolbar.add(BuiltInAction.CutCopyPaste);
        toolbar.add(BuiltInAction.MarkAsRead);
        toolbar.add(BuiltInAction.MarkAsUnread);
        // a server-side custom action (a CustomActionEvent named "publish") and the data source's client actions
        toolbar.add(new Action("ure/ure/images/search.gif", "Publish", "Publish", "", "publish", false));
        toolbar.add(new ClientActionUsage("OBJ.VIEW"));
        toolbar.add(new ClientActionUsage("NEW.DOCUMENT"));
        toolbar.add(new ClientActionUsage("GEN.SEARCH"));
        toolbar.add(getSearchControl());
        toolbar.add(new PageNavigationControl());
        toolbar.add(new PathNavigationControl());
        List toolbars = new ArrayList();
        toolbars.add(toolbar);
        return toolbars;
    }

    private static SearchControl getSearchControl() {
        SearchType all = new SearchType(SearchTypeDefinition.SEARCH_BY_ALL, true);
        SearchControl search = new SearchControl();
        search.setSearchTypes(new ArrayList(Arrays.asList(new SearchType[] { all,
                new SearchType(SearchTypeDefinition.SEARCH_BY_TITLE, true),
                new SearchType(SearchTypeDefinition.SEARCH_BY_KEYWORD, true),
                new SearchType(SearchTypeDefinition.SEARCH_BY_DESCRIPTION, true),
                new SearchType("owner", "Search Owner", true),
                new SearchType(SearchTypeDefinition.CLIENT_ACTION_SEARCH, true) })));
        // the GEN.SEARCH client actions of the search menu call the page's hook (if the page has one)
        search.setOnAdvancedSearch("exampleOnAdvancedSearch");
        search.setDefaultSearchType(all);
        search.setShowSearchMatchingScheme(true);
        return search;
    }

    public List getRootNodes() {
        RootNode folders = new RootNode(ROOT_FOLDER_ID);
        folders.setContainerKinds(Arrays.asList(new String[] { "Folder", "FavoritesFolder", "Inbox" }));
        RootNode categories = new RootNode(ROOT_CATEGORY_ID);
        categories.setViewTag(RootNode.ViewTagEnum.Category);
        categories.setContainerKinds(Arrays.asList(new String[] { "Folder", "Category", "PersonalCategory" }));
        return new ArrayList(Arrays.asList(new RootNode[] { folders, categories }));
    }

    public ColumnList getListColumns() {
        ColumnList columns = new ColumnList();
        columns.add(new Column(drillDown(), ColumnDefinition.Name));
        columns.add(new Column(new ColumnInfo(), ColumnDefinition.Kind));
        columns.add(new Column(new ColumnInfo(), ColumnDefinition.LastModified));
        columns.add(new Column(new ColumnInfo(), ColumnDefinition.MarkedAsRead));
        return columns;
    }

    /** The logged-on user's favorites folder, as the only root. */
    public List getFavoritesRootNodes() {
        String id = identity == null ? null : identity.getUserRootFolder();
        List roots = new ArrayList();
        if (id != null) {
            RootNode favorites = new RootNode(Integer.parseInt(id));
            favorites.setContainerKinds(Arrays.asList(new String[] { "Folder", "FavoritesFolder" }));
            roots.add(favorites);
        }
        return roots;
    }

    /** The kind icon in a column of its own (shortcuts get an overlay there), then the list columns. */
    public ColumnList getListColumnsWithKindIcon() {
        ColumnList columns = new ColumnList();
        ColumnInfo icon = new ColumnInfo();
        icon.setWidth(24);
        columns.add(new Column(icon, ColumnDefinition.KindIcon));
        ColumnInfo name = drillDown();
        name.setShowKindIcon(false);
        columns.add(new Column(name, ColumnDefinition.Name));
        columns.add(new Column(new ColumnInfo(), ColumnDefinition.Kind));
        columns.add(new Column(new ColumnInfo(), ColumnDefinition.LastModified));
        return columns;
    }

    /** The list columns with a filter on the Kind column: a few kinds, or all. */
    public ColumnList getListColumnsWithFilter() {
        ColumnList columns = getListColumns();
        ColumnInfo kind = new ColumnInfo();
        kind.setFilter(new ColumnFilter("SI_KIND", Arrays.asList(new FilterOption[] { new KindFilterOption("PDF", "Pdf"),
                new KindFilterOption("Text", "Txt"), new KindFilterOption("Rich Text", "Rtf") }), new FilterOption("All", null, "")));
        columns.set(1, new Column(kind, ColumnDefinition.Kind));
        return columns;
    }

    /**
     * Name, then Kind running the data source's OBJ.VIEW client action and Last Modified running the page's
     * onAction function; with the request parameter dbl, Name and Kind only, so the row's double-click runs View.
     */
    public ColumnList getActionColumns() {
        boolean dbl = isRowDoubleClick();
        ColumnList columns = new ColumnList();
        columns.add(new Column(dbl ? new ColumnInfo() : drillDown(), ColumnDefinition.Name));
        ColumnInfo view = new ColumnInfo();
        view.setClientAction(new ClientActionKind("OBJ.VIEW", "view", 1));
        columns.add(new Column(view, ColumnDefinition.Kind));
        if (!dbl) {
            ColumnInfo onAction = new ColumnInfo();
            onAction.setOnAction("exampleOnAction");
            columns.add(new Column(onAction, ColumnDefinition.LastModified));
        }
        return columns;
    }

    public boolean isRowDoubleClick() {
        return FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("dbl") != null;
    }

    /** The list columns behind a check box column (select one, select all). */
    public ColumnList getListColumnsWithCheckbox() {
        ColumnList columns = getListColumns();
        columns.add(0, new Column(new ColumnInfo(), ColumnDefinition.Checkbox));
        return columns;
    }

    public ColumnList getTreeColumns() {
        ColumnList columns = new ColumnList();
        columns.add(new Column(drillDown(), ColumnDefinition.Name));
        return columns;
    }

    private static ColumnInfo drillDown() {
        ColumnInfo info = new ColumnInfo();
        info.setDrillDownOnContainerKind(true);
        return info;
    }

    public ViewModeEnum getTreeListView() {
        return ViewModeEnum.TreeList;
    }

    public ViewModeEnum getTreeView() {
        return ViewModeEnum.Tree;
    }

    public ViewModeEnum getListView() {
        return ViewModeEnum.List;
    }

    public AjaxMode getNoAjax() {
        return AjaxMode.NoAjax;
    }

    public CommunicationModeEnum getWebServices() {
        return CommunicationModeEnum.WebServices;
    }

    /** The ids or CUIDs in the request parameter "select", comma-separated. */
    public List getPreSelectedNodes() {
        String select = (String) FacesContext.getCurrentInstance().getExternalContext()
                .getRequestParameterMap().get("select");
        return select == null ? new ArrayList() : new ArrayList(Arrays.asList(select.split(",")));
    }

    public ActionListener[] getActionListeners() {
        return new ActionListener[] { new LastEventListener(), new RecordingListener("pre") };
    }

    public ActionListener[] getPostActionListeners() {
        return new ActionListener[] { new RecordingListener("post") };
    }

    /** The events the recording listeners saw in this session, oldest first, as "listener type" items. */
    public String getEvents() {
        return String.valueOf(events(FacesContext.getCurrentInstance().getExternalContext().getSessionMap()));
    }

    static List events(Map session) {
        List events = (List) session.get(EVENTS);
        if (events == null) {
            events = new ArrayList();
            session.put(EVENTS, events);
        }
        return events;
    }

    /**
     * Records the type of each explorer event it receives. As a "pre" listener it stops the deletion of objects
     * named "Keep" by throwing AbortProcessingException.
     */
    static class RecordingListener implements ActionListener, Serializable {

        private static final long serialVersionUID = 1L;

        private final String name;

        RecordingListener(String name) {
            this.name = name;
        }

        /** The explorer removes its listeners by equality before it saves its state; each binding call makes new ones. */
        public boolean equals(Object o) {
            return o instanceof RecordingListener && ((RecordingListener) o).name.equals(this.name);
        }

        public int hashCode() {
            return this.name.hashCode();
        }

        public void processAction(ActionEvent event) throws AbortProcessingException {
            IRepositoryExplorerEvent e = (IRepositoryExplorerEvent) event;
            ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
            synchronized (context.getSession(true)) {
                events(context.getSessionMap()).add(name + " " + e.getType());
            }
            if ("pre".equals(name) && e instanceof SelectionEvent) {
                IUINode[] selection = ((SelectionEvent) e).getSelection();
                for (int i = 0; selection != null && i < selection.length; i++) {
                    if ("Keep".equals(((UINode) selection[i]).getTitle())) {
                        throw new AbortProcessingException("Keep is kept");
                    }
                }
            }
        }
    }

    public com.torvevia.components.explorer.model.event.ActionListener[] getAjaxActionListeners() {
        HttpSession session = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(true);
        return new com.torvevia.components.explorer.model.event.ActionListener[] { new LastAjaxEventListener(session) };
    }

    public String getLastEvent() {
        return (String) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get(LAST_EVENT);
    }

    /** Keeps the type and node id of the last explorer event (or the class name of another event) in the session. */
    static class LastEventListener implements ActionListener, Serializable {

        private static final long serialVersionUID = 1L;

        public boolean equals(Object o) {
            return o instanceof LastEventListener;
        }

        public int hashCode() {
            return 1;
        }

        public void processAction(ActionEvent event) throws AbortProcessingException {
            String text;
            if (event instanceof IRepositoryExplorerEvent) {
                IRepositoryExplorerEvent e = (IRepositoryExplorerEvent) event;
                text = e.getType() + (e.getNode() == null ? "" : " " + e.getNode().getID());
                if (event instanceof CustomActionEvent) {
                    CustomActionEvent custom = (CustomActionEvent) event;
                    text += " " + custom.getActionName();
                    for (int i = 0; custom.getSelection() != null && i < custom.getSelection().length; i++) {
                        text += (i == 0 ? " " : ",") + custom.getSelection()[i].getID();
                    }
                }
                if (event instanceof CustomSearchEvent) {
                    CustomSearchEvent s = (CustomSearchEvent) event;
                    text += " " + s.getSearchTypeId() + " " + s.getSearchMatchingScheme() + " " + s.getSearchText();
                }
            } else {
                text = event.getClass().getName();
            }
            FacesContext.getCurrentInstance().getExternalContext().getSessionMap().put(LAST_EVENT, text);
        }
    }

    /**
     * The same for the events of the AJAX transport, which reach the model's listeners outside JSF:
     * it keeps the session of the page that made the explorer (the explorer's model lives there too).
     */
    static class LastAjaxEventListener implements com.torvevia.components.explorer.model.event.ActionListener, Serializable {

        private static final long serialVersionUID = 1L;

        private final transient HttpSession session;

        LastAjaxEventListener(HttpSession session) {
            this.session = session;
        }

        public void processAction(com.torvevia.components.explorer.model.event.ActionEvent event) {
            String text = String.valueOf(event.getType());
            if (event instanceof DefaultActionEvent && ((DefaultActionEvent) event).getNode() != null) {
                text += " " + ((DefaultActionEvent) event).getNode().getID();
            }
            if (event instanceof CustomSearchActionEvent) {
                CustomSearchActionEvent s = (CustomSearchActionEvent) event;
                text += " " + s.getSearchTypeId() + " " + s.getMatchingScheme() + " " + s.getSearchText();
            }
            if (session != null) {
                session.setAttribute(LAST_EVENT, text);
                synchronized (session) {
                    List events = (List) session.getAttribute(EVENTS);
                    if (events != null) {
                        events.add("ajax " + event.getType());
                    }
                }
            }
        }
    }
}
