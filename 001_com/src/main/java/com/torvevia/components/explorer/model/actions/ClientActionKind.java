/*
 * Value object naming a client action by usage, id and kind. equals and hashCode cover all three
 * fields, so it can serve as a map key.
 */
package com.torvevia.components.explorer.model.actions;

import java.io.Serializable;

/**
 * Names a client action: by usage (kind 0), by action type (kind 1) or by action name (kind 2).
 */
public class ClientActionKind implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String usage;
    private final String id;
    private final int kind;

    public ClientActionKind(String usage, String id, int kind)
    {
        this.usage = usage;
        this.id = id;
        this.kind = kind;
    }

    public String getUsage()
    {
        return usage;
    }

    public String getId()
    {
        return id;
    }

    public int getKind()
    {
        return kind;
    }

    public boolean equals(Object o)
    {
        // instanceof, so a subclass instance with the same fields is equal.
        if (!(o instanceof ClientActionKind))
            return false;
        ClientActionKind k = (ClientActionKind) o;
        return kind == k.kind && eq(usage, k.usage) && eq(id, k.id);
    }

    public int hashCode()
    {
        // For example, usage null, id null and kind 2 hash to 2.
        return (usage == null ? 0 : usage.hashCode()) * 31 + (id == null ? 0 : id.hashCode()) * 7 + kind;
    }

    public String toString()
    {
        return usage + "/" + id + "/" + kind;
    }

    private static boolean eq(Object a, Object b)
    {
        return a == null ? b == null : a.equals(b);
    }
}
