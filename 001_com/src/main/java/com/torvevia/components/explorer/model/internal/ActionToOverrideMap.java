package com.torvevia.components.explorer.model.internal;

import com.torvevia.components.explorer.model.actions.BaseClientAction;
import com.torvevia.components.explorer.model.actions.ClientActionKind;
import com.torvevia.components.explorer.ui.toolbar.ClientActionOverride;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The toolbar overrides, looked up by client action: an override of an action type matches
 * actions of that usage and type, any other override actions of that usage and name.
 */
public class ActionToOverrideMap implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final HashMap overrides = new HashMap();

    public void put(ClientActionOverride override)
    {
        overrides.put(new ClientActionKind(override.getUsageName(), override.getName(),
                override.isOverrideActionType() ? 1 : 2), override);
    }

    public void putAll(ActionToOverrideMap other)
    {
        overrides.putAll(other.overrides);
    }

    /** The ClientActionOverride of the action, or null. */
    public Object get(BaseClientAction action)
    {
        Object o = overrides.get(new ClientActionKind(action.getUsage(), action.getType(), 1));
        return o != null ? o : overrides.get(new ClientActionKind(action.getUsage(), action.getName(), 2));
    }

    public boolean containsKey(BaseClientAction action)
    {
        return get(action) != null;
    }
}
