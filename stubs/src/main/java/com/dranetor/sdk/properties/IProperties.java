/* Stand-in for the outside Enterprise SDK library (not the real library): only the members the project calls. */
package com.dranetor.sdk.properties;

/** A property bag; keys are CePropertyID Integers or SI_ names. */
public interface IProperties {
    /** Null when absent. */
    IProperty getProperty(Object key);
}
