/*
 * Static helpers for an SDK-based layer: authentication type names, well-known folder IDs, and
 * lookups against an info store. IDFromCUID screens a CUID with IsUIDFormat, then queries the
 * store for the one object with that CUID and returns its numeric ID as text. GetAvailableAuthList
 * reads the installed authentication IDs from the session manager and can narrow them to a
 * configured list. AlertInstanceFromItem finds the newest instance of a report that has alerts and
 * returns it only if its scheduling status is 1. The only shared state is the folder list, which
 * the static block fills once and IsKnownFolder reads.
 */
package com.torvevia.jsf.sdk.utils;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.ISessionMgr;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.plugin.desktop.common.IReportProcessingInfo;
import com.dranetor.sdk.plugin.desktop.report.IReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Utilities {

    /* Authentication */
    public static final String AUTH_TYPE_ENTERPRISE = "Enterprise";
    public static final String AUTH_TYPE_WINDOWS_NT = "WindowsNT";
    public static final String AUTH_TYPE_LDAP = "LDAP";
    public static final String AUTH_TYPE_SAPR3 = "SAPR3";
    public static final String SEC_TYPE_PREFIX = "sec";
    /**
     * Each SEC_TYPE value is the prefix joined to an auth type, so "sec" + "Enterprise" gives
     * "secEnterprise".
     */
    public static final String SEC_TYPE_ENTERPRISE = SEC_TYPE_PREFIX + AUTH_TYPE_ENTERPRISE;
    public static final String SEC_TYPE_WINDOWS_NT = SEC_TYPE_PREFIX + AUTH_TYPE_WINDOWS_NT;
    public static final String SEC_TYPE_LDAP = SEC_TYPE_PREFIX + AUTH_TYPE_LDAP;
    public static final String SEC_TYPE_SAPR3 = SEC_TYPE_PREFIX + AUTH_TYPE_SAPR3;

    /*  Useful folder IDs */
    /* Logical root folder. */
    public final static String ID_FOLDER_LOGICAL_ROOT = "0";
    /**
     * IsSelectAll compares against this value ignoring case.
     */
    public static final String SELECT_ALL = "All";
     
    /* Real root folder. */
    public final static String ID_FOLDER_REAL_ROOT = "23";

    /* Ultimate logical root folder. */
    public final static String ID_FOLDER_ULTIMATE_LOGICAL_ROOT = "4";

    // Root folders of the corporate and personal category trees.
    public final static String ID_FOLDER_CATEGORY_ROOT_CORPORATE = "45";
    public final static String ID_FOLDER_CATEGORY_ROOT_PERSONAL = "47";
    
    // Inbox folders.
    public final static String ID_FOLDER_INBOX_FOLDERS = "48";
    
    // Temporary storage folder.
    public final static String ID_FOLDER_TEMP_STORAGE = "49";
    
    // Parent of the user folders.
    public final static String ID_FOLDER_USER_FOLDERS = "18";
    
    
    public static final String RELATION_CATEGORY = "SI_NAME='Category-Document'";
    
    /**
     * Raw list of folder ID strings, filled once in the static block and read by IsKnownFolder;
     * the category roots 45 and 47 are not in it and are checked by IsKnownCategory instead.
     */
    private static List folderList = null;
    
    static {
        folderList = new ArrayList();
        folderList.add(ID_FOLDER_ULTIMATE_LOGICAL_ROOT);
        folderList.add(ID_FOLDER_REAL_ROOT);
        folderList.add(ID_FOLDER_LOGICAL_ROOT);
        folderList.add(ID_FOLDER_INBOX_FOLDERS);
        folderList.add(ID_FOLDER_TEMP_STORAGE);
        folderList.add(ID_FOLDER_USER_FOLDERS);
    }
    
    /**
     * Returns true only for a non-empty string whose first character is neither a digit nor '+',
     * so "AbC" gives true while "123", "+x", null and "" give false; this is how a CUID is told
     * apart from a numeric ID.
     */
    public static boolean IsUIDFormat (String cuid) {
        boolean rc = false;

        if ((cuid != null) && (cuid.length() > 0)) {
            char charAt0 = cuid.charAt(0);
            rc = !((charAt0 >= '0') && (charAt0 <= '9')) && (charAt0 != '+');
        }

        return rc;
    }
    
    /**
     * Returns null for a null store, a missing or non-CUID value, a CUID with quotes, no match or
     * several matches, or a query failure.
     */
    public static String IDFromCUID(String cuid, IInfoStore infoStore) {
        if ((infoStore == null) || (cuid == null) || (cuid.length() == 0)) {
            return null;
        }

        if (!IsUIDFormat(cuid)) {
            return null;
        }

        // The CUID is placed between single quotes in the query text, so a quote in it would end
        // the literal early; such values are turned away before any query is built.
        if ((cuid.indexOf('\'') >= 0) || (cuid.indexOf('"') >= 0)) {
            return null;
        }

        String id;
        IInfoObjects objs;

        try {
            StringBuffer query = new StringBuffer();
            query.append("SELECT SI_ID FROM CI_INFOOBJECTS WHERE SI_CUID='");
            query.append(cuid);
            query.append("'");
            objs = infoStore.query(query.toString());

            // Zero or several matches give null rather than picking one.
            if (objs.size() != 1) {
                return null;
            }

            IInfoObject obj = (IInfoObject)objs.get(0);
            // The int ID becomes its decimal text, so ID 1234 is returned as "1234".
            id = Integer.toString(obj.getID());
        } catch (SDKException se) {
            return null;
        }

        return id;
    }
    
    /**
     * True if any element equals "All" in any case, so {"x", "ALL"} gives true; a null or empty
     * array gives false, and null elements never match.
     */
    public static boolean IsSelectAll(String[] aSubUnits) {
        if ((aSubUnits == null) || (aSubUnits.length <= 0)) {
            return false;
        }
        
        for (int i = 0; i < aSubUnits.length; i++) {
            if (SELECT_ALL.equalsIgnoreCase(aSubUnits[i])) {
                return true;
            }
        }
        
        return false;
    }
        
    /**
     * Builds a map from each installed auth ID to the display name that nameFromProgID gives for
     * it.
     */
    public static Map GetAvailableAuthList(String[] visibleAuthentications) {
        
        Map availableAuthentications = new HashMap();
        
        try {
            ISessionMgr sessionMgr = CrystalEnterprise.getSessionMgr();
            String[] authIds = sessionMgr.getInstalledAuthIDs();

            for (int i = 0; i < authIds.length; i++)
                availableAuthentications.put(authIds[i], sessionMgr.nameFromProgID(authIds[i]));
        }
        catch (SDKException ex) {
            // A session manager failure yields an empty map, the same result a caller would see if
            // nothing passed the filter.
            return new HashMap(0);
        }
        
        //Check for empty or null array of configured visible authentication
        if ( visibleAuthentications != null && visibleAuthentications.length != 0 ) {
            //Keep only the fetched authentications that are configured as visible
            Map fetchedVisibleAuths = new HashMap(visibleAuthentications.length);
            Iterator iter = availableAuthentications.entrySet().iterator();
            while ( iter.hasNext() ) {
                Map.Entry pair = (Map.Entry) iter.next();
                String authTypeId = (String)pair.getKey();
                String authTypeName = (String)pair.getValue();
                //Check against the configured visible authentications
                for ( int i = 0; i < visibleAuthentications.length; i++ ) {
                    // An entry is kept when the configured value matches either its ID or its
                    // name, ignoring case; for example {"ldap"} keeps an entry named "LDAP". A
                    // repeated match puts the same key again, which leaves the map unchanged.
                    if ( authTypeId.equalsIgnoreCase(visibleAuthentications[i]) ||
                            authTypeName.equalsIgnoreCase(visibleAuthentications[i]) ) {
                        fetchedVisibleAuths.put(authTypeId, authTypeName);
                    }
                }
            }

            availableAuthentications = fetchedVisibleAuths;            
        }
        
        return availableAuthentications;
        
    }
    
    /** 
     * Returns the latest instance of a report item that has report alerts,
     * provided its scheduling status is 1
     * @param item
     * @return matching instance of the item, or null
     */
    public static IInfoObject AlertInstanceFromItem(IInfoObject item, IInfoStore infoStore) {
        
        // Null arguments throw, unlike IDFromCUID, which returns null for bad input.
        if (item == null) {
            throw new NullPointerException("item");
        }
        if (infoStore == null) {
            throw new NullPointerException("infoStore");
        }
        
        try {
            //Check that this is a report
            if (!"CrystalEnterprise.Report".equals(item.getProgID()))
                return null;
            IReport report = (IReport)item;

            //Check that this report does in fact have associated alerts defined
            IReportProcessingInfo repProc = (IReportProcessingInfo)report;
            // With no alerts defined there is nothing to look for, so the method stops before
            // querying.
            List alerts = repProc.getReportAlerts();
            if (alerts == null || alerts.size() == 0)
                return null;
            
            //Look for the relevant instance
            String query;
            // An instance is looked up by its own ID, while a report selects its child instances;
            // for report 500 the condition is "WHERE SI_PARENTID=500".
            if (item.isInstance())
                query = new StringBuffer().append("WHERE SI_ID=").append(item.getID()).toString();
            else
                query = new StringBuffer().append("WHERE SI_PARENTID=").append(item.getID()).toString();
            
            // Sorting by update timestamp, newest first, puts the latest instance at index 0.
            IInfoObjects allInstances = infoStore.query(
                "SELECT SI_ALERTS, SI_UPDATE_TS, SI_SCHEDULE_STATUS FROM CI_INFOOBJECTS " + query +
                " ORDER BY SI_UPDATE_TS DESC"); //latest instance first

            if (allInstances.size() == 0)
                return null;
            
            IInfoObject nextObj = (IInfoObject)allInstances.get(0);
            report = (IReport)nextObj;
            ISchedulingInfo schedInfo = ((IInfoObject)report).getSchedulingInfo();
            
            // Only the newest instance is checked: if its status is not 1 the result is null, even
            // when an older instance has status 1.
            if (schedInfo == null || schedInfo.getStatus() != 1)
                return null;
            return nextObj;
                
        } catch (SDKException sdkEx) {
        }
        
        // Reached only after an SDKException is caught; the error is dropped and null returned.
        return null;
    }
        
    public static boolean IsKnownFolder(String folderId) {
        // A null ID gives false, since the list holds no null.
        return folderList.contains(folderId);
    }
    
    //Simple Category Root recognizer for Corporate and Personal Category Trees
    public static boolean IsKnownCategory(String folderId) {
        // Calling equals on the constants makes a null folderId give false.
        return ID_FOLDER_CATEGORY_ROOT_CORPORATE.equals(folderId) ||
            ID_FOLDER_CATEGORY_ROOT_PERSONAL.equals(folderId);
    }
    
}
