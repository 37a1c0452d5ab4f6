/*
 * Holds the two scope values, Session and None, as shared singleton objects built on int codes.
 * fromInt maps a code back to its instance, and readResolve calls it so that a deserialized value
 * is replaced by the matching constant. Because each code has exactly one object, values can be
 * compared by identity.
 */
package com.torvevia.jsf.explorer;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * State scope enumeration.
 */
public final class ScopeType implements Serializable
{
    private static final long serialVersionUID = -7603462078972834769L;
    
    public static final int _Session = 1;
    public static final int _None = 2;

    public static final String invalid_index_msg = "Invalid enum index ";

    public static final String _unknownStr = "unknown";
    public static final String _SessionStr = "Session";
    public static final String _NoneStr = "None";

    /**
     * These two constants are the only instances ever created, because the constructor is private.
     */
    public static final ScopeType Session = new ScopeType(_Session);
    public static final ScopeType None = new ScopeType(_None);

    private final int _ScopeType;

    private ScopeType(int enumVal) {
        this._ScopeType = enumVal;
    }

    public int value() {
        return _ScopeType;
    }

    /**
     * Deserialization creates a fresh object, so it is swapped for the shared constant to keep
     * identity comparisons valid. A stream holding a code other than 1 or 2 makes fromInt throw,
     * and the read fails.
     */
    private Object readResolve() throws ObjectStreamException {
        return fromInt(_ScopeType);
    }

    /**
     * For example, fromInt(2) returns None, and fromInt(3) throws IndexOutOfBoundsException with
     * the message "Invalid enum index 3".
     */
    public static ScopeType fromInt(int val) {
        switch(val)
        {
            case _Session:
                return Session;
            case _None:
                return None;
            default:
                throw new IndexOutOfBoundsException(invalid_index_msg + val);
        }
    }

    public String toString() {
        switch(_ScopeType)
        {
            case _Session:
                return _SessionStr;
            case _None:
                return _NoneStr;
            default:
                return _unknownStr;
        }
    }

}
