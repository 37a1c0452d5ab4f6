package com.torvevia.components.explorer.ui;

import java.io.Serializable;

/**
 * The layout of the explorer: tree and list side by side, tree only or list only. A Java 1.4
 * enum-like class; compare with value() or equals().
 */
public class ViewModeEnum
    implements
        Serializable
{

    private static final long serialVersionUID = 4319470256730154701L;

    /** Tree, resize bar and list. */
    public static final int _TreeList = 1;
    /** Tree only. */
    public static final int _Tree = 2;
    /** List only. */
    public static final int _List = 3;

    public static final String _unknownStr = "unknown";
    public static final String _TreeListStr = "TreeList";
    public static final String _TreeStr = "Tree";
    public static final String _ListStr = "List";

    public static final ViewModeEnum TreeList = new ViewModeEnum(_TreeList);
    public static final ViewModeEnum Tree = new ViewModeEnum(_Tree);
    public static final ViewModeEnum List = new ViewModeEnum(_List);

    private final int _ViewModeEnum;

    private ViewModeEnum(int enumVal) {
        _ViewModeEnum = enumVal;
    }

    /**
     * @return the int value of the view mode.
     */
    public int value() {
        return _ViewModeEnum;
    }

    public boolean equals(Object o) {
        return o instanceof ViewModeEnum && ((ViewModeEnum) o)._ViewModeEnum == _ViewModeEnum;
    }

    public int hashCode() {
        return _ViewModeEnum;
    }

    public final String toString() {
        switch (_ViewModeEnum) {
            case _TreeList:
                return _TreeListStr;
            case _Tree:
                return _TreeStr;
            case _List:
                return _ListStr;
            default:
                break;
        }
        return _unknownStr;
    }

}
