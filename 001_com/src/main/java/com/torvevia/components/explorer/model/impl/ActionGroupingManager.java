package com.torvevia.components.explorer.model.impl;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Holds how actions are grouped (action type or name to an order preference; menus band them by
 * hundreds). Shared by all sessions of one communication mode; each session gets its grouping
 * through getActionGrouping.
 */
public class ActionGroupingManager implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final Map defaultGrouping;
    private transient Map perSession;

    public ActionGroupingManager(Map defaultGrouping)
    {
        this.defaultGrouping = Collections.unmodifiableMap(new HashMap(defaultGrouping));
    }

    /**
     * The grouping for one enterprise session (a Map from action type or name to Integer).
     */
    public synchronized Object getActionGrouping(Object enterpriseSession) throws UREActionExecutionException
    {
        if (enterpriseSession == null)
            return defaultGrouping;
        if (perSession == null)
            perSession = new WeakHashMap();
        Map grouping = (Map) perSession.get(enterpriseSession);
        if (grouping == null) {
            grouping = createActionGrouping(enterpriseSession, defaultGrouping);
            perSession.put(enterpriseSession, grouping);
        }
        return grouping;
    }

    /**
     * Builds a session's grouping; the default grouping unless a subclass reads user settings.
     */
    protected Map createActionGrouping(Object enterpriseSession, Map defaultGrouping) throws UREActionExecutionException
    {
        return defaultGrouping;
    }
}
