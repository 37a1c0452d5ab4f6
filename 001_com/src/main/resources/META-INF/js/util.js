/*
 * Explorer helpers: the node object (CallbackObject), the toolbar control, and the small
 * objects of the explorer.client.util namespace the server names.
 */

/*
 * A node of the explorer, as the server writes it:
 * new CallbackObject(uniqueId, sourceId, sourceCuid, title, kind, aliasId, aliasCuid, containerId,
 *                    actions, targetActions, actionsComplete, isSearchNode, defaultAction, selectable)
 * id/cuid are those of the shortcut's source (or the object's own); aliasId/aliasCuid the object's.
 */
function CallbackObject(uniqueId, sourceId, sourceCuid, title, kind, aliasId, aliasCuid, containerId,
        actions, targetActions, actionsComplete, isSearchNode, defaultAction, selectable) {
    this.uniqueId = String(uniqueId);
    this.id = sourceId;
    this.cuid = sourceCuid;
    this.title = title;
    this.kind = kind || "";
    this.aliasId = aliasId;
    this.aliasCuid = aliasCuid;
    this.containerId = containerId;
    this.actions = actions || null;
    this.targetActions = targetActions || null;
    this.actionsComplete = actionsComplete !== false;
    this.searchNode = !!isSearchNode;
    this.defaultAction = defaultAction || null;
    this.selectable = selectable !== false;
    this.query = null;
    this.peerQuery = null;
}

/* All actions of the node (own and invoked-on-target ones). */
CallbackObject.prototype.getAllActions = function() {
    return (this.actions || []).concat(this.targetActions || []);
};

/* The first action matching the test function, or null. */
CallbackObject.prototype.findAction = function(test) {
    var all = this.getAllActions();
    for (var i = 0; i < all.length; i++) {
        if (all[i] && test(all[i])) { return all[i]; }
    }
    return null;
};

CallbackObject.prototype.hasActionType = function(type) {
    return this.findAction(function(a) { return a.type == type; }) != null;
};

/*
 * A toolbar of the explorer: a palette container holding one palette widget. The server adds the
 * widgets, then calls begin/write/end (written into the page as it loads, or returned as markup
 * for the element divId) and initToolbar.
 */
function ToolbarCtrl() {
    this.toolbarContainer = null;
    this.toolbar = null;
}

ToolbarCtrl.prototype.add = function(widget) {
    return this.toolbar.add(widget);
};

ToolbarCtrl.prototype.begin = function(divId) {
    return "";
};

ToolbarCtrl.prototype.write = function(divId) {
    var html = this.toolbarContainer.getHTML();
    if (!divId) {
        document.write(html);
    }
    return html;
};

ToolbarCtrl.prototype.end = function(divId) {
    return "";
};

/* Binds the written toolbar markup to its widgets. */
function initToolbar(toolbarCtrl) {
    toolbarCtrl.toolbarContainer.init();
}

/* Stops an event (used by the filter popups so a click in them does not close them). */
function stopEvent(e) {
    BusinessObjects.common.DomUtil.stopEvent(e);
}

/* Clears the page's text selection left by a shift-click on the list. */
function clearSelection() {
    if (window.getSelection) {
        var s = window.getSelection();
        if (s && s.removeAllRanges) { s.removeAllRanges(); }
    } else if (document.selection && document.selection.empty) {
        document.selection.empty();
    }
}

/* What a column's onAction function receives: the explorer, the clicked node and the selection. */
BusinessObjects.explorer.client.util.OnActionCallBackObject = function(ure, node, selection) {
    this.ure = ure;
    this.node = node;
    this.selection = selection || [];
};

BusinessObjects.explorer.client.util.OnActionCallBackObject.prototype.getExplorer = function() { return this.ure; };
BusinessObjects.explorer.client.util.OnActionCallBackObject.prototype.getNode = function() { return this.node; };
BusinessObjects.explorer.client.util.OnActionCallBackObject.prototype.getSelection = function() { return this.selection; };

BusinessObjects.explorer.client.util.ActionUtil = {
    /* The search bar's close button: leaves the search result for the node it was run from. */
    performCloseSearchResult: function(ure) {
        ure.doAction("closeSearchResult", ure.currentObject ? ure.currentObject.uniqueId : "");
    }
};

BusinessObjects.explorer.client.util.TableEventHandlerFactory = {
    /* The listener of a column's filter/sort popup: sends the chosen options and order. */
    createFilterSortChangedHandler: function(ure) {
        return function(event) {
            ure.filterSort(event.getColumnIndex(), event.getSelectedOptions(), event.isAscending());
        };
    }
};
