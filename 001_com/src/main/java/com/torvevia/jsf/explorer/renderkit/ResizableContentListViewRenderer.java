/*
 * Renders a repository explorer's list pane as HTML plus inline JavaScript, skipping it entirely
 * in tree view. encodeBegin writes a script declaring one callback entry per child node, a few
 * hidden inputs, a container div, the table markup built by renderHtml, and a second script that
 * builds the client data table object. renderHtml writes into its own HtmlStringWriter: a header
 * table (renderHeader), a main table whose header cells come from renderHiddenHeader and whose
 * rows come from displayNode and displayNodeRow, a column resize bar and one popup div per
 * filterable column. A per-node counter, listNodeCount, ties each row, row checkbox and
 * double-click input to the same index in the script array ure.listObjectArray. The two public
 * static methods, renderHtml and writeDataTableObject, need only a request or servlet context and
 * the model.
 */
package com.torvevia.jsf.explorer.renderkit;

import com.torvevia.components.explorer.model.IColumn;
import com.torvevia.components.explorer.model.actions.BaseClientAction;
import com.torvevia.components.explorer.model.actions.IAction;
import com.torvevia.components.explorer.model.bean.ListContentModel;
import com.torvevia.components.explorer.model.filter.ColumnFilter;
import com.torvevia.components.explorer.model.impl.CheckboxColumn;
import com.torvevia.components.explorer.model.impl.ColumnWrapper;
import com.torvevia.components.explorer.model.impl.IMarkedAsReadColumn;
import com.torvevia.components.explorer.model.impl.ModelUtil;
import com.torvevia.components.explorer.model.style.StyleInfo;
import com.torvevia.components.explorer.ui.ViewModeEnum;
import com.torvevia.components.explorer.ui.impl.CellValue;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.jsf.explorer.components.UIListContent;
import com.torvevia.jsf.explorer.components.UIRepositoryExplorer;
import com.torvevia.jsf.explorer.model.JSFRepositoryExplorerModel;
import com.torvevia.jsf.explorer.renderkit.datatable.DefaultDataTableRenderer;
import com.torvevia.jsf.explorer.renderkit.datatable.impl.RepositoryExplorerDataTable;
import com.torvevia.jsf.explorer.taglib.JSFUtil;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Keeps no instance fields, only constants, so one instance can serve every request; all helpers
 * except writeJSFunctions are static.
 */
public class ResizableContentListViewRenderer extends Renderer
{
    /**
     * Joins the node counter and the row index inside element ids, so row 1 of node 4 gets an id
     * ending in listNode4_1. A node whose columns have sub-columns spans several rows that share
     * the same counter.
     */
    private static final String NODE_ROW_SEPARATOR = "_";
    /**
     * Moves an element far off-screen while keeping it in the document. It is used for labels, a
     * row checkbox and an anchor that must exist without taking visible space.
     */
    private static final String HIDDEN_LABEL_STYLE = "position:absolute; left:-999em; top:-999em;";

    /**
     * *******************************************************************************
     * Encode Lifecycle Methods
     * *******************************************************************************
     */
    public void encodeBegin(FacesContext context, UIComponent component) throws IOException 
    {
        // The casts require the list content component to sit exactly two levels below a
        // UIRepositoryExplorer; any other tree shape throws ClassCastException before anything is
        // written.
        UIListContent listcontent = (UIListContent)component;
        UIRepositoryExplorer explorer = (UIRepositoryExplorer)listcontent.getParent().getParent();
        JSFRepositoryExplorerModel model = explorer.getModel();
        
        // In tree view mode nothing is written for the list pane: no comment, no script and no
        // hidden inputs.
        if(ViewModeEnum.Tree.equals(explorer.getViewMode()))
            return;        
        
        ResponseWriter out = context.getResponseWriter();

        out.writeComment(" --- start content list view --- ");
        out.write("\n");

        UINode currentNode = listcontent.getCurrentNode();
        List nodes = currentNode.getChildren();

        // A node with no children list yields an empty list, so the script array is declared with
        // size 0 instead of throwing. The array index for each node is its position in this list,
        // and the row counter in renderHtml counts the same way, so both must iterate the children
        // in the same order for ureObj.listObjectArray[n] to match row n.
        if (nodes == null)
        {
            nodes = Collections.EMPTY_LIST;
        }
        
        //come up with a global function of js
        writeJSFunctions(out, component, explorer, nodes);
        
        //hidden input's for sorting, filtering etc.
        RendererUtil.encodeHiddenInput(out, explorer, JSFUtil.createComponentParameter(explorer, "columnIndex"), "");
        // All hidden inputs start empty; their names are built from the explorer with the same
        // createComponentParameter helper that builds the other element ids.
        RendererUtil.encodeHiddenInput(out, explorer, JSFUtil.createComponentParameter(explorer, "sortdir"), "");
        RendererUtil.encodeHiddenInput(out, explorer, JSFUtil.createComponentParameter(explorer, "filterBy"), "");
        RendererUtil.encodeHiddenInput(out, explorer, JSFUtil.createComponentParameter(explorer, "columnIndex"), "");
              
        HttpServletRequest requestObj = (HttpServletRequest) context.getExternalContext().getRequest();        
        // getSession(true) creates a session if none exists; the servlet context is needed by the
        // data table renderer written at the end.
        ServletContext application = requestObj.getSession(true).getServletContext();
        
        // container div
        out.startElement("div", listcontent);
        // The outer div clips its content and routes mouse move and release events to global
        // handlers keyed by the model id. The same two handlers are also attached to the resize
        // bar, and the release handler to the header div, in renderHtml.
        out.writeAttribute("style", "overflow:hidden;", "style");
        out.writeAttribute("onmousemove", "handleMouseMoveEvent(event, '" +  model.getId() + "');", null);
        out.writeAttribute("onmouseup", "handleMouseUpEvent(event, '" +  model.getId() + "');", null);

        // left: the list table annotated with an ID and the recalculated style
        out.startElement("div", listcontent);
        // Unlike most ids here, this one is a plain concatenation of the explorer id and
        // "_listview", not a createComponentParameter value.
        out.writeAttribute("id", explorer.getId() + "_listview", "id");

        // build the style String
        StringBuffer style = new StringBuffer();
        style.append("height:100%;");
        // When RendererUtil reports that column widths should be fixed, the pane gets an explicit
        // pixel width computed from the columns; otherwise it stretches to 100%. Either way the
        // height is 100% and the div is absolutely positioned above z-index 0.
        boolean shouldSetColumnWidth = RendererUtil.shouldSetColumnWidth(currentNode.getColumns());
        if (shouldSetColumnWidth)
        {		
            int listPaneWidth = RendererUtil.getListPaneWidth(currentNode.getColumns());
            style.append("width:").append(listPaneWidth).append("px;");
        }
        else
        {
            style.append("width:100%;");
        }
        style.append("position: absolute; z-index: 1; overflow: hidden;");

        out.writeAttribute("style", style.toString(), "style");
        out.writeAttribute("class", explorer.getTableStyleClass(), "class");
        out.write("\n");
        
        // The table markup is produced by the static renderHtml into a separate HtmlStringWriter
        // and then written as one string, so its elements are not started through the
        // ResponseWriter and carry no component association.
        HtmlStringWriter tableWriter = renderHtml(requestObj, model);      
        
        out.write(tableWriter.toString());

        out.endElement("div");
        out.write("\n");

        out.endElement("div");
        out.write("\n");

        out.startElement("script", component);        
        out.writeAttribute("type", "text/javascript", "type");
        out.write("\n");                       
        
        // The data table script is emitted after the list markup, in its own script element, and
        // is built from the same model's list content model.
        out.write(writeDataTableObject(application, model));
        
        out.endElement("script");
        out.write("\n");
                   
        out.writeComment(" --- end list content --- ");
        out.write("\n");
    }
    
    /*
     * Render Header within the table. it renders the column header cell
     */
    private static void renderHeader(
            HtmlStringWriter out, HttpServletRequest request,
            JSFRepositoryExplorerModel model, ListContentModel listcontent,
            IColumn column, int columnIndex)
    {
        // As in encodeBegin, the session is created if absent; the servlet context is only used to
        // save header images.
        ServletContext application = request.getSession(true).getServletContext();
        UINode currentNode = listcontent.getCurrentNode();

        // Every column must be a ColumnWrapper, or this cast throws. A wrapped CheckboxColumn
        // header shows the select-all checkbox instead of a label.
        if (((ColumnWrapper) column).getTarget() instanceof CheckboxColumn)
        {
            renderCheckboxHeader(out, model, currentNode);
        }
        else
        {
            //check whether sort and filter are supported on this particular column
            boolean isSortEnabled = column.isSortable();
            boolean isFilterEnabled = column.shouldAllowFiltering();

            CellValue value = column.renderHeader();
            String cellValue = value.getValue();

            // A filterable column renders only an empty placeholder div in its header. No label,
            // sort link or sort indicator is written for it, because all of those sit in the else
            // branch.
            if (isFilterEnabled)
            {
                renderFilterListDiv(out, model, columnIndex);    
            }
            else
            {
                // type 2 is an image header, type 1 is plain text
                switch (value.getType().value())
                {
                    // Image headers save the image under the application context first, then
                    // resolve the path that is actually rendered; the node's expanded state is
                    // passed to both.
                    case CellValue.CellType._Image:
                    {
                                // Save them
                                RendererUtil.saveImage(application, model, cellValue, currentNode.getExpanded());
                                String imagePath =  RendererUtil.getKindIconImagePath(model, cellValue, currentNode.getExpanded());    
                                // Sorting is offered only below the super root node and only for
                                // sortable columns; otherwise the image is shown without a link.
                                if(currentNode != listcontent.getSuperRootNode() && isSortEnabled)
                                {
                                    //Add the JS-method to specify the sort
                                    boolean isAsc = (columnIndex != currentNode.getSortColumnIndex() || !currentNode.isColumnSortedAscending());
                                    // The link sorts ascending unless this column is already
                                    // sorted ascending. For example, with the current sort on
                                    // column 2 ascending, clicking column 2 requests descending,
                                    // while clicking column 0 requests ascending.
                                    String callParameter = createSortJSCall(model, columnIndex, isAsc);
                                    // create a tooltip
                                    String imageTooltip = model.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources")
                                    .getString(isAsc ? "column.sort.ascending" : "column.sort.descending");
                                    // The tooltip key chosen here matches the direction the click
                                    // will request, not the current state.
                                    RendererUtil.encodeImageLink(out, callParameter, imagePath, 16, imageTooltip);
                                }
                                else
                                    RendererUtil.encodeImage(out, imagePath, 16, null);
                    }
                    break;
                    default:
                    {
                            // Non-image headers become a sort hyperlink under the same conditions
                            // as images. The last argument is true only for text-type values.
                            // Without a link, text is written escaped and any other type is
                            // written as raw markup.
                            if(currentNode != listcontent.getSuperRootNode() && isSortEnabled)
                            {
                                //Add the JS-method to specify the sort
                                boolean isAsc = (columnIndex != currentNode.getSortColumnIndex() || !currentNode.isColumnSortedAscending());
                                String callParameter = createSortJSCall(model, columnIndex, isAsc);                      
                                // create a tooltip
                                String linkTooltip = model.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources")
                                .getString(isAsc ? "column.sort.ascending" : "column.sort.descending"); 
                                //getUniversalRepositoryExplorer().sort()
                                RendererUtil.encodeHyperlink(out, callParameter, cellValue, linkTooltip, null, 
                                                             value.getType().value() == CellValue.CellType._Text);
                            }                        
                            else if (value.getType().value() == CellValue.CellType._Text)
                                out.writeText(cellValue, null);
                            else
                                out.write(cellValue);
                    }
                    break;
                }                        
                    
                // The direction indicator appears only on the current sort column. The image path
                // is appended directly to the context path, so a context path of /app/ gives
                // /app/ure/ure/images/sort_asc.gif.
                if (currentNode != listcontent.getSuperRootNode() && isSortEnabled
                        && (columnIndex == currentNode.getSortColumnIndex()))
                {
                    String contextpath = model.getContextPath();
                    String imageUrl = new StringBuffer()
                            .append(contextpath)
                            .append(currentNode.isColumnSortedAscending() ? "ure/ure/images/sort_asc.gif"
                                    : "ure/ure/images/sort_desc.gif").toString();
                    RendererUtil.encodeImage(out, imageUrl, 16, null);
                    
                }                        
            }
        }
    }

    /**
     * Render the div container for the filter list
     * @param out
     * @param model
     * @param columnIndex
     */
    private static void renderFilterListDiv(HtmlStringWriter out,JSFRepositoryExplorerModel model, int columnIndex)
    {
        // The placeholder id is the component-parameter form of filterDiv followed by the column
        // index, e.g. filterDiv3 for the fourth column.
        String id = JSFUtil.createComponentParameter(model.getId(), "filterDiv" + columnIndex);
        
        out.startElement("div");
        out.writeAttribute("id", id, null);
        out.endElement("div");
    }    
   
    private static String createSortJSCall(JSFRepositoryExplorerModel model, int columnIndex, boolean isAscending) 
    {    
	    // Builds a javascript: URL that calls sort on the explorer's client object. With model id
	    // ure1, column 2 and ascending, the result is
	    // javascript:getUniversalRepositoryExplorer('ure1').sort(2, 'true'); so the direction
	    // reaches the client as a quoted string.
	    StringBuffer javaScriptCallSort = new StringBuffer();
	
      	javaScriptCallSort.append("javascript:");
		javaScriptCallSort.append("getUniversalRepositoryExplorer('").append(model.getId()).append("').sort");
		javaScriptCallSort.append("(");
		javaScriptCallSort.append(columnIndex);
		javaScriptCallSort.append(", '");
		javaScriptCallSort.append(isAscending);
		javaScriptCallSort.append("');");

	    return javaScriptCallSort.toString();
    }

    /**
     * Produces the script body that declares ure.listObjectArray with one callback object per list
     * node. The index of each entry is the node's position in the list, the same value displayNode
     * receives as listNodeCount.
     */
    private static String createInfoObjectArray(UIRepositoryExplorer explorer, List listNodes) 
    {
    	String variableName = "ure.listObjectArray";
		StringBuffer info = new StringBuffer();
		
		//first calculate and dispatch the correct Universal Repository Explorer object
		info.append(RendererUtil.createGetURE(explorer));
		info.append(variableName).append(" = new Array(").append(listNodes.size()).append(");\n");
		
		Iterator iNodes = listNodes.iterator();
		int count = 0; 
    	while(iNodes.hasNext())
    	{
			UINode node = (UINode)iNodes.next();
			
			//create the actions arrays
        	List actions = node.getSelectionEnabledActions();
            // Each node gets two global arrays, actionsN and targetActionsN, filled from its
            // selection-enabled and target-selection actions. Node 0 uses actions0 and
            // targetActions0, node 1 uses actions1 and targetActions1, and so on.
            String list = "actions" + count;
			info.append("var ").append(list).append(" = new Array();\n");
			info.append(RendererUtil.createActions(explorer, actions, list));
            
            actions = node.getEnabledTargetSelectionActions();
            list = "targetActions" + count;
            info.append("var ").append(list).append(" = new Array();\n");
            info.append(RendererUtil.createActions(explorer, actions, list));

            //create the actual assignage of the actions to the callback object of the node
            info.append(variableName);
            // The entry for node N references its two arrays by name and also receives the
            // delayed-retrieval flag and the node's default action.
            info.append("[").append(count).append("] =");
            info.append(
            		RendererUtil.createCallbackObject(
            				node, "actions"+ count, "targetActions"+ count,
            				explorer.isRetrievingAllActionsDelayed(), 
            				RendererUtil.createDefaultAction(explorer, node))
				);		

    		// The counter advances once per node, even when a node has no actions, so the indexes
    		// stay aligned with the rows.
    		count += 1;
    	}
    	info.append("\n");
    	
    	return info.toString();
    }
    
    
    /**
     * Render the table rows for one list node
     * @param out
     * @param request
     * @param model
     * @param node
     * @param columns
     * @param listNodeCount
     */
    private static void displayNode(HtmlStringWriter out, HttpServletRequest request, JSFRepositoryExplorerModel model , UINode node, List columns, int listNodeCount) 
    {        
        // Alternating row classes are chosen per node, not per HTML row: node 0 uses the row
        // style, node 1 the alternate, node 2 the row style again. All rows of a node that has
        // sub-columns share one style.
        String cellStyle = model.getCellStyleClass();
        String rowStyle = model.getRowStyleClass();
        String rowAltStyle = model.getRowAlternatingStyleClass();
        String styleToApply = listNodeCount % 2 == 0 ? rowStyle : rowAltStyle;

        // A node is selectable when it has no selection controller, or when its controller accepts
        // it.
        boolean selectable = (node.getSelectionController() == null
                || node.getSelectionController().isSelectable(node));

		// The column list is expanded into a rectangular grid so that nested sub-columns become
		// extra rows.
		IColumn[][] theRows = createColumnTable(columns);
        
		boolean doubleClickInvokesAction = false;
        if (model.isInvokeActionOnRowDoubleClick())
        {            
			// Need to march down the whole table, counting how many columns drill down
			scanRows: for (int j=0; j<theRows.length; j++)
			{
				for (int i=0; i<theRows[j].length; i++)
				{
					IColumn row = theRows[j][i];
    				// Double-click is enabled for the node only when exactly one grid cell drills
    				// down or has a client action or onAction. The first such cell sets the flag;
    				// a second one clears it and ends the scan. With two action columns the node
    				// therefore gets no double-click at all, and each cell keeps its own link
    				// instead.
    				if ((null != row) && (row.shouldDrillDownOnContainerKind() || null != row.getClientAction() || null != row.getOnAction()))
    				{
    				    if(doubleClickInvokesAction)
    				    {
    				        doubleClickInvokesAction = false;
    				        break scanRows;
    				    }
    				    else
    				    {    				        
    				        doubleClickInvokesAction = true;
    				    }
    				}
    			}
			}
        }

        //iterate through the table and create one TR per table row
		for (int i=0; i<theRows.length; i++)
		{
		    // Every grid row becomes one table row, with the grid row index passed as rowIndex.
		    displayNodeRow(out, request, model, node, theRows[i], styleToApply, 
		                 cellStyle, selectable, doubleClickInvokesAction, listNodeCount, i);
		}
    }
    
    /**
     * Writes one tr for a single grid row of a node. Each cell is filled according to its column
     * type. When double-click is active, the action link is not written into the cells; it is
     * stored in a hidden input in the trailing cell.
     */
    private static void displayNodeRow(HtmlStringWriter out, HttpServletRequest request, JSFRepositoryExplorerModel model , UINode node, IColumn[] columns, String styleToApply, String cellStyle, boolean selectable, boolean doubleClickInvokesAction, int listNodeCount, int rowIndex) 
    {
        out.startElement("tr");

        // ID
        StringBuffer rowId = new StringBuffer();
        // Example id: the component-parameter form of listNode, followed by 3_0 for the first row
        // of node 3.
        rowId.append(JSFUtil.createComponentParameter(model.getId(), "listNode"));
        rowId.append(listNodeCount);
        rowId.append(NODE_ROW_SEPARATOR);
        rowId.append(rowIndex);
        out.writeAttribute("id", rowId.toString(), "id");

        out.writeAttribute("class", styleToApply, "class");
        out.writeAttribute("style", "cursor:default;", "style");
        
        out.write("\n");
        
        //some common variables
        StringBuffer onmousedown = new StringBuffer();
        // Mouse-down selects by node counter, so every row of a node selects the same list entry,
        // e.g. selectRow('ure1', 3, event).
        onmousedown.append("selectRow('").append(model.getId());
        onmousedown.append("', ").append(listNodeCount).append(", event)");
        
        String ondblclick;
        if (doubleClickInvokesAction)
        {
            // The double-click handler is built only when the scan in displayNode found exactly
            // one action cell; otherwise the empty string is kept but never written.
            ondblclick = new StringBuffer()
                    .append("invokeRowDoubleClickAction('").append(model.getId())
                    .append("', ").append(listNodeCount).append(", event)").toString();
        }
        else
        {
            ondblclick = "";
        }        
        
        // Collects the single action link for the row when double-click mode is on. It stays null
        // if the action cell lies in another row of the same node.
        String doubleClickInvokationString = null;
        boolean renderTD = false;
        boolean isCheckBoxColumnPresent = false;
        
        ServletContext application = request.getSession(true).getServletContext();        
        
        for(int i=0; i< columns.length; i++)
        {
            IColumn column = columns[i];
            
            if(column == null || column instanceof IColumn.EmptyColumn)
            {
                // Grid gaps from null or EmptyColumn entries become empty cells that still carry
                // the selection and double-click handlers.
                if(renderTD)
                    continue;
                
                out.startElement("td");
                out.writeAttribute("class", cellStyle, "class");
                if (doubleClickInvokesAction)
                {
                    out.writeAttribute("ondblclick", ondblclick, "ondblclick");
                }
                out.writeAttribute("onmousedown", onmousedown.toString(), "onmousedown");
                out.writeAttribute("onmouseup", "clearSelection()", "onmouseup");
                out.endElement("td");                
            }
            else
            {
                renderTD = false;
            	
            	int span = 1;
            	if(renderTD)
            	    span = getSpan(columns, i);
            	
            	// The cell value is rendered before the td is started because its type decides the
            	// title attribute and the content branch below.
            	CellValue cellValue = column.render(node);
            	
                //TD
                out.startElement("td");
                out.writeAttribute("class", cellStyle, "class");
                out.writeAttribute("colspan", Integer.toString(span), "colspan");
                // Cell padding is zero here and applied on the inner div instead, so the div's
                // overflow clipping covers the whole cell.
                out.writeAttribute("style", "padding: 0px 0px; overflow: hidden;", null);
                
                applyStyles(out, column.getStyleInfo());
                
                // Checkbox cells get no row handlers, so clicking the checkbox does not also
                // trigger row selection through the cell. Mouse handlers are attached only when
                // the node is selectable, while double-click does not depend on selectability.
                if (!(((ColumnWrapper) column).getTarget() instanceof CheckboxColumn))
                {
                    if (doubleClickInvokesAction)
                    {
                        out.writeAttribute("ondblclick", ondblclick, "ondblclick");
                    }
                    if (selectable)
                    {
                        out.writeAttribute("onmousedown", onmousedown.toString(), "onmousedown");
                        out.writeAttribute("onmouseup", "clearSelection()", "onmouseup");
                    }
                }
                //DIV
                out.startElement("div");
                StringBuffer divOverflowDiv = new StringBuffer();
                divOverflowDiv.append("listColumn_").append(listNodeCount);
                // The div id encodes node, row and column, e.g. listColumn_2_0_3 for node 2, row 0
                // and column 3, before the component parameter prefix is applied.
                divOverflowDiv.append('_').append(rowIndex).append('_').append(i);
                out.writeAttribute("id", JSFUtil.createComponentParameter(model.getId(), divOverflowDiv.toString()), null);
                out.writeAttribute("style", "overflow: hidden; white-space: inherit; padding: 2px 0px 2px 4px;", null);                                    
                if (((ColumnWrapper) column).getTarget() instanceof CheckboxColumn)
                {
                    // Remembering that a visible checkbox was drawn prevents the hidden checkbox
                    // from being added in the trailing cell.
                    isCheckBoxColumnPresent = true;
                    renderCheckbox(out, model, node, selectable, listNodeCount, null);
                }
                else if (((ColumnWrapper) column).getTarget() instanceof IMarkedAsReadColumn)
                {

                    // For a marked-as-read column, only the exact string true
                    // (Boolean.TRUE.toString()) shows the read icon; any other non-empty value
                    // shows the unread icon. An empty cell gets just a non-breaking space.
                    if(cellValue != CellValue.EMPTY_CELL)
                    {
                        String columnValue = cellValue.getValue();
                        String readIconImgUrl = null;
                        if (Boolean.TRUE.toString().equals(columnValue))
                        {
                            readIconImgUrl = new StringBuffer().append(model.getContextPath())
                                    .append("ure/ure/images/read.gif").toString();
                        }
                        else
                        {
                            readIconImgUrl = new StringBuffer().append(model.getContextPath())
                                    .append("ure/ure/images/unread.gif").toString();
                        }
                        RendererUtil.encodeImage(out, readIconImgUrl, 16, "");
                    }
                    out.write("&nbsp;");
                }
                else
                {
                    String cellValueStr = cellValue.getValue();                                                
                    String cellTooltip = cellValue.getTooltip();

                    //Add Separate popup tooltip handler (type 1 is text, type 2 is an image)
                    int cellType = cellValue.getType().value();
                    // The title goes on the inner div: text cells show their own value as the
                    // hover text, and image cells show their tooltip only when one is set.
                    if (cellType == CellValue.CellType._Text ){
                    	out.writeAttribute("title", cellValueStr, "title");
                    } else if (cellType == CellValue.CellType._Image && cellTooltip != null ){
                    	out.writeAttribute("title", cellTooltip, "title");
                    }

                    if(cellValue != null)  
                    {             
                        //kind icon
                        if (column.shouldShowKindIcon())
                        {
                            // When the column asks for kind icons, the cell value is changed in
                            // place to the path kind/ plus the node's kind, which overrides any
                            // icon the column set itself.
                            String kind = node.getKind();
                            StringBuffer kindIcon = new StringBuffer();
                            kindIcon.append("kind/").append(kind);
                            cellValue.setKindIcon(kindIcon.toString());
                        }
                        String kindIcon = cellValue.getKindIcon();
                        if(kindIcon != null)
                        {    
                            // Save them
            	            RendererUtil.saveImage(application, model, kindIcon, node.getExpanded());
            	            String imagePath =  RendererUtil.getKindIconImagePath(model, kindIcon, node.getExpanded());            	            
                            RendererUtil.encodeImage(out, imagePath, 16, "");
                            out.write("&nbsp;");
                        }
                        // cell value: types 1 and 3 are written as text (1 escaped), type 2 as an image
                        switch (cellType)
                        {
                            // Types 1 and 3 are both written as text-like content, but only type 1
                            // is escaped with writeText; type 3 goes out as raw markup.
                            case 1:                            
                            case 3:
                                // A cell drills down when its column drills on container kinds and
                                // the node is a container, or when the node is a custom container
                                // regardless of the column.
                                if ((column.shouldDrillDownOnContainerKind() && node.isContainerKind()) ||
                                        ModelUtil.isCustomNodeContainer(node))   
                                {
                                    // In double-click mode the drill-down link is only recorded
                                    // for the hidden input; the text is written without an anchor.
                                    if(doubleClickInvokesAction)
                                    {
                                        doubleClickInvokationString = createDrillDownLink(model, node);
                                    }
                                    else
                                    {                                        
                                        out.startElement("a");
                                        StringBuffer nodeElement = new StringBuffer();
                                        nodeElement.append(JSFUtil.createComponentParameter(model.getId(), "listNodeLink"));
                                        nodeElement.append(listNodeCount).append(NODE_ROW_SEPARATOR).append(rowIndex);
                                        out.writeAttribute("id", nodeElement.toString(), "id");
                                        // The anchor stops the mouse-up from bubbling, so the
                                        // cell's clearSelection handler does not run when the link
                                        // is clicked.
                                        out.writeAttribute("onmouseup", "javascript:event.cancelBubble = true;", "onmouseup");
                                        out.writeAttribute("href", "#", "href");
                                        out.writeAttribute("onclick", createDrillDownLink(model, node), "onclick");
                                    }
                                    if(cellType == 1)
                                        out.writeText(cellValueStr, null);
                                    else
                                        out.write(cellValueStr);
                                        
                                    if (!doubleClickInvokesAction)
                                    {
                                        out.endElement("a");
                                    }
                                }
                                else if (column.getClientAction() != null || column.getOnAction() != null)
                                {
                                    IAction action = null;

                                    // An onAction callback takes precedence: the client action is
                                    // looked up among the node's two action lists only when the
                                    // column has no onAction.
                                    if (column.getOnAction() == null)
                                    {
                                        action = RendererUtil.findAction(
                                                node.getSelectionEnabledActions(),
                                                node.getEnabledTargetSelectionActions(),
                                                column.getClientAction());
                                    }								    

                                    // A looked-up client action produces a link only when the
                                    // model's CAF invocation function is not the empty string. An
                                    // onAction column always tries to produce a link.
                                    if ((action != null && !"".equals(model.getOnCafInvocation())) || column.getOnAction() != null)
                                    {
                                        String javaScriptCall = null;

                                        if(column.getOnAction() != null)
                                        {
                                            javaScriptCall = createOnActionInvocationLink(model, column.getOnAction(), listNodeCount);
                                        }
                                        else
                                        {
                                            javaScriptCall = createCAFInvocationLink(model, node, action, cellValue.getActionExtraParameters());
                                        }

                                        // If the built call is null or empty, nothing is written
                                        // into the cell, not even the value.
                                        if(javaScriptCall != null && javaScriptCall.length() > 0)
                                        {                                                
                                            if(doubleClickInvokesAction)
                                            {                                                
                                                doubleClickInvokationString = javaScriptCall;
                                            }
                                            else
                                            {
                                                out.startElement("a");
                                                StringBuffer nodeElement = new StringBuffer();
                                                nodeElement.append(JSFUtil.createComponentParameter(model.getId(), "listNodeLink"));
                                                nodeElement.append(listNodeCount).append(NODE_ROW_SEPARATOR).append(rowIndex);
                                                out.writeAttribute("id", nodeElement.toString(), "id");
                                                out.writeAttribute("onmouseup", "javascript:event.cancelBubble = true;", "onmouseup");
                                                out.writeAttribute("href", "#", "href");
                                                out.writeAttribute("onclick", javaScriptCall, "onclick");                                            
                                            }

                                            if(cellValueStr != null)                                                
                                                if(cellType == 1)
                                                    out.writeText(cellValueStr, null);
                                                else
                                                    out.write(cellValueStr);
                                                    
                                            if (!doubleClickInvokesAction)
                                            {
                                                out.endElement("a");
                                            }
                                        }
                                    }                                
                                    else if (cellValueStr != null && !cellValueStr.equals(""))
                                        if(cellType == 1)
                                            out.writeText(cellValueStr, null);
                                        else
                                            out.write(cellValueStr);
                                    else
                                        out.write("&nbsp;");				                            
                                }
                                else if (cellValueStr != null && !cellValueStr.equals(""))
                                    if(cellType == 1)
                                        out.writeText(cellValueStr, null);
                                    else
                                        out.write(cellValueStr);
                                else
                                    out.write("&nbsp;");
                            break;
                            // For image cells, the second value is read into the tooltip variable
                            // and used as an overlay image path, not as hover text.
                            case 2:
                            {
                                
                                String secondImagePath = null;
                                cellTooltip = cellValue.getValue2();
                                // try to combine both images into one overlayed image
                                String firstImagePath = null;
                                // The combined image is only requested when a second image exists.
                                // A null path means no combined image is available, and the two
                                // images are then drawn separately.
                                if(cellTooltip != null)
                                    firstImagePath = RendererUtil.getOverlayedKindIconImagePath(model, application, cellValueStr, cellTooltip, node.getExpanded());
                                if(null != firstImagePath)
                                {                                
                                    // render a unified picture
                                    RendererUtil.encodeImage(out, firstImagePath, 16, "");                                    
                                }
                                else
                                {
                                    // Save them if no combo images available
                                    RendererUtil.saveImage(application, model, cellValueStr, node.getExpanded());                                
                                    firstImagePath =  RendererUtil.getKindIconImagePath(model, cellValueStr, node.getExpanded());
                                    // With an overlay, the first image sits in a right-floated div
                                    // and the second in another right-floated div shifted 16px,
                                    // the icon size used here, so it lands on top of the first.
                                    if (cellTooltip != null)
                                    {
                                        // Add a div that is right justified
                                        out.startElement("div");
                                        out.writeAttribute("style", "float:right;", "style");
                                    }
                                    // render the first image
                                    RendererUtil.encodeImage(out, firstImagePath, 16, "");                                
                                    if (cellTooltip != null)
                                    {
                                        // The overlay path is appended directly to the context
                                        // path, unlike the first image, which goes through the
                                        // kind icon lookup.
                                        secondImagePath = new StringBuffer().
                                                append(model.getContextPath()).append(cellTooltip).toString();
                                        // close the div
                                        out.endElement("div");
                                        out.write("\n");
                                        // Add a second div that floats right and overlaps the first
                                        out.startElement("div");
                                        out.writeAttribute("style", "float:right; position:relative; left:16px;", "style");
                                        RendererUtil.encodeImage(out, secondImagePath, 16, "");                                                                            
                                        out.endElement("div");
                                        out.write("\n");
                                    }
                                }
                                
                                out.write("\n");
                            }
                            break;
                        }			        	                                                     
                    }
                    else
                    {
                        out.write("&nbsp;");
                    }
                }
                
                out.endElement("div");
                out.write("\n");
                //TD
                out.endElement("td");
                out.write("\n");
            }            
        }
        
        //now render a final TD with the dummy content
        out.startElement("td");
        // Every row ends with an extra cell, matching the dummy header cell, which holds the
        // hidden double-click input and accessibility elements.
        out.writeAttribute("class", cellStyle, "class");
        out.writeAttribute("style", "padding: 0px 0px;", null);
        
        out.startElement("div");
        out.writeAttribute("style", "white-space: nowrap;", null);
        if (doubleClickInvokesAction)
        {        
            if (doubleClickInvokationString != null)
            {
                //put the double click action in a hidden dom element
                out.startElement("input");
                out.writeAttribute("type", "hidden", "type");
                // Hidden input id example: the component-parameter form of doubleClickAction
                // followed by 5 for node 5. Client code can read the stored link from its value.
                out.writeAttribute("id", JSFUtil.createComponentParameter(model.getId(), "doubleClickAction")
                        + listNodeCount, "id");
                out.writeAttribute("style", "visibility: hidden; display: none;", "style");
                out.writeAttribute("value", doubleClickInvokationString, "value");
                out.endElement("input");
                                
                // The hidden anchor is added only on the first row of a node, so a node that spans
                // several rows gets a single keyboard-reachable link.
                if(rowIndex == 0)
                {
                    // render in addition a hidden anchor so accessibility works for double
                    // click
                    out.startElement("a");
                    out.writeAttribute("href", "#", "href");
                    out.writeAttribute("onclick", doubleClickInvokationString, "onclick");
                    out.writeAttribute("style", HIDDEN_LABEL_STYLE, "style");
                    // Add an alternate screen reader title for the hidden link if we have one
                    if(node.getTitle() != null)
                    {
                        // The node title is HTML-encoded before it is used both as the anchor
                        // title and as its text.
                        out.writeAttribute("title", RendererUtil.encodeHTML(node.getTitle()), "title");
                        out.write(RendererUtil.encodeHTML(node.getTitle()));
                    }
                    out.endElement("a");
                }
            }
        }
        // When no visible checkbox column exists, a checkbox is still written off-screen on the
        // first row, so each selectable node keeps a focusable checkbox and label.
        if(rowIndex == 0 && !isCheckBoxColumnPresent)
        {
            renderCheckbox(out, model ,node, selectable, listNodeCount, HIDDEN_LABEL_STYLE);            
        }
        out.endElement("div");
        
        out.endElement("td"); 

        out.write("\n");
        
    	out.endElement("tr");

    	out.write("\n");
    
    }
    
    //---------------------------------------------------------------------------//
	// SECTION: Helpers
	//---------------------------------------------------------------------------//
	
	/**
	 * Return how many cells the cell currently being rendered needs to span.
	 */
	private static int getSpan (IColumn [] row, int columnOffset) {
		// Counts the cell itself plus every following null or EmptyColumn entry up to the next
		// real column. For the row [X, null, Empty, Y] at offset 0 the result is 3; at offset 3 it
		// is 1.
		int toReturn = 1;
		
		for (int i = (columnOffset + 1); (i < row.length); i++) {
			if ((row[i] == null) || (row[i] instanceof IColumn.EmptyColumn)) {
				toReturn++;
			} else {
				break;
			}

		}

		return toReturn;
	}

	/**
	 * Assuming possible hierarchical groupings, create the full (rectangular) table that
	 * we want to render.
	 */
	private static IColumn [][] createColumnTable (List columns) {
		// First, calculate the table height
		int height = 1;
		// The grid height is one plus the longest sub-column list. Columns A (no sub-columns) and
		// B (sub-columns B1, B2) give a height of 3.
		for (Iterator iter = columns.iterator(); iter.hasNext();) {
			IColumn c = (IColumn) iter.next();
			List subColumns = c.getSubColumns();

			if (subColumns != null)
			{
				height = Math.max(height, subColumns.size() + 1);
			}
		}
		// The grid has one column per top-level column, and cells without a sub-column stay null;
		// those nulls are what displayNodeRow treats as gaps.
		IColumn [][] toReturn = new IColumn[height][columns.size()];

		// Next, render the top row from the real columns;  for the subcolumns,
		// just copy them in sequentially (having them nested no longer makes a 
		// difference)
		int column = 0;
		for (Iterator iter = columns.iterator(); iter.hasNext();) {
			IColumn c = (IColumn) iter.next();
			// For the example above, row 0 is [A, B], row 1 is [null, B1] and row 2 is [null, B2];
			// deeper nesting below the sub-columns is not examined.
			toReturn[0][column] = c;
			
			List subColumns = c.getSubColumns();

			if (subColumns != null)
			{
				int rowIndex = 1;

				for (Iterator nest = subColumns.iterator(); nest.hasNext();) {
					IColumn subColumn = (IColumn) nest.next();
					toReturn[rowIndex][column] = subColumn;
					rowIndex++;
				}
			}
			column++;
		}

		return toReturn;
	}
    
    
    private static void applyStyles(HtmlStringWriter out, StyleInfo style)
    {
        // A column with no style info adds no style attribute.
        if(style == null)
            return;
        
        Map styles = style.getStyles();
        
        StringBuffer styleString = new StringBuffer();
        
        Iterator iStyles = styles.entrySet().iterator();
        while(iStyles.hasNext())
        {
            Map.Entry entry = (Map.Entry)iStyles.next();
            String key = (String)entry.getKey();
            Object value = entry.getValue();
            // Only the font-weight entry is carried over; every other key in the style map is
            // ignored. For a map with font-weight bold, the attribute becomes font-weight:bold;.
            if(value != null && key.equals("font-weight")) {
            	styleString.append("font-weight").append(":").append(value.toString()).append(";");
            }
        }
        if(styles.size() > 0)
            out.writeAttribute("style", styleString.toString(), "style");
    }
    
	/**
     * Create the javascript call to invoke drilling down into a custom container.
     * 
     * @param model
     * @param node
     * @return
     */
    private static String createDrillDownLink(JSFRepositoryExplorerModel model, UINode node)
    {
    	// Builds a call to the client doAction with the fixed action navigate and the node's
    	// unique id, e.g. javascript:getUniversalRepositoryExplorer('ure1').doAction('navigate',
    	// '<id>');
    	StringBuffer javaScriptFunction = new StringBuffer();
    	javaScriptFunction.append("javascript:");
    	javaScriptFunction.append("getUniversalRepositoryExplorer('").append(model.getId()).append("').doAction");
    	javaScriptFunction.append("('");
    	javaScriptFunction.append("navigate");
    	javaScriptFunction.append("', '");
    	javaScriptFunction.append(ModelUtil.getUniqueID(node));
    	javaScriptFunction.append("');");
        
        return javaScriptFunction.toString();
    }    
    
    /**
     * Builds a call to the model's CAF invocation function with seven arguments in a fixed order:
     * action URL, action id, target id, container id, action type, action set and extra
     * parameters. The string arguments are quoted; the numeric ones are not.
     */
    private static String createCAFInvocationLink(JSFRepositoryExplorerModel model, UINode node, IAction clientAction, String actionExtraParameters)
    {
        // The action must be a BaseClientAction, or the cast throws; its own context path selects
        // the prefix for the action URL.
        BaseClientAction action = (BaseClientAction) clientAction;
        
        String actionUrl = new StringBuffer().append(model.getContextPath(action.getContextPath())).append(clientAction.getActionUrl()).toString(); 
        int actionId = clientAction.getId();
		int nodeLocation = ModelUtil.getContainerId(node); 
        // The target object id comes from RendererUtil for the node and action pair and is passed
        // to the client as a quoted string.
        String topObjs = Integer.toString(RendererUtil.getIdToInvokeAction(node, clientAction));
		String lastObjType = clientAction.getType();
        int savedQuery = clientAction.getActionSet();
        
		StringBuffer javaScriptFunction = new StringBuffer();
		
		javaScriptFunction.append("javascript:");		
		javaScriptFunction.append(model.getOnCafInvocation());
		javaScriptFunction.append("('");
		javaScriptFunction.append(actionUrl);
		javaScriptFunction.append("', ");
		javaScriptFunction.append(actionId);
		javaScriptFunction.append(", '");
		javaScriptFunction.append(topObjs); 
		javaScriptFunction.append("', ");
		javaScriptFunction.append(nodeLocation);
		javaScriptFunction.append(", '");
		javaScriptFunction.append(lastObjType);	
		javaScriptFunction.append("', ");
		javaScriptFunction.append(savedQuery);
		javaScriptFunction.append(", '");
		// Extra parameters are inserted inside single quotes as given, so a null value reaches the
		// client as the text null.
		javaScriptFunction.append(actionExtraParameters);
		javaScriptFunction.append("');");

		return javaScriptFunction.toString();
    }
    
    /**
     * Return the javascript string that will be used to call onAction callback for the column
     * @param model
     * @param onAction
     * @param listNodeCount
     * @return
     */
    private static String createOnActionInvocationLink(JSFRepositoryExplorerModel model, String onAction, int listNodeCount)
    {
        // A null callback name yields null, which the caller treats like an empty call and skips.
        if(onAction == null)
            return null;
        
        String ureId = model.getId();        
        
        StringBuffer javaScriptFunction = new StringBuffer();
        
        javaScriptFunction.append("javascript:");       
        
        javaScriptFunction.append("var ureObj = getUniversalRepositoryExplorer('").append(ureId).append("'); ");
        
        // Builds a callback object from the node's entry in listObjectArray and the current
        // selection. This depends on createInfoObjectArray having written that array at the same
        // index during encodeBegin.
        javaScriptFunction.append("var callBackObj = new BusinessObjects.explorer.client.util.OnActionCallBackObject(ureObj, ureObj.listObjectArray[")
        .append(listNodeCount)
        .append("], ureObj.getSelectedItemArray());");
        
        // The configured function name is called directly with the callback object. With onAction
        // myHandler and node 2, the script ends with myHandler(callBackObj); after building the
        // object from listObjectArray[2].
        javaScriptFunction.append(onAction).append("(callBackObj);");
        
        return javaScriptFunction.toString();
    }    
    
    /**
     * Wraps the node info script in its own script element, attributed to the list content
     * component; encodeBegin calls it before any list markup is written.
     */
    private void writeJSFunctions(ResponseWriter out, UIComponent component, UIRepositoryExplorer explorer, List listNodes) 
    throws IOException 
    {
        //write the Client action javascript table to the page
        out.startElement("script", component);
        out.writeAttribute("type", "text/javascript", "type");
        out.write("\n");
        
        String infoArray = createInfoObjectArray(explorer, listNodes);
        out.write(infoArray);
        out.write("\n");
        
        out.endElement("script");
        out.write("\n");
    }
    
    /**
     * Render the select all checkbox for SelectAll option of the list pane
     * @param out
     * @param model
     * @param currentNode
     */
    private static void renderCheckboxHeader(HtmlStringWriter out, JSFRepositoryExplorerModel model, UINode currentNode)
    {
        // Starts as not selectable, so an empty or null children list writes no select-all
        // checkbox.
        boolean selectable = false;
        List children = currentNode.getChildren();
        if(children == null)
            return;
        
        Iterator iChildren = children.iterator();
        while(iChildren.hasNext())
        {
            UINode child = (UINode)iChildren.next();
            // Stops at the first selectable child: one selectable child is enough to offer
            // select-all.
            selectable = (child.getSelectionController() == null
                    || child.getSelectionController().isSelectable(child));
            
            if(selectable)
            {
                break;
            }
        }
        
        if(!selectable)
        {
            //no selectable child, so return from here without writing checkbox
            return;
        }
        // Select-all is written only when multiple selection is allowed; with single selection the
        // header cell stays empty.
        if (model.isAllowMultipleSelection())
        {
            StringBuffer javaScriptSelectAllCheckboxFunction = new StringBuffer();
            // The onclick script first obtains the explorer object and then calls checkboxAll with
            // the checkbox's checked state.
            javaScriptSelectAllCheckboxFunction.append(RendererUtil.createGetURE(model));
            javaScriptSelectAllCheckboxFunction.append("ure.checkboxAll(this.checked)");

            String checkBoxAllId = JSFUtil.createComponentParameter(model.getId(), "checkBoxAll");
            ResourceBundle bundle = model.getBundle("com.torvevia.components.explorer.model.resource.ApplicationResources");
            String checkBoxAllLabel = bundle.getString("column.checkbox.select.all");

            // The checkbox is written with its label text, and a second label pointing at the same
            // id is placed off-screen for accessibility.
            RendererUtil.encodeCheckbox(out, checkBoxAllId,
            checkBoxAllLabel, "", false, javaScriptSelectAllCheckboxFunction.toString());

            //// now again render a hidden label for accessibility
            RendererUtil.encodeLabel(out, checkBoxAllId, null, HIDDEN_LABEL_STYLE, checkBoxAllLabel);
        }        
    }
    
    /**
     * Render the checkbox
     * @param out
     * @param explorer
     * @param node
     * @param selectable
     * @param listNodeCount
     * @param style
     */
    private static void renderCheckbox(HtmlStringWriter out, JSFRepositoryExplorerModel explorer, UINode node,
            boolean selectable, int listNodeCount, String style)
    {
        // Unselectable nodes get no checkbox at all, either visible or hidden.
        if (selectable)
        {
            StringBuffer javaScriptFunction = new StringBuffer();
            javaScriptFunction.append("selectRowCheckbox('");
            javaScriptFunction.append(explorer.getId());
            javaScriptFunction.append("', ");
            javaScriptFunction.append(listNodeCount);
            // The onclick passes the node counter and the checked state, e.g.
            // selectRowCheckbox('ure1', 4, this.checked, event).
            javaScriptFunction.append(", this.checked, event)");

            out.startElement("input");
            out.writeAttribute("type", "checkbox", "type");
            // The id and the name are both checkbox plus the node counter, and the submitted value
            // is the node's unique id, so a form post identifies the node and not its position.
            String id = new StringBuffer().append(JSFUtil.createComponentParameter(explorer.getId(), "checkbox")).
            append(listNodeCount).toString();
            out.writeAttribute("id", id, "id");
            out.writeAttribute("name", id, "name");
            out.writeAttribute("value", ModelUtil.getUniqueID(node), "value");
            out.writeAttribute("onclick", javaScriptFunction.toString(), "onclick");
            if(style != null)
                out.writeAttribute("style", style, "style");
            out.endElement("input");

            //// now render the label hidden as well
            ResourceBundle bundle = explorer.getBundle(
                    "com.torvevia.components.explorer.model.resource.ApplicationResources");
            // The label pattern is formatted in the model's product locale, with the node title as
            // argument 0, or an empty string when there is no node.
            MessageFormat labelSelectFormatter =
                new MessageFormat(bundle.getString("column.checkbox.select"), explorer.getProductLocale());
            String cbTitle = (node != null) ? node.getTitle() : "";
            String checkboxSelectString = labelSelectFormatter.format(new Object[] { cbTitle });
            RendererUtil.encodeLabel(out, id, null, HIDDEN_LABEL_STYLE, checkboxSelectString);                                 
        }
    }
    
    /**
     * Render entire List Pane HTML
     * @param request
     * @param model
     * @return
     */    
    public static HtmlStringWriter renderHtml(HttpServletRequest request, JSFRepositoryExplorerModel model)
    {        
        // Builds the complete list pane into a fresh HtmlStringWriter and returns it without
        // writing anything to the response; encodeBegin inserts the result into its output.
        HtmlStringWriter out = new HtmlStringWriter();
        
        ListContentModel listcontent = model.getListContentModel();
        UINode currentNode = listcontent.getCurrentNode();
        List columns = currentNode.getColumns();
        List nodes = currentNode.getChildren();

        if (nodes == null)
            nodes = Collections.EMPTY_LIST;

        // The same width decision is used for both tables so that the header and main tables keep
        // matching column widths.
        boolean shouldSetColumnWidth = RendererUtil.shouldSetColumnWidth(currentNode.getColumns());

        //---------------------------------------------------------------------------//
        //Render the Header
        out.startElement("div");
        out.writeAttribute("id", JSFUtil.createComponentParameter(model.getId(), "listHeader"), null);
        
        // build the style String
        StringBuffer style = new StringBuffer();            
        // The header div starts with fixed inline pixel values for position and width; only the
        // table width inside it is computed.
        style.append("left: 0px; top: 0px; width: 481px; overflow:hidden; position: absolute;");

        out.writeAttribute("style", style.toString(), null);
        out.writeAttribute("onmouseup", "handleMouseUpEvent(event, '" +  model.getId() + "');", null);
        
        //start the header table
        out.startElement("table");
        
        out.writeAttribute("id", JSFUtil.createComponentParameter(model.getId(), "listHeaderTable"), null);
        StringBuffer listHeaderTableStyle = new StringBuffer();
        // Table width is the sum of the column widths from getTableSize, and table-layout fixed
        // makes the browser honour those widths instead of sizing columns to their content.
        listHeaderTableStyle.append("width: ").append(getTableSize(columns, shouldSetColumnWidth));
        listHeaderTableStyle.append("px; table-layout: fixed; overflow: hidden; white-space: nowrap;");
        out.writeAttribute("style", listHeaderTableStyle.toString(), null);
        
        //start thead
        out.startElement("thead");
        
        //begin hidden row for header
        out.startElement("tr");
        // A zero-height row of header cells, one per column plus a dummy, fixes column widths
        // without showing content. These ids count from 1, e.g. listHeaderHiddenColumnCell_1 for
        // the first column.
        for (int i = 0; i < columns.size(); i++)
        {
            out.startElement("th");
            String id = new StringBuffer().append("listHeaderHiddenColumnCell_").append(i + 1).toString();
            out.writeAttribute("id", JSFUtil.createComponentParameter(model.getId(), id), null);
            String dummyTdStyle = "padding:0px 0px; border:0px none; overflow:hidden; height:0px;";
            out.writeAttribute("style", dummyTdStyle, null);
            out.write("\n");
            out.endElement("th");
            out.write("\n");
        }
        //TD
        out.startElement("th");
        out.writeAttribute("id", JSFUtil.createComponentParameter(model.getId(), "dummyListHeaderHiddenColumnCell"), null);
        String dummyTdStyle = "padding: 0px 0px; overflow: hidden;";
        out.writeAttribute("style", dummyTdStyle, null);
        out.write("\n");
        out.endElement("th");
        out.write("\n");
        
        out.endElement("tr");
        
        
        out.endElement("thead");
        
        //start tbody
        out.startElement("tbody");
        
        String headingRowStyleClass = model.getHeadingRowStyleClass();
        String headerStyleClass = model.getHeaderStyleClass();
                
        //TR
        out.startElement("tr");
        out.writeAttribute("class", headingRowStyleClass, "class");
        int columnIndex = 0;
        Iterator iColumns = columns.iterator();
        while(iColumns.hasNext())
        {
            IColumn column = (IColumn)iColumns.next();
            //TD
            out.startElement("td");
            // The visible header cell ids also count from 1, so column index 0 gets
            // listHeaderColumnCell_1.
            String id = new StringBuffer().append("listHeaderColumnCell_").append(columnIndex + 1).toString();
            out.writeAttribute("id", JSFUtil.createComponentParameter(model.getId(), id), null);
            out.writeAttribute("class", headerStyleClass, "class");
            out.writeAttribute("style", "padding: 0px 0px; overflow: hidden;", null);
            out.write("\n");
            // DIV
            out.startElement("div");
            out.writeAttribute("style", "overflow: hidden; white-space: nowrap; padding: 2px 0px 2px 4px;", null);
            out.write("\n");
            
            //render the list header
            renderHeader(out, request, model, listcontent, column, columnIndex);
            out.endElement("div");
            out.write("\n");
            //TD
            out.endElement("td");
            out.write("\n");
            columnIndex++;
        }
        
        // now render a dummy TD to let the columns stay nicely left
        out.startElement("td");
        // The trailing dummy cell takes up the remaining width so the real columns stay at their
        // set widths on the left.
        out.writeAttribute("id", JSFUtil.createComponentParameter(model.getId(), "dummyListHeaderColumnCell"), null);
        out.writeAttribute("class", headerStyleClass, "class");
        out.writeAttribute("style", "padding: 0px 0px; overflow: hidden;", null);
        out.write("\n");
        out.endElement("td");
        out.write("\n");
  
        
        //TR
        out.endElement("tr");
        out.write("\n");
        
        //end tbody
        out.endElement("tbody");
        out.write("\n");
        
        //end header table
        out.endElement("table");
        out.write("\n");
        
        //end header div
        out.endElement("div");

        out.write("\n");
        //---------------------------------------------------------------------------//
        
        //---------------------------------------------------------------------------//
        //Render the actual list pane part
        out.startElement("div");
        // The main area is a scrollable div with fixed inline starting dimensions; its scroll
        // events go to listMainOnScrollHandler with the model id.
        out.writeAttribute("id", JSFUtil.createComponentParameter(model.getId(), "listMain"), null);
        
        // build the style String
        style = new StringBuffer();           
        style.append("left: 0px; width: 500px; height: 500px; position: absolute; z-index: 1; overflow: auto;");

        out.writeAttribute("style", style.toString(), null);

        String onScrollJS = new StringBuffer().append("listMainOnScrollHandler(event, '").append(model.getId()).append("');").toString();
        out.writeAttribute("onscroll", onScrollJS , null);
        out.write("\n");
        
        //Empty Set:
        if (nodes.size() == 0)
        {
            // "empty set" message in a div
            out.startElement("div");
            // When there are no child nodes, a centred empty-set message is written above the
            // table; the table and its header are still rendered with an empty body.
            out.writeAttribute("id", JSFUtil.createComponentParameter(model.getId(), "listMain_emptyFolder"), null);
            String cellStyle = "text-align: center; color: #808080; margin-top: 5px;";
            out.writeAttribute("style", cellStyle, null);
            String message = model.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources").getString("list.empty.set");
            out.write(message);
            out.endElement("div");
        }
        
        //table                
        out.startElement("table");
        
        out.writeAttribute("id", JSFUtil.createComponentParameter(model.getId(), "listMainTable"), null);
        out.writeAttribute("class", model.getListTableStyleClass(), null);        
        
        StringBuffer listMainTableStyle = new StringBuffer();
        listMainTableStyle.append("width: ").append(getTableSize(columns, shouldSetColumnWidth));
        listMainTableStyle.append("px; table-layout: fixed;");        
        out.writeAttribute("style", listMainTableStyle.toString(), null);
        
        //render the table header
        out.startElement("thead");
        
        out.startElement("tr");
        // The main table's own header row holds zero-size divs whose text is the accessible column
        // title from renderHiddenHeader.
        String id = JSFUtil.createComponentParameter(model.getId(), "hiddenHeader");
        out.writeAttribute("id", id, null);

        //for rendering the table, we don't consider the sub-columns
        iColumns = columns.iterator();
        columnIndex = 0;
        while(iColumns.hasNext())
        {
            // TH
            out.startElement("th");            
            // These ids count from 0, unlike the header table ids, so the first column is
            // listMainColumnCell_0.
            id = new StringBuffer().append("listMainColumnCell_").append(columnIndex).toString();
            out.writeAttribute("id", JSFUtil.createComponentParameter(model.getId(), id), null);
            IColumn column = (IColumn)iColumns.next();
            out.write("\n");
            // DIV
            out.startElement("div");
            out.writeAttribute("style", "overflow: hidden; white-space: nowrap; height:0; width:0", null);
            out.write("\n");

            //render the list header
            renderHiddenHeader(out, model, listcontent, column, columnIndex);
            out.endElement("div");
            out.write("\n");
            // TH
            out.endElement("th");
            columnIndex++;
        }
        
        //TH
        out.startElement("th");
        out.writeAttribute("id", JSFUtil.createComponentParameter(model.getId(), "dummyListMainColumnCell"), null);
        // The dummy header cell matches the trailing dummy cell that displayNodeRow adds to every
        // row.
        String cellStyle = "height:0;"; 
        out.writeAttribute("style", cellStyle, null);
        out.endElement("th");
        
        //TR
        out.endElement("tr");
        
        //end the table header
        out.endElement("thead");
          
        //render the table body
        out.startElement("tbody");
        // This counter becomes each node's listNodeCount and must stay aligned with the index used
        // in createInfoObjectArray.
        int listNodeCount = 0;
        Iterator iListNodes = nodes.iterator();
        while(iListNodes.hasNext())
        {
            UINode node = (UINode)iListNodes.next();
            //TR
            displayNode(out, request, model, node, columns, listNodeCount);                 
            
            listNodeCount++;
        }
        
        //end the table body
        out.endElement("tbody");
        
        //end the main table
        out.endElement("table");
        
        //close the main div
        out.write("\n");
        out.endElement("div");
        //---------------------------------------------------------------------------//
        
        // build the style String
        style = new StringBuffer();            
        // The resize bar starts hidden, with a one-pixel left border, an east-west resize cursor
        // and an absolute position.
        style.append("top: 0px; left: 25px; width: 10px; height: 500px; position: absolute; border-left: 1px solid #CCCCCC; font-size: 1pt; cursor: e-resize; visibility: hidden;");

        //---------------------------------------------------------------------------//
        //Resize column bar for List Pane
        out.write("\n");
        out.startElement("div");
        out.writeAttribute("id", JSFUtil.createComponentParameter(model.getId(), "listColumnResizeBar"), null);
        out.writeAttribute("style", style.toString(), null);
        // The bar reacts to mouse out, down, up and move; all of them are keyed by the model id.
        String onmouseOutJS = new StringBuffer().append("listColumnResizeBarOnMouseOutHandler(event, '").append(model.getId()).append("');").toString();
        out.writeAttribute("onmouseout", onmouseOutJS , null);
        String onmouseDownJS = new StringBuffer().append("listColumnResizeBarOnMouseDownHandler(event, '").append(model.getId()).append("');").toString();
        out.writeAttribute("onmousedown", onmouseDownJS, null);
        String onmouseUpJS = new StringBuffer().append("handleMouseUpEvent(event, '").append(model.getId()).append("');").toString();
        out.writeAttribute("onmouseup", onmouseUpJS, null);
        String onmouseMoveJS = new StringBuffer().append("handleMouseMoveEvent(event, '").append(model.getId()).append("');").toString();
        out.writeAttribute("onmousemove", onmouseMoveJS, null);
        out.endElement("div");
        out.write("\n");
        
        // ---------- Start Column Filtering --------------------------------
        int i = 0;
        // The filter div index counts every column, not only filterable ones, so a filter on the
        // third column is filter2 even when the first two columns have no filter.
        iColumns = columns.iterator();
        while(iColumns.hasNext())
        {
            IColumn column = (IColumn)iColumns.next();
            // Filter popups start with display none and stop mouse-down from propagating.
            if(column.shouldAllowFiltering())
            {
                out.startElement("div");
                String idFilterDiv =  JSFUtil.createComponentParameter(model.getId(), "filter" + i );
                out.writeAttribute("id", idFilterDiv, null);            
                out.writeAttribute("style", "position:absolute; z-index:2000; border:1px solid black; background-color:#F6F6FB; display:none; width:200px; overflow:hidden;", null);
                out.writeAttribute("onmousedown", "stopEvent(event); return false;", null);            
                out.endElement("div");
            }
            i++;
        }        
        // ---------- End Column Filtering --------------------------------        
        return out;
    }
    
    
    private static void renderHiddenHeader(HtmlStringWriter out, JSFRepositoryExplorerModel model, ListContentModel listcontent,
            IColumn column, int columnIndex)
    {
        // Builds the accessible title shown in the main table's hidden header cell for one column;
        // checkbox columns get nothing.
        UINode currentNode = listcontent.getCurrentNode();

        ResourceBundle bundle = model.getBundle(
                "com.torvevia.components.explorer.model.resource.ApplicationResources");
        // Render title for Column Header
        if (!(((ColumnWrapper) column).getTarget() instanceof CheckboxColumn))
        {
            boolean isSortEnabled = column.isSortable();
            boolean isFilterEnabled = column.shouldAllowFiltering();

            CellValue value = column.renderHeader();
            String cellValue = value.getValue();
            int valueType = value.getType().value();
            // image headers (type 2) use their tooltip as title
            if(valueType == CellValue.CellType._Image)
            {                
                // For image headers the tooltip replaces the value, since the value is an image
                // path.
                cellValue = value.getTooltip();
            }                
            // cellValue/tooltip may be null
            if(cellValue == null)
            {
                // With no text or tooltip available, the hidden header cell is left empty.
                return ;
            }
            
            // The appender is sized to the title and grows as suffixes are added, e.g. a title,
            // then ", " and a filtered label, then ", " and a sorted label.
            StringAppender apd = new StringAppender(cellValue.length());
            apd.append(cellValue);

            if (isFilterEnabled)
            {
                ColumnFilter filter = column.getFilter();
                Set filteredBy = filter.getFilteredBy();
                // The filtered suffix is added only when the column's filter currently has at
                // least one value; an empty or null set adds nothing.
                if(filteredBy != null && filteredBy.size() > 0)
                {
                    String tooltipPrefix = bundle.getString("column.filtered");
                    apd.append(", ");
                    apd.append(tooltipPrefix);
                }
            }

            // The sort suffix follows the same rules as the visible sort indicator: not at the
            // super root, sortable, and only on the current sort column.
            if (currentNode != listcontent.getSuperRootNode() && isSortEnabled && currentNode.getSortColumnIndex() == columnIndex)
            {
                String sortSetting = currentNode.isColumnSortedAscending() ?
                        "column.sorted.ascending" : "column.sorted.descending";

                String tooltipPrefix = bundle.getString(sortSetting);
                apd.append(", ");
                apd.append(tooltipPrefix);
            }

            // Text and image types are written escaped, because image headers now carry tooltip
            // text; any other type is written raw.
            if (valueType == 1 || valueType == 2)
                out.writeText(apd.toString(), null);
            else
                out.write(apd.toString());          
        }        	
    }
    
    /**
     * Get the Calculated table size depending on the columns
     * @param columns
     * @return
     */
    private static int getTableSize(List columns, boolean shouldSetColumnWidth)
    {
        // Sums pixel widths over the top-level columns. A column uses its own width only when
        // widths are being set and that width is positive; otherwise a checkbox column counts as
        // 30 and any other column as 160.
        int noOfTotalColumns = 0;
        Iterator iColumns = columns.iterator();
        while(iColumns.hasNext())
        {
            IColumn column = (IColumn)iColumns.next();
            // Example: with widths enabled, a checkbox column of width 0 and two columns of width
            // 120 and 0 give 30 + 120 + 160 = 310. With widths disabled, the same columns give 30
            // + 160 + 160 = 350.
            if (shouldSetColumnWidth && column.getWidth() > 0)
            {				
                noOfTotalColumns += column.getWidth();                    
            }
            else
            {
                // Like the other checks, this cast requires every column to be a ColumnWrapper.
                if (((ColumnWrapper) column).getTarget() instanceof CheckboxColumn)
                {
                    noOfTotalColumns += 30;
                }
                else
                {
                    noOfTotalColumns += 160;
                }
            }
        }   
        return noOfTotalColumns;
    }
    
    public static String writeDataTableObject(ServletContext application, JSFRepositoryExplorerModel model)
    {
        String client = model.getContextPath();
        
        // A new data table and renderer are built on every call from the model's list content
        // model and the context path.
        RepositoryExplorerDataTable dataTable = new RepositoryExplorerDataTable(model, model.getListContentModel());
        DefaultDataTableRenderer renderer = new DefaultDataTableRenderer(dataTable, application, client);
        renderer.setExplorer(model);
        StringAppender apd = new StringAppender();
        
        // The script starts with the explorer getter so that ure is defined, then the renderer's
        // output follows.
        apd.append(RendererUtil.createGetURE(model));

        apd.append(renderer.render());
        // After the rendered script, the table object is exposed as ure.listPaneTable through the
        // variable name the renderer reports via getTempId.
        apd.append("ure.listPaneTable = ").append(renderer.getTempId()).append(";\n\n");
        
        return apd.toString();
    }    
}
