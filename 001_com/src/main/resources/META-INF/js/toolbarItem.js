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
        if ((this.usage || "").indexOf("GEN") == 0) { return true; }
        var actions = this.usageActions(ure, selection);
        return actions == null || actions.length > 0;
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

/*
 * The client actions of an OBJ. or NEW. usage: those of the current node (NEW.), or those all
 * selected nodes offer (OBJ.); null while a node's actions are not known yet.
 */
ToolbarItem.prototype.usageActions = function(ure, selection) {
    var self = this, isNew = (this.usage || "").indexOf("NEW") == 0, result = null;
    var nodes = isNew ? [ure.getActionContext(selection)] : selection;
    for (var i = 0; i < nodes.length; i++) {
        var n = nodes[i];
        if (!n || !n.getAllActions) { return []; }
        if (!n.actionsComplete && n.actions == null && n.targetActions == null) { return null; }
        var own = [], all = n.getAllActions();
        for (var j = 0; j < all.length; j++) {
            if (self.matches(all[j]) && !hasActionId(own, all[j].id) && (result == null || hasActionId(result, all[j].id))) {
                own.push(all[j]);
            }
        }
        result = own;
    }
    return result || [];
};

function hasActionId(actions, id) {
    for (var i = 0; i < actions.length; i++) { if (actions[i].id == id) { return true; } }
    return false;
}

/*
 * The entries a usage item offers ({id, label, image, run(ure)}): the client actions of the
 * selection for OBJ./NEW. usages (they fill its menu), the generic actions for GEN. usages.
 */
ToolbarItem.prototype.usageEntries = function(ure, selection) {
    var gen = (this.usage || "").indexOf("GEN") == 0;
    var actions = gen ? ure.genClientActions : (this.usageActions(ure, selection) || []);
    var fn = gen ? invokeGenClientAction : ((this.usage || "").indexOf("NEW") == 0 ? invokeNewClientAction : invokeObjClientAction);
    var entries = [], base = this.button ? this.button.id : this.name;
    for (var i = 0; i < actions.length; i++) {
        var a = actions[i];
        if (a && (!gen || this.matches(a))) {
            entries.push({id: base + "_" + i + "_" + a.id, label: a.label, image: a.image, tooltip: a.tooltip,
                run: (function(id) { return function(ure) { fn(ure, {id: id}); }; })(base + "_" + i + "_" + a.id)});
        }
    }
    return entries;
};

/* Recomputes the enabled state and shows it on the widget (and a usage's menu); returns it. */
ToolbarItem.prototype.update = function(ure, selection) {
    this.enabled = this.isEnabledFor(ure, selection);
    if (this.button && this.button.setDisabled) { this.button.setDisabled(!this.enabled); }
    if (this.isUsage && this.button && this.button.getMenu && (this.usage || "").indexOf("GEN") != 0) {
        var menu = this.button.getMenu(), entries = this.usageEntries(ure, selection);
        menu.removeAll();
        for (var i = 0; i < entries.length; i++) {
            menu.add(entries[i].id, entries[i].label, ure.createFunctionWrapper(entries[i].run), entries[i].image,
                0, 0, false, 0, 0, entries[i].tooltip || null);
        }
    }
    return this.enabled;
};

/* Runs the item's action, as a click on its widget would. */
ToolbarItem.prototype.invoke = function() {
    if (this.enabled && typeof this.onSelect == "function") { this.onSelect(this.button); }
};
