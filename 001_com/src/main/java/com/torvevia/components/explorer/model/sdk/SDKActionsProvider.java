/*
 * Supplies the action list of a node from two sources. The first is the built-in actions, made by
 * SDKActions and ordered through the grouping map. The second is the client actions stored in the
 * repository, read on first use through getClientActions, filtered by the application kind and
 * kept in a transient cache. setApplicationForClientActions clears that cache. A grouping set
 * after the cache is filled only changes the order of built-in actions. matches holds the rule
 * shared by the two lookup methods and by getActions for pairing a client action with a
 * ClientActionKind.
 */
package com.torvevia.components.explorer.model.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.actions.BaseAction;
import com.torvevia.components.explorer.model.actions.BaseClientAction;
import com.torvevia.components.explorer.model.actions.ClientActionKind;
import com.torvevia.components.explorer.model.impl.ActionGroupingManager;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.impl.IActionsProvider;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;

/**
 * The actions of the SDK data source: the built-in actions a node allows, and the client actions
 * registered in the repository (objects of kind ClientAction) for the application kind.
 */
public class SDKActionsProvider implements IActionsProvider
{
    private static final long serialVersionUID = 1L;

    /** Order preference of the built-in action types; menus band actions by hundreds. */
    private static final Object[][] DEFAULT_GROUPING = { { SDKActions.CREATE_FOLDER, new Integer(100) },
            { SDKActions.CREATE_CATEGORY, new Integer(101) }, { SDKActions.COPY, new Integer(200) },
            { SDKActions.MOVE, new Integer(201) }, { SDKActions.SHORTCUT, new Integer(202) },
            { SDKActions.PASTE, new Integer(203) },
            { SDKActions.RENAME, new Integer(300) }, { SDKActions.DELETE, new Integer(301) },
            { SDKActions.MARK_READ, new Integer(400) }, { SDKActions.MARK_UNREAD, new Integer(401) } };

    private final SDKUniversalExplorerDataSource ds;
    /**
     * While this is null, only client actions with an empty SI_APPLICATION are kept.
     */
    private String applicationKind;
    /**
     * Maps a built-in type or a client action name to an Integer order; when it is null, the
     * default orders apply.
     */
    private Map grouping;
    /**
     * A null value means the actions must be read again, which also happens after deserialization
     * because the field is transient.
     */
    private transient List clientActions;

    SDKActionsProvider(SDKUniversalExplorerDataSource ds)
    {
        this.ds = ds;
    }

    public void setApplicationForClientActions(String applicationKind) throws UREActionExecutionException
    {
        this.applicationKind = applicationKind;
        clientActions = null;
    }

    public ActionGroupingManager createActionGroupingManager() throws UREActionExecutionException
    {
        // Built from DEFAULT_GROUPING each time, so the grouping field plays no part here.
        Map m = new HashMap();
        for (int i = 0; i < DEFAULT_GROUPING.length; i++)
            m.put(DEFAULT_GROUPING[i][0], DEFAULT_GROUPING[i][1]);
        return new ActionGroupingManager(m);
    }

    public void setActionGrouping(Object actionGrouping)
    {
        grouping = (Map) actionGrouping;
    }

    public Map getGenericActionsAndUsage(List clientActionKinds) throws UREActionExecutionException
    {
        Map result = new HashMap();
        // For each kind only the first matching action in list order is kept; kinds with no match
        // are left out of the map.
        for (Iterator k = clientActionKinds.iterator(); k.hasNext();) {
            ClientActionKind kind = (ClientActionKind) k.next();
            for (Iterator it = getClientActions().iterator(); it.hasNext();) {
                BaseClientAction a = (BaseClientAction) it.next();
                if (matches(a, kind)) {
                    result.put(kind, a);
                    break;
                }
            }
        }
        return result;
    }

    public Map getGenClientActions(List clientActionKinds) throws UREActionExecutionException
    {
        Map result = new HashMap();
        for (Iterator k = clientActionKinds.iterator(); k.hasNext();) {
            ClientActionKind kind = (ClientActionKind) k.next();
            List actions = new ArrayList();
            for (Iterator it = getClientActions().iterator(); it.hasNext();) {
                BaseClientAction a = (BaseClientAction) it.next();
                if (matches(a, kind))
                    actions.add(a);
            }
            // The map is keyed by usage, so two kinds with the same usage overwrite each other and
            // the last one wins.
            result.put(kind.getUsage(), actions);
        }
        return result;
    }

    public List getActions(DataNode node, IBranchDataSource branchDataSource, List clientActionKinds,
            boolean selectionless) throws UREActionExecutionException
    {
        List result = new ArrayList();
        // custom nodes (negative ids) and nodes without a source hold no repository object
        if (node == null || node.getID() == null || node.getID().intValue() < 0 || branchDataSource == null)
            return result;
        String kind = node.getKind();
        int id = node.getSourceID().intValue();
        // Any branch source that is not an SDKBranchDataSource is treated as the folder view.
        boolean folderView = !(branchDataSource instanceof SDKBranchDataSource)
                || ((SDKBranchDataSource) branchDataSource).isFolder();
        boolean categoryRoot = id == SDKUniversalExplorerDataSource.CATEGORIES_ID
                || id == SDKUniversalExplorerDataSource.PERSONAL_CATEGORIES_ID;
        // objects go into folders in the folder view and into categories in the category view
        boolean target = folderView ? SDKUniversalExplorerDataSource.FOLDER_KINDS.contains(kind) && !categoryRoot
                : SDKUniversalExplorerDataSource.CATEGORY_KINDS.contains(kind) || categoryRoot;
        if (target)
            result.add(builtIn(SDKActions.PASTE));
        // With no selection only the create action is offered, and only on a target. With a
        // selection, system objects and Search nodes get no object actions, though paste still
        // applies.
        if (selectionless) {
            if (target)
                result.add(builtIn(folderView ? SDKActions.CREATE_FOLDER : SDKActions.CREATE_CATEGORY));
        } else if (!SDKUniversalExplorerDataSource.SYSTEM_IDS.contains(node.getID()) && !"Search".equals(kind)) {
            String[] types = { SDKActions.COPY, SDKActions.MOVE, SDKActions.SHORTCUT, SDKActions.RENAME,
                    SDKActions.DELETE, SDKActions.MARK_READ, SDKActions.MARK_UNREAD };
            for (int i = 0; i < types.length; i++)
                result.add(builtIn(types[i]));
        }
        String usagePrefix = selectionless ? "NEW." : "OBJ.";
        for (Iterator it = getClientActions().iterator(); it.hasNext();) {
            BaseClientAction a = (BaseClientAction) it.next();
            // A null or empty clientActionKinds list makes isNamed false, so no client action is
            // added.
            if (a.getUsage() != null && a.getUsage().startsWith(usagePrefix)
                    && (a.getApplicableTypes().isEmpty() || a.getApplicableTypes().contains(kind))
                    && isNamed(a, clientActionKinds))
                result.add(a);
        }
        return result;
    }

    private BaseAction builtIn(String type)
    {
        BaseAction a = SDKActions.create(ds, type);
        // A missing or non-Integer entry leaves the order that SDKActions.create gave the action.
        Object order = grouping == null ? null : grouping.get(type);
        if (order instanceof Integer)
            a.setOrderPreference(((Integer) order).intValue());
        return a;
    }

    private static boolean isNamed(BaseClientAction a, List kinds)
    {
        for (Iterator it = kinds == null ? null : kinds.iterator(); it != null && it.hasNext();) {
            if (matches(a, (ClientActionKind) it.next()))
                return true;
        }
        return false;
    }

    /** By usage (kind 0), by usage and type (1) or by usage and name (2); a usage may end in "%". */
    static boolean matches(BaseClientAction a, ClientActionKind k)
    {
        String u = k.getUsage();
        // A usage of "OBJ.%" matches "OBJ.LIST", while any other usage must be equal; a null usage
        // on either side never matches.
        boolean usage = u != null && a.getUsage() != null
                && (u.endsWith("%") ? a.getUsage().startsWith(u.substring(0, u.length() - 1)) : u.equals(a.getUsage()));
        if (!usage)
            return false;
        // Kind 1 compares the id with the action type and kind 2 with its name; any other kind
        // matches on usage alone.
        if (k.getKind() == 1)
            return k.getId() != null && k.getId().equals(a.getType());
        if (k.getKind() == 2)
            return k.getId() != null && k.getId().equals(a.getName());
        return true;
    }

    /** The client actions registered for the application kind (or for any), read once. */
    private List getClientActions() throws UREActionExecutionException
    {
        if (clientActions != null)
            return clientActions;
        List list = new ArrayList();
        // Reads all ClientAction objects with no query parameters; filtering by application
        // happens below.
        IInfoObjects objs = ds.query("SI_PROGID='" + SDKUniversalExplorerDataSource.PROGID_PREFIX + "ClientAction'",
                null);
        for (int i = 0; i < objs.size(); i++) {
            IInfoObject o = (IInfoObject) objs.get(i);
            String app = text(o, "SI_APPLICATION");
            // An empty SI_APPLICATION means the action is shown for every application.
            if (app.length() > 0 && !app.equals(applicationKind))
                continue;
            BaseClientAction a = new BaseClientAction(o.getID(), text(o, "SI_NAME"), text(o, "SI_ACTION_TYPE"),
                    text(o, "SI_ACTION_USAGE"), text(o, "SI_CONTEXT_PATH"));
            a.setActionUrl(text(o, "SI_ACTION_URL"));
            Object c = SDKUniversalExplorerDataSource.value(o, "SI_SELECTION_CARDINALITY");
            // A cardinality that is missing or not a number becomes -1.
            a.setSelectionCardinality(c instanceof Number ? ((Number) c).intValue() : -1);
            List types = new ArrayList();
            String kinds = text(o, "SI_APPLICABLE_KINDS");
            // For " Folder, ,Pdf" the cuts give " Folder", " " and "Pdf", and after trimming the
            // result is ["Folder", "Pdf"].
            for (int j = 0, n; j < kinds.length(); j = n + 1) {
                n = kinds.indexOf(',', j);
                n = n < 0 ? kinds.length() : n;
                if (kinds.substring(j, n).trim().length() > 0)
                    types.add(kinds.substring(j, n).trim());
            }
            a.setApplicableTypes(types);
            Object order = grouping == null ? null : grouping.get(a.getName());
            // Without a grouping entry the order is 500 plus the object's index in the query
            // result, skipped objects included, so the third object gets 502. This places client
            // actions after the default built-in orders of 100 to 401.
            a.setOrderPreference(order instanceof Integer ? ((Integer) order).intValue() : 500 + i);
            list.add(a);
        }
        // The list is cached as it stands here, so a later change to grouping does not reorder it.
        clientActions = list;
        return list;
    }

    private static String text(IInfoObject o, String property)
    {
        Object v = SDKUniversalExplorerDataSource.value(o, property);
        // A missing property reads as "", which keeps the length checks above free of null tests.
        return v == null ? "" : v.toString();
    }
}
