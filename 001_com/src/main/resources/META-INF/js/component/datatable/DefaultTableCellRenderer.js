/* Renders a value in a span with the table's cell style class. */
BusinessObjects.explorer.client.component.datatable.DefaultTableCellRenderer = function() {
    BusinessObjects.explorer.client.component.datatable.TableCellRenderer.call(this);
};

BusinessObjects.common.Util.extend(BusinessObjects.explorer.client.component.datatable.DefaultTableCellRenderer,
    BusinessObjects.explorer.client.component.datatable.TableCellRenderer, {
        getTableCellRendererComponent: function(table, value, index) {
            var text = BusinessObjects.explorer.client.component.datatable.TableCellRenderer.prototype
                .getTableCellRendererComponent.call(this, table, value, index);
            return '<span class="' + (table && table.cellStyleClass ? table.cellStyleClass : "") + '">' + text + '</span>';
        }
    });
