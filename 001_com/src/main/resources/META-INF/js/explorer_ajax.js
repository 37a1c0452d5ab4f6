/*
 * The explorer's AJAX transport: posts an action with its unprefixed parameters to the explorer
 * servlet, one request at a time per explorer, and applies the JSON answer.
 * An answer {"e": code} (the session is gone) leads to the JSF "error" postback with that code;
 * any other failure to an "error" postback with a message, so the server raises an ErrorEvent.
 */
BusinessObjects.namespace("explorer.client.ajax");

/* The servlet's path below the context root (mapped in the application's web.xml). */
BusinessObjects.explorer.client.ajax.SERVLET_PATH = "ureServlet";

(function() {
var U = UniversalRepositoryExplorer.prototype;
var Util = BusinessObjects.common.Util;
var Dom = BusinessObjects.common.DomUtil;
var AjaxUtil = BusinessObjects.explorer.client.ajax.util;

/* The explorer state every request carries, read from its hidden fields. */
var STATE_FIELDS = ["copiedNodes", "cutOrCopy", "shortcut", "columnSizes", "searchList", "searchMatchingScheme"];

U.getServletURL = function() {
    return this.contextRoot + BusinessObjects.explorer.client.ajax.SERVLET_PATH;
};

/*
 * Queues the request action on node uid. onAnswer(answer) replaces the default handling of the
 * answer; onFailure() runs after a failure has been reported.
 */
U.ajaxRequest = function(action, uid, params, onAnswer, onFailure) {
    if (this.leaving) {
        if (onFailure) { onFailure(); }
        return;
    }
    var data = {ureId: this.getFieldValue("ureId"), action: action, id: uid == null ? "" : uid,
        nodeSelection: this.getSelectionString()};
    for (var i = 0; i < STATE_FIELDS.length; i++) {
        var v = this.getFieldValue(STATE_FIELDS[i]);
        if (v != null) { data[STATE_FIELDS[i]] = v; }
    }
    params = params || {};
    for (var name in params) {
        if (params.hasOwnProperty(name)) { data[name] = params[name] == null ? "" : params[name]; }
    }
    this.ajaxQueue = this.ajaxQueue || [];
    this.ajaxQueue.push({action: action, data: data, onAnswer: onAnswer, onFailure: onFailure});
    if (!this.ajaxRunning) { this.sendNextRequest(); }
};

U.sendNextRequest = function() {
    var req = this.ajaxQueue.shift();
    if (!req) {
        this.ajaxRunning = false;
        this.setBusy(false);
        return;
    }
    this.ajaxRunning = true;
    this.setBusy(true);
    var parts = [];
    for (var name in req.data) {
        if (req.data.hasOwnProperty(name)) {
            parts.push(encodeURIComponent(name) + "=" + encodeURIComponent(req.data[name]));
        }
    }
    var ure = this;
    YAHOO.util.Connect.asyncRequest("POST", this.getServletURL(), {
        success: function(o) { ure.onAjaxAnswer(req, o); },
        failure: function(o) { ure.onAjaxFailure(req, o); },
        timeout: this.ajaxTimeoutMS
    }, parts.join("&"));
};

U.onAjaxAnswer = function(req, o) {
    var answer;
    try {
        answer = Util.parseJSON(o.responseText);
    } catch (ex) {
        this.onAjaxFailure(req, {status: o.status, statusText: "unreadable answer", responseText: o.responseText});
        return;
    }
    if (answer && answer.e !== undefined && !(answer instanceof Array)) {
        this.ajaxQueue = [];
        this.postError(answer.e);
        return;
    }
    try {
        if (req.onAnswer) { req.onAnswer(answer); } else { this.applyAnswer(req.action, answer, req.data.id); }
    } finally {
        this.sendNextRequest();
    }
};

U.onAjaxFailure = function(req, o) {
    this.ajaxQueue = [];
    this.ajaxRunning = false;
    this.setBusy(false);
    if (req.onFailure) { req.onFailure(); }
    var answer = null;
    try { answer = Util.parseJSON(o.responseText); } catch (ex) { answer = null; }
    if (answer && answer.e !== undefined) {
        this.postError(answer.e);
    } else if (o.status !== -1 && o.status !== 0) {
        this.postError(null, Util.format(ureStrings.requestFailed, o.status + " " + (o.statusText || "")));
    }
};

/* Applies the server's answer to an action on node uid (see the servlet's renderers for the keys). */
U.applyAnswer = function(action, answer, uid) {
    if (!answer) { return; }
    if (answer.t && (action == "switchFolderView" || action == "switchCategoryView")) {
        AjaxUtil.replaceTreeNodes(this, answer.t);
    } else if (answer.t && action == "search" && this.treePane) {
        AjaxUtil.addTreeNodes(this, this.treePane.getRoot(), answer.t);
        this.treePane.draw();
    }
    if (answer.c) {
        this.currentObject = AjaxUtil.createUINode(answer.c);
        if (answer.cq) { this.currentObject.query = new Query(answer.cq); }
        if (answer.cpq) { this.currentObject.peerQuery = new Query(answer.cpq); }
        if (this.treePane && !this.isTreeMode()) {
            var inTree = false;
            for (var k = 0; k < this.treeObjectArray.length; k++) {
                if (this.treeObjectArray[k] && this.treeObjectArray[k].uniqueId == uid) { inTree = true; }
            }
            this.paintTreeCurrent(inTree && action == "navigate" ? uid : this.currentObject.uniqueId);
        }
    }
    if (answer.l) {
        this.selectedNodeArray = answer.sl ? AjaxUtil.createUINodes(answer.sl) : this.retainSelection ? this.selectedNodeArray : [];
        this.updateListPane(answer.l);
    }
    if (answer instanceof Array && action == "getSelectionEnabledActions") {
        this.mergeSelectionActions(answer);
    }
};

/* Replaces the list pane with the answer's list object {h, o, j, p, pa, s, se, f}. */
U.updateListPane = function(l) {
    var listview = this.getElementById("listview"), i;
    if (listview && l.h != null) { listview.innerHTML = l.h; }
    this.listObjectArray = AjaxUtil.createUINodes(l.o || []);
    for (i = 0; i < this.listObjectArray.length; i++) { this.listObjectArray[i].actionsComplete = false; }
    this.listPaneTable = null;
    for (i = 0; l.j && i < l.j.length; i++) { Dom.evalScript(l.j[i]); }
    if (l.p) {
        this.currentPageNumber = l.p.c;
        this.lastPageNumber = l.p.m;
        if (this.pagers[0]) { this.pagers[0].update(l.p.c, l.p.m, l.p.lpr); }
    }
    if (l.pa && l.pa.j) { Dom.evalScript(l.pa.j); }
    if (l.s && l.s.l) {
        for (i = 0; i < l.s.l.length; i++) {
            var m = this.searchMethodArray[i];
            if (m && m.setDisabled) { m.setDisabled(!!l.s.l[i]); }
        }
        var d = this.searchMethodArray[l.s.d];
        if (d && d.check) { d.check(true); }
    }
    if (this.closeSearchButton && l.se !== undefined) { this.closeSearchButton.setDisabled(!l.se); }
    if (l.f != null && this.objectCountLabel) { this.objectCountLabel.setText(l.f); }
    this.anchorRow = null;
    this.layout();
    this.selectNodes();
    this.updateActionStates();
};

/* The answer of getSelectionEnabledActions: the selected nodes with all their actions. */
U.mergeSelectionActions = function(callbacks) {
    var full = AjaxUtil.createUINodes(callbacks);
    var lists = [this.selectedNodeArray, this.listObjectArray];
    for (var i = 0; i < full.length; i++) {
        for (var l = 0; l < lists.length; l++) {
            for (var j = 0; j < lists[l].length; j++) {
                var n = lists[l][j];
                if (n && n.uniqueId == full[i].uniqueId) {
                    n.actions = full[i].actions;
                    n.targetActions = full[i].targetActions;
                    n.actionsComplete = true;
                }
            }
        }
    }
    this.updateActionStates();
};

U.fetchSelectionEnabledActions = function(uids) {
    var ure = this;
    this.ajaxRequest("getSelectionEnabledActions", "", {ids: uids.join(",")}, function(answer) {
        if (answer instanceof Array) { ure.mergeSelectionActions(answer); } else { ure.updateActionStates(); }
    });
};
})();
