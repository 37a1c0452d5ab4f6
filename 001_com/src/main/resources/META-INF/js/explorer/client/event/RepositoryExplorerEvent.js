/*
 * What the page's clientSideActionListener receives before the explorer sends an action:
 * its type (the action name), the explorer, the node's unique id and the action's parameters.
 */
BusinessObjects.explorer.client.event.RepositoryExplorerEvent = function(type, ure, nodeId, parameters) {
    this.type = type;
    this.ure = ure;
    this.nodeId = nodeId;
    this.parameters = parameters || {};
};

(function() {
var P = BusinessObjects.explorer.client.event.RepositoryExplorerEvent.prototype;
P.getType = function() { return this.type; };
P.getExplorer = function() { return this.ure; };
P.getNodeId = function() { return this.nodeId; };
P.getSelection = function() { return this.ure.getSelectedItemArray(); };
P.getCurrentObject = function() { return this.ure.currentObject; };
})();
