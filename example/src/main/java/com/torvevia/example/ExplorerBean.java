package com.torvevia.example;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;
import javax.servlet.http.HttpSession;

import com.torvevia.ajax.util.AjaxMode;
import com.torvevia.components.explorer.model.event.DefaultActionEvent;
import com.torvevia.components.explorer.model.impl.ColumnDefinition;
import com.torvevia.components.explorer.model.impl.ColumnInfo;
import com.torvevia.components.explorer.ui.CommunicationModeEnum;
import com.torvevia.components.explorer.ui.SearchType;
import com.torvevia.components.explorer.ui.ViewModeEnum;
import com.torvevia.components.explorer.ui.impl.Column;
import com.torvevia.components.explorer.ui.impl.ColumnList;
import com.torvevia.components.explorer.ui.impl.RootNode;
import com.torvevia.components.explorer.ui.impl.SearchTypeDefinition;
import com.torvevia.components.explorer.ui.toolbar.PageNavigationControl;
import com.torvevia.components.explorer.ui.toolbar.PathNavigationControl;
import com.torvevia.components.explorer.ui.toolbar.SearchControl;
import com.torvevia.jsf.explorer.event.IRepositoryExplorerEvent;
import com.torvevia.jsf.explorer.ui.toolbar.BuiltInAction;
import com.torvevia.jsf.sdk.model.Identity;

/**
 * Backing bean of the explorer pages: the attributes of the repositoryExplorer tag that only
 * take #{} bindings, and the last event the explorer sent to the page's listener.
 */
public class ExplorerBean {

    /** Session key of the last event's text. */
    static final String LAST_EVENT = "com.torvevia.example.explorer.lastEvent";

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
                new SearchType(SearchTypeDefinition.SEARCH_BY_DESCRIPTION, true) })));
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
        return columns;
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
        return new ActionListener[] { new LastEventListener() };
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

        public void processAction(ActionEvent event) throws AbortProcessingException {
            String text;
            if (event instanceof IRepositoryExplorerEvent) {
                IRepositoryExplorerEvent e = (IRepositoryExplorerEvent) event;
                text = e.getType() + (e.getNode() == null ? "" : " " + e.getNode().getID());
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
            if (session != null) {
                session.setAttribute(LAST_EVENT, text);
            }
        }
    }
}
