/* A filter/sort choice on a column: the column, its index, the chosen option indices and the order. */
BusinessObjects.explorer.client.component.datatable.event.FilterSortEvent = function(column, columnIndex, selectedOptions, ascending) {
    this.column = column;
    this.columnIndex = columnIndex;
    this.selectedOptions = selectedOptions || [];
    this.ascending = !!ascending;
};

(function() {
var P = BusinessObjects.explorer.client.component.datatable.event.FilterSortEvent.prototype;
P.getColumn = function() { return this.column; };
P.getColumnIndex = function() { return this.columnIndex; };
P.getSelectedOptions = function() { return this.selectedOptions; };
P.isAscending = function() { return this.ascending; };
})();
