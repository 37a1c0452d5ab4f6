/*
 * Collects the constants the explorer's server and client code share: JavaScript function names,
 * request parameter names, element ids, server action names, image paths and sort keywords. It
 * also holds two stateless static helpers. One writes a throwable and its stack trace to a logger
 * as a single entry; the other parses a comma-separated list of column sizes into an int array.
 * Several values here equal strings hard-coded in BuiltInAction, so the two must change together.
 */
package com.torvevia.jsf.explorer.utils;

import com.torvevia.components.explorer.model.impl.ModelUtil;
import com.torvevia.foundation.logging.ILogger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.StringTokenizer;

/**
 * Silences warnings about the many string literals in this class not being externalised for
 * translation.
 */
@SuppressWarnings("nls")
public class ExplorerUtils
{
    /**
     * Resource bundle ID.
     */
    public static final String RESOURCE = "com.torvevia.jsf.explorer.resource.ApplicationResources";

    
    /**
     * Id of logical root node  
     */
    public static final int SUPER_ROOT_ID = ModelUtil.SUPER_ROOT_ID;
    /**
     * Id of logical root node as a string. 
     */
    public static final String PARAM_ROOT = ModelUtil.SUPER_ROOT_ID.toString();

    /**
     * Name of parameter which contains the view state id
     */
    public static final String VIEW_STATE_ID = "ViewState";
    
    // - Javascript functions ------
    public static final String SELECT_TREE_NODE_FUNCTION = "selectTreeNode";

    /**
     * The switcher function names differ from the BuiltInAction types folderSwitcher and
     * categorySwitcher, so a type cannot be used directly as the function name.
     */
    public static final String CATEGORY_SWITCHER_FUNCTION = "switchCategory";

    public static final String FOLDER_SWITCHER_FUNCTION = "switchFolder";
    
    public static final String DELETE_FUNCTION = "fireDeleteEvent";
    
    public static final String RENAME_FUNCTION = "fireRenameEvent";
    
    public static final String COPY_FUNCTION = "fireCopyEvent";

    public static final String CUT_FUNCTION = "fireCutEvent";

    public static final String COPY_SHORTCUT_FUNCTION = "fireCopyShortcutEvent";

    /**
     * PASTE_FUNCTION and REFRESH_FUNCTION hold the same strings as ACTION_PASTE and
     * ACTION_REFRESH, and as BuiltInAction.TYPE_PASTE and TYPE_REFRESH.
     */
    public static final String PASTE_FUNCTION = "paste";
    
    public static final String CREATE_FOLDER_FUNCTION = "fireCreateFolderEvent";

    public static final String CREATE_CATEGORY_FUNCTION = "fireCreateCategoryEvent";
    
    public static final String MARK_AS_READ_FUNCTION = "fireMarkAsReadEvent";

    public static final String MARK_AS_UNREAD_FUNCTION = "fireMarkAsUnreadEvent";
    
    public static final String REFRESH_FUNCTION = "refresh";
    
    /**
     * These two equal the handler and context-menu function names that BuiltInAction writes out
     * literally for the paste actions. Renaming one here alone leaves the two places out of step.
     */
    public static final String PASTE_ON_SELECTION_CHANGE_FUNCTION = "pasteOnSelectionChange";

    public static final String PASTE_GET_CONTEXT_MENU_ITEM_FUNCTION = "getContextMenuItemForPaste";

    /**
     * INSERT_NODES_FUNCTION and TREE_VIEW_TO_TREE_LIST_VIEW_FUNCTION have the same values as
     * ACTION_INSERT_LIST_NODES and ACTION_TREE_VIEW_TO_TREE_LIST_VIEW.
     */
    public static final String INSERT_NODES_FUNCTION = "insertListNodes";

    public static final String INSERT_NODES_ON_SELECTION_CHANGE = "insertNodesOnSelectionChange";
    
    public static final String TREE_VIEW_TO_TREE_LIST_VIEW_FUNCTION = "treeViewToTreeListView";

    
    // - Component IDs ------
    public static final String TOOLBAR_CONTAINER_SUFFIX = "Container";
    
    public static final String BUTTON_SUFFIX = "Button";

    public static final String CALLBACK_CLASS = "CallbackObject";
    
    public static final String BASE_FILTER = "filterList";
    
    // - Table ------
    public static final String HEADER = "header";
    
    // - Server-side post variables ------
    public static final String PARAM_ACTION = "action";

    public static final String PARAM_ID = "id";
    
    public static final String PARAM_IDS = "ids";
    
    public static final String PARAM_NEXT = "next";

    /**
     * PARAM_SORT_COLUMN_INDEX and PARAM_COLUMN_INDEX are both "columnIndex", so reading either one
     * reads the same request parameter.
     */
    public static final String PARAM_SORT_COLUMN_INDEX = "columnIndex";

    public static final String PARAM_SORT_DIRECTION = "sortdir";
    
    public static final String PARAM_CHECKBOX = "checkbox";

    public static final String PARAM_CHECKBOXALL = "checkboxall";

    public static final String PARAM_DOUBLE_CLICK_ACTION = "doubleClickAction";
    
    public static final String SEARCH_TYPE = "searchList";

    public static final String SEARCH_MATCHING_SCHEME = "searchMatchingScheme";
    
    public static final String SEARCH_INPUT = "searchText";
    
    public static final String PAGE_NUMBER = "pageNum";

    public static final String PAGE_INPUT = "pageNumberInput";
    
    public static final String MOVE_TO_LAST_PAGE = "moveToLastPage";
    
    public static final String PARAM_CURRENT_NODE = "currNode";
    
    public static final String PATHER_SELECT = "pather";
    public static final String PARAM_FILTER_KIND = "filterBy";
    public static final String PARAM_FILTERS = "filters";
    public static final String PARAM_COLUMN_INDEX = "columnIndex";
    public static final String PARAM_VALUE = "value";
    public static final String PARAM_COPIED_NODES = "copiedNodes";
    public static final String PARAM_CUT_OR_COPY = "cutOrCopy";
    public static final String PARAM_FOLDER_VIEW = "folderView";
    public static final String PARAM_SHORTCUT = "shortcut";
    public static final String PARAM_NODE_SELECTION = "nodeSelection";
    public static final String PARAM_TREE_CONTENT_SIZE = "treeContentSize";
    public static final String PARAM_VIEW_STATE = "viewState";
    
    public static final String PARAM_URE_ID = "ureId";
    
    public static final String PARAM_ERROR_MESSAGE = "errorMessage";
    
    public static final String PARAM_ERROR_CODE = "errorCode";
    
    public static final String PARAM_COLUMN_SIZES = "columnSizes";
    
    // - Client-side element Ids ------
    public static final String PAGE_REWIND_BUTTON = "goFirstButton";

    public static final String PAGE_FF_BUTTON = "goLastButton";

    public static final String PAGE_GO_PREVIOUS_BUTTON = "goBackButton";

    public static final String PAGE_GO_NEXT_BUTTON = "goForwardButton";
    
    public static final String PAGER_LABEL = "pagerLabel";
    
    public static final String SEARCH_BUTTON = "searchButton";
    
    public static final String PASTE_BUTTON = "pasteButton";
        
    public static final String TREE_NODE_ID = "treeNode";
    
    public static final String LIST_NODE_ID = "listNode";
    
    public static final String CHECK_ALL_ID = "checkBoxAll";
    
    public static final String CONTENT_ID = "content";

    public static final String TREE_CONTENT_ID = "treeContent";
    
    public static final String RESIZE_BAR_ID = "resizeBar";
    
    public static final String RESIZED_TREE_WIDTH_ID = "resizedTreeWidth";
    
    public static final String FOOTER_OBJECT_COUNT_LABEL = "objectCount";
    
    public static final String FILTER_DIV_ID = "filterDiv";
    
    /**
     * Logs the given throwable with its stack trace at error level, if error logging is enabled
     * @param e
     * @param logger
     */
    public static void logError(Throwable e, ILogger logger)
    {
        // The null check short-circuits: a null throwable logs nothing and leaves the logger
        // untouched, while a non-null throwable with a null logger raises NullPointerException
        // here. When error level is off, the report text is never built.
        if (e != null && logger.isErrorEnabled())
        {
            // The header and the trace go into one in-memory buffer, so the whole report reaches
            // the logger in a single error call rather than one call per line.
            StringWriter buffer = new StringWriter();
            PrintWriter out = new PrintWriter(buffer);
            // Class.toString adds a prefix such as "class ", so an IOException with message "disk
            // full" starts with "class java.io.IOException: disk full". A null message prints as
            // "null".
            out.println(e.getClass().toString() + ": " + e.getMessage());
            if (e.getStackTrace() != null)
            {
                // Writes the throwable's own toString line, then one "at ..." line per stack frame
                // and any causes, into the buffer rather than to standard error.
                e.printStackTrace(out);
            }
            logger.error(buffer.toString());
        }
    }
    
    // - Server-side actions ------
    public static final String ACTION_CHILDNODES = "childNodes";

    public static final String ACTION_EXPAND = "expand";

    public static final String ACTION_COLLAPSE = "collapse";

    /**
     * Same value as SELECT_TREE_NODE_FUNCTION, so the client function and the server action share
     * the name "selectTreeNode".
     */
    public static final String ACTION_SELECTTREENODE = "selectTreeNode";

    public static final String ACTION_NAVIGATE = "navigate";

    public static final String ACTION_FILTER_SORT = "filterSort";
    
    public static final String ACTION_SORT = "sort";
    
    public static final String ACTION_INSERT_LIST_NODES = "insertListNodes";

    public static final String ACTION_GOTOPAGE = "gopage";
    
    public static final String ACTION_KIND_FILTER = "kindFilter";

    public static final String ACTION_FILTER = "filter";

    public static final String ACTION_SEARCH = "search";
    
    public static final String ACTION_REFRESH = "refresh";

    public static final String ACTION_SWITCH_CATEGORY_VIEW = "switchCategoryView";

    public static final String ACTION_SWITCH_FOLDER_VIEW = "switchFolderView";

    /**
     * ACTION_DELETE and ACTION_RENAME equal the type strings of the Delete and Rename built-in
     * actions.
     */
    public static final String ACTION_DELETE = "delete";

    public static final String ACTION_RENAME = "rename";

    public static final String ACTION_PASTE = "paste";

    /**
     * These use camel case ("createFolder", "markAsRead"), while the matching BuiltInAction types
     * are all lower case ("createfolder", "markasread"). A type therefore does not equal its
     * action name here.
     */
    public static final String ACTION_CREATE_FOLDER = "createFolder";

    public static final String ACTION_CREATE_CATEGORY = "createCategory";

    public static final String ACTION_MARK_AS_READ = "markAsRead";

    public static final String ACTION_MARK_AS_UNREAD = "markAsUnread";
    
    public static final String ACTION_TREE_VIEW_TO_TREE_LIST_VIEW = "treeViewToTreeListView";
    
    public static final String ACTION_GET_SELECTIONENABLED_ACTIONS = "getSelectionEnabledActions";
    
    public static final String ACTION_CLOSE_SEARCH_RESULT = "closeSearchResult";
    

    public static final String ACTION_ERROR = "error";

    // - Image URLs ------
    public static final String IMAGE_ROOT = "ure/ure/images";
    
    /**
     * Image paths are built from IMAGE_ROOT, but BuiltInAction writes the same paths out in full,
     * so changing IMAGE_ROOT does not move the built-in action icons. For example, IMAGE_DELETE
     * and Delete's image path are both "ure/ure/images/delete_toolbar16.gif".
     */
    public static final String IMAGE_ALERTS = IMAGE_ROOT + "/alert.gif";
    
    public static final String IMAGE_TREENODE_COLLAPSED = IMAGE_ROOT + "/collapse_node.gif";
    
    public static final String IMAGE_CATEGORY = IMAGE_ROOT + "/categories_toolbar16.gif";
    
    public static final String IMAGE_COPY = IMAGE_ROOT + "/copy_toolbar16.gif";
    
    public static final String IMAGE_COPY_SHORTCUT = IMAGE_ROOT + "/copy_as_shortcut_toolbar16.gif";
    
    public static final String IMAGE_CREATE_CATEGORY = IMAGE_ROOT + "/create_category_toolbar16.gif";

    public static final String IMAGE_CREATE_PERSONAL_CATEGORY = IMAGE_ROOT + "/personalcategory_new.gif";

    public static final String IMAGE_CREATE_FOLDER = IMAGE_ROOT + "/create_folder_toolbar16.gif";
    
    public static final String IMAGE_CUT = IMAGE_ROOT + "/cut_toolbar16.gif";
    
    public static final String IMAGE_DELETE = IMAGE_ROOT + "/delete_toolbar16.gif";
    
    public static final String IMAGE_TREENODE_EXPANDED = IMAGE_ROOT + "/expand_node.gif";
    
    public static final String IMAGE_FILTER = IMAGE_ROOT + "/filter.gif";
    
    public static final String IMAGE_FILTER_APPLIED = IMAGE_ROOT + "/filter_applied.gif";
    
    public static final String IMAGE_FOLDER = IMAGE_ROOT + "/folder_toolbar16.gif";
    
    public static final String IMAGE_MARK_AS_READ = IMAGE_ROOT + "/markasread_toolbar16.gif";
    
    public static final String IMAGE_MARK_AS_UNREAD = IMAGE_ROOT + "/markasunread_toolbar16.gif";
    
    public static final String IMAGE_PAGER_FIRST = IMAGE_ROOT + "/pager_first_toolbar16.gif";
    
    public static final String IMAGE_PAGER_LAST = IMAGE_ROOT + "/pager_last_toolbar16.gif";
    
    public static final String IMAGE_PAGER_NEXT = IMAGE_ROOT + "/pager_next_toolbar16.gif";
    
    public static final String IMAGE_PAGER_PREV = IMAGE_ROOT + "/pager_prev_toolbar16.gif";
    
    public static final String IMAGE_PASTE = IMAGE_ROOT + "/paste_toolbar16.gif";
    
    public static final String IMAGE_PASTE_AS_SHORTCUT = IMAGE_ROOT + "/paste_as_shortcut_toolbar16.gif";
    
    public static final String IMAGE_REFRESH = IMAGE_ROOT + "/refresh_toolbar16.gif";
    
    public static final String IMAGE_RENAME = IMAGE_ROOT + "/rename_toolbar16.gif";
    
    public static final String IMAGE_SEARCH = IMAGE_ROOT + "/search_toolbar16.gif";
    
	public static final String IMAGE_CLOSE_SEARCH_RESULT = IMAGE_ROOT + "/cancel.gif";
	
    public static final String IMAGE_SHOW_HIDE_COLUMN = IMAGE_ROOT + "/show_hide_column.gif";

    public static final String IMAGE_SORT_ASC = IMAGE_ROOT + "/sort_asc.gif";

    public static final String IMAGE_SORT_CUSTOM = IMAGE_ROOT + "/sort_custom.gif";

    public static final String IMAGE_SORT_DESC = IMAGE_ROOT + "/sort_desc.gif";
    
    // - Sorting ------
    public static final String SORT_ASCENDING = "ASC";
    
    public static final String SORT_DESCENDING = "DESC";
    
    
    public static final int MAX_PATH_LENGTH = 100;
    
    public static final int MAX_SEARCH_TEXT_LENGTH = 256;
    
    /**
     * Gets column sizes from a comma separated string
     * @param columnSizesString string containing column size sequence like 
     * 100,140,240
     * @return the column sizes in an array, or null if the string is null or empty
     */
    public static int[] getColumnSizes(String columnSizesString)
    {
        // A null or empty input leaves result null, so callers must handle null and not just a
        // zero-length array.
        int[] result = null;
        if (columnSizesString != null && columnSizesString.length() > 0)
        {
            // StringTokenizer skips empty tokens, so "100,,240" yields two tokens and the array
            // [100, 240]. An input of only commas, such as ",", gives an empty array rather than
            // null.
            StringTokenizer tokens = new StringTokenizer(columnSizesString,",");
            // countTokens is taken before any token is consumed, so the array length equals the
            // number of loop passes and i never runs past the end.
            result = new int[tokens.countTokens()];
            int i = 0;
            while(tokens.hasMoreTokens())
            {
                // Integer.parseInt does not trim, so "100, 140" throws NumberFormatException on "
                // 140"; non-numeric or out-of-int-range tokens also throw, while "-5" is accepted.
                // For example, "100,140,240" gives [100, 140, 240].
                int size = Integer.parseInt(tokens.nextToken());
                result[i] = size;
                i ++;
            }
        }
        return result;
    }
}
