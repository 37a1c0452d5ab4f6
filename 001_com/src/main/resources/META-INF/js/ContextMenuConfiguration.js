/*
 * How a toolbar item appears in the context menu: whether it does, its place (a lower priority
 * comes first) and an optional function onContextMenu(ure, toolbarItem) returning the menu item
 * to show instead of the default one (or null to leave it out).
 */
BusinessObjects.explorer.client.util.ContextMenuConfiguration = function(enabled, priority, onContextMenu) {
    this.enabled = !!enabled;
    this.priority = priority || 0;
    this.onContextMenu = onContextMenu || null;
};

BusinessObjects.explorer.client.util.ContextMenuConfiguration.prototype.isEnabled = function() {
    return this.enabled;
};

BusinessObjects.explorer.client.util.ContextMenuConfiguration.prototype.getPriority = function() {
    return this.priority;
};

BusinessObjects.explorer.client.util.ContextMenuConfiguration.prototype.getOnContextMenu = function() {
    return this.onContextMenu;
};
