/* The columns of the table, in order, and the button group their popups share. */
BusinessObjects.explorer.client.component.datatable.TableColumnModel = function() {
    this.columns = [];
    this.buttonGroup = null;
};

(function() {
var P = BusinessObjects.explorer.client.component.datatable.TableColumnModel.prototype;
P.addColumn = function(c) { this.columns.push(c); };
P.getColumn = function(i) { return this.columns[i] || null; };
P.getColumnCount = function() { return this.columns.length; };
P.getColumns = function() { return this.columns.slice(0); };
P.setButtonGroup = function(g) { this.buttonGroup = g; };
P.getButtonGroup = function() { return this.buttonGroup; };
})();
