/* A column's filter: its label, icon, options, the selected options and the "no filter" option. */
BusinessObjects.explorer.client.component.datatable.filter.FilterOption = function(label, iconPath, value) {
    this.label = label;
    this.iconPath = iconPath;
    this.value = value;
};

BusinessObjects.explorer.client.component.datatable.filter.FilterOption.prototype.getLabel = function() { return this.label; };
BusinessObjects.explorer.client.component.datatable.filter.FilterOption.prototype.getIconPath = function() { return this.iconPath; };
BusinessObjects.explorer.client.component.datatable.filter.FilterOption.prototype.getValue = function() { return this.value; };

BusinessObjects.explorer.client.component.datatable.filter.ColumnFilter = function() {
    this.label = null;
    this.iconPath = null;
    this.filterOptions = [];
    this.selectedOptions = [];
    this.noFilterOption = null;
};

(function() {
var P = BusinessObjects.explorer.client.component.datatable.filter.ColumnFilter.prototype;
P.setLabel = function(l) { this.label = l; };
P.getLabel = function() { return this.label; };
P.setIconPath = function(p) { this.iconPath = p; };
P.getIconPath = function() { return this.iconPath; };
P.setFilterOptions = function(o) { this.filterOptions = o || []; };
P.getFilterOptions = function() { return this.filterOptions; };
P.setSelectedOptions = function(o) { this.selectedOptions = o || []; };
P.getSelectedOptions = function() { return this.selectedOptions; };
P.setNoFilterOption = function(o) { this.noFilterOption = o; };
P.getNoFilterOption = function() { return this.noFilterOption; };

/* An option is selected when a selected option has its value. */
P.isSelected = function(option) {
    for (var i = 0; i < this.selectedOptions.length; i++) {
        if (this.selectedOptions[i].getValue() == option.getValue()) { return true; }
    }
    return false;
};
})();
