/* A selection model that holds any number of indices. */
BusinessObjects.explorer.client.component.MultipleSelectionModel = function() {
    BusinessObjects.explorer.client.component.ListSelectionModel.call(this);
};

BusinessObjects.common.Util.extend(BusinessObjects.explorer.client.component.MultipleSelectionModel,
    BusinessObjects.explorer.client.component.ListSelectionModel, {
        isMultiple: function() { return true; }
    });
