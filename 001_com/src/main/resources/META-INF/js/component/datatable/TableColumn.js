/* A column of the table: width, sort and filter settings, and its filter/sort listeners. */
BusinessObjects.explorer.client.component.datatable.TableColumn = function() {
    this.width = 0;
    this.autoExpand = false;
    this.sortable = false;
    this.ascending = true;
    this.filter = null;
    this.listeners = [];
    this.headerRenderer = null;
};

(function() {
var P = BusinessObjects.explorer.client.component.datatable.TableColumn.prototype;
P.setWidth = function(w) { this.width = w; };
P.getWidth = function() { return this.width; };
P.setAutoExpand = function(b) { this.autoExpand = !!b; };
P.isAutoExpand = function() { return this.autoExpand; };
P.setSortable = function(b) { this.sortable = !!b; };
P.isSortable = function() { return this.sortable; };
P.setAscending = function(b) { this.ascending = !!b; };
P.isAscending = function() { return this.ascending; };
P.setFilter = function(f) { this.filter = f; };
P.getFilter = function() { return this.filter; };
P.getHeaderRenderer = function() {
    return this.headerRenderer || (this.headerRenderer = new BusinessObjects.explorer.client.component.datatable.FilterSortHeaderRenderer());
};
P.addFilterSortListener = function(fn) { this.listeners.push(fn); };
P.fireFilterSortEvent = function(event) {
    for (var i = 0; i < this.listeners.length; i++) { this.listeners[i](event); }
};
})();
