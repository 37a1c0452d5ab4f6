/*
 * Holds the shared settings of an action and defines its identity. The constructor fixes id, name,
 * type and usage, and the setters fill in the rest. equals and hashCode use only the identity
 * fields plus the target flag, so changing display name, image, order or URL never changes which
 * actions count as equal.
 */
package com.torvevia.components.explorer.model.actions;

import java.util.ArrayList;
import java.util.List;

/**
 * Data shared by the action classes. Two actions are equal when id, name, type, usage and target
 * flag are, so the action lists of several nodes can be intersected.
 */
public abstract class BaseAction implements IAction
{
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String displayName;
    private String type;
    /**
     * -1 until set, the value IAction documents as "always".
     */
    private int selectionCardinality = -1;
    private String usage;
    private List applicableTypes = new ArrayList();
    private int orderPreference;
    private String actionUrl;
    private String image;
    private int source;
    private String tooltip;
    private boolean invokedOnTarget;
    private int actionSet;

    /**
     * The display name starts as the name and can be replaced later, for example by a bundle key.
     */
    protected BaseAction(int id, String name, String type, String usage)
    {
        this.id = id;
        this.name = name;
        this.type = type;
        this.usage = usage;
        this.displayName = name;
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public String getType() { return type; }
    public int getSelectionCardinality() { return selectionCardinality; }
    public void setSelectionCardinality(int c) { this.selectionCardinality = c; }
    public String getUsage() { return usage; }
    public List getApplicableTypes() { return applicableTypes; }
    public void setApplicableTypes(List applicableTypes) { this.applicableTypes = applicableTypes; }
    public int orderPreference() { return orderPreference; }
    public void setOrderPreference(int orderPreference) { this.orderPreference = orderPreference; }
    public String getActionUrl() { return actionUrl; }
    public void setActionUrl(String actionUrl) { this.actionUrl = actionUrl; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public int getSource() { return source; }
    public void setSource(int source) { this.source = source; }
    public String getTooltip() { return tooltip; }
    public void setTooltip(String tooltip) { this.tooltip = tooltip; }
    public boolean isInvokedOnTarget() { return invokedOnTarget; }
    public int getActionSet() { return actionSet; }
    public void setActionSet(int actionSet) { this.actionSet = actionSet; }

    /**
     * getClass rather than instanceof, so actions of different subclasses never match even when
     * their fields do.
     */
    public boolean equals(Object o)
    {
        if (o == null || o.getClass() != getClass())
            return false;
        BaseAction a = (BaseAction) o;
        return id == a.id && invokedOnTarget == a.invokedOnTarget && eq(name, a.name) && eq(type, a.type)
                && eq(usage, a.usage);
    }

    /**
     * usage is compared in equals but left out of the hash. Equal actions still hash alike. For
     * example, id 3 with null name and type and no target flag hashes to 3*31 = 93.
     */
    public int hashCode()
    {
        return id * 31 + (name == null ? 0 : name.hashCode()) + (type == null ? 0 : type.hashCode() * 7)
                + (invokedOnTarget ? 1 : 0);
    }

    public String toString()
    {
        return getClass().getName() + "[" + id + "," + name + "," + type + "," + usage + "]";
    }

    private static boolean eq(Object a, Object b)
    {
        return a == null ? b == null : a.equals(b);
    }
}
