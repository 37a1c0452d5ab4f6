package com.torvevia.components.explorer.ui.impl;

/**
 * Where the icon of a root node comes from. The values are Integers, compared with equals() or
 * intValue().
 */
public final class RootNodeIconTypeEnum
{

    /** The icon of the node's kind. */
    public static final Integer Default = new Integer(0);

    /** An image path relative to the context path, given by the root node. */
    public static final Integer Custom = new Integer(1);

    private RootNodeIconTypeEnum() {
    }
}
