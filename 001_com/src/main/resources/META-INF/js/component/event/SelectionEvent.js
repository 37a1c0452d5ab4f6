/* A change of a selection model: the indices that changed and the selection after it. */
BusinessObjects.explorer.client.component.event.SelectionEvent = function(source, changedIndices, selectedIndices) {
    this.source = source;
    this.changedIndices = changedIndices || [];
    this.selectedIndices = selectedIndices || [];
};

BusinessObjects.explorer.client.component.event.SelectionEvent.prototype.getSource = function() { return this.source; };
BusinessObjects.explorer.client.component.event.SelectionEvent.prototype.getSelectedIndices = function() { return this.selectedIndices; };
