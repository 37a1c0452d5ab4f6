package com.torvevia.ajax.util;

import java.io.Serializable;

/**
 * Represents a Ajax Modes enumerations class. This is a java 1.5 Enum
 * class alternative.
 * 
 * 
 */
public class AjaxMode
    implements
        Serializable
{

    /**
     * Keeping this value fixed keeps serialized instances compatible. Deserializing creates a new
     * object, so compare modes with value() rather than ==.
     */
    private static final long serialVersionUID = -5426362280129743318L;

    /**
     * Toggle navigation Ajax 
     */
    public static final int _NavigationOnly = 2;

    /**
     * Disable all Ajax
     */
    public static final int _NoAjax = 3;

    public static final String invalid_index_msg = "Invalid enum index ";

    public static final String _unknownStr = "unknown";
    public static final String _NavigationOnlyStr = "NavigationOnly";
    public static final String _NoAjaxStr = "NoAjax";

    /**
     * These int values must match _NavigationOnly, _NoAjax and the literal case labels in
     * toString.
     */
    public static final AjaxMode NavigationOnly = new AjaxMode(2);
    public static final AjaxMode NoAjax = new AjaxMode(3);

    private final int _AjaxMode;

    /**
     * Constructor for enum
     * 
     * @param enumVal
     *            the enum value
     */
    private AjaxMode(int enumVal) {
        _AjaxMode = enumVal;
    }

    /**
     * Returns the int value of the AjaxMode.
     * 
     * @return the int value of the AjaxMode.
     */
    public int value() {
        return _AjaxMode;
    }

    /**
     * Returns the enum type for the passed value.
     * 
     * @param val
     *            One of the enumeration value for Ajax Mode.
     * 
     * @return the enum one of the enumeration value for Ajax Mode.
     */
    public static AjaxMode fromInt(int val) {
        switch (val) {
            case _NavigationOnly:
                return NavigationOnly;
            case _NoAjax:
                return NoAjax;
        }
        // Any other value, including 0 and 1, throws IndexOutOfBoundsException rather than
        // returning null.
        throw new IndexOutOfBoundsException(invalid_index_msg + val);
    }

    /**
     * Determines the string equivalent.
     * 
     * @return the string "unknown" if the type is unknown or
     *         one of the other strings which represents the mode.
     */
    public final String toString() {
        // The case labels 2 and 3 repeat the _NavigationOnly and _NoAjax values and must change
        // with them.
        switch (_AjaxMode) {
            case 2:
                return _NavigationOnlyStr;
            case 3:
                return _NoAjaxStr;
            default:
                break;
        }
        return _unknownStr;
    }

}
