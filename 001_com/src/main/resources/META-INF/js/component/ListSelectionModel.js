/*
 * The selected indices of a list (or tree), with listeners told of each change by a
 * SelectionEvent. The selection modes are those of the data table.
 */
BusinessObjects.explorer.client.component.datatable.ListSelectionMode = {
    SINGLE_SELECTION: 0,
    MULTIPLE_SELECTION: 1
};

BusinessObjects.explorer.client.component.ListSelectionModel = function() {
    this.selected = [];
    this.listeners = [];
};

(function() {
var P = BusinessObjects.explorer.client.component.ListSelectionModel.prototype;

P.isMultiple = function() { return false; };

P.isSelectedIndex = function(i) {
    for (var k = 0; k < this.selected.length; k++) { if (this.selected[k] == i) { return true; } }
    return false;
};

P.getSelectedIndices = function() { return this.selected.slice(0); };

/* Replaces the selection; a single-selection model keeps the last index only. */
P.setSelectedIndices = function(indices) {
    var next = [];
    for (var i = 0; indices && i < indices.length; i++) {
        if (!this.contains(next, indices[i])) { next.push(indices[i]); }
    }
    if (!this.isMultiple() && next.length > 1) { next = [next[next.length - 1]]; }
    var changed = [];
    for (i = 0; i < next.length; i++) { if (!this.isSelectedIndex(next[i])) { changed.push(next[i]); } }
    for (i = 0; i < this.selected.length; i++) { if (!this.contains(next, this.selected[i])) { changed.push(this.selected[i]); } }
    this.selected = next.sort(function(a, b) { return a - b; });
    if (changed.length > 0) { this.fire(changed); }
};

P.clearSelection = function() { this.setSelectedIndices([]); };

P.contains = function(a, v) {
    for (var k = 0; k < a.length; k++) { if (a[k] == v) { return true; } }
    return false;
};

P.fire = function(changed) {
    var e = new BusinessObjects.explorer.client.component.event.SelectionEvent(this, changed, this.getSelectedIndices());
    for (var k = 0; k < this.listeners.length; k++) { this.listeners[k](e); }
};
})();

/* The model for a selection mode. */
BusinessObjects.explorer.client.component.ListSelectionModel.create = function(mode) {
    var C = BusinessObjects.explorer.client.component;
    return mode == C.datatable.ListSelectionMode.MULTIPLE_SELECTION ? new C.MultipleSelectionModel() : new C.SingleSelectionModel();
};
