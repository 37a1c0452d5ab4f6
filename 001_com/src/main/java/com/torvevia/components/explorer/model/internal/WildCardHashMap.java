package com.torvevia.components.explorer.model.internal;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A map from usage strings whose keys may end in "%", a prefix wildcard: get("OBJ.LIST") finds
 * the entry "OBJ.LIST", else the one with the longest matching prefix key such as "OBJ.%".
 */
public class WildCardHashMap extends HashMap
{
    private static final long serialVersionUID = 1L;

    public Object get(Object key)
    {
        Object value = super.get(key);
        if (value != null || !(key instanceof String))
            return value;
        String s = (String) key;
        int best = -1;
        for (Iterator it = entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            Object k = e.getKey();
            if (k instanceof String && ((String) k).endsWith("%")) {
                String prefix = ((String) k).substring(0, ((String) k).length() - 1);
                if (s.startsWith(prefix) && prefix.length() > best) {
                    best = prefix.length();
                    value = e.getValue();
                }
            }
        }
        return value;
    }
}
