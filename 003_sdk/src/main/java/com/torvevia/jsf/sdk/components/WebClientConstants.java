/*
 * Names the request parameters, action values and context keys that components read from a
 * request. UIPath.decode, for one, looks up its own PERFORM and OBJECT_ID parameters through
 * JSFUtil.createComponentParameter and queues an ItemClickedEvent only when both are present and
 * the perform value matches ACTION_DRILL.
 */
package com.torvevia.jsf.sdk.components;

/**
 * Web Client form parameter name constants
 *
 */
public class WebClientConstants
{
	// component properties param names
	public static final String DESKTOP_SETTINGS = "desktopsettings";
    public static final String COOKIE_SMSESSION = "SMSESSION";
    public static final String MODULE_NAME = "moduleName";
    public static final String ACTION_SOURCE = "actionSource";
    /**
     * Request parameter holding the clicked item's ID; UIPath passes it into ItemEventArgs, which
     * leaves the item ID null when the value is empty.
     */
    public static final String OBJECT_ID = "id";
    public static final String SORTORDER = "sortby";
    public static final String INSTANCES = "inst";
    /**
     * Parameter whose value names the requested action, such as one of the ACTION_ values below;
     * UIPath acts only when this and OBJECT_ID both arrive.
     */
    public static final String PERFORM = "perform";
    public static final String PARAMS = "params";
    public static final String SELECT_OBJECT_IDS = "objIds";
    public static final String TARGET_OBJECT_ID = "targetId";
    public static final String PAGE_NUMBER = "pageNum";
    public static final String INDEX_NUMBER = "indexNum";
    public static final String INDEX_STRING = "indexStr";
    public static final String ACTION_DELETE = "delete";
    public static final String ACTION_PAUSE = "pause";
    public static final String ACTION_RESUME = "resume";
    public static final String ACTION_SORT = "sort";
    /**
     * Value of PERFORM that makes UIPath queue an ItemClickedEvent; it is compared with
     * equalsIgnoreCase, so "DRILL" matches as well.
     */
    public static final String ACTION_DRILL = "drill";
    public static final String ACTION_DRILLUP = "drillup";
    public static final String ACTION_DRILLALERT = "drillalert";
    public static final String ACTION_COPY = "copy";
    public static final String ACTION_MOVE = "move";
    public static final String ACTION_CREATESHORTCUT = "shortcut";
    public static final String ACTION_GOTOPAGE = "gopage";
    public static final String ACTION_SUBSCRIBE = "subscribe";
    public static final String ACTION_UNSUBSCRIBE = "unsubscribe";
    public static final String SEPARATOR = ":";
    public static final String ITEM_TYPE = "itemType";
    public static final String COLUMN_INDEX = "columnIndex";
    public static final String CMS_STR = "cms";
    public static final String USER_STR = "user";
    public static final String PASSWORD_SRT = "password";
    public static final String AUTH_TYPE = "auth";
    public static final String LOGON_STR="logon";
    public static final String LOGOFF_STR="logoff";    
    public static final String JAVASCRIPT_URLPREFIX = "com.torvevia.jsf.JAVASCRIPT_URLPREFIX";
    public static final String IMAGE_URLPREFIX = "com.torvevia.jsf.IMAGE_URLPREFIX";
}
