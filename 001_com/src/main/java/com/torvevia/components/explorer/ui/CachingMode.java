package com.torvevia.components.explorer.ui;

import java.io.Serializable;

/**
 * How much of the loaded node tree is kept between requests. A Java 1.4 enum-like class; compare
 * with value() or equals(). value() is also written to the client script.
 */
public class CachingMode
    implements
        Serializable
{

    private static final long serialVersionUID = -2861840410587309246L;

    /** Nothing is cached: children and pages are always reloaded. */
    public static final int _None = 0;
    /** Everything is cached except the current node, which is reloaded when shown again. */
    public static final int _AllExceptCurrent = 1;
    /** Everything is cached, nothing is reloaded on a view switch or restore. */
    public static final int _All = 2;

    public static final String _unknownStr = "unknown";
    public static final String _NoneStr = "None";
    public static final String _AllExceptCurrentStr = "AllExceptCurrent";
    public static final String _AllStr = "All";

    public static final CachingMode None = new CachingMode(_None);
    public static final CachingMode AllExceptCurrent = new CachingMode(_AllExceptCurrent);
    public static final CachingMode All = new CachingMode(_All);

    private final int _CachingMode;

    private CachingMode(int enumVal) {
        _CachingMode = enumVal;
    }

    /**
     * @return the int value of the caching mode.
     */
    public int value() {
        return _CachingMode;
    }

    public boolean equals(Object o) {
        return o instanceof CachingMode && ((CachingMode) o)._CachingMode == _CachingMode;
    }

    public int hashCode() {
        return _CachingMode;
    }

    public final String toString() {
        switch (_CachingMode) {
            case _None:
                return _NoneStr;
            case _AllExceptCurrent:
                return _AllExceptCurrentStr;
            case _All:
                return _AllStr;
            default:
                break;
        }
        return _unknownStr;
    }

}
