package com.torvevia.components.explorer.ui.toolbar;

import java.io.Serializable;

/**
 * Whether and how a toolbar action shows in the context menu of a node.
 */
public class ContextMenuConfiguration
    implements
        Serializable
{

    private static final long serialVersionUID = -5237010938806224612L;

    /** Keeps an action out of the context menu. */
    public static final ContextMenuConfiguration DISABLED_CONTEXT_MENU_CONFIGURATION = new ContextMenuConfiguration(
        false, 0, null);

    private final boolean enabled;
    private final int priority;
    private final String onContextMenu;

    public ContextMenuConfiguration(boolean enabled, int priority, String onContextMenu) {
        this.enabled = enabled;
        this.priority = priority;
        this.onContextMenu = onContextMenu;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @return the position of the action in the context menu; lower comes first.
     */
    public int getPriority() {
        return priority;
    }

    /**
     * @return the name of a client function that builds the context menu item, or null.
     */
    public String getOnContextMenu() {
        return onContextMenu;
    }

    /**
     * Collects the settings of a configuration: enabled, priority 0 and no handler unless set.
     */
    public static class ContextMenuConfigurationBuilder
    {

        private boolean enabled = true;
        private int priority;
        private String onContextMenu;

        public ContextMenuConfigurationBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public ContextMenuConfigurationBuilder setOnContextMenu(String onContextMenu) {
            this.onContextMenu = onContextMenu;
            return this;
        }

        public ContextMenuConfiguration getConfiguration() {
            return new ContextMenuConfiguration(enabled, priority, onContextMenu);
        }
    }
}
