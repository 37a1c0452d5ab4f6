package com.torvevia.components.explorer.model.impl;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The raw record of one object: name, id, kind, CUID, the source object of a shortcut and the
 * property values the columns show.
 */
public class DataNode implements Serializable, Cloneable
{
    private static final long serialVersionUID = 1L;

    private String name;
    private Integer id;
    private String kind;
    private String cuid;
    private Integer sourceId;
    private String sourceCuid;
    private boolean hasContainerKindChildren = true;
    private HashMap values = new HashMap();

    public DataNode(String name, Integer id, String kind)
    {
        this.name = name;
        this.id = id;
        this.kind = kind;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public Integer getID() { return id; }
    public void setID(Integer id) { this.id = id; }

    public String getKind() { return kind; }
    public void setKind(String kind) { this.kind = kind; }

    public String getCuid() { return cuid; }
    public void setCuid(String cuid) { this.cuid = cuid; }

    /** Id of the object a shortcut points to; the node's own id otherwise. */
    public Integer getSourceID() { return sourceId != null ? sourceId : id; }
    public void setSourceID(Integer sourceId) { this.sourceId = sourceId; }

    /** CUID of the object a shortcut points to; the node's own CUID otherwise. */
    public String getSourceCuid() { return sourceCuid != null ? sourceCuid : cuid; }

    /** False when the object is known to hold no container (for the tree's expand mark). */
    public boolean hasContainerKindChildren() { return hasContainerKindChildren; }
    public void setHasContainerKindChildren(boolean b) { this.hasContainerKindChildren = b; }

    /** Value of a property (column), or null. */
    public Object getValue(String property) { return values.get(property); }
    public void setValue(String property, Object value) { values.put(property, value); }

    public Object clone() throws CloneNotSupportedException
    {
        DataNode n = (DataNode) super.clone();
        n.values = (HashMap) values.clone();
        return n;
    }

    public String toString()
    {
        return name + "[" + id + "," + kind + "]";
    }
}
