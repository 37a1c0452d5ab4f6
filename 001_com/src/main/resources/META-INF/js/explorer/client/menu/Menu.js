/* A client menu (the explorer's context menu): groups of items, independent of how it is shown. */
BusinessObjects.explorer.client.menu.Menu = function(id) {
    this.id = id;
    this.groups = [];
};

BusinessObjects.explorer.client.menu.Menu.prototype.addGroup = function(group) {
    this.groups.push(group);
    return group;
};

BusinessObjects.explorer.client.menu.Menu.prototype.getGroups = function() { return this.groups; };

BusinessObjects.explorer.client.menu.Menu.prototype.isEmpty = function() {
    for (var i = 0; i < this.groups.length; i++) { if (this.groups[i].items.length > 0) { return false; } }
    return true;
};

/*
 * The context menu of an explorer: its toolbar actions (all but those whose configuration
 * disables them), by priority, each with the enabled state it has for the current selection.
 */
BusinessObjects.explorer.client.menu.Menu.createContextMenu = function(ure) {
    var M = BusinessObjects.explorer.client.menu, entries = [];
    ure.actionList.each(function(item) {
        var cfg = item.contextMenuConfiguration;
        if ((!cfg || cfg.isEnabled()) && item.button && (item.type || item.isUsage)) { entries.push(item); }
    });
    var priority = function(item) {
        return item.contextMenuConfiguration ? item.contextMenuConfiguration.getPriority() : 0;
    };
    entries.sort(function(a, b) { return priority(a) - priority(b); });
    var menu = new M.Menu(ure.id + "_contextMenu"), group = menu.addGroup(new M.MenuGroup());
    for (var i = 0; i < entries.length; i++) {
        var item = entries[i], label = item.button.label || item.button.tooltip || item.name;
        if (item.isUsage) {
            var acts = item.enabled ? item.usageEntries(ure, ure.getSelectedItemArray()) : [];
            for (var j = 0; j < acts.length; j++) {
                group.add(new M.MenuItem(ure.id + "_ctx" + i + "_" + j, acts[j].label, acts[j].image,
                    (function(run) { return function() { run(ure); }; })(acts[j].run), false));
            }
            continue;
        }
        var fn = item.contextMenuConfiguration ? item.contextMenuConfiguration.getOnContextMenu() : null;
        if (fn) {
            var custom = fn(ure, item);
            if (!custom) { continue; }
            label = custom.label || label;
        }
        group.add(new M.MenuItem(ure.id + "_ctx" + i, label, item.button.img || null,
            (function(ti) { return function() { ti.invoke(); }; })(item), !item.enabled));
    }
    return menu;
};
