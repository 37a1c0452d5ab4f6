/* A selection model that holds at most one index. */
BusinessObjects.explorer.client.component.SingleSelectionModel = function() {
    BusinessObjects.explorer.client.component.ListSelectionModel.call(this);
};

BusinessObjects.common.Util.extend(BusinessObjects.explorer.client.component.SingleSelectionModel,
    BusinessObjects.explorer.client.component.ListSelectionModel, {
        isMultiple: function() { return false; },
        getSelectedIndex: function() { return this.selected.length > 0 ? this.selected[0] : -1; }
    });
