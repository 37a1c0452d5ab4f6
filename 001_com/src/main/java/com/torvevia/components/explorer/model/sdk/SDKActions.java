/*
 * Builds and runs the built-in repository actions of the SDK data source. create looks up a row of
 * display data for a type string, then wraps it in Delete for deletions or in BuiltIn for every
 * other type. BuiltIn.execute branches on that same type string and reads its inputs from the
 * values array: values[0] is a node or a list of selected nodes, and values[1] is a title or a
 * destination node. Both action classes fetch the InfoStore from the data source on each call. ids
 * turns a list of selected nodes into the integer ids the administration calls take.
 */
package com.torvevia.components.explorer.model.sdk;

import java.util.Arrays;
import java.util.List;

import com.dranetor.client.logic.AdministrationLogic;
import com.dranetor.client.logic.IAdministrationLogic;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.torvevia.components.explorer.model.UREException;
import com.torvevia.components.explorer.model.actions.BaseAction;
import com.torvevia.components.explorer.model.actions.BaseDeleteAction;
import com.torvevia.components.explorer.model.actions.IUREAction;
import com.torvevia.components.explorer.model.actions.UREActionParameter.BranchDataSourceDataNode;
import com.torvevia.components.explorer.model.impl.DataNode;

/**
 * The built-in actions of the SDK data source. Each runs on the repository through the session's
 * InfoStore; a refusal of the server becomes a UREException carrying the server's message.
 */
final class SDKActions
{
    /**
     * These strings are the keys for info, for the branches of execute and for the order table of
     * SDKActionsProvider, so a renamed constant must change in all three places.
     */
    static final String DELETE = "delete", RENAME = "rename", COPY = "copy", MOVE = "move",
            SHORTCUT = "createshortcut", CREATE_FOLDER = "createfolder", CREATE_CATEGORY = "createcategory",
            MARK_READ = "markasread", MARK_UNREAD = "markasunread", PASTE = "paste";

    private SDKActions()
    {
    }

    /** The built-in action of a type: label key, image, selection cardinality and a distinct id (1-9). */
    static BaseAction create(SDKUniversalExplorerDataSource ds, String type)
    {
        // The row holds the label fragment, the image stem, the cardinality and the id, in that
        // order. For MOVE this gives "ure_action.move.title", "/cut_toolbar16.gif", cardinality 2
        // and id 4.
        String[] info = info(type);
        int id = Integer.parseInt(info[3]);
        // Only DELETE gets its own subclass; every other type shares BuiltIn and is told apart
        // inside execute.
        BaseAction a = DELETE.equals(type) ? (BaseAction) new Delete(ds, id) : new BuiltIn(ds, id, type);
        a.setDisplayName("ure_action." + info[0] + ".title");
        a.setImage("/" + info[1] + "_toolbar16.gif");
        a.setSelectionCardinality(Integer.parseInt(info[2]));
        a.setSource(1);
        return a;
    }

    /**
     * A type that no test matches, an unknown string included, falls through to the paste row.
     */
    private static String[] info(String type)
    {
        if (DELETE.equals(type)) return new String[] { "delete", "delete", "2", "1" };
        if (RENAME.equals(type)) return new String[] { "rename", "rename", "1", "2" };
        if (COPY.equals(type)) return new String[] { "copy", "copy", "2", "3" };
        if (MOVE.equals(type)) return new String[] { "move", "cut", "2", "4" };
        if (SHORTCUT.equals(type)) return new String[] { "copy_shortcut", "copy_as_shortcut", "2", "5" };
        if (CREATE_FOLDER.equals(type)) return new String[] { "create_folder", "create_folder", "0", "6" };
        if (CREATE_CATEGORY.equals(type)) return new String[] { "create_category", "create_category", "0", "7" };
        if (MARK_READ.equals(type)) return new String[] { "markasread", "markasread", "2", "8" };
        if (MARK_UNREAD.equals(type)) return new String[] { "markasunread", "markasunread", "2", "9" };
        return new String[] { "paste", "paste", "0", "10" };
    }

    /**
     * Every element must be a BranchDataSourceDataNode; any other element throws
     * ClassCastException. The ids come from getID, not getSourceID, and an empty list gives an
     * empty array.
     */
    static int[] ids(List nodes)
    {
        int[] ids = new int[nodes.size()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = ((BranchDataSourceDataNode) nodes.get(i)).getDataNode().getID().intValue();
        return ids;
    }

    /**
     * Create, rename, copy, move, shortcut and the read flag. Paste only marks a node that objects
     * can be pasted into; the paste itself runs the copy, move or shortcut action of the copied
     * nodes.
     */
    static class BuiltIn extends BaseAction implements IUREAction
    {
        private static final long serialVersionUID = 1L;
        private final SDKUniversalExplorerDataSource ds;

        BuiltIn(SDKUniversalExplorerDataSource ds, int id, String type)
        {
            super(id, type, type, null);
            this.ds = ds;
        }

        public void execute(Object[] values) throws UREException
        {
            String type = getType();
            IInfoStore store = ds.getInfoStore();
            try {
                // values[0] is the parent node and values[1] the new title; the object is added to
                // a fresh collection and exists only after commit.
                if (CREATE_FOLDER.equals(type) || CREATE_CATEGORY.equals(type)) {
                    DataNode target = ((BranchDataSourceDataNode) values[0]).getDataNode();
                    IInfoObjects objs = store.newInfoObjectCollection();
                    // For a folder the progid becomes PROGID_PREFIX + "Folder".
                    IInfoObject o = objs.add(SDKUniversalExplorerDataSource.PROGID_PREFIX + newKind(target));
                    o.setTitle((String) values[1]);
                    // The parent is the target's source id, which can differ from its node id.
                    o.setParentID(target.getSourceID().intValue());
                    store.commit(objs);
                } else if (RENAME.equals(type)) {
                    DataNode node = ((BranchDataSourceDataNode) values[0]).getDataNode();
                    // The object is read again by id so the title is set on the current repository
                    // copy; an empty result raises the not-found error with the node's name.
                    IInfoObjects objs = ds.query("SI_ID=?", new Object[] { node.getID() });
                    if (objs.size() == 0)
                        throw new UREException(ds.getBundle(), "sdk.error.not.found", new Object[] { node.getName() });
                    ((IInfoObject) objs.get(0)).setTitle((String) values[1]);
                    store.commit(objs);
                } else if (MARK_READ.equals(type) || MARK_UNREAD.equals(type)) {
                    int[] ids = ids((List) values[0]);
                    Object[] params = new Object[ids.length];
                    for (int i = 0; i < ids.length; i++)
                        params[i] = new Integer(ids[i]);
                    // The same Integer values fill the IN text and the params array, one entry per
                    // selected node.
                    String in = SDKUniversalExplorerDataSource.join(Arrays.asList(params));
                    IInfoObjects objs = ds.query("SI_ID IN (" + in + ")", params);
                    for (int i = 0; i < objs.size(); i++)
                        ((IInfoObject) objs.get(i)).setMarkedAsRead(MARK_READ.equals(type));
                    store.commit(objs);
                } else if (MOVE.equals(type) || COPY.equals(type) || SHORTCUT.equals(type)) {
                    // paste: the copied nodes into the target
                    int[] ids = ids((List) values[0]);
                    // The destination is the source id of values[1], while the moved or copied
                    // objects come from the node ids in values[0].
                    int dest = ((BranchDataSourceDataNode) values[1]).getDataNode().getSourceID().intValue();
                    IAdministrationLogic admin = AdministrationLogic.getInstance();
                    if (MOVE.equals(type))
                        admin.moveInfoObjects(store, ids, dest, true, ds.getLocale());
                    else if (COPY.equals(type))
                        admin.copyInfoObjects(store, ids, dest, true, ds.getLocale());
                    else
                        admin.createShortcuts(store, ids, dest, true, ds.getLocale());
                }
            } catch (SDKException e) {
                // Only SDKException is wrapped here; a UREException from the not-found case passes
                // through unchanged.
                throw ds.error("sdk.error.action", e);
            }
        }

        /** A folder in a folder; a personal category below the personal categories, else a category. */
        private String newKind(DataNode target)
        {
            if (CREATE_FOLDER.equals(getType()))
                return "Folder";
            // A target of kind PersonalCategory, or the personal categories root itself, gets a
            // personal category; any other target gets a plain Category.
            if ("PersonalCategory".equals(target.getKind())
                    || target.getSourceID().intValue() == SDKUniversalExplorerDataSource.PERSONAL_CATEGORIES_ID)
                return "PersonalCategory";
            return "Category";
        }
    }

    /** Deletes the selected objects with everything below them. */
    static class Delete extends BaseDeleteAction
    {
        private static final long serialVersionUID = 1L;
        private final SDKUniversalExplorerDataSource ds;

        Delete(SDKUniversalExplorerDataSource ds, int id)
        {
            super(id, DELETE, null);
            this.ds = ds;
        }

        public void execute(Object[] values) throws UREException
        {
            try {
                // Deletes every object whose id is in values[0], in a single call.
                AdministrationLogic.getInstance().deleteInfoObjects(ds.getInfoStore(), ids((List) values[0]));
            } catch (SDKException e) {
                throw ds.error("sdk.error.action", e);
            }
        }
    }
}
