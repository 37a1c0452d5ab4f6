/* Stand-in for the outside Enterprise SDK library (not the real library): only the members the project calls. */
package com.dranetor.sdk.properties;

public interface IProperty {
    Object getValue();

    /** The value as text, String.valueOf(getValue()). */
    String toString();
}
