/* The table of the explorer's default list view. */
BusinessObjects.explorer.client.component.datatable.DefaultDataTable = function(id) {
    BusinessObjects.explorer.client.component.datatable.AbstractDataTable.call(this, id);
};

BusinessObjects.common.Util.extend(BusinessObjects.explorer.client.component.datatable.DefaultDataTable,
    BusinessObjects.explorer.client.component.datatable.AbstractDataTable, {});
