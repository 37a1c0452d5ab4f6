package com.torvevia.example.search;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.html.HtmlPage;

/** Dragging the bar between tree and list, and a column border; the server keeps both widths. */
public class ResizeTest {

    @Test
    public void keepsTheDraggedTreeAndColumnWidths() throws Exception {
        HtmlPage page = Page.open("explorer.faces?start=120");
        int tree = Integer.parseInt(Page.js(page, "ure.getElementById('treeContent').offsetWidth"));
        int column = Integer.parseInt(Page.js(page, "ure.getColumnWidth(0)"));

        page = Page.run(page, "(function() { var bar = ure.getElementById('resizeBar'), x = BusinessObjects.common.DomUtil.getPosition(bar).x;"
                + " fire(bar, 'mousedown', x); fire(document, 'mousemove', x + 80); fire(document, 'mouseup', x + 80); })()");
        assertEquals(String.valueOf(tree + 80), Page.js(page, "ure.getFieldValue('treeContentSize')"));
        // the border of the first column: hovering the header shows the column resize bar on it
        page = Page.run(page, "(function() { var x = BusinessObjects.common.DomUtil.getPosition(ure.getElementById('listview')).x"
                + " + ure.getColumnWidth(0), bar = ure.getElementById('listColumnResizeBar');"
                + " fire(ure.getElementById('listHeaderColumnCell_1'), 'mousemove', x); fire(bar, 'mousedown', x);"
                + " fire(document, 'mousemove', x + 50); fire(document, 'mouseup', x + 50); })()");
        assertEquals(String.valueOf(column + 50), Page.js(page, "ure.getFieldValue('columnSizes').split(',')[0]"));

        // an AJAX request carries the column widths; the list the server sends back has them
        page = Page.run(page, "ure.sort(1, 'true')");
        assertEquals(String.valueOf(column + 50), Page.js(page, "ure.listPaneTable.getColumnModel().getColumn(0).getWidth()"));
        // a JSF postback carries both; the page drawn again has them
        page = Page.click(page, "Refresh");
        assertEquals(String.valueOf(tree + 80), Page.js(page, "ure.getFieldValue('treeContentSize')"));
        assertEquals((tree + 80) + "px", Page.js(page, "ure.getElementById('treeContent').style.width"));
        assertEquals(String.valueOf(column + 50), Page.js(page, "ure.listPaneTable.getColumnModel().getColumn(0).getWidth()"));
    }
}
