package com.torvevia.jsf.explorer.ui.toolbar;

import com.torvevia.components.explorer.ui.toolbar.ContextMenuConfiguration;
import com.torvevia.components.explorer.ui.toolbar.IToolbarComponent;
import com.torvevia.components.explorer.ui.toolbar.IToolbarMenuItem;

import java.io.Serializable;

/**
 * This class is the value object for an action placed in a toolbar.
 */
public class Action implements IToolbarComponent, IToolbarMenuItem, Serializable
{
    private static final long serialVersionUID = -7767495209447569554L;
    
    private String            m_icon;
    private String            m_label;
    private String            m_tooltip;
    private String            m_onClick;
    /**
     * Null unless given to the seven-argument constructor or set through ActionBuilder.
     */
    private String            onSelectionChange;
    /**
     * Only ActionBuilder sets this; every constructor leaves it null.
     */
    private ContextMenuConfiguration contextMenuConfiguration;
    private String            m_name;
    private boolean           m_clientSideInvocation;

    /**
     * Constructor without action name. The action name is set to an empty string and client side
     * invocation is enabled.
     * <p>
     * <b>Use with caution:</b> prefer setting an explicit unique name for actions. See
     * {@link #Action(String,String,String,String,String,boolean)}.
     * </p>
     * 
     * @param iconURL
     *            the action's icon URL
     * @param label
     *            the action's label
     * @param tooltip
     *            the action's tooltip
     * @param onClickHandler
     *            the action's client side handler
     * @throws IllegalArgumentException
     *             if iconURL is null OR tooltip is null OR onClickHandler is null
     */
    public Action(String iconURL, String label, String tooltip, String onClickHandler)
    {
        // Delegates with an empty name and client side invocation on, so the null checks of the
        // full constructor still apply to the other arguments.
        this(iconURL, label, tooltip, onClickHandler, "", true);
    }

    /**
     * Constructor with action name.
     * 
     * @param iconURL
     *            the action's icon URL
     * @param label
     *            the action's label
     * @param tooltip
     *            the action's tooltip
     * @param onClickHandler
     *            the action's client side handler
     * @param name
     *            the action's name
     * @param clientSideInvocation
     *            <code>true</code> if the server needs to be called, CAUTION:
     *            <code>false</code> value makes sense only if a client-side handler is specified in
     *            <code>onClickHandler</code> parameter, else it results in a no-op.
     * @throws IllegalArgumentException
     *             if <code>iconURL</code>, <code>tooltip</code>, <code>onClickHandler</code> or
     *             <code>name</code> is <code>null</code>
     */
    public Action(String iconURL, String label, String tooltip, String onClickHandler, String name,
            boolean clientSideInvocation)
    {
        // Passes null for the selection change handler, which the full constructor accepts because
        // it checks only iconURL, tooltip, onClickHandler and name.
        this(iconURL, label, tooltip, onClickHandler, null, name, clientSideInvocation);
    }

    /**
     * Constructor which allows specification of everything an action can be configured with.
     * 
     * @param iconURL
     *            the action's icon URL
     * @param label
     *            the action's label
     * @param tooltip
     *            the action's tooltip
     * @param onClickHandler
     *            the action's client side handler
     * @param onSelectionChangeHandler
     *            the handler called when action is enabled/disabled as a selection change occurs
     * @param name
     *            the action's name
     * @param clientSideInvocation
     *            <code>true</code> if the server needs to be called, CAUTION:
     *            <code>false</code> value makes sense only if a client-side handler is specified in
     *            <code>onClickHandler</code> parameter, else it results in a no-op.
     * @throws IllegalArgumentException
     *             if <code>iconURL</code>, <code>tooltip</code>, <code>onClickHandler</code> or
     *             <code>name</code> is <code>null</code>
     */
    public Action(String iconURL, String label, String tooltip, String onClickHandler,
            String onSelectionChangeHandler, String name, boolean clientSideInvocation)
    {
        // Checks run in the order iconURL, tooltip, onClickHandler, name before any field is set;
        // when several are null, only the first one is named in the exception.
        if (null == iconURL)
        {
            throw new IllegalArgumentException("iconURL can not be null");
        }

        if (null == tooltip)
        {
            throw new IllegalArgumentException("tooltip can not be null");
        }
        
        if (null == onClickHandler)
        {
            throw new IllegalArgumentException("onClickHandler can not be null"); 
        }
        
        if (null == name)
        {
            throw new IllegalArgumentException("name can not be null"); 
        }
        
        m_icon = iconURL;
        // Label is the only text argument made non-null here: null becomes "", so getLabel never
        // returns null for a constructed action.
        if (label == null)
        {
            m_label = "";
        }
        else 
        {
           m_label = label; 
        }
        
        m_tooltip = tooltip;
        m_onClick = onClickHandler;
        onSelectionChange = onSelectionChangeHandler;
        m_name = name;
        m_clientSideInvocation = clientSideInvocation;
    }
    
    /**
     * @see IToolbarComponent#getIcon()
     */
    public String getIcon()
    {
        return m_icon;
    }

    /**
     * @see IToolbarComponent#getLabel()
     */
    public String getLabel()
    {
        return m_label;
    }

    /**
     * @see IToolbarComponent#getOnClick()
     */
    public String getOnClick()
    {
        return m_onClick;
    }

    public String getOnSelectionChange()
    {
        return onSelectionChange;
    }

    public ContextMenuConfiguration getContextMenuConfiguration()
    {
        return contextMenuConfiguration;
    }

    /**
     * @see IToolbarComponent#getTooltip()
     */
    public String getTooltip()
    {
        return m_tooltip;
    }

    /**
     * See {@link #Action(String,String,String,String,String,boolean)}.
     * 
     * @return name
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * See {@link #Action(String,String,String,String,String,boolean)}.
     * 
     * @return clientSideInvocation
     */
    public boolean isClientSideInvocation()
    {
        return m_clientSideInvocation;
    }
    
    /**
     * Builds on the four-argument constructor, so the name starts as "" and client side invocation
     * as true until the setters change them. Each setter writes to the one Action instance that
     * getAction returns.
     */
    public static class ActionBuilder implements Serializable
    {

        private static final long serialVersionUID = -6261994522156605382L;

        private Action action;
        
        public ActionBuilder(String iconURL, String label, String tooltip, String onClickHandler)
        {
            // Throws IllegalArgumentException under the same conditions as the four-argument
            // constructor.
            action = new Action(iconURL, label, tooltip, onClickHandler);
        }
    
        public Action getAction()
        {
            // Returns the same instance on every call. A later setter call therefore also changes
            // an Action that was fetched earlier.
            return action;
        }

        public ActionBuilder setOnSelectionChange(String onSelectionChange)
        {
            action.onSelectionChange = onSelectionChange;
            return this;
        }

        public ActionBuilder setContextMenuConfiguration(ContextMenuConfiguration configuration)
        {
            action.contextMenuConfiguration = configuration;
            return this;
        }

        public ActionBuilder setName(String name)
        {
            action.m_name = name;
            return this;
        }

        public ActionBuilder setClientSideInvocation(boolean clientSideInvocation)
        {
            action.m_clientSideInvocation = clientSideInvocation;
            return this;
        }
    }



}
