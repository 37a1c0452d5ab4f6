package com.torvevia.components.explorer.model;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Checked exception of the explorer. Its message is the user text: the bundle entry for the key,
 * formatted with the arguments. The text is kept, not the bundle, so the exception serializes.
 */
public class UREException extends Exception
{
    private static final long serialVersionUID = -4383625271066371924L;

    public UREException(ResourceBundle bundle, String key, Object[] arguments, Throwable nested)
    {
        super(format(bundle, key, arguments), nested);
    }

    public UREException(ResourceBundle bundle, String key, Object[] arguments)
    {
        this(bundle, key, arguments, null);
    }

    public UREException(ResourceBundle bundle, String key, Throwable nested)
    {
        this(bundle, key, null, nested);
    }

    public UREException(ResourceBundle bundle, String key)
    {
        this(bundle, key, null, null);
    }

    private static String format(ResourceBundle bundle, String key, Object[] arguments)
    {
        String pattern = key;
        if (bundle != null && key != null) {
            try {
                pattern = bundle.getString(key);
            } catch (MissingResourceException e) {
                pattern = key;
            }
        }
        if (pattern == null || arguments == null || arguments.length == 0)
            return pattern;
        return MessageFormat.format(pattern, arguments);
    }
}
