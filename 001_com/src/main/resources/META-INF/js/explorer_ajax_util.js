/* Turns the servlet's JSON into the explorer's client objects (nodes, actions, tree nodes). */
BusinessObjects.namespace("explorer.client.ajax.util");

(function() {
var AjaxUtil = BusinessObjects.explorer.client.ajax.util;

/* A node (CallbackObject) from its JSON callback object; a node object passes through. */
AjaxUtil.createUINode = function(json) {
    if (!json || json instanceof CallbackObject) {
        return json || null;
    }
    var defaultAction = json.defaultAction ? Action.fromBean(json.defaultAction) : null;
    return new CallbackObject(json.uniqueId, json.id, json.cuid, json.title, json.kind || "", json.aliasId,
        json.aliasCuid, json.containerId, Action.fromBeans(json.actions), Action.fromBeans(json.targetActions),
        true, !!json.searchNode, defaultAction, json.selectable !== false);
};

AjaxUtil.createUINodes = function(array) {
    var nodes = [];
    for (var i = 0; array && i < array.length; i++) { nodes.push(AjaxUtil.createUINode(array[i])); }
    return nodes;
};

/* The number k of a tree node, read from the id of its label (<ure>_treeNode<k>_name). */
function treeIndexOf(label, fallback) {
    var m = /_treeNode(\d+)_name/.exec(label && label.label ? label.label : "");
    return m ? parseInt(m[1], 10) : fallback;
}

/*
 * Adds the tree nodes of the answer ([{o: label, e: expanded, c: children}]) under parent and
 * records their nodes in ure.treeObjectArray.
 */
AjaxUtil.addTreeNodes = function(ure, parent, beans) {
    for (var i = 0; beans && i < beans.length; i++) {
        var b = beans[i], label = b.o, children = b.c || [];
        var k = treeIndexOf(label, ure.treeObjectArray.length + 1);
        label.callbackObject = AjaxUtil.createUINode(label.callbackObject);
        label.callbackObject.actionsComplete = false;
        ure.treeObjectArray[k - 1] = label.callbackObject;
        var node = ure.createTreeNode(label, parent, !!b.e && children.length > 0);
        if (label.c === false) { node.isLeaf = true; }
        if (children.length > 0) {
            node.dynamicLoadComplete = true;
            AjaxUtil.addTreeNodes(ure, node, children);
        }
    }
};

/* Replaces the whole tree (after a folder/category view switch). */
AjaxUtil.replaceTreeNodes = function(ure, beans) {
    var root = ure.treePane.getRoot();
    ure.treePane.removeChildren(root);
    ure.treeObjectArray = [];
    AjaxUtil.addTreeNodes(ure, root, beans);
    ure.treePane.draw();
};
})();
