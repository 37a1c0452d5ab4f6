/*
 * The explorer's list as a table component: its selection model, style classes and column model
 * (with each column's filter). The server writes the rows; this paints the filter headers
 * (<id>_filterDiv<i>) and runs the filter/sort popups (<id>_filter<i>).
 */
BusinessObjects.explorer.client.component.datatable.AbstractDataTable = function(id) {
    this.id = id;
    this.parent = null;
    this.selectionModel = new BusinessObjects.explorer.client.component.SingleSelectionModel();
    this.columnModel = null;
    this.cellStyleClass = this.headerStyleClass = this.rowStyleClass = "";
    this.rowAlternatingStyleClass = this.selectedFocusedStyleClass = "";
};

(function() {
var P = BusinessObjects.explorer.client.component.datatable.AbstractDataTable.prototype;
var DT = BusinessObjects.explorer.client.component.datatable;

P.getId = function() { return this.id; };
P.setParent = function(el) { this.parent = el; };
P.getParent = function() { return this.parent; };
P.setSelectionMode = function(mode) {
    this.selectionModel = BusinessObjects.explorer.client.component.ListSelectionModel.create(mode);
};
P.getSelectionModel = function() { return this.selectionModel; };
P.setCellStyleClass = function(c) { this.cellStyleClass = c; };
P.setHeaderStyleClass = function(c) { this.headerStyleClass = c; };
P.setRowStyleClass = function(c) { this.rowStyleClass = c; };
P.setRowAlternatingStyleClass = function(c) { this.rowAlternatingStyleClass = c; };
P.setSelectedFocusedStyleClass = function(c) { this.selectedFocusedStyleClass = c; };
P.setColumnModel = function(m) { this.columnModel = m; };
P.getColumnModel = function() { return this.columnModel; };
P.getElement = function(name) { return document.getElementById(this.id + "_" + name); };

/* Paints the header of each filtered column into its <id>_filterDiv<i>. */
P.paintColumnHeaders = function() {
    for (var i = 0; this.columnModel && i < this.columnModel.getColumnCount(); i++) {
        var column = this.columnModel.getColumn(i), div = this.getElement("filterDiv" + i);
        if (column.getFilter() && div) {
            div.innerHTML = column.getHeaderRenderer().getTableCellRendererComponent(this, column, i);
        }
    }
};

/* Opens a column's popup when its filter header is clicked. */
P.registerListeners = function() {
    var table = this;
    for (var i = 0; this.columnModel && i < this.columnModel.getColumnCount(); i++) {
        var link = this.getElement("filterLink" + i);
        if (link) {
            link.onclick = (function(index) {
                return function(e) { table.openFilterPopup(index); return false; };
            })(i);
            link.onmousedown = function(e) { BusinessObjects.common.DomUtil.getEvent(e).cancelBubble = true; };
        }
    }
};

/* The popup: sort order buttons, one check box per filter option, and Apply. */
P.openFilterPopup = function(index) {
    var column = this.columnModel.getColumn(index), filter = column.getFilter();
    var popup = this.getElement("filter" + index), header = this.getElement("filterDiv" + index);
    if (!popup || !filter) { return; }
    var C = BusinessObjects.explorer.client.component, Util = BusinessObjects.common.Util;
    var group = this.columnModel.getButtonGroup() || new C.ButtonGroup();
    group.clear();
    var pid = this.id + "_filter" + index;
    var asc = new C.Button(pid + "_asc", ureStrings.filterSortAscending), desc = new C.Button(pid + "_desc", ureStrings.filterSortDescending);
    group.add(asc);
    group.add(desc);
    group.setSelected(column.isAscending() ? asc : desc);
    var apply = new C.Button(pid + "_apply", ureStrings.filterApply, function() {
        var chosen = [], options = filter.getFilterOptions();
        for (var k = 0; k < options.length; k++) {
            var cb = document.getElementById(pid + "_option" + k);
            if (cb && cb.checked) { chosen.push(k); }
        }
        popup.style.display = "none";
        column.fireFilterSortEvent(new DT.event.FilterSortEvent(column, index, chosen, group.getSelected() === asc));
    });
    var html = ['<div class="ureFilterPopup">', asc.getHTML(), desc.getHTML(), '<div class="ureFilterOptions">'];
    var options = filter.getFilterOptions();
    for (var k = 0; k < options.length; k++) {
        var o = options[k];
        html.push('<div><input type="checkbox" id="' + pid + '_option' + k + '"' + (filter.isSelected(o) ? ' checked="checked"' : '')
            + '/><label for="' + pid + '_option' + k + '">'
            + (o.getIconPath() ? '<img src="' + Util.escapeHTML(o.getIconPath()) + '" width="16" height="16" alt=""/> ' : '')
            + Util.escapeHTML(o.getLabel()) + '</label></div>');
    }
    html.push('</div>', apply.getHTML(), '</div>');
    popup.innerHTML = html.join("");
    asc.attach();
    desc.attach();
    apply.attach();
    var listview = this.parent || popup.parentNode;
    var hp = BusinessObjects.common.DomUtil.getPosition(header), lp = BusinessObjects.common.DomUtil.getPosition(listview);
    popup.style.left = (hp.x - lp.x) + "px";
    popup.style.top = (hp.y - lp.y + (header.offsetHeight || 16)) + "px";
    popup.style.display = "block";
};
})();
