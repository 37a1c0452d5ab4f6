/* Renders a value of a table as HTML; the base renders it as plain text. */
BusinessObjects.explorer.client.component.datatable.TableCellRenderer = function() {
};

BusinessObjects.explorer.client.component.datatable.TableCellRenderer.prototype.getTableCellRendererComponent = function(table, value, index) {
    return BusinessObjects.common.Util.escapeHTML(value == null ? "" : String(value));
};
