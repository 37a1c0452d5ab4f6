package com.torvevia.components.explorer.model.internal;

import com.torvevia.components.explorer.ui.impl.UINode;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the nodes whose children (tree) or pages (list) are held in memory, least recently used
 * first. Past the size the oldest give theirs up: a tree node drops its children and collapses,
 * a list node drops its cached pages. The node used last is never dropped.
 */
public class CacheManager implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final int size;
    /** node -> CacheTypeEnum, in access order. */
    private final LinkedHashMap nodes = new LinkedHashMap(16, 0.75f, true);

    public CacheManager(int size)
    {
        this.size = size;
    }

    public synchronized void addCache(UINode node, CacheTypeEnum type)
    {
        nodes.put(node, type);
        evict();
    }

    /** Marks the node as used now (adding it when it is not held). */
    public synchronized void updateCache(UINode node, CacheTypeEnum type)
    {
        if (nodes.get(node) == null)
            nodes.put(node, type);
        evict();
    }

    private void evict()
    {
        Iterator it = nodes.entrySet().iterator();
        while (nodes.size() > Math.max(size, 1) && it.hasNext()) {
            Map.Entry e = (Map.Entry) it.next();
            UINode node = (UINode) e.getKey();
            if (e.getValue() == CacheTypeEnum.Tree) {
                node.clearChildren();
                node.setExpanded(false);
            } else {
                node.clearCachedPages();
            }
            it.remove();
        }
    }

    /**
     * What a node holds: its tree children or its list pages.
     */
    public static class CacheTypeEnum implements Serializable
    {
        private static final long serialVersionUID = 1L;

        public static final int _List = 1;
        public static final int _Tree = 2;
        public static final CacheTypeEnum List = new CacheTypeEnum(_List);
        public static final CacheTypeEnum Tree = new CacheTypeEnum(_Tree);

        private final int value;

        private CacheTypeEnum(int value)
        {
            this.value = value;
        }

        public int value()
        {
            return value;
        }

        public static CacheTypeEnum fromInt(int value)
        {
            switch (value) {
                case _List: return List;
                case _Tree: return Tree;
            }
            throw new IndexOutOfBoundsException("Invalid enum index " + value);
        }

        private Object readResolve()
        {
            return fromInt(value);
        }

        public String toString()
        {
            return value == _List ? "List" : "Tree";
        }
    }
}
