package com.torvevia.components.explorer.model.actions;

/**
 * A client action: a page opened at getActionUrl(), relative to the context path of the
 * application that provides it.
 */
public class BaseClientAction extends BaseAction
{
    private static final long serialVersionUID = 1L;

    private String contextPath;

    public BaseClientAction(int id, String name, String type, String usage, String contextPath)
    {
        super(id, name, type, usage);
        this.contextPath = contextPath;
    }

    /** Context path of the application that provides the action, relative to the explorer's. */
    public String getContextPath()
    {
        return contextPath;
    }
}
