/*
 * The client model of the explorer's tree: its selection, by node number (k - 1), in the mode the
 * explorer allows (single or multiple).
 */
BusinessObjects.explorer.client.component.tree.TreeModel = function() {
    this.selectionModel = new BusinessObjects.explorer.client.component.SingleSelectionModel();
};

BusinessObjects.explorer.client.component.tree.TreeModel.prototype.setSelectionMode = function(mode) {
    this.selectionModel = BusinessObjects.explorer.client.component.ListSelectionModel.create(mode);
};

BusinessObjects.explorer.client.component.tree.TreeModel.prototype.getSelectionModel = function() {
    return this.selectionModel;
};
