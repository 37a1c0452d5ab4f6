/* Stand-in for the outside Enterprise SDK library (not the real library): in-process repository behind it. */
package com.dranetor.stub;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;

/** A property bag; each property is reachable by its Integer id and by its SI_ name. */
public class Bag implements IProperties {
    private static final Map IDS = new HashMap();
    private static int nextId = 1000;

    static {
        Field[] fields = CePropertyID.class.getFields();
        for (int i = 0; i < fields.length; i++) {
            try {
                IDS.put(fields[i].getName(), fields[i].get(null));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e.toString());
            }
        }
    }

    /** The id of a named property; names without a CePropertyID constant get one of their own. */
    static synchronized Integer idOf(String name) {
        Integer id = (Integer) IDS.get(name);
        if (id == null) {
            id = new Integer(nextId++);
            IDS.put(name, id);
        }
        return id;
    }

    private final Map byId = new HashMap();
    private final Map byName = new HashMap();

    void put(String name, Object value) {
        put(name, idOf(name), value);
    }

    void put(String name, Integer id, Object value) {
        Prop p = new Prop(value);
        this.byId.put(id, p);
        this.byName.put(name.toUpperCase(), p);
    }

    Object value(String name) {
        Prop p = (Prop) this.byName.get(name);
        return p == null ? null : p.getValue();
    }

    public IProperty getProperty(Object key) {
        if (key instanceof Integer) {
            return (IProperty) this.byId.get(key);
        }
        return key instanceof String ? (IProperty) this.byName.get(((String) key).toUpperCase()) : null;
    }

    static final class Prop implements IProperty {
        private final Object value;

        Prop(Object value) {
            this.value = value;
        }

        public Object getValue() {
            return this.value;
        }

        public String toString() {
            return String.valueOf(this.value);
        }
    }
}
