package com.torvevia.components.explorer.model.style;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * CSS declarations of a column's cells (property name to value).
 */
public class StyleInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final Map styles = new HashMap();

    public Map getStyles()
    {
        return styles;
    }

    public void setStyle(String property, String value)
    {
        styles.put(property, value);
    }
}
