/*
 * A toolbar entry (button, toggle, menu or menu item) with what decides its enabled state:
 * new ToolbarItem(name, type, usage, actionTypeSpecified, cardinality, button, onSelectionChange,
 *                 onSelect, subItems, removedActions, menuItemIconType, menuItemTooltipType,
 *                 showAsSubMenu, permanentlyDisabled, isUsage, contextMenuConfiguration)
 * Cardinality: -1 always enabled; 0 the current object offers the action; 1 exactly one selected
 * node offers it; 2 every selected node (at least one) offers it. Built-in actions match by type,
 * client action usages by usage. onSelectionChange(ure, item, selection) may decide instead by
 * returning true or false. Menus are enabled when one of their items (.items) is.
 */
function ToolbarItem(name, type, usage, actionTypeSpecified, cardinality, button, onSelectionChange, onSelect,
        subItems, removedActions, menuItemIconType, menuItemTooltipType, showAsSubMenu, permanentlyDisabled,
        isUsage, contextMenuConfiguration) {
    this.name = name;
    this.type = type || null;
    this.usage = usage || null;
    this.actionTypeSpecified = !!actionTypeSpecified;
    this.cardinality = cardinality;
    this.button = button || null;
    this.onSelectionChange = onSelectionChange || null;
    this.onSelect = onSelect || null;
    this.items = subItems || null;
    this.removedActions = removedActions || [];
    this.menuItemIconType = menuItemIconType;
    this.menuItemTooltipType = menuItemTooltipType;
    this.showAsSubMenu = !!showAsSubMenu;
    this.permanentlyDisabled = !!permanentlyDisabled;
    this.isUsage = !!isUsage;
    this.contextMenuConfiguration = contextMenuConfiguration || null;
    this.enabled = true;
}

ToolbarItem.prototype.isRemoved = function(action) {
    for (var i = 0; i < this.removedActions.length; i++) {
        if (this.removedActions[i] && this.removedActions[i].matches(action)) { return true; }
    }
    return false;
};

/* True when the action is the one this item stands for. */
ToolbarItem.prototype.matches = function(action) {
    if (!action) { return false; }
    if (this.isUsage) {
        var u = this.usage || "";
        var hit = u.charAt(u.length - 1) == "%" ? (action.usage || "").indexOf(u.substring(0, u.length - 1)) == 0
            : action.usage == u;
        return hit && !this.isRemoved(action);
    }
    return action.type == this.type;
};

/* Whether the node offers the item's action; a node whose actions were never sent counts as offering it. */
ToolbarItem.prototype.offeredBy = function(node) {
    var self = this;
    if (!node || !node.findAction) { return false; }
    if (!node.actionsComplete && node.actions == null && node.targetActions == null) { return true; }
    return node.findAction(function(a) { return self.matches(a); }) != null;
};

/* Whether the item is enabled for the selection (an array of nodes) of the explorer. */
ToolbarItem.prototype.isEnabledFor = function(ure, selection) {
    if (this.permanentlyDisabled) { return false; }
    if (this.onSelectionChange) {
        var r = this.onSelectionChange(ure, this, selection);
        if (r === true || r === false) { return r; }
    }
    var i;
    if (this.items) {
        var any = false;
        for (i = 0; i < this.items.length; i++) {
            if (this.items[i] && this.items[i].update(ure, selection)) { any = true; }
        }
        return any || this.items.length == 0 && !this.type && !this.isUsage;
    }
    if (!this.type && !this.isUsage) { return true; }
    if (this.isUsage) {
        var usage = this.usage || "";
        if (usage.indexOf("GEN") == 0) { return true; }
        if (usage.indexOf("OBJ") != 0) { return this.offeredBy(ure.getActionContext(selection)); }
        for (i = 0; i < selection.length; i++) {
            if (this.offeredBy(selection[i])) { return true; }
        }
        return false;
    }
    switch (this.cardinality) {
        case -1: return true;
        case 0: return this.offeredBy(ure.getActionContext(selection));
        case 1: return selection.length == 1 && this.offeredBy(selection[0]);
        case 2:
            if (selection.length == 0) { return false; }
            for (i = 0; i < selection.length; i++) {
                if (!this.offeredBy(selection[i])) { return false; }
            }
            return true;
        default: return false;
    }
};

/* Recomputes the enabled state and shows it on the widget; returns it. */
ToolbarItem.prototype.update = function(ure, selection) {
    this.enabled = this.isEnabledFor(ure, selection);
    if (this.button && this.button.setDisabled) { this.button.setDisabled(!this.enabled); }
    return this.enabled;
};

/* Runs the item's action, as a click on its widget would. */
ToolbarItem.prototype.invoke = function() {
    if (this.enabled && typeof this.onSelect == "function") { this.onSelect(this.button); }
};
