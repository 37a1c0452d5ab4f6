package com.torvevia.jsf.explorer.components;

import com.torvevia.components.explorer.model.UREException;

import java.util.ResourceBundle;

/**
 * This is a JSF specific Exception class that can be thrown in 
 * the components layer for any errors specific to the components.
 * 
 * @see com.torvevia.components.explorer.model.UREException
 */
public class UREComponentException extends UREException
{
    /**
     * Use a serialVersionUID for interoperability.
     */
    private static final long serialVersionUID = 2535510847907234431L;

    /**
     * Every constructor passes straight to UREException. The key selects the message from
     * resourceBundle, and arguments go with it.
     */
    public UREComponentException(ResourceBundle resourceBundle, String key, Object[] arguments, Throwable nested)
    {
        super(resourceBundle, key, arguments, nested);
    }

    public UREComponentException(ResourceBundle resourceBundle, String key, Object[] arguments)
    {
        super(resourceBundle, key, arguments);
    }

    /**
     * processAction uses this form to wrap unexpected errors under
     * "ure_exception.unexpected.decoding.error" while keeping the cause.
     */
    public UREComponentException(ResourceBundle resourceBundle, String key, Throwable nested)
    {
        super(resourceBundle, key, nested);
    }

    public UREComponentException(ResourceBundle resourceBundle, String key)
    {
        super(resourceBundle, key);
    }

}
