/* Shows a client Menu as a YUI context menu; attaches the explorer's context menu to its panes. */
BusinessObjects.explorer.client.menu.yui.YuiMenuRenderer = {

    /* Fills the YUI menu with the client menu's groups and items. */
    render: function(menu, yuiMenu) {
        yuiMenu.clearContent();
        var groups = menu.getGroups();
        for (var g = 0; g < groups.length; g++) {
            var items = groups[g].getItems();
            for (var i = 0; i < items.length; i++) {
                yuiMenu.addItem({text: items[i].label, disabled: items[i].isDisabled(),
                    onclick: {fn: (function(it) { return function() { it.run(); }; })(items[i])}}, g);
            }
        }
        yuiMenu.render(document.body);
    },

    /*
     * A right click on a list row (or, in Tree mode, a tree node) selects it unless it is selected;
     * in TreeList mode one on a tree node other than the current one goes there. Then opens the menu.
     */
    attachContextMenu: function(ure) {
        var triggers = [ure.getElementById("content")];
        var cm = new YAHOO.widget.ContextMenu(ure.id + "_contextMenu", {trigger: triggers, lazyload: true, zindex: 5000});
        cm.subscribe("triggerContextMenu", function() {
            var target = this.contextEventTarget, n = null, k = null;
            for (var el = target; el && n == null && k == null; el = el.parentNode) {
                var m = el.id ? /_listNode(\d+)_\d+$/.exec(el.id) : null;
                if (m) { n = parseInt(m[1], 10); }
                var spans = el.getElementsByTagName ? el.getElementsByTagName("span") : [];
                for (var i = 0; i < spans.length && /\bygtv(label|cell|html)\b/.test(el.className || ""); i++) {
                    m = /_treeNode(\d+)_name$/.exec(spans[i].id || "");
                    if (m) { k = parseInt(m[1], 10); }
                }
            }
            var sm = ure.getListSelectionModel(), tsm = ure.getTreeSelectionModel();
            if (n != null && sm && !sm.isSelectedIndex(n)) { ure.changeSelection([n]); }
            if (k != null && ure.isTreeMode() && tsm && !tsm.isSelectedIndex(k - 1)) { ure.selectTreeNodeAt(k, false); }
            if (k != null && !ure.isTreeMode() && k - 1 != ure.currentObjectInTreeIndex) { fireTreeNodeNavigationEvent(ure.treeObjectArray[k - 1], ure); }
            ure.updateActionStates();
            var menu = BusinessObjects.explorer.client.menu.Menu.createContextMenu(ure);
            if (menu.isEmpty()) { this.cancel(); return; }
            BusinessObjects.explorer.client.menu.yui.YuiMenuRenderer.render(menu, this);
        });
        ure.contextMenu = cm;
        return cm;
    }
};
