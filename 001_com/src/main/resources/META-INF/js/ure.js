/*
 * The explorer's client object (ure): its state, selection, tree, list layout, and the global
 * functions the server's markup and toolbar callbacks call.
 *
 * Page hooks (named in the tag, called with these arguments):
 *   onSelect(ure, selectedItems)                after the selection changed
 *   onSelectValidation(ure, item, selected)     false refuses selecting/deselecting item
 *   clientSideActionListener(event)             a RepositoryExplorerEvent before each request; false cancels it
 *   onCafInvocation(url, actionId, objectIds, containerId, type, actionSet, extra)   runs a client action
 *   onAdvancedSearch(ure, action)               runs a client-action search
 *
 * Transports: a JSF postback sets the explorer's <id>_* hidden fields and submits its form; an AJAX
 * request posts the same values, unprefixed, to the explorer servlet (see explorer_ajax.js).
 */
var _ureInstances = {};

var AJAX_MODE_NAVIGATION_ONLY = 2;
var AJAX_MODE_NONE = 3;

function UniversalRepositoryExplorer(id, formName, contextRoot, currentObject, onSelect, onSelectValidation,
        onCafInvocation, onAdvancedSearch, clientSideActionListener, retainSelection, cellStyleClass,
        headerStyleClass, rowStyleClass, rowAlternatingStyleClass, rowSelectedFocusedStyleClass,
        rowSelectedUnfocusedStyleClass, treeSelectedFocusedStyleClass, treeSelectedUnfocusedStyleClass,
        cachingMode, ajaxMode, contextMenuEnabled) {
    this.id = id;
    this.formName = formName;
    this.contextRoot = contextRoot || "";
    this.currentObject = currentObject || null;
    this.onSelect = onSelect;
    this.onSelectValidation = onSelectValidation;
    this.onCafInvocation = onCafInvocation;
    this.onAdvancedSearch = onAdvancedSearch;
    this.clientSideActionListener = clientSideActionListener;
    this.retainSelection = !!retainSelection;
    this.cellStyleClass = cellStyleClass;
    this.headerStyleClass = headerStyleClass;
    this.rowStyleClass = rowStyleClass;
    this.rowAlternatingStyleClass = rowAlternatingStyleClass;
    this.rowSelectedFocusedStyleClass = rowSelectedFocusedStyleClass;
    this.rowSelectedUnfocusedStyleClass = rowSelectedUnfocusedStyleClass;
    this.treeSelectedFocusedStyleClass = treeSelectedFocusedStyleClass;
    this.treeSelectedUnfocusedStyleClass = treeSelectedUnfocusedStyleClass;
    this.cachingMode = cachingMode;
    this.ajaxMode = ajaxMode;
    this.contextMenuEnabled = !!contextMenuEnabled;
    this.ajaxTimeoutMS = 86400000;

    this.menuBars = [];
    this.footers = [];
    this.pagers = [];
    this.actionList = new LinkedList();
    this.genClientActions = [];
    this.selectedNodeArray = [];
    this.copiedObjectArray = [];
    this.listObjectArray = [];
    this.treeObjectArray = [];
    this.searchMethodArray = [];
    this.searchActionArray = [];
    this.searchTypeSupportNegationArray = [];
    this.searchTypeDisabledArray = [];
    this.searchMatchingSchemeMenuItems = [];
    this.searchMatchingSchemeIsNegativeArray = [];
    this.drillPathMenuItems = [];
    this.treePane = null;
    this.treeModel = null;
    this.listPaneTable = null;
    this.currentObjectInTreeIndex = -1;
    this.currentPageNumber = 1;
    this.lastPageNumber = 1;
    this.width = null;
    this.height = null;
    this.anchorRow = null;
}

/* Creates the client object of explorer id (the arguments are the constructor's). */
function addURE(id, formName, contextRoot, currentObject, onSelect, onSelectValidation, onCafInvocation,
        onAdvancedSearch, clientSideActionListener, retainSelection, cellStyleClass, headerStyleClass,
        rowStyleClass, rowAlternatingStyleClass, rowSelectedFocusedStyleClass, rowSelectedUnfocusedStyleClass,
        treeSelectedFocusedStyleClass, treeSelectedUnfocusedStyleClass, cachingMode, ajaxMode, contextMenuEnabled) {
    var ure = new UniversalRepositoryExplorer(id, formName, contextRoot, currentObject, onSelect, onSelectValidation,
        onCafInvocation, onAdvancedSearch, clientSideActionListener, retainSelection, cellStyleClass, headerStyleClass,
        rowStyleClass, rowAlternatingStyleClass, rowSelectedFocusedStyleClass, rowSelectedUnfocusedStyleClass,
        treeSelectedFocusedStyleClass, treeSelectedUnfocusedStyleClass, cachingMode, ajaxMode, contextMenuEnabled);
    _ureInstances[id] = ure;
    return ure;
}

function getUniversalRepositoryExplorer(id) {
    return _ureInstances[id] || null;
}

(function() {
var U = UniversalRepositoryExplorer.prototype;
var Dom = BusinessObjects.common.DomUtil;
var Util = BusinessObjects.common.Util;

/* ---- elements, fields, callbacks ---- */

U.getElementById = function(name) {
    return document.getElementById(this.id + "_" + name);
};

U.getForm = function() {
    var el = this.getElementById("action");
    return (el && el.form) || document.forms[this.formName] || document.getElementById(this.formName)
        || Dom.getForm(document.getElementById(this.id));
};

U.getFieldValue = function(name) {
    var el = this.getElementById(name);
    return el ? el.value : null;
};

U.setFieldValue = function(name, value) {
    return Dom.setField(this.getForm(), this.id + "_" + name, value);
};

/* A callback that calls fn(ure, ...the widget's arguments). */
U.createFunctionWrapper = function(fn) {
    var ure = this;
    return function() {
        var args = [ure];
        for (var i = 0; i < arguments.length; i++) { args.push(arguments[i]); }
        return fn.apply(ure, args);
    };
};

/* A callback that calls fn(ure, id), for the custom toolbar actions. */
U.createCustomFunctionWrapper = function(fn, id) {
    var ure = this;
    return function() { return fn(ure, id); };
};

U.isAjaxEnabled = function() {
    return this.ajaxMode != AJAX_MODE_NONE && typeof YAHOO != "undefined" && !!YAHOO.util.Connect;
};

U.isTreeMode = function() {
    return !!this.treePane && !this.getElementById("listview");
};

U.getCurrentUniqueId = function() {
    return this.currentObject ? this.currentObject.uniqueId : "";
};

/* ---- requests ---- */

/* The actions that go over AJAX in NavigationOnly mode; all others are JSF postbacks. */
U.ajaxActions = {
    expand: 1, collapse: 1, childNodes: 1, navigate: 1, closeSearchResult: 1, gopage: 1, sort: 1,
    filterSort: 1, kindFilter: 1, search: 1, switchFolderView: 1, switchCategoryView: 1,
    getSelectionEnabledActions: 1
};

/* JSF names of actions the servlet names differently. */
U.jsfActionNames = {kindFilter: "filter"};

/*
 * Runs an action of the explorer on the node uid: over AJAX where the mode allows it, otherwise as
 * a JSF postback. params holds the action's extra values (pageNum, columnIndex, value, ...).
 */
U.doAction = function(action, uid, params) {
    params = params || {};
    var event = new BusinessObjects.explorer.client.event.RepositoryExplorerEvent(action, this, uid, params);
    if (Util.callHook(this.clientSideActionListener, [event]) === false) {
        return;
    }
    if (this.ajaxActions[action] && this.isAjaxEnabled()) {
        this.ajaxRequest(action, uid, params);
    } else {
        this.postBack(this.jsfActionNames[action] || action, uid, params);
    }
};

/* The JSF postback: fills the explorer's hidden fields and submits the form. */
U.postBack = function(action, uid, params) {
    params = params || {};
    this.setFieldValue("action", action);
    this.setFieldValue("id", uid == null ? "" : uid);
    this.setFieldValue("nodeSelection", this.getSelectionString());
    for (var name in params) {
        if (params.hasOwnProperty(name)) { this.setFieldValue(name, params[name]); }
    }
    this.setBusy(true);
    this.leaving = true;
    var form = this.getForm();
    if (form) { form.submit(); }
};

/* Reports a client-side failure to the server, which raises an ErrorEvent. */
U.postError = function(code, message) {
    var params = {};
    if (code != null) { params.errorCode = code; } else { params.errorMessage = message || ""; }
    this.postBack("error", "", params);
};

/* ---- selection ---- */

U.getSelectedItemArray = function() {
    return this.selectedNodeArray.slice(0);
};

U.getSelectionString = function() {
    var ids = [], items = this.isTreeMode() ? this.treeObjectArray : this.listObjectArray;
    for (var i = 0; i < this.selectedNodeArray.length; i++) {
        // a node off the page is posted by its id, which the server looks up in the selection it keeps
        var n = this.selectedNodeArray[i];
        ids.push(indexOfUid(items, n.uniqueId) >= 0 ? n.uniqueId : n.aliasId);
    }
    return ids.join(",");
};

U.getListSelectionModel = function() {
    return this.listPaneTable ? this.listPaneTable.getSelectionModel() : null;
};

U.getTreeSelectionModel = function() {
    return this.treeModel ? this.treeModel.getSelectionModel() : null;
};

/* The node the selection-less actions apply to (as the server decides for cardinality 0). */
U.getActionContext = function(selection) {
    if (this.isTreeMode()) {
        if (selection && selection.length == 1) { return selection[0]; }
        return this.treeObjectArray[this.currentObjectInTreeIndex] || this.currentObject;
    }
    return this.currentObject;
};

function indexOfUid(items, uid) {
    for (var i = 0; i < items.length; i++) {
        if (items[i] && items[i].uniqueId == uid) { return i; }
    }
    return -1;
}

/* Shows the selection held in selectedNodeArray (as the server wrote it) on the list or tree. */
U.selectNodes = function() {
    var tree = this.isTreeMode(), items = tree ? this.treeObjectArray : this.listObjectArray;
    var sm = tree ? this.getTreeSelectionModel() : this.getListSelectionModel();
    var indices = [];
    for (var i = 0; i < this.selectedNodeArray.length; i++) {
        var k = indexOfUid(items, this.selectedNodeArray[i].uniqueId);
        // a pre-selected node is made from its bare id, without the path: take the row of that object
        for (var j = 0; k < 0 && j < items.length; j++) {
            if (items[j] && items[j].aliasId == this.selectedNodeArray[i].aliasId) { k = j; }
        }
        if (k >= 0) { indices.push(k); }
    }
    if (sm) { sm.setSelectedIndices(indices); }
    this.paintSelection();
    this.setFieldValue("nodeSelection", this.getSelectionString());
};

/*
 * Replaces the selection by the items at the given indices of the list (or, in Tree mode, the
 * tree), asking onSelectValidation about each change; returns false if it was refused.
 */
U.changeSelection = function(indices) {
    var tree = this.isTreeMode(), items = tree ? this.treeObjectArray : this.listObjectArray;
    var sm = tree ? this.getTreeSelectionModel() : this.getListSelectionModel();
    if (!sm) { return false; }
    if (!sm.isMultiple() && indices.length > 1) { indices = [indices[indices.length - 1]]; }
    var i, next = {}, old = sm.getSelectedIndices();
    for (i = 0; i < indices.length; i++) { next[indices[i]] = true; }
    if (this.onSelectValidation) {
        for (i = 0; i < old.length; i++) {
            if (!next[old[i]] && Util.callHook(this.onSelectValidation, [this, items[old[i]], false]) === false) { return false; }
        }
        for (i = 0; i < indices.length; i++) {
            if (!sm.isSelectedIndex(indices[i])
                    && Util.callHook(this.onSelectValidation, [this, items[indices[i]], true]) === false) { return false; }
        }
    }
    sm.setSelectedIndices(indices);
    var selected = [];
    indices = sm.getSelectedIndices();
    for (i = 0; i < indices.length; i++) { selected.push(items[indices[i]]); }
    this.selectedNodeArray = selected;
    this.paintSelection();
    this.selectionChanged();
    return true;
};

U.selectionChanged = function() {
    this.setFieldValue("nodeSelection", this.getSelectionString());
    Util.callHook(this.onSelect, [this, this.getSelectedItemArray()]);
    this.refreshActionStates();
};

U.paintSelection = function() {
    if (this.isTreeMode()) { this.paintTreeSelection(); } else { this.paintListSelection(); }
};

U.paintListSelection = function() {
    var sm = this.getListSelectionModel(), all = true, any = false;
    for (var n = 0; n < this.listObjectArray.length; n++) {
        var selected = !!sm && sm.isSelectedIndex(n);
        var cls = selected ? this.rowSelectedFocusedStyleClass : (n % 2 == 0 ? this.rowStyleClass : this.rowAlternatingStyleClass);
        for (var r = 0, row; (row = this.getElementById("listNode" + n + "_" + r)); r++) {
            row.className = cls || "";
        }
        var cb = this.getElementById("checkbox" + n);
        if (cb) { cb.checked = selected; }
        if (this.listObjectArray[n].selectable) { if (selected) { any = true; } else { all = false; } }
    }
    var cbAll = this.getElementById("checkBoxAll");
    if (cbAll) { cbAll.checked = any && all; }
};

U.paintTreeSelection = function() {
    var sm = this.getTreeSelectionModel();
    for (var k = 1; k <= this.treeObjectArray.length; k++) {
        var selected = !!sm && sm.isSelectedIndex(k - 1);
        this.setTreeLabelStyle(k, selected ? this.treeSelectedFocusedStyleClass : "");
        var cb = this.getElementById("treeNode" + k + "_checkbox");
        if (cb) { cb.checked = selected; }
    }
};

/* Sets the style class of the label of tree node k (1-based). */
U.setTreeLabelStyle = function(k, cls) {
    var span = this.getElementById("treeNode" + k + "_name");
    var label = span ? span.parentNode : null;
    if (label && /\bygtvlabel\b/.test(label.className || "")) {
        label.className = "ygtvlabel" + (cls ? " " + cls : "");
    }
};

/* Marks tree node uid as the current one (TreeList mode after a navigation). */
U.paintTreeCurrent = function(uid) {
    this.currentObjectInTreeIndex = indexOfUid(this.treeObjectArray, uid);
    for (var k = 1; k <= this.treeObjectArray.length; k++) {
        this.setTreeLabelStyle(k, k - 1 == this.currentObjectInTreeIndex ? this.treeSelectedFocusedStyleClass : "");
    }
};

/* A mouse-down on list row n: plain, ctrl (toggle) or shift (range) selection. */
U.selectListRow = function(n, e) {
    e = Dom.getEvent(e);
    var item = this.listObjectArray[n], sm = this.getListSelectionModel();
    if (!item || !item.selectable || !sm) { return; }
    var indices = sm.getSelectedIndices();
    if (e && e.button == 2 && sm.isSelectedIndex(n)) { return; }
    if (e && (e.ctrlKey || e.metaKey) && sm.isMultiple()) {
        var at = Util.indexOf(indices, n);
        if (at >= 0) { indices.splice(at, 1); } else { indices.push(n); }
        this.anchorRow = n;
    } else if (e && e.shiftKey && sm.isMultiple() && this.anchorRow != null) {
        indices = [];
        var from = Math.min(this.anchorRow, n), to = Math.max(this.anchorRow, n);
        for (var i = from; i <= to; i++) { if (this.listObjectArray[i].selectable) { indices.push(i); } }
    } else {
        indices = [n];
        this.anchorRow = n;
    }
    this.changeSelection(indices);
};

/* A click on the check box of list row n. */
U.selectListCheckbox = function(n, checked) {
    var sm = this.getListSelectionModel();
    if (!sm) { return; }
    var indices = sm.getSelectedIndices(), at = Util.indexOf(indices, n);
    if (!sm.isMultiple()) {
        indices = checked ? [n] : [];
    } else if (checked && at < 0) {
        indices.push(n);
    } else if (!checked && at >= 0) {
        indices.splice(at, 1);
    }
    this.anchorRow = n;
    if (!this.changeSelection(indices)) { this.paintListSelection(); }
};

/* The select-all check box of the list. */
U.checkboxAll = function(checked) {
    var indices = [];
    if (checked) {
        for (var n = 0; n < this.listObjectArray.length; n++) {
            if (this.listObjectArray[n].selectable) { indices.push(n); }
        }
    }
    if (!this.changeSelection(indices)) { this.paintListSelection(); }
};

/* Tree mode: a click on the label or the check box of tree node k (1-based). */
U.selectTreeNodeAt = function(k, fromCheckbox) {
    var sm = this.getTreeSelectionModel(), item = this.treeObjectArray[k - 1];
    if (!sm || !item) { return; }
    var indices = sm.getSelectedIndices(), at = Util.indexOf(indices, k - 1);
    if (fromCheckbox) {
        var cb = this.getElementById("treeNode" + k + "_checkbox");
        var checked = cb ? cb.checked : at < 0;
        if (!sm.isMultiple()) { indices = checked ? [k - 1] : []; }
        else if (checked && at < 0) { indices.push(k - 1); }
        else if (!checked && at >= 0) { indices.splice(at, 1); }
    } else {
        indices = [k - 1];
    }
    if (!this.changeSelection(indices)) { this.paintTreeSelection(); }
};

/* ---- action states ---- */

/* Brings the toolbar's enabled states up to date with the selection, fetching missing actions first. */
U.refreshActionStates = function() {
    var missing = [];
    for (var i = 0; i < this.selectedNodeArray.length; i++) {
        if (!this.selectedNodeArray[i].actionsComplete) { missing.push(this.selectedNodeArray[i].uniqueId); }
    }
    if (missing.length > 0 && !this.isTreeMode() && this.isAjaxEnabled()) {
        this.fetchSelectionEnabledActions(missing);
    } else {
        this.updateActionStates();
    }
};

U.updateActionStates = function() {
    var ure = this, selection = this.getSelectedItemArray();
    this.actionList.each(function(item) { item.update(ure, selection); });
    var cm = this.contextMenu, M = BusinessObjects.explorer.client.menu;
    if (cm && cm.cfg && cm.cfg.getProperty("visible")) {
        M.yui.YuiMenuRenderer.render(M.Menu.createContextMenu(this), cm);
    }
};

U.registerInitialSetActionState = function() {
    this.refreshActionStates();
};

/* ---- navigation, tree ---- */

U.navigate = function(uid) {
    this.doAction("navigate", uid);
};

U.expandNode = function(uid) { this.doAction("expand", uid); };
U.collapseNode = function(uid) { this.doAction("collapse", uid); };

U.setTreeModel = function(model) { this.treeModel = model; };
U.getTreeModel = function() { return this.treeModel; };

/* Creates tree node (label object from the server) under parent. */
U.createTreeNode = function(label, parent, expanded) {
    var node = new YAHOO.widget.AccessibleTreeNode(label, parent, !!expanded);
    node.ureLabel = label;
    var m = /_treeNode(\d+)_name/.exec(label.label || "");
    if (m && label.callbackObject) {
        label.callbackObject = BusinessObjects.explorer.client.ajax.util.createUINode(label.callbackObject);
        if (this.isAjaxEnabled()) { label.callbackObject.actionsComplete = false; }
        this.treeObjectArray[parseInt(m[1], 10) - 1] = label.callbackObject;
    }
    if (expanded) { node.dynamicLoadComplete = true; }
    return node;
};

function ureOfTreeNode(node) {
    return node && node.ureLabel ? getUniversalRepositoryExplorer(node.ureLabel.ure) : null;
}

/* The tree's "expand" listener: tells the server; in NoAjax mode the postback replaces the page. */
U.expandTreeEvent = function(node) {
    var ure = ureOfTreeNode(node);
    if (!ure) { return true; }
    if (!ure.isAjaxEnabled()) {
        ure.postBack("expand", node.ureLabel.id);
        return false;
    }
    ure.doAction("expand", node.ureLabel.id);
    return true;
};

U.collapseTreeEvent = function(node) {
    var ure = ureOfTreeNode(node);
    if (!ure) { return true; }
    if (!ure.isAjaxEnabled()) {
        ure.postBack("collapse", node.ureLabel.id);
        return false;
    }
    ure.doAction("collapse", node.ureLabel.id);
    return true;
};

/* The tree's dynamic loader: fetches the children of node, then calls done. */
U.loadTreeChildren = function(node, done) {
    var ure = ureOfTreeNode(node);
    if (!ure || !ure.isAjaxEnabled()) { done(); return; }
    ure.ajaxRequest("childNodes", node.ureLabel.id, {next: ure.treeObjectArray.length + 1}, function(answer) {
        if (answer && answer.t) {
            BusinessObjects.explorer.client.ajax.util.addTreeNodes(ure, node, answer.t);
        }
        if (answer && answer.r) { ure.showTooManyChildren(node); }
        done();
    }, done);
};

/* Tree mode: a node has more children than shown; offers the switch to the tree-list view. */
U.showTooManyChildren = function(node) {
    var shown = false;
    this.actionList.each(function(item) {
        if (item.type == "treeViewToTreeListView" && item.button) { item.button.setDisabled(false); shown = true; }
    });
    /* the toolbar gets the button from a JSF expand (its event rebuilds the toolbar items) */
    if (!shown && node && node.ureLabel) { this.postBack("expand", node.ureLabel.id); }
};

/* ---- list ---- */

U.sort = function(columnIndex, ascending) {
    var params = {columnIndex: columnIndex, sortdir: String(ascending)};
    this.doAction("sort", this.getCurrentUniqueId(), params);
};

/* A column's filter popup: the chosen option indices and the order. */
U.filterSort = function(columnIndex, optionIndices, ascending) {
    if (this.isAjaxEnabled()) {
        this.doAction("filterSort", this.getCurrentUniqueId(),
            {filters: optionIndices.join(","), columnIndex: columnIndex, sortdir: String(ascending)});
        return;
    }
    var column = this.listPaneTable ? this.listPaneTable.getColumnModel().getColumn(columnIndex) : null;
    var filter = column ? column.getFilter() : null;
    if (filter && optionIndices.length == 1) {
        this.kindFilter(filter.getFilterOptions()[optionIndices[0]].getValue(), columnIndex);
    } else if (filter && optionIndices.length == 0) {
        this.kindFilter(filter.getNoFilterOption().getValue(), columnIndex);
    } else {
        this.sort(columnIndex, ascending);
    }
};

/* Filters the list by object kind (JSF "filter", AJAX "kindFilter"). */
U.kindFilter = function(kind, columnIndex) {
    this.doAction("kindFilter", this.getCurrentUniqueId(), {filterBy: kind, columnIndex: columnIndex});
};

U.goToPageNumber = function(pageNumber, last) {
    this.doAction("gopage", this.getCurrentUniqueId(),
        {pageNum: last ? "" : pageNumber, moveToLastPage: last ? "true" : ""});
};

/* ---- clipboard ---- */

U.setClipboard = function(items, cut, shortcut) {
    var ids = [];
    for (var i = 0; i < items.length; i++) { ids.push(items[i].uniqueId); }
    this.copiedObjectArray = items.slice(0);
    this.setFieldValue("copiedNodes", ids.join(","));
    this.setFieldValue("cutOrCopy", cut ? "true" : "false");
    this.setFieldValue("shortcut", shortcut ? "true" : "false");
    this.updateActionStates();
};

/* ---- sizes and layout ---- */

U.setSize = function(width, height) { this.width = width; this.height = height; this.layout(); };
U.setWidth = function(width) { this.width = width; this.layout(); };
U.setHeight = function(height) { this.height = height; this.layout(); };

/* Sizes the content area, the tree and the list panes to the explorer's size. */
U.layout = function() {
    var content = this.getElementById("content"), table = document.getElementById(this.id);
    if (!content || !table) { return; }
    var total = Dom.px(this.height), h = 400;
    var w = Dom.px(this.width);
    if (w) { table.style.width = w + "px"; }
    if (total) {
        table.removeAttribute("height");
        table.style.height = "auto";
        content.style.height = "0px";
        var chrome = table.offsetHeight;
        h = Math.max(100, total - (chrome > 0 && chrome < total ? chrome : 60));
    } else if (content.style.height) {
        h = Dom.px(content.style.height);
    }
    content.style.height = h + "px";
    content.style.position = "relative";
    var tree = this.getElementById("treeContent");
    if (tree) { tree.style.height = h + "px"; }
    var bar = this.getElementById("resizeBar");
    if (bar) { bar.style.height = h + "px"; }
    this.layoutList(h);
};

U.layoutList = function(h) {
    var listview = this.getElementById("listview");
    if (!listview) { return; }
    var box = listview.parentNode;
    box.style.position = "relative";
    box.style.height = h + "px";
    var w = box.clientWidth || box.offsetWidth || Dom.px(this.width) || 600;
    listview.style.width = w + "px";
    listview.style.height = h + "px";
    var header = this.getElementById("listHeader"), main = this.getElementById("listMain");
    var hh = header ? header.offsetHeight : 0;
    if (header) { header.style.width = w + "px"; }
    if (main) {
        main.style.top = hh + "px";
        main.style.width = w + "px";
        main.style.height = Math.max(0, h - hh) + "px";
    }
    var rb = this.getElementById("listColumnResizeBar");
    if (rb) { rb.style.height = h + "px"; }
    this.applyColumnWidths();
};

/* Gives the header and body columns the widths of the table's column model. */
U.applyColumnWidths = function() {
    var t = this.listPaneTable;
    if (!t || !t.getColumnModel()) { return; }
    var cm = t.getColumnModel(), total = 0;
    for (var i = 0; i < cm.getColumnCount(); i++) {
        var w = this.getColumnWidth(i);
        total += w;
        var a = this.getElementById("listHeaderHiddenColumnCell_" + (i + 1)), b = this.getElementById("listMainColumnCell_" + i);
        if (a) { a.style.width = w + "px"; }
        if (b) { b.style.width = w + "px"; }
    }
    var ht = this.getElementById("listHeaderTable"), mt = this.getElementById("listMainTable");
    if (ht && total) { ht.style.width = total + "px"; }
    if (mt && total) { mt.style.width = total + "px"; }
};

U.getColumnWidth = function(i) {
    var c = this.listPaneTable.getColumnModel().getColumn(i), w = c ? c.getWidth() : 0;
    if (!w || w <= 0) {
        var cell = this.getElementById("listHeaderColumnCell_" + (i + 1));
        w = cell && cell.innerHTML.indexOf(this.id + "_checkBoxAll") >= 0 ? 30 : 160;
        if (c) { c.setWidth(w); }
    }
    return w;
};

/* ---- drag: the tree pane's width and the list's column widths ---- */

U.startResize = function(e) {
    var tree = this.getElementById("treeContent");
    if (!tree) { return; }
    Dom.stopEvent(e);
    this.drag = {kind: "pane", x: Dom.getMousePosition(e).x, width: tree.offsetWidth || Dom.px(tree.style.width) || 200};
};

U.startColumnResize = function(e) {
    if (this.drag || this.resizeColumn == null) { return; }
    Dom.stopEvent(e);
    this.drag = {kind: "column", x: Dom.getMousePosition(e).x, column: this.resizeColumn,
        width: this.getColumnWidth(this.resizeColumn)};
};

U.onMouseMove = function(e) {
    var d = this.drag, x = Dom.getMousePosition(e).x;
    if (d && d.kind == "pane") {
        var tree = this.getElementById("treeContent");
        tree.style.width = Math.max(20, d.width + x - d.x) + "px";
        return;
    }
    var bar = this.getElementById("listColumnResizeBar"), listview = this.getElementById("listview");
    if (!bar || !listview) { return; }
    var left = Dom.getPosition(listview).x, header = this.getElementById("listHeader");
    var scroll = header ? header.scrollLeft : 0;
    if (d && d.kind == "column") {
        bar.style.left = (x - left) + "px";
        return;
    }
    var target = Dom.getTarget(e);
    if (!header || !target || (target !== header && !isInside(target, header) && target !== bar)) { return; }
    this.resizeColumn = null;
    var cm = this.listPaneTable ? this.listPaneTable.getColumnModel() : null;
    for (var i = 0, edge = 0; cm && i < cm.getColumnCount(); i++) {
        edge += this.getColumnWidth(i);
        if (Math.abs(left + edge - scroll - x) <= 3) {
            this.resizeColumn = i;
            bar.style.left = (edge - scroll - 5) + "px";
            bar.style.visibility = "visible";
            return;
        }
    }
    if (target !== bar) { bar.style.visibility = "hidden"; }
};

function isInside(el, container) {
    for (; el; el = el.parentNode) { if (el === container) { return true; } }
    return false;
}

U.onMouseUp = function(e) {
    var d = this.drag;
    this.drag = null;
    if (!d) { return; }
    var x = Dom.getMousePosition(e).x;
    if (d.kind == "pane") {
        var width = Math.max(20, d.width + x - d.x);
        this.getElementById("treeContent").style.width = width + "px";
        this.setFieldValue("treeContentSize", width);
        this.setFieldValue("resizedTreeWidth", width);
        this.layout();
    } else {
        var cm = this.listPaneTable.getColumnModel(), sizes = [];
        cm.getColumn(d.column).setWidth(Math.max(20, d.width + x - d.x));
        for (var i = 0; i < cm.getColumnCount(); i++) { sizes.push(this.getColumnWidth(i)); }
        this.setFieldValue("columnSizes", sizes.join(","));
        this.applyColumnWidths();
        var bar = this.getElementById("listColumnResizeBar");
        if (bar) { bar.style.visibility = "hidden"; }
    }
};

/* ---- page life ---- */

/* Document-wide handlers: drags end and move anywhere on the page. */
U.attachMouseEventHandler = function() {
    var ure = this;
    ureListen(document, "mousemove", function(e) { if (ure.drag) { ure.onMouseMove(e); } });
    ureListen(document, "mouseup", function(e) { if (ure.drag) { ure.onMouseUp(e); } });
};

/* A mouse-down anywhere closes the explorer's open filter popups (they stop their own). */
U.registerStopEvent = function(doc) {
    var ure = this;
    ureListen(doc, "mousedown", function() { ure.hideFilterPopups(); });
};

U.hideFilterPopups = function() {
    var n = this.listPaneTable && this.listPaneTable.getColumnModel() ? this.listPaneTable.getColumnModel().getColumnCount() : 0;
    for (var i = 0, el; i < n; i++) {
        el = this.getElementById("filter" + i);
        if (el) { el.style.display = "none"; }
    }
};

function ureListen(el, type, fn) {
    if (el.addEventListener) { el.addEventListener(type, fn, false); } else { el.attachEvent("on" + type, fn); }
}

/* What runs once the page is loaded: layout, tree click handling, context menus. */
U.createOnDomReady = function() {
    var ure = this;
    return function() {
        ure.layout();
        ureListen(window, "resize", function() { ure.layout(); });
        if (ure.treePane) {
            ure.treePane.subscribe("clickEvent", function(args) {
                var t = Dom.getTarget(args.event);
                return !(t && t.tagName && t.tagName.toLowerCase() == "input");
            });
        }
        if (ure.contextMenuEnabled && BusinessObjects.explorer.client.menu.yui.YuiMenuRenderer) {
            BusinessObjects.explorer.client.menu.yui.YuiMenuRenderer.attachContextMenu(ure);
        }
    };
};

/* The footer's progress indicator. */
U.setBusy = function(busy) {
    if (this.progressBar && this.progressBar.changeImg) {
        this.progressBar.changeImg(this.contextRoot + (busy ? this.progressBarImgBusyPath : this.progressBarImgPath));
    }
};

/* Asks the user for a name with the explorer's prompt dialog, then calls done(value). */
U.prompt = function(title, message, value, done) {
    var box = this.getElementById("promptDialog"), input = this.getElementById("userInputValue");
    if (!box || !input || typeof YAHOO == "undefined" || !YAHOO.widget.Dialog) {
        var v = window.prompt(message, value || "");
        if (v != null) { done(v); }
        return;
    }
    var head = this.getElementById("promptDialog_title"), msg = this.getElementById("promptDialog_promptMessage");
    if (head) { head.innerHTML = Util.escapeHTML(title); }
    if (msg) { msg.innerHTML = Util.escapeHTML(message); }
    input.value = value || "";
    if (!this.promptDialog) {
        box.style.display = "";
        this.promptDialog = new YAHOO.widget.Dialog(box, {modal: true, visible: false, fixedcenter: true,
            close: true, constraintoviewport: true, postmethod: "none", hideaftersubmit: true});
        var dlg = this.promptDialog;
        dlg.cfg.queueProperty("buttons", [
            {text: ureStrings.ok, isDefault: true, handler: function() { dlg.hide(); if (dlg.ureDone) { dlg.ureDone(input.value); } }},
            {text: ureStrings.cancel, handler: function() { dlg.hide(); }}
        ]);
        dlg.render();
    }
    this.promptDialog.ureDone = done;
    this.promptDialog.show();
    try { input.focus(); } catch (ex) { /* not focusable yet */ }
};
})();

/* ---- global functions the server's markup calls ---- */

function selectRow(ureId, row, e) {
    getUniversalRepositoryExplorer(ureId).selectListRow(row, e);
}

function selectRowCheckbox(ureId, row, checked, e) {
    BusinessObjects.common.DomUtil.getEvent(e) && stopEventBubble(e);
    getUniversalRepositoryExplorer(ureId).selectListCheckbox(row, checked);
}

function stopEventBubble(e) {
    e = BusinessObjects.common.DomUtil.getEvent(e);
    if (e.stopPropagation) { e.stopPropagation(); } else { e.cancelBubble = true; }
}

function selectTreeNode(ureId, k, fromCheckbox) {
    getUniversalRepositoryExplorer(ureId).selectTreeNodeAt(k, !!fromCheckbox);
}

function fireTreeNodeNavigationEvent(node, ure) {
    ure.navigate(node.uniqueId);
}

/* A double-click on row n runs the row's action, kept in the hidden field <id>_doubleClickAction<n>. */
function invokeRowDoubleClickAction(ureId, row, e) {
    var ure = getUniversalRepositoryExplorer(ureId), el = ure.getElementById("doubleClickAction" + row);
    if (el && el.value) {
        BusinessObjects.common.DomUtil.evalScript(el.value.replace(/^javascript:/, ""));
    }
}

function handleMouseMoveEvent(e, ureId) { getUniversalRepositoryExplorer(ureId).onMouseMove(e); }
function handleMouseUpEvent(e, ureId) { getUniversalRepositoryExplorer(ureId).onMouseUp(e); }

function listMainOnScrollHandler(e, ureId) {
    var ure = getUniversalRepositoryExplorer(ureId), main = ure.getElementById("listMain"), header = ure.getElementById("listHeader");
    if (main && header) { header.scrollLeft = main.scrollLeft; }
}

function listColumnResizeBarOnMouseOutHandler(e, ureId) {
    var ure = getUniversalRepositoryExplorer(ureId), bar = ure.getElementById("listColumnResizeBar");
    if (bar && !ure.drag) { bar.style.visibility = "hidden"; }
}

function listColumnResizeBarOnMouseDownHandler(e, ureId) {
    getUniversalRepositoryExplorer(ureId).startColumnResize(e);
}

/* ---- built-in toolbar actions (callbacks receive the explorer first) ---- */

function fireDeleteEvent(ure) { if (window.confirm(ureStrings.deleteConfirm)) { ure.doAction("delete", ure.getCurrentUniqueId()); } }
function fireMarkAsReadEvent(ure) { ure.doAction("markAsRead", ure.getCurrentUniqueId()); }
function fireMarkAsUnreadEvent(ure) { ure.doAction("markAsUnread", ure.getCurrentUniqueId()); }

function fireRenameEvent(ure) {
    var sel = ure.getSelectedItemArray(), node = sel.length == 1 ? sel[0] : ure.currentObject;
    ure.prompt(ureStrings.renameTitle, ureStrings.renamePrompt, node ? node.title : "", function(v) {
        ure.doAction("rename", node ? node.uniqueId : "", {value: v});
    });
}

function fireCreateFolderEvent(ure) {
    ure.prompt(ureStrings.createFolderTitle, ureStrings.createFolderPrompt, "", function(v) {
        ure.doAction("createFolder", ure.getCurrentUniqueId(), {value: v});
    });
}

function fireCreateCategoryEvent(ure) {
    ure.prompt(ureStrings.createCategoryTitle, ureStrings.createCategoryPrompt, "", function(v) {
        ure.doAction("createCategory", ure.getCurrentUniqueId(), {value: v});
    });
}

function fireCutEvent(ure) { ure.setClipboard(ure.getSelectedItemArray(), true, false); }
function fireCopyEvent(ure) { ure.setClipboard(ure.getSelectedItemArray(), false, false); }
function fireCopyShortcutEvent(ure) { ure.setClipboard(ure.getSelectedItemArray(), false, true); }

function paste(ure) {
    var sel = ure.getSelectedItemArray();
    ure.doAction("paste", sel.length == 1 ? sel[0].uniqueId : ure.getCurrentUniqueId());
}

function refresh(ure) { ure.doAction("refresh", ure.getCurrentUniqueId()); }
function switchFolder(ure) { ure.doAction("switchFolderView", ure.getCurrentUniqueId()); }
function switchCategory(ure) { ure.doAction("switchCategoryView", ure.getCurrentUniqueId()); }

/* A server-side custom toolbar action; the server raises a CustomActionEvent named after id. */
function customToolbarAction(ure, id) { ure.doAction("custom_" + id, ure.getCurrentUniqueId()); }

function insertListNodes(ure) { ure.doAction("insertListNodes", ure.getCurrentUniqueId()); }
function treeViewToTreeListView(ure) { ure.doAction("treeViewToTreeListView", ure.getCurrentUniqueId()); }

/* Paste is enabled when something was cut or copied and the target (as the server takes it) offers paste. */
function pasteOnSelectionChange(ure, item, selection) {
    if (ure.copiedObjectArray.length == 0 && !ure.getFieldValue("copiedNodes")) { return false; }
    var target = ure.getActionContext(selection || []);
    if (!target || !target.getAllActions) { return false; }
    return target.hasActionType("paste");
}

function getContextMenuItemForPaste(ure, item) {
    var shortcut = ure.getFieldValue("shortcut") == "true";
    return {label: shortcut ? ure.pasteShortcutTooltipText : ure.pasteTooltipText, item: item};
}

function insertNodesOnSelectionChange(ure, item, selection) {
    return !!selection && selection.length > 0;
}

/* ---- data-source client actions ---- */

/* Runs a client action through the page's onCafInvocation hook. */
function invokeClientActionOn(ure, action, nodes) {
    if (!action) { return; }
    var ids = [];
    for (var i = 0; i < nodes.length; i++) { ids.push(action.invokedOnTarget ? nodes[i].aliasId : nodes[i].id); }
    var container = nodes.length > 0 ? nodes[0].containerId : (ure.currentObject ? ure.currentObject.aliasId : 0);
    BusinessObjects.common.Util.callHook(ure.onCafInvocation,
        [action.url, action.id, ids.join(","), container, action.type, 0, ""]);
}

/* The action id ends the menu item's id ("<menu>_<position>_<actionId>"). */
function findClientAction(ure, widget, nodes) {
    var m = /_(-?\d+)$/.exec(widget && widget.id ? widget.id : ""), actionId = m ? parseInt(m[1], 10) : null;
    for (var i = 0; i < nodes.length; i++) {
        var a = nodes[i] && nodes[i].findAction ? nodes[i].findAction(function(x) { return x.id == actionId; }) : null;
        if (a) { return a; }
    }
    return null;
}

function invokeObjClientAction(ure, widget) {
    var sel = ure.getSelectedItemArray();
    invokeClientActionOn(ure, findClientAction(ure, widget, sel), sel);
}

function invokeNewClientAction(ure, widget) {
    invokeClientActionOn(ure, findClientAction(ure, widget, [ure.currentObject]), []);
}

function invokeGenClientAction(ure, widget) {
    var m = /_(-?\d+)$/.exec(widget && widget.id ? widget.id : ""), actionId = m ? parseInt(m[1], 10) : null;
    for (var i = 0; i < ure.genClientActions.length; i++) {
        if (ure.genClientActions[i] && ure.genClientActions[i].id == actionId) {
            invokeClientActionOn(ure, ure.genClientActions[i], []);
            return;
        }
    }
}

/* ---- search bar ---- */

function performSearch(ure) {
    var text = ure.searchTextField ? ure.searchTextField.getValue() : ure.getFieldValue("searchText");
    ure.doAction("search", ure.getCurrentUniqueId(), {searchText: text, next: ure.treeObjectArray.length + 1});
}

function searchOnSelect(ure, item) {
    var idx = BusinessObjects.common.Util.indexOf(ure.searchMethodArray, item);
    var action = idx >= 0 ? ure.searchActionArray[idx] : null;
    if (action) {
        if (BusinessObjects.common.Util.callHook(ure.onAdvancedSearch, [ure, action]) === undefined) {
            invokeClientActionOn(ure, action, []);
        }
        return;
    }
    ure.setFieldValue("searchList", item.id);
    if (item.check) { item.check(true); }
    if (ure.searchMenu && ure.searchMenu.changeText) { ure.searchMenu.changeText(item.label); }
    updateSearchTypeAndMatchingSchemeMenuItems(ure);
}

function searchOnMatchingSchemeSelect(ure, item) {
    ure.setFieldValue("searchMatchingScheme", item.id);
    if (item.check) { item.check(true); }
    if (ure.searchMatchingSchemeMenu && ure.searchMatchingSchemeMenu.changeText) {
        ure.searchMatchingSchemeMenu.changeText(item.label);
    }
}

/* Disables the negative matching schemes for search types that do not support them. */
function updateSearchTypeAndMatchingSchemeMenuItems(ure) {
    var i, idx = -1, current = ure.getFieldValue("searchList");
    for (i = 0; i < ure.searchMethodArray.length; i++) {
        var m = ure.searchMethodArray[i];
        if (m && m.setDisabled && ure.searchTypeDisabledArray[i]) { m.setDisabled(true); }
        if (m && m.id == current) { idx = i; }
    }
    var negationOk = idx >= 0 && !!ure.searchTypeSupportNegationArray[idx];
    var scheme = ure.getFieldValue("searchMatchingScheme"), fallback = null;
    for (i = 0; i < ure.searchMatchingSchemeMenuItems.length; i++) {
        var s = ure.searchMatchingSchemeMenuItems[i];
        if (!s || !s.setDisabled) { continue; }
        var negative = !!ure.searchMatchingSchemeIsNegativeArray[i];
        s.setDisabled(negative && !negationOk);
        if (!negative && !fallback) { fallback = s; }
        if (negative && !negationOk && s.id == scheme && fallback) { searchOnMatchingSchemeSelect(ure, fallback); }
    }
}

/* The drill path menu: navigates to the chosen ancestor. */
function performDrillPath(ure, item) {
    ure.doAction("navigate", item.id);
}
