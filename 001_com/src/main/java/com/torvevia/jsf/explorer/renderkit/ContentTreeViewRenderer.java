/*
 * Renders the tree part of the explorer's content view as nested HTML tables, or nothing at all in
 * list mode. encodeBegin first emits a script that fills ure.treeObjectArray with one callback
 * object per visible node. It then walks the same nodes in the same depth-first order and emits
 * one table row per node, with row ids built from a running index. Both walks give the super root
 * index 0 and descend only into expanded nodes, so a row's index and its array slot match. The
 * current node's index is carried back through a one-element array and published in a closing
 * script.
 */
package com.torvevia.jsf.explorer.renderkit;

import com.torvevia.components.explorer.model.IColumn;
import com.torvevia.components.explorer.model.bean.TreeContentModel;
import com.torvevia.components.explorer.model.impl.ModelUtil;
import com.torvevia.components.explorer.ui.ViewModeEnum;
import com.torvevia.components.explorer.ui.impl.CellValue;
import com.torvevia.components.explorer.ui.impl.RootNodeIconTypeEnum;
import com.torvevia.components.explorer.ui.impl.SearchUINode;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.jsf.explorer.components.UIRepositoryExplorer;
import com.torvevia.jsf.explorer.components.UITreeContent;
import com.torvevia.jsf.explorer.taglib.JSFUtil;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;
import javax.servlet.ServletContext;

/**
 *
 * Renderer for tree view inside content view
 */
public class ContentTreeViewRenderer extends Renderer
{
	public ContentTreeViewRenderer()
	{
	}

	/**
	 * Expects the component's grandparent to be the UIRepositoryExplorer and its model to be a
	 * TreeContentModel; the casts fail otherwise.
	 */
	public void encodeBegin(FacesContext facesContext, UIComponent component) throws IOException
	{
		UITreeContent treeContentComponent = (UITreeContent)component;
		TreeContentModel model = (TreeContentModel) treeContentComponent.getModel();
		UIRepositoryExplorer ure = (UIRepositoryExplorer)treeContentComponent.getParent().getParent();
				
		// In list mode the tree is not shown, so nothing is written, not even the scripts.
		if (ViewModeEnum.List.equals(ure.getViewMode()))
        {
			return;
        }

		ResponseWriter writer = facesContext.getResponseWriter(); 
		writer.writeComment(" --- start tree view --- ");

		writer.startElement("script", component);
		writer.writeAttribute("type", "text/javascript", "type");
		writer.write("\n");
		// This script comes before the rows, and its array indices line up with the treeNode row
		// ids written below.
		writer.write(defineInfoObjectArray(ure, treeContentComponent.getSuperRootNode()));
		writer.write("\n");
		writer.endElement("script");
		writer.write("\n");

		// Encode either a table directly or a div and a table
		// a)	we always have to have td. table can be encoded in div
		writer.startElement("td", component); // level 1
		writer.writeAttribute("valign", "top", "valign");
		writer.write("\n");

		// Only tree-list mode wraps the table in a sized div. The width is the model size in
		// pixels, e.g. a size of 250 gives "width:250px;", and the div scrolls only when scroll
		// bars are enabled.
		if (ure.getViewMode().equals(ViewModeEnum.TreeList)) {
			writer.startElement("div", treeContentComponent); // level 2
				
				// id
			writer.writeAttribute("id", JSFUtil.createComponentParameter(ure,  "treeContent"), "id");
        	StringBuffer buffer = new StringBuffer();
			if (ure.isShowScrollBars()){
				buffer.append("overflow:auto;");
			}
			else{
				buffer.append("position:relative;");
			}
			buffer.append("width:");
			buffer.append(model.getSize());
			buffer.append("px;");
			buffer.append("height:100%;");
			writer.writeAttribute("style", buffer.toString(), "style");
			writer.writeAttribute("class", ure.getTableStyleClass(), "class"); 
			writer.write("\n");
		}

		writer.startElement("table", component); // level 3
		writer.writeAttribute("border", "0", "border");
		writer.writeAttribute("cellspacing", "0", "cellspacing");
		writer.writeAttribute("width", "100%", "width");
		writer.write("\n");

			// level drives indentation and starts one deeper when the super root gets its own row.
			// nodeNum is the row index, with 0 reserved for the super root, so child rows start at
			// 1 even when the super root is hidden. currentObjIndex is an array so the recursive
			// calls can report the current node's index; it stays 0 when no child row is the
			// current node.
			int level = 0;
			int nodeNum = 0;
			int[] currentObjIndex = new int[1];
			
			// first show super root node if necessary.
			UINode superRootNode = treeContentComponent.getSuperRootNode();
			if (ure.isShowSuperRootNode())
			{
				displaySuperRootNode(writer, treeContentComponent, ure, superRootNode);
				level++;
			}

			nodeNum++;
			// then show nodes only when super root node is hidden or expanded
			if (!ure.isShowSuperRootNode() || superRootNode.getExpanded())
			{
				displayNodes(writer, treeContentComponent, ure, superRootNode.getChildren(), superRootNode.getColumns(), level, nodeNum, currentObjIndex);
			}

		writer.endElement("table");	// level 3
		writer.write("\n");

		if (ure.getViewMode().equals(ViewModeEnum.TreeList))
		{
			writer.endElement("div"); // level 2
			writer.write("\n");
		}

		writer.endElement("td"); // level 1
		writer.write("\n");

		writer.startElement("script", component);
		writer.writeAttribute("type", "text/javascript", "type");
		writer.write("\n");
		writer.write(RendererUtil.createGetURE(ure));
		// Publishes the current node's row index to the client, e.g. 3 when the current node's row
		// id ends in treeNode3.
		writer.write(new StringBuffer().append("ure.currentObjectInTreeIndex = ").append(currentObjIndex[0]).append(";\n").toString());
		writer.write("\n");
		writer.endElement("script");
		writer.write("\n");

	}

	// write super root node
	private void displaySuperRootNode(ResponseWriter writer, UITreeContent treeContent, UIRepositoryExplorer ure, UINode superRootNode) throws IOException
	{
		// class
		String className = "";
		// The highlight rule depends on the mode: tree-list highlights the current node, tree
		// highlights selected nodes, and any other mode leaves the class empty.
		ViewModeEnum viewMode = ure.getViewMode();
		if (viewMode.equals(ViewModeEnum.TreeList))
		{
			if (treeContent.getCurrentNode() == superRootNode)
			{
				className = ure.getRowSelectedFocusedStyleClass();
			}
		}
		else 
		{
			if (viewMode.equals(ViewModeEnum.Tree))
			{
				if (ure.getSelectedNodes().contains(superRootNode))
				{
					className = ure.getRowSelectedFocusedStyleClass();
				}
			}
		}

		writer.startElement("tr", treeContent);
		// The super root always has index 0, matching slot 0 of ure.treeObjectArray and the index
		// passed to createNodeLink below.
		writer.writeAttribute("id", new StringBuffer().append(JSFUtil.createComponentParameter(ure, "treeNode")).append(0).toString(), "id");
		writer.write("\n");

			writer.startElement("td", treeContent); // level 4
        	writer.startElement("table", treeContent); // level 5

            writer.startElement("tr", treeContent); // level 6
            writer.startElement("td", treeContent); // level 7
            	writeExpandCollapse(writer, treeContent, ure, superRootNode);
            	writer.write("&nbsp;");

            	// icon
            	String superRootIcon = ure.getSuperRootIcon();
            	// The icon is optional; a null or empty path writes neither an image nor its
            	// spacer.
            	if (superRootIcon!=null && !superRootIcon.equals("")) {
            			RendererUtil.encodeImage(writer, treeContent, superRootIcon, 
            					16, "");
            			writer.write("&nbsp;");
            		}
			writer.endElement("td"); // level 7

            // text
            writer.startElement("td", treeContent); // level 7
            		
            writer.writeAttribute("id", new StringBuffer().append(JSFUtil.createComponentParameter(ure, "treeNode")).append(0).append("_name").toString(), "id");
            writer.writeAttribute("class", className, "class");

            RendererUtil.encodeHyperlink(writer, treeContent, createNodeLink(ure, superRootNode, 0), superRootNode.getTitle(), null, true);
            writer.endElement("td"); // level 7

            writer.endElement("tr"); // level 6

        	writer.endElement("table"); // level 5

        writer.endElement("td"); // level 4
        writer.write("\n");

        writer.endElement("tr"); // level 3
        writer.write("\n");
	}

	/**
	 * Writes childNodes depth first, descending into a child's children right after its own row
	 * only when that child is expanded, and returns the index the next row should take. A null
	 * list writes nothing and returns nodeNum unchanged. Example: from nodeNum 1, child A
	 * (expanded, with one child A1) then B gives A=1, A1=2, B=3 and returns 4.
	 */
	private int displayNodes(ResponseWriter writer, UITreeContent treeContent, UIRepositoryExplorer ure, List childNodes, List columns, int level, int nodeNum, int[] currentObjIndex) throws IOException
	{
		if (childNodes!=null)
		{
			Iterator it = childNodes.iterator();
			while (it.hasNext())
			{
				UINode node = (UINode) it.next();
				nodeNum = displayNode(writer, treeContent, ure, node, columns, level, nodeNum, currentObjIndex);
				if (node.getExpanded())
				{
					nodeNum = displayNodes(writer, treeContent, ure, node.getChildren(), columns, level+1, nodeNum, currentObjIndex);
				}
			}
		}

		return nodeNum;
	}

	/**
	 * Matches by getID() rather than by node reference, and a null list means nothing is selected.
	 */
	private boolean isInSelectedNodes(UINode node, List selectedNodes)
	{
		if (selectedNodes==null)
		{
			return false;
		}
		
		Iterator it = selectedNodes.iterator();
		while (it.hasNext())
		{
			UINode selectedNode = (UINode)it.next();
			if (selectedNode.getID()==node.getID())
			{
				return true;
			}
		}
		
		return false;
	}

	// returns the index of the next node in the tree
	private int displayNode(ResponseWriter writer, UITreeContent treeContent, UIRepositoryExplorer ure, UINode node, List columns, int level, int nodeNum, int[] currentObjIndex) throws IOException
	{
		// The column list is consumed in order: the first column supplies the kind icon, the
		// second the name cell, and each remaining column gets its own cell. With no columns the
		// row gets no cells at all.
		Iterator it = columns.iterator();

		String className = "";
		// Tree mode highlights nodes in the selection; other modes highlight only the current
		// node.
		if (ure.getViewMode().equals(ViewModeEnum.Tree))
		{
			if (isInSelectedNodes(node, ure.getSelectedNodes()))
			{
				className = ure.getRowSelectedFocusedStyleClass();
			}
		}
		else
		{
			if (treeContent.getCurrentNode() == node) {
				className = ure.getRowSelectedFocusedStyleClass();
			}
		}
		
		// The current node's index is recorded in every mode, independent of the highlight chosen
		// above.
		if (treeContent.getCurrentNode() == node) {
			currentObjIndex[0] = nodeNum;
		}

		writer.startElement("tr", treeContent); // level 4
		
		// add ID
			writer.writeAttribute("id", new StringBuffer().append(JSFUtil.createComponentParameter(ure, "treeNode")).append(nodeNum).toString(), "id");
		writer.write("\n");

		// first column
		if (it.hasNext())
		{
			IColumn column = (IColumn)it.next();
		
			writer.startElement("td", treeContent); // level 5
			
			writer.startElement("table", treeContent); // level 6
			writer.writeAttribute("border", "0", "border");
			writer.writeAttribute("cellpadding", "2", "cellpadding");
			writer.writeAttribute("cellspacing", "0", "cellspacing");

				writer.startElement("tr", treeContent); // level 7

					writer.startElement("td", treeContent); // level 8
				
					// Indents by five non-breaking spaces per level, e.g. level 2 gives ten.
					// Top-level nodes already sit at level 1 when the super root is shown.
					for (int i=0; i<level; i++)
					{
						writer.write("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
					}
				
					writer.endElement("td"); // level 8

					writer.startElement("td", treeContent); // level 8
					
						writer.writeAttribute("width", "16", "width");

						// image which represents expanding/collapsing
						writeExpandCollapse(writer, treeContent, ure, node);

					writer.endElement("td"); // level 8

					writer.startElement("td", treeContent); // level 8
					
						writer.writeAttribute("width", "16", "width");

						// a logico-textual column containing icon which represents EBO types
						// or image attachments
						writeKindIconColumn(writer,treeContent, ure, node, column);

					writer.endElement("td"); // level 8

					// rest of the first column
					writer.startElement("td", treeContent); // level 8
					
						// The name cell's id is the row id with _name appended, both built from
						// nodeNum.
						writer.writeAttribute("id", new StringBuffer().append(JSFUtil.createComponentParameter(ure, "treeNode")).append(nodeNum).append("_name").toString(), "id");
						writer.writeAttribute("class", className, "class");
						if (ure.isShowScrollBars()){
							writer.writeAttribute("style", "white-space:nowrap;", "style");					
						}

						// treat another column as name - display name
						if (it.hasNext())
						{
							column = (IColumn)it.next();
							displayNodeInternal(writer, ure, treeContent, node, column, nodeNum);
						}

					writer.endElement("td"); // level 8

				writer.endElement("tr"); // level 7

			writer.endElement("table"); // level 6

		writer.endElement("td"); // level 5	
			writer.write("\n");
		}

		// other columns
		while (it.hasNext())
		{
			IColumn column = (IColumn)it.next();

			writer.startElement("td", treeContent); // level 5
			writer.writeAttribute("class", className, "class");
			if (ure.isShowScrollBars()){
				writer.writeAttribute("style", "white-space:nowrap;", "style");		
			}
			displayNodeInternal(writer, ure, treeContent, node, column, nodeNum);
			writer.endElement("td"); // level 5
			writer.write("\n");
		}

		writer.endElement("tr"); // level 4
			writer.write("\n");
				
			// Returns the index for the next row, one past this node's.
			return ++nodeNum;
		}

	// a logico-textual column containing icon which represents EBO types
	// or image attachments
	private void writeKindIconColumn(ResponseWriter writer, UITreeContent treeContent, UIRepositoryExplorer ure, UINode node, IColumn column) throws IOException{			
		// Search nodes always get the fixed search icon, without rendering the column. For other
		// nodes the column value is used as is when it is a custom image path. Otherwise it is
		// stored in the image cache and served from there, and a non-breaking space stands in when
		// saveImage returns false.
		FacesContext context = FacesContext.getCurrentInstance();
		if (node instanceof SearchUINode){
			String path = JSFUtil.getContextPath(context);
			RendererUtil.encodeImage(writer, treeContent, 
					new StringBuffer().append(path).append("ure/ure/images/search.gif").toString(), 
					16, "");
		}
		else{			
			ServletContext servletContext = (ServletContext)context.getExternalContext().getContext();
			CellValue cellValue = column.render(node);
			String value = cellValue.getValue();

			if (cellValue.getIconType()!=null && cellValue.getIconType().equals(RootNodeIconTypeEnum.Custom)){
				// custom image. should NOT be in the cache
				String path = JSFUtil.getContextPath(context);
				RendererUtil.encodeImage(writer, treeContent, 
						new StringBuffer().append(path).append(value).toString(), 
						16, "");			
			}
			else
				// try to store this image in the cache (if it is not there)
				if (RendererUtil.saveImage(servletContext, ure, value, node.getExpanded())){
					String path = JSFUtil.getContextPath(context);				
					RendererUtil.encodeImage(writer, treeContent, 
							new StringBuffer().append(path).append("ure/ure/cache/images/").append(
									RendererUtil.generateIconKey(value, node.getExpanded())).toString(), 
							16, "");
				}
				else{
					writer.write("&nbsp;");
				}
		}
	}

	private void displayNodeInternal(ResponseWriter writer, UIRepositoryExplorer ure, UIComponent component, UINode node, IColumn column, int nodeNum) throws IOException
	{
		// A null cell value, like an empty text or markup value, becomes a non-breaking space so
		// the cell does not collapse; an unrecognised cell type writes nothing.
		CellValue cellValue = column.render(node);
		if (cellValue != null)
		{
			String value = cellValue.getValue();
			switch(cellValue.getType().value())
			{
			case CellValue.CellType._Text:
				String tooltip = node.getTooltip();
				// Containers that the column drills into, and custom container nodes, become
				// navigation links carrying the tooltip; everything else is written as plain text.
				if ((column.shouldDrillDownOnContainerKind() && node.isContainerKind())
						||
						ModelUtil.isCustomNodeContainer(node)){ // HTML link
					
					String link = createNodeLink(ure, node, nodeNum);
					RendererUtil.encodeHyperlink(writer, component, link, value, tooltip, null, true);
				}
				else{
					if (tooltip != null){
						writer.startElement("span", component);
						writer.writeAttribute("title", tooltip, "title");
					}
					if (value == null || value.equals("")){
						writer.write("&nbsp;"); // to avoid empty cell
					}
					else{
						// writeText escapes the value, unlike the markup case below.
						writer.writeText(value, "");
					}
					if (tooltip != null){
						writer.endElement("span");						
					}
				}
			break;
			case CellValue.CellType._Image:
				{
					// try to place this image in the cache
					ServletContext servletContext = (ServletContext)FacesContext.getCurrentInstance().getExternalContext().getContext();
					// The result of saveImage is not checked; the image is always addressed in the
					// cache by the same key as in writeKindIconColumn.
					RendererUtil.saveImage(servletContext, ure, value, node.getExpanded());
					String icon2 = cellValue.getValue2();
					// A second icon, when present, goes into its own right-floated div shifted 16
					// pixels, the same as the image size.
					if (icon2!=null){
						writer.startElement("div", component);
						writer.writeAttribute("style", "float:right;", "style");
					}		
					String path = JSFUtil.getContextPath(FacesContext.getCurrentInstance());						
					RendererUtil.encodeImage(writer, component, 
							new StringBuffer().append(path).append("ure/ure/cache/images/").append(
									RendererUtil.generateIconKey(value, node.getExpanded())).toString(), 
							16, "");
					if (icon2!=null){
						writer.endElement("div");
						writer.write("\n");
						writer.startElement("div", component);
						writer.writeAttribute("style", "float:right; position:relative; left:16px;", "style");
						RendererUtil.encodeImage(writer, component, 
								new StringBuffer().append(path).append(icon2).toString(), 
								16, "");
						writer.endElement("div");
						writer.write("\n");
					}
				}
				break;
			case CellValue.CellType._Markup:
				if (value == null || value.equals("")){
					writer.write("&nbsp;"); // to avoid empty cell
				}
				else{
					// Markup is written raw and unescaped, so its value lands in the page as HTML.
					writer.write(value);
				}
				break;
			default:
					break;
				}
		}
		else{
			// to avoid empty cell
			writer.write("&nbsp;");
		}
	}

	private void writeExpandCollapse(ResponseWriter writer, UIComponent component, UIRepositoryExplorer ure, UINode node) throws IOException
	{
		 // No arrow is drawn when any of these holds: the node has a non-null but empty container
		 // kinds list; it has no container-kind children while the tree shows only container
		 // kinds; its kind is TooManyChildren; or it is a custom node that is not a container. A
		 // blank image of the same 16-pixel size keeps the columns aligned, and a null container
		 // kinds list does not by itself suppress the arrow.
		 if ((node.getContainerKinds()!=null && node.getContainerKinds().size()==0)	
				 || (!node.getHasContainerKindChildren() && ure.isShowOnlyContainerKindsInTree())			 
				 ||(node.getKind().equals("TooManyChildren"))
				 || (ModelUtil.isCustomNode(node) && !ModelUtil.isCustomNodeContainer(node)))					 
		 {
			 // no expand/collapse arrow needed: write a blank placeholder image
			 FacesContext context = FacesContext.getCurrentInstance();
			 String path = JSFUtil.getContextPath(context);
			 RendererUtil.encodeImage(writer, component, 
					 new StringBuffer().append(path).append("ure/ure/images/blank.gif").toString(), 
					 16, "");
			 return;
		 }		 		 
		 
		 ResourceBundle resources = ure.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources");

		 FacesContext context = FacesContext.getCurrentInstance();		 
		 String path = JSFUtil.getContextPath(context);
		 // The expanded state picks the image, the client method and the alt text together, so an
		 // expanded node shows a collapse control and a collapsed node an expand control.
		 String src = new StringBuffer().append(path).append(
				 node.getExpanded() ? "ure/ure/images/collapse_node.gif":"ure/ure/images/expand_node.gif"
			).toString();
		 
		 StringBuffer href  = new StringBuffer();
		 href.append("javascript:getUniversalRepositoryExplorer('");
		 href.append(ure.getId());
		 href.append("').");

		 String method = node.getExpanded() ? "collapseNode" : "expandNode";
		 // Example: for an explorer with id x and a collapsed node, the link calls
		 // getUniversalRepositoryExplorer('x').expandNode(...) with the node's unique ID.
		 href.append(method).append("('").append(ModelUtil.getUniqueID(node)).append("');");
		
		 String alt = resources.getString(node.getExpanded() ? "tree.node.collapse" : "tree.node.expand");

		 RendererUtil.encodeImageLink(writer, component, href.toString(), src, 16, alt);
	 }

	private String createNodeLink(UIRepositoryExplorer ure, UINode node, int nodeIndex)
	{
		// node is only used in non-tree selection mode
		
		if (ure.getViewMode().equals(ViewModeEnum.Tree))
		{
			StringBuffer selectTreeNodeFun = new StringBuffer();
			selectTreeNodeFun.append("selectTreeNode");
			selectTreeNodeFun.append("('").append(ure.getId()).append("', ").append(nodeIndex).append(");");
				
			return new StringBuffer().append("javascript:").append(selectTreeNodeFun.toString()).toString();
		}
		else
		{
			StringBuffer doAction = new StringBuffer();
			doAction.append("javascript:");
			doAction.append("getUniversalRepositoryExplorer('").append(ure.getId()).append("').doAction");
			doAction.append("('");
			doAction.append("navigate");
			doAction.append("', '");
				doAction.append(ModelUtil.getUniqueID(node));
			doAction.append("');");
				
			return doAction.toString();
		}
	}
	
	private String defineInfoObjectArray(UIRepositoryExplorer ure, UINode superRoot) {
		// The script starts with the same createGetURE prefix as the closing script in
		// encodeBegin, followed by one entry per visible node.
		StringBuffer buffer = new StringBuffer();
		buffer.append(RendererUtil.createGetURE(ure));
		defineInfoObjectArrayInternal(ure, superRoot, "ure.treeObjectArray", 0, buffer);
		return buffer.toString();
	}

	/**
	 * Writes an actions array named actions plus the index, stores the node's callback object at
	 * that index, then recurses into children in the same depth-first order as displayNodes and
	 * returns the next free index. Children are included when the node is expanded or, at the top
	 * call only, when the super root is hidden, since counter is 1 after the increment only there.
	 * Example: a hidden super root with children A and B fills slots 0, 1 and 2 and returns 3.
	 */
	private int defineInfoObjectArrayInternal(UIRepositoryExplorer ure, UINode node, String objectArrName, int counter, StringBuffer buffer) {
		List actions = node.getSelectionlessEnabledActions();
		String actionsArray = new StringBuffer().append("actions").append(counter).toString();
		buffer.append("var ").append(actionsArray).append(" = new Array();\n");
		buffer.append(RendererUtil.createActions(ure, actions, actionsArray));
		buffer.append(objectArrName).append("[").append(counter).append("] =");
		buffer.append(RendererUtil.createCallbackObject(node, actionsArray, null, ure.isRetrievingAllActionsDelayed(), null));
		counter++;
		
		List children = node.getChildren();
		if(children != null && (node.getExpanded() || (counter == 1 && !ure.isShowSuperRootNode())))
		{
			Iterator iterator = children.iterator();
			while(iterator.hasNext()) {
				UINode rhsNode = (UINode)iterator.next();
				counter = defineInfoObjectArrayInternal(ure, rhsNode, objectArrName, counter, buffer);
			}

		}
		return counter;
	}
 }
