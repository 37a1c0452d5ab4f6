/*
 * Reads repository objects through the InfoStore of an enterprise session and turns them into the
 * explorer's DataNodes. Each read binds the "?" marks of a where clause to a params list in order;
 * join and kindIn build those marks and kindIn also fills in the values. SDK exceptions are
 * wrapped by error into localized exceptions from the resource bundle. getChildren assembles its
 * where clause from the branch data source and returns an SDKPagingResult that has already fetched
 * its first page. The other lookups find nodes by id or CUID, climb parent chains for a path, or
 * collect the containers of a subtree.
 */
package com.torvevia.components.explorer.model.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import com.dranetor.client.logic.Query;
import com.dranetor.client.logic.TraversalLogic;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.properties.IProperty;
import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.IColumn;
import com.torvevia.components.explorer.model.IContainerDataSource;
import com.torvevia.components.explorer.model.ILocalizable;
import com.torvevia.components.explorer.model.IPagingResult;
import com.torvevia.components.explorer.model.IRepositoryExplorer;
import com.torvevia.components.explorer.model.IRootNode;
import com.torvevia.components.explorer.model.StateInfo;
import com.torvevia.components.explorer.model.UREException;
import com.torvevia.components.explorer.model.impl.BaseColumn;
import com.torvevia.components.explorer.model.impl.ColumnWrapper;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.impl.IActionsProvider;
import com.torvevia.components.explorer.model.impl.IMarkedAsReadColumn;
import com.torvevia.components.explorer.model.impl.IUniversalExplorerDataSource;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;

/**
 * The explorer's data source in EnterpriseSDK mode: objects of the repository's CI_INFOOBJECTS, read
 * through the InfoStore of the session the explorer is given.
 */
public class SDKUniversalExplorerDataSource implements IUniversalExplorerDataSource
{
    private static final long serialVersionUID = 1L;

    static final String BUNDLE = "com.torvevia.components.explorer.model.sdk.SDKResources";
    static final String PROGID_PREFIX = "CrystalEnterprise.";
    static final String TABLE = "CI_INFOOBJECTS";
    /** Well-known ids: logical root, corporate and personal category roots. */
    static final int ROOT_ID = 0, CATEGORIES_ID = 45, PERSONAL_CATEGORIES_ID = 47;
    /** Objects that can be neither renamed, moved nor deleted. */
    static final Set SYSTEM_IDS = new HashSet();
    static {
        // SYSTEM_IDS holds Integer objects, so lookups in it must use Integer keys.
        int[] ids = { 0, 4, 18, 23, 45, 47, 48, 49 };
        for (int i = 0; i < ids.length; i++)
            SYSTEM_IDS.add(new Integer(ids[i]));
    }
    /** Kinds that hold other objects. */
    static final List FOLDER_KINDS = list(new String[] { "Folder", "FavoritesFolder", "Inbox" });
    /**
     * The order of each list is the order in which kindIn adds its values to params.
     */
    static final List CATEGORY_KINDS = list(new String[] { "Folder", "Category", "PersonalCategory" });

    /**
     * These transient fields are null after deserialization until restoreState or the setters fill
     * them again. getEnterpriseSession then falls back to whatever was set last.
     */
    private transient IRepositoryExplorer explorer;
    private transient ILocalizable localizable;
    private transient Object session;
    /**
     * The provider is built with this data source.
     */
    private final SDKActionsProvider actionsProvider = new SDKActionsProvider(this);

    public void setSapInterface(IRepositoryExplorer explorer)
    {
        this.explorer = explorer;
    }

    public void setEnterpriseSession(Object enterpriseSession) throws UREException
    {
        this.session = enterpriseSession;
    }

    /** The explorer's current session (it is refreshed on each request), else the one last set. */
    public Object getEnterpriseSession()
    {
        Object s = explorer == null ? null : explorer.getEnterpriseSession();
        // A non-null session from the explorer wins over the stored one.
        return s != null ? s : session;
    }

    public void setLocalizable(ILocalizable localizable)
    {
        this.localizable = localizable;
    }

    public void restoreState(StateInfo info)
    {
        explorer = info.getRepositoryExplorer();
        localizable = info.getLocalizable();
    }

    public IActionsProvider getActionsProvider()
    {
        return actionsProvider;
    }

    Locale getLocale()
    {
        Locale l = localizable == null ? null : localizable.getPreferredViewingLocale();
        // Falls back to the JVM default locale when no preferred viewing locale is available.
        return l != null ? l : Locale.getDefault();
    }

    ResourceBundle getBundle()
    {
        return ResourceBundle.getBundle(BUNDLE, getLocale());
    }

    /** The exception for a failed repository call, with the server's message. */
    UREActionExecutionException error(String key, SDKException e)
    {
        // The server's message, in the current locale, is the single argument of the message key.
        return new UREActionExecutionException(getBundle(), key, new Object[] { e.getMessage(getLocale()) }, e);
    }

    IInfoStore getInfoStore() throws UREActionExecutionException
    {
        Object s = getEnterpriseSession();
        // A null session also fails this test and gives the no-session error.
        if (!(s instanceof IEnterpriseSession))
            throw new UREActionExecutionException(getBundle(), "sdk.error.no.session");
        try {
            return (IInfoStore) ((IEnterpriseSession) s).getService("InfoStore");
        } catch (SDKException e) {
            throw error("sdk.error.query", e);
        }
    }

    int getUserId() throws UREActionExecutionException
    {
        try {
            // This is the id of the session's user; getChildren uses it to limit personal
            // categories to their owner.
            return ((IEnterpriseSession) getEnterpriseSession()).getUserInfo().getUserID();
        } catch (SDKException e) {
            throw error("sdk.error.query", e);
        }
    }

    /** The objects matching where, each "?" in it bound to the next of params. */
    IInfoObjects query(String where, Object[] params) throws UREActionExecutionException
    {
        try {
            return TraversalLogic.getInstance().getInfoObjects(getInfoStore(), new Query("*", TABLE, where, null,
                    params));
        } catch (SDKException e) {
            throw error("sdk.error.query", e);
        }
    }

    public IBranchDataSource createBranchDataSource(IRootNode root, List columns, boolean includeDescendents,
            boolean folder)
    {
        // The same list, sorting by name ascending, is passed for both sort arguments.
        List sort = new ArrayList();
        sort.add("SI_NAME ASC");
        return new SDKBranchDataSource(folder, TABLE, null, sort, sort, null, null, includeDescendents);
    }

    public IPagingResult getChildren(DataNode parent, IBranchDataSource branchDataSource,
            IContainerDataSource containerDataSource, List columns, int itemsPerPage, boolean tree)
            throws UREActionExecutionException
    {
        SDKBranchDataSource bds = (SDKBranchDataSource) branchDataSource;
        // This is the source id, which toDataNode sets to the target's id for a shortcut, so a
        // shortcut lists its target's children.
        int parentId = parent.getSourceID().intValue();
        StringBuffer where = new StringBuffer();
        List params = new ArrayList();
        bds.appendParentClause(where, params, this, parentId);
        // Directly under the personal categories root, only the current user's own objects are
        // listed. When descendants are included, no owner filter is added.
        if (parentId == PERSONAL_CATEGORIES_ID && !bds.doesIncludeDescendents()) {
            where.append(" AND SI_OWNERID=?");
            params.add(new Integer(getUserId()));
        }
        where.append(" AND SI_INSTANCE=0");
        List containerKinds = null;
        if (tree && explorer != null && explorer.isShowOnlyContainerKindsInTree()) {
            // In tree mode with the explorer's setting on, only container kinds are listed. The
            // same kinds go to the paging result so it can mark which nodes hold containers.
            containerKinds = bds.isFolder() ? FOLDER_KINDS : CATEGORY_KINDS;
            where.append(" AND ").append(kindIn(containerKinds, params));
        }
        // Filter clauses come last, so their values follow the earlier ones in params.
        bds.appendFilterClauses(where, params);
        SDKPagingResult result = new SDKPagingResult(this, where.toString(), params.toArray(), bds.getOrderBy(),
                columns, itemsPerPage, containerKinds);
        // Fetching the first page here lets query errors reach the caller as exceptions. Later,
        // getCurrentPage would log them and return an empty list instead.
        result.getPage();
        return result;
    }

    /** Ids of parentId and of every container below it (for a search over the subtree). */
    List getSubtreeContainerIds(int parentId, boolean folder) throws UREActionExecutionException
    {
        List ids = new ArrayList();
        ids.add(new Integer(parentId));
        List kinds = folder ? FOLDER_KINDS : CATEGORY_KINDS;
        // Works breadth first: each pass queries only the ids added by the previous pass. from
        // moves to the end before the query, so the loop ends after a pass that adds nothing. For
        // example, [7] finds 8 and 9, then [8, 9] is queried, and so on. The contains check keeps
        // a repeated id from being queried twice.
        for (int from = 0; from < ids.size();) {
            // The copy lets kindIn append kinds without changing ids.
            List params = new ArrayList(ids.subList(from, ids.size()));
            String in = join(params);
            from = ids.size();
            IInfoObjects objs = query("SI_PARENTID IN (" + in + ") AND " + kindIn(kinds, params), params.toArray());
            for (int i = 0; i < objs.size(); i++) {
                Integer id = new Integer(((IInfoObject) objs.get(i)).getID());
                if (!ids.contains(id))
                    ids.add(id);
            }
        }
        return ids;
    }

    /** "SI_KIND IN (?, ..)", the kinds added to params. */
    static String kindIn(List kinds, List params)
    {
        // params is changed, so call this only after adding the values of any "?" that come
        // earlier in the clause.
        params.addAll(kinds);
        return "SI_KIND IN (" + join(kinds) + ")";
    }

    /** "?, ?, .." with one "?" a value. */
    static String join(List values)
    {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < values.size(); i++)
            b.append(i > 0 ? ", " : "").append('?');
        return b.toString();
    }

    public List getDataNodesFromID(List ids, List columns, Set containerKinds, boolean tree)
            throws UREActionExecutionException
    {
        List result = new ArrayList();
        // Null or empty ids return an empty list without a query.
        if (ids == null || ids.isEmpty())
            return result;
        IInfoObjects objs = query("SI_ID IN (" + join(ids) + ")", ids.toArray());
        Map byId = new HashMap();
        for (int i = 0; i < objs.size(); i++) {
            IInfoObject o = (IInfoObject) objs.get(i);
            byId.put(new Integer(o.getID()), o);
        }
        // The result follows the order of ids, not the query's order. Ids with no object are
        // skipped, and a duplicate id gives a duplicate node. The ids must be Integers to match
        // the keys of byId.
        for (Iterator it = ids.iterator(); it.hasNext();) {
            IInfoObject o = (IInfoObject) byId.get(it.next());
            if (o != null)
                result.add(toDataNode(o, columns));
        }
        return result;
    }

    public List getFullPathByID(Integer id, List columns) throws UREException
    {
        List path = new ArrayList();
        Set seen = new HashSet();
        int current = id.intValue();
        // Climbs the parents up to the logical root (0) or the top object.
        while (current >= 0 && seen.add(new Integer(current))) {
            IInfoObjects objs = query("SI_ID=?", new Object[] { new Integer(current) });
            // If an object is missing, the climb ends with the path found so far.
            if (objs.size() == 0)
                break;
            IInfoObject o = (IInfoObject) objs.get(0);
            path.add(0, toDataNode(o, columns));
            // The root is checked after it is added, so it is in the path and its own parent is
            // never fetched.
            if (current == ROOT_ID)
                break;
            current = o.getParentID();
        }
        return path;
    }

    public List getFullPathByCUID(String cuid, List columns) throws UREException
    {
        IInfoObjects objs = query("SI_CUID=?", new Object[] { cuid });
        // An unknown CUID gives an empty path; otherwise the first match's id is used.
        if (objs.size() == 0)
            return new ArrayList();
        return getFullPathByID(new Integer(((IInfoObject) objs.get(0)).getID()), columns);
    }

    /** The short kind of an object: its progID after the last dot. */
    static String getKind(IInfoObject o)
    {
        Object p = value(o, "SI_PROGID");
        String progId = p == null ? "" : p.toString();
        // For example, "CrystalEnterprise.Folder" gives "Folder". A progID without a dot is kept
        // whole, since lastIndexOf gives -1 and the substring starts at 0. A missing progID gives
        // "".
        return progId.substring(progId.lastIndexOf('.') + 1);
    }

    static Object value(IInfoObject o, String property)
    {
        IProperty p = o.properties().getProperty(property);
        // Null when the object has no such property.
        return p == null ? null : p.getValue();
    }

    DataNode toDataNode(IInfoObject o, List columns)
    {
        Object name = value(o, "SI_NAME");
        // A missing name becomes "".
        DataNode n = new DataNode(name == null ? "" : name.toString(), new Integer(o.getID()), getKind(o));
        Object cuid = value(o, "SI_CUID");
        n.setCuid(cuid == null ? null : cuid.toString());
        Object target = value(o, "SI_TARGETID");
        // For a shortcut, the source id becomes the target's id while the node's own id stays the
        // shortcut's.
        if (target instanceof Number && "Shortcut".equals(n.getKind()))
            n.setSourceID(new Integer(((Number) target).intValue()));
        // Parent id and kind are always set, whatever columns are asked for.
        n.setValue("SI_PARENTID", new Integer(o.getParentID()));
        n.setValue("SI_KIND", n.getKind());
        if (columns != null) {
            for (Iterator it = columns.iterator(); it.hasNext();) {
                IColumn c = (IColumn) it.next();
                // Wrappers are unwrapped so the decision rests on the real column type.
                if (c instanceof ColumnWrapper)
                    c = ((ColumnWrapper) c).getTarget();
                // The mark-as-read column takes the object's read state. Other base columns copy
                // their property unless it is already set, so SI_KIND keeps the short kind set
                // above.
                if (c instanceof IMarkedAsReadColumn)
                    n.setValue(IMarkedAsReadColumn.PROPERTY, Boolean.valueOf(o.isMarkedAsRead()));
                else if (c instanceof BaseColumn && ((BaseColumn) c).getProperty() != null
                        && n.getValue(((BaseColumn) c).getProperty()) == null)
                    n.setValue(((BaseColumn) c).getProperty(), value(o, ((BaseColumn) c).getProperty()));
            }
        }
        return n;
    }

    /** Icon of a kind from images/ beside this class: "folder_open" when expanded, else the kind. */
    public byte[] getImage(String kind, boolean expanded) throws UREActionExecutionException
    {
        // The English locale keeps the lowercasing independent of the default locale. Only the
        // part after the last dot is kept, so "CrystalEnterprise.Folder" becomes "folder".
        String k = kind == null ? "" : kind.toLowerCase(Locale.ENGLISH);
        k = k.substring(k.lastIndexOf('.') + 1);
        String name;
        // Any kind not named here, including an empty one, uses the document icon.
        if (k.equals("folder"))
            name = expanded ? "folder_open" : "folder";
        else if (k.equals("favoritesfolder"))
            name = "favorites";
        else if (k.equals("category") || k.equals("personalcategory") || k.equals("inbox")
                || k.equals("report") || k.equals("shortcut"))
            name = k;
        else
            name = "document";
        // The path is resolved relative to this class's package, for example images/folder.gif. A
        // missing resource returns null rather than an error.
        InputStream in = getClass().getResourceAsStream("images/" + name + ".gif");
        if (in == null)
            return null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int r; (r = in.read(buf)) > 0;)
                out.write(buf, 0, r);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UREActionExecutionException(getBundle(), "sdk.error.image", new Object[] { kind }, e);
        } finally {
            try {
                // Closing in finally releases the stream on every path once it has been opened.
                in.close();
            } catch (IOException e) {
                // nothing left to read
            }
        }
    }

    private static List list(String[] a)
    {
        // Copies the array into a plain ArrayList.
        List l = new ArrayList();
        for (int i = 0; i < a.length; i++)
            l.add(a[i]);
        return l;
    }
}
