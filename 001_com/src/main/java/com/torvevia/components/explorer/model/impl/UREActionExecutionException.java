/*
 * Wraps a failure of the data source while it reads or changes the repository in the UREException
 * type. Each constructor passes a resource bundle, a message key, optional format arguments and an
 * optional cause unchanged to the superclass.
 */
package com.torvevia.components.explorer.model.impl;

import com.torvevia.components.explorer.model.UREException;

import java.util.ResourceBundle;

/**
 * Failure of the data source while it reads or changes the repository.
 */
public class UREActionExecutionException extends UREException
{
    private static final long serialVersionUID = 1L;

    /**
     * The four constructors cover each mix of arguments and cause; none adds state or logic beyond
     * forwarding.
     */
    public UREActionExecutionException(ResourceBundle bundle, String key, Object[] arguments, Throwable nested)
    {
        super(bundle, key, arguments, nested);
    }

    public UREActionExecutionException(ResourceBundle bundle, String key, Object[] arguments)
    {
        super(bundle, key, arguments);
    }

    public UREActionExecutionException(ResourceBundle bundle, String key, Throwable nested)
    {
        super(bundle, key, nested);
    }

    public UREActionExecutionException(ResourceBundle bundle, String key)
    {
        super(bundle, key);
    }
}
