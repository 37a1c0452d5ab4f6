package com.torvevia.components.explorer.model.impl;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds how actions are grouped (action type or name to an order preference; menus band them by
 * hundreds). Shared by all sessions of one communication mode.
 */
public class ActionGroupingManager implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final Map defaultGrouping;

    public ActionGroupingManager(Map defaultGrouping)
    {
        this.defaultGrouping = Collections.unmodifiableMap(new HashMap(defaultGrouping));
    }

    /**
     * The grouping (a Map from action type or name to Integer); the same for every enterprise session.
     */
    public Object getActionGrouping(Object enterpriseSession)
    {
        return defaultGrouping;
    }
}
