/* Renders a filtered column's header: its label and filter icon, as the link opening the popup. */
BusinessObjects.explorer.client.component.datatable.FilterSortHeaderRenderer = function() {
    BusinessObjects.explorer.client.component.datatable.DefaultTableCellRenderer.call(this);
};

BusinessObjects.common.Util.extend(BusinessObjects.explorer.client.component.datatable.FilterSortHeaderRenderer,
    BusinessObjects.explorer.client.component.datatable.DefaultTableCellRenderer, {
        getTableCellRendererComponent: function(table, column, index) {
            var Util = BusinessObjects.common.Util, filter = column.getFilter();
            var label = filter && filter.getLabel() != null ? filter.getLabel() : "";
            var icon = filter && filter.getIconPath() ? '&nbsp;<img src="' + Util.escapeHTML(filter.getIconPath())
                + '" width="16" height="16" border="0" alt=""/>' : "";
            return '<a href="#" id="' + table.getId() + '_filterLink' + index + '" class="ureFilterHeader">'
                + Util.escapeHTML(label) + icon + '</a>';
        }
    });
