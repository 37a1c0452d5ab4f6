/*
 * Renders the tree pane of a repository explorer as an empty container div plus an inline script
 * that builds a YUI TreeView on the client. encodeBegin first serializes the callback data of
 * every emitted node into ure.treeObjectArray. It then walks the same nodes again in the same
 * pre-order, descending only into expanded nodes, and emits one createTreeNode call per node, so
 * JS variable nodeK is paired with treeObjectArray[K]. Each node's label HTML, link, checkbox and
 * style come from JSON beans built by createNodeBean and createSuperRootNodeBean, which use the
 * icon, checkbox and link helpers. Children of collapsed nodes are not emitted; the tree registers
 * ure.loadTreeChildren as its dynamic loader.
 */
package com.torvevia.jsf.explorer.renderkit;

import com.torvevia.ajax.renderer.AjaxRenderUtil;
import com.torvevia.components.explorer.model.IColumn;
import com.torvevia.components.explorer.model.bean.TreeContentModel;
import com.torvevia.components.explorer.model.impl.ModelUtil;
import com.torvevia.components.explorer.ui.SearchNode;
import com.torvevia.components.explorer.ui.ViewModeEnum;
import com.torvevia.components.explorer.ui.impl.CellValue;
import com.torvevia.components.explorer.ui.impl.RootNodeIconTypeEnum;
import com.torvevia.components.explorer.ui.impl.SearchUINode;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.jsf.explorer.components.UIRepositoryExplorer;
import com.torvevia.jsf.explorer.components.UITreeContent;
import com.torvevia.jsf.explorer.model.JSFRepositoryExplorerModel;
import com.torvevia.jsf.explorer.taglib.JSFUtil;
import com.torvevia.jsf.explorer.utils.ExplorerUtils;
import com.torvevia.webutil.Encoder;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;
import javax.servlet.ServletContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All output is produced in encodeBegin; createNodeBean is public static and needs no renderer
 * instance.
 */
public class YuiContentTreeViewRenderer extends Renderer
{
    private static final ILogger logger = LoggerManager.getLogger(YuiContentTreeViewRenderer.class);
    /**
     * Style class given to the checkbox and its label that each selectable node gets in Tree view
     * mode.
     */
    private static final String HIDDEN_LABEL_STYLE_CLASS = "hiddenLabel";

    @Override
    public void encodeBegin(FacesContext context, UIComponent treeContentView) throws IOException
    {
    	UITreeContent treeContent = (UITreeContent) treeContentView;
    	TreeContentModel treeContentModel = (TreeContentModel) treeContent.getModel();
    	// Assumes the tree content component sits two levels below the UIRepositoryExplorer; any
    	// other nesting fails this cast with a ClassCastException.
    	UIRepositoryExplorer explorer = (UIRepositoryExplorer) treeContent.getParent().getParent();
		JSFRepositoryExplorerModel model = explorer.getModel();
		
		// In List view mode nothing is written at all, not even the wrapper div.
		if (ViewModeEnum.List.equals(explorer.getViewMode()))
		{
	    	return;
	    }
		
		ResponseWriter writer = context.getResponseWriter();
		
		writer.writeComment(" --- start tree view --- \n");
		
    	writer.startElement("div", treeContent);
    	writer.writeAttribute("id", JSFUtil.createComponentParameter(explorer, "treeContent"), "id");
    	StringBuffer style = new StringBuffer();
    	style.append("overflow:auto;");
    	// The width is the model size in pixels, e.g. a size of 250 yields width:250px;
    	// overflow:auto scrolls a tree larger than that box.
    	style.append("width:"); style.append(treeContentModel.getSize()); style.append("px;");
    	style.append("float:left;");
    	writer.writeAttribute("style", style.toString(), "style");
    	writer.writeAttribute("class", explorer.getTableStyleClass(), "class");
    	writer.write("\n");
    	
    	// The inner div stays empty on the server; the TreeView created below on this id renders
    	// the nodes into it.
    	String treeViewElementId = JSFUtil.createComponentParameter(explorer, "treeContent") + "_Inner";
    	writer.startElement("div", treeContent);
    	writer.writeAttribute("id", treeViewElementId, "id");
    	writer.endElement("div");
    	
    	writer.endElement("div");
    	writer.write("\n");
    	
        writer.startElement("script", treeContentView);
        writer.writeAttribute("type", "text/javascript", "type");
        writer.write("\n");
        
        try
		{
        	List rootNodes = null;
        	// This list must match what displayNodes walks below, the super root alone when shown
        	// or else its direct children, so that array positions line up with node indexes.
        	if (explorer.isShowSuperRootNode())
        	{
        		rootNodes = new ArrayList(1);
        		rootNodes.add(treeContent.getSuperRootNode());
        	}
        	else
        	{
        		rootNodes = treeContent.getSuperRootNode().getChildren();
        	}
        	
			writer.write(defineInfoObjectArray(model, rootNodes));
		}
		catch (JSONException e)
		{
			ExplorerUtils.logError(e, logger);
		}
		
        writer.write("\n");
        
		// Emits the explorer lookup script again, ahead of the statements that use ure.
		writer.write(RendererUtil.createGetURE(explorer));
        writer.write("ure.setTreeModel(new BusinessObjects.explorer.client.component.tree.TreeModel());\n");
        writer.write("ure.getTreeModel().setSelectionMode("); writer.write(String.valueOf(RendererUtil.getSelectionMode(model))); writer.write(");\n");

        writer.write("ure.treePane = new YAHOO.widget.TreeView(\""); writer.write(treeViewElementId); writer.write("\");\n");
        writer.write("var root = ure.treePane.getRoot();\n");
        writer.write("ure.treePane.setDynamicLoad(ure.loadTreeChildren, 1);\n");

        String currentParentName = "root";
        int nodeIndex = 0;
        List childNodeNames = new ArrayList();
        // Single-element array used as an out parameter: displayNode writes the index of the
        // current node into it during recursion, and it stays 0 if no emitted node is current.
        // childNodeNames collects every emitted variable name in emission order.
        int[] currentObjIndex = new int[1];
        
		UINode superRootNode = treeContent.getSuperRootNode();
		
		// When shown, the super root takes index 0 and becomes the parent variable node0 for the
		// first level; otherwise first-level nodes attach to the YUI root and numbering starts at
		// 0.
		if (explorer.isShowSuperRootNode())
		{
			RenderNodeResult result = displaySuperRootNode(writer, treeContent, explorer, superRootNode, currentParentName);
			
			nodeIndex = result.nextIndex;
			
			currentParentName = result.nodeName;
		}
		
		// Children of a shown super root are emitted only when it is expanded; without a shown
		// super root its children are always emitted.
		if (!explorer.isShowSuperRootNode() || superRootNode.getExpanded())
		{
			displayNodes(writer, treeContent, explorer, superRootNode.getChildren(), currentParentName, superRootNode.getColumns(), nodeIndex, currentObjIndex, childNodeNames);
		}

        // draw() comes after every createTreeNode call, so the drawn tree already holds all
        // emitted nodes.
        writer.write("ure.treePane.draw();\n");
        writer.write("ure.treePane.subscribe(\"expand\",ure.expandTreeEvent,false);\n");
        writer.write("ure.treePane.subscribe(\"collapse\",ure.collapseTreeEvent,false);\n");
        
        // Tells the client which treeObjectArray entry is current, e.g. 4 if the current node was
        // emitted as node4.
        writer.write("ure.currentObjectInTreeIndex = "); writer.write(String.valueOf(currentObjIndex[0])); writer.write(";\n");
        writer.write("\n");
        
        writer.endElement("script");
    	writer.write("\n");
    	
    	writer.writeComment(" --- end tree view --- \n");
    }

    /**
     * Emits the super root as nodeLabel0 and node0, hard-wired to index 0 and treeObjectArray[0],
     * which matches because the super root is the first array entry when shown. Its bean is built
     * with index 1, the same offset of one that displayNode uses. It returns node0 and next index
     * 1, and unlike displayNode it neither updates the current-object index nor hides the expand
     * icon.
     */
    private RenderNodeResult displaySuperRootNode(ResponseWriter writer, UITreeContent treeContent, UIRepositoryExplorer explorer, UINode superRootNode, String currentParentName) throws IOException
    {
    	int nodeIndex = 0;
    	
		JSONObject superRootNodeProps = createSuperRootNodeBean((TreeContentModel) treeContent.getModel(), explorer.getModel(), superRootNode, nodeIndex + 1);
		 
		String labelFieldName = "nodeLabel" + nodeIndex;
		String currentNodeName = "node" + nodeIndex;
		
		writer.write("\tvar "); writer.write(labelFieldName); writer.write(" = ");
		writer.write(superRootNodeProps.toString());		
		writer.write(";\n");
		
		writer.write("\t");
		writer.write(labelFieldName); writer.write(".callbackObject = ");
		writer.write("BusinessObjects.explorer.client.ajax.util.createUINode(ure.treeObjectArray[0]);\n");
    	
		writer.write("\tvar "); writer.write(currentNodeName); writer.write(" = ure.createTreeNode(");
		writer.write(labelFieldName);
		writer.write(",");
		writer.write(currentParentName);
		writer.write(",");
		// True only when the node is expanded and has at least one child; an expanded super root
		// with an empty child list passes false.
		writer.write(String.valueOf(superRootNode.getExpanded() && superRootNode.getChildren() != null && superRootNode.getChildren().size() > 0));
		writer.write(");\n");
		
		// initial label style of the node on the client
		try
		{
			writer.write("\t");
			writer.write(currentNodeName);
			// If the bean has no labelStyle entry, get throws and only the error is logged, so
			// this assignment line is left out.
			writer.write(".labelStyle="); writer.write("\""); writer.write(String.valueOf(superRootNodeProps.get("labelStyle"))); writer.write("\";\n");
		}
		catch (JSONException e)
		{
			ExplorerUtils.logError(e, logger);
		}
		
		RenderNodeResult result = new RenderNodeResult();
		
		result.nextIndex = nodeIndex + 1;
    	result.nodeName = currentNodeName;
    	
		return result;
    }
    
    /**
     * Pre-order walk: each node is emitted, then, if expanded, its children with that node's
     * variable as parent; the running index is threaded through the recursion and the next free
     * index returned. Example: starting at 1 with A expanded (children A1, A2) and B collapsed
     * gives A=node1, A1=node2, A2=node3, B=node4 and returns 5. A null list emits nothing and
     * returns the index unchanged. The same columns are used at every depth.
     */
    private int displayNodes(ResponseWriter writer, UITreeContent treeContent, UIRepositoryExplorer explorer, List nodes, String currentParentName, List columns,
    		int nodeIndex, int[] currentObjIndex, List childNodeNames) throws IOException
    {
		if (nodes != null)
		{
			for (Iterator i = nodes.iterator(); i.hasNext();)
			{
				UINode node = (UINode) i.next();
			
				RenderNodeResult result = displayNode(writer, treeContent, explorer, node, currentParentName, columns, nodeIndex, currentObjIndex);
				
				nodeIndex = result.nextIndex;
				
				childNodeNames.add(result.nodeName);
				
				if (node.getExpanded())
				{
		    		nodeIndex = displayNodes(writer, treeContent, explorer, node.getChildren(), result.nodeName, columns, nodeIndex, currentObjIndex, childNodeNames);
				}
			}
		}
		
		return nodeIndex;
    }

    /**
     * Emits the script for one node: its bean as nodeLabelN, its callbackObject taken from
     * treeObjectArray[N], the YUI node as nodeN under the given parent, and its initial
     * labelStyle. The bean receives N+1, so the element ids built inside it are one ahead of the
     * JS index. The script is buffered and written in one call, and the result reports nodeN and
     * N+1.
     */
    private RenderNodeResult displayNode(ResponseWriter writer, UITreeContent treeContent, UIRepositoryExplorer explorer, 
    		UINode node, String currentParentName, List columns, int nodeIndex, int[] currentObjIndex)
    	throws IOException
    {
    	// Identity comparison: only the very node object held as current counts.
    	if (treeContent.getCurrentNode() == node)
    	{
    		currentObjIndex[0] = nodeIndex;
    	}
    	
    	// Passed to createNodeBean, which hands it to the image-saving and overlay helpers.
    	ServletContext servletContext = (ServletContext) FacesContext.getCurrentInstance().getExternalContext().getContext();
		
		JSONObject nodeProps = createNodeBean(servletContext, (TreeContentModel) treeContent.getModel(), explorer.getModel(), node, columns, nodeIndex + 1);
		 
		StringBuffer sb = new StringBuffer();
		
		String labelFieldName = "nodeLabel" + nodeIndex;
		String currentNodeName = "node" + nodeIndex;
		
		sb.append("\tvar "); sb.append(labelFieldName); sb.append(" = ");
		sb.append(nodeProps.toString());
		sb.append(";\n");
		
		sb.append("\t"); sb.append(labelFieldName); sb.append(".callbackObject = ");
		sb.append("BusinessObjects.explorer.client.ajax.util.createUINode(ure.treeObjectArray["); sb.append(nodeIndex); sb.append("]);\n");
    	
		sb.append("\tvar "); sb.append(currentNodeName); sb.append(" = ure.createTreeNode("); sb.append(labelFieldName); sb.append(", ");
		sb.append(currentParentName); sb.append(", ");
		sb.append((node.getExpanded() && node.getChildren() != null && node.getChildren().size() > 0));
		sb.append(");\n");
		
		// The client's original hasChildren is kept as hasChildrenOriginal before being replaced.
		if (!ModelUtil.canExpandOrCollapse(node))
		{
            // never show [+] expand icon for leaf node
			sb.append(currentNodeName).append(".hasChildrenOriginal = ");
            sb.append(currentNodeName).append(".hasChildren;\n");
            sb.append(currentNodeName).append(".hasChildren = function(a) {return false;};\n");
        }
		
		// initial label style of the node on the client
		try
		{
			sb.append("\t"); sb.append(currentNodeName); sb.append(".labelStyle="); 
		    sb.append("\""); sb.append(nodeProps.get("labelStyle")); sb.append("\";\n");
		}
		catch (JSONException e)
		{
			ExplorerUtils.logError(e, logger);
		}
		
		writer.write(sb.toString());
		
		RenderNodeResult result = new RenderNodeResult();
		
		result.nextIndex = nodeIndex + 1;
    	result.nodeName = currentNodeName;
    	
		return result;
    }

    /**
     * Picks the icon by first match: a search result node gets search.gif, a too-many-children
     * placeholder gets alert.gif, a Custom icon type gets fileName prefixed with the context path,
     * a cell with a second value uses fileName unchanged, and anything else goes through the
     * kind-icon path lookup, told whether this node is the current one. Every branch goes through
     * createImgTag, so the img id depends only on the index.
     */
    private static String createCachedImageTag(JSFRepositoryExplorerModel explorer, UINode node, CellValue cv, String fileName, String alt, int width, int height, int index)
    {
    	String root = explorer.getContextPath();
    	
    	if (node instanceof SearchUINode)
    	{
    		return createImgTag(explorer, root + "ure/ure/images/search.gif", alt, width, height, index);
    	}
    	
    	if (UINode.isTooManyChildrenNode(node))
    	{
    		return createImgTag(explorer, root + "ure/ure/images/alert.gif", alt, width, height, index);
    	}
    	
        if (cv.getIconType() != null && cv.getIconType().intValue() == RootNodeIconTypeEnum.Custom.intValue())
        {
        	return createImgTag(explorer, root + fileName, alt, width, height, index);
        }
    	
		TreeContentModel treeContentModel = explorer.getTreeContentModel();
		
    	if (cv.getValue2() != null)
    	{
    		return createImgTag(explorer, fileName, alt, width, height, index);
    	}
    	
		String kindIconImagePath = RendererUtil.getKindIconImagePath(explorer, fileName, treeContentModel.getCurrentNode() == node);
		
		return createImgTag(explorer, kindIconImagePath, alt, width, height, index);
    }

    /**
     * Builds a checkbox plus label for one node; the checkbox id and its onclick call both use
     * nodeIndex, and the call passes true as its third argument. The label text is the bundle
     * message column.checkbox.select formatted with the HTML-encoded node title, or with an empty
     * string when the node or its title is null.
     */
    private static String createCheckBox(JSFRepositoryExplorerModel explorer, UINode node, int nodeIndex, boolean selected, String className)
    {
        String clientId = JSFUtil.createComponentParameter(explorer.getId(), "treeNode") + nodeIndex + "_checkbox";
        String call = createNodeLink(explorer, node, nodeIndex, true);
        StringBuffer sb = new StringBuffer();
        sb.append("<input type=\"checkbox\" id=\"").append(clientId).append("\" ");
        if (selected)
        {
            sb.append("checked=\"checked\" ");
        }
        if (className != null)
        {
            sb.append("class=\"").append(className).append("\" ");
        }
        sb.append("onclick=\"").append(call).append("\"/>");
        sb.append("<label for=\"").append(clientId).append("\" ");
        if (className != null)
        {
            sb.append("class=\"").append(className).append("\">");
        }
        ResourceBundle bundle = explorer.getBundle("com.torvevia.components.explorer.model.resource.ApplicationResources");
        MessageFormat f = new MessageFormat(bundle.getString("column.checkbox.select"), explorer.getProductLocale());
        String title = node != null && node.getTitle() != null ? Encoder.encodeHTML(node.getTitle()) : "";
        String msg = f.format(new Object[]{ title });
        sb.append(msg);
        sb.append("</label>");
        return sb.toString();
    }

    /**
     * The img id is derived from the explorer id and treeNodeIcon_ plus the index, with width and
     * height fixed in pixels.
     */
    private static String createImgTag(JSFRepositoryExplorerModel explorer, String fileName, String alt, int width, int height, int index)
    {
    	StringBuffer sb = new StringBuffer();
    	
    	sb.append("<img id=\"").append(JSFUtil.createComponentParameter(explorer.getId(), "treeNodeIcon_" + index));
    	
    	sb.append("\" src=\""); sb.append(fileName);
    	sb.append("\" style=\"width:"); sb.append(width); sb.append("px;");
    	sb.append("height:"); sb.append(height); sb.append("px;\"");
    	sb.append(" alt=\""); sb.append(alt); sb.append("\"");
    	sb.append(" border=\"0\"/>");
    	
    	return sb.toString();
    }
    
    /**
     * In Tree view mode the link selects the node: for explorer id ure1, index 3 and fromCheckbox
     * true it returns javascript:selectTreeNode('ure1', 3, true); while a node rejected by its
     * selection controller gets #. A node without a controller counts as selectable. In other view
     * modes it fires a navigation event keyed by the node's unique id. No branch returns null.
     */
    private static String createNodeLink(JSFRepositoryExplorerModel explorer, UINode node, int nodeIndex, boolean fromCheckbox)
    {
    	if (explorer.getViewMode().equals(ViewModeEnum.Tree))
    	{
    		boolean selectable = (node.getSelectionController() == null || node.getSelectionController().isSelectable(node));
    		
    		StringBuffer sb = new StringBuffer();
    		if (selectable)
    		{
    			sb.append("javascript:");
    			sb.append("selectTreeNode");
    			sb.append("('"); sb.append(explorer.getId()); sb.append("', ");
    			sb.append(nodeIndex); sb.append(", "); sb.append(fromCheckbox); sb.append(");");
    		}
    		else
    		{
    			sb.append("#");
    		}
    		
    		return sb.toString();
    	}
    	else
    	{
    		StringBuffer sb = new StringBuffer();
    		sb.append("javascript:");
    		sb.append("fireTreeNodeNavigationEvent(");
    		sb.append("{uniqueId:'"); sb.append(ModelUtil.getUniqueID(node)); sb.append("'}, ");
    		sb.append("getUniversalRepositoryExplorer('"); sb.append(explorer.getId()); sb.append("'));");
    		
    		return sb.toString();
    	}
    }
    
    /**
     * In Tree mode the focused style follows membership in the selected nodes and a checkbox is
     * added when the node is selectable; in other modes the style follows identity with the
     * current node. The label is an optional 16x16 icon with a trailing &nbsp;, then the super
     * root title, inside a nowrap span. c is always true, and href is always set because
     * createNodeLink never returns null.
     */
    private static JSONObject createSuperRootNodeBean(TreeContentModel treeContentModel, JSFRepositoryExplorerModel model, UINode superRootNode, int nodeIndex)
    {
    	// create the super root node bean here
    	
    	JSONObject nodeBean = new JSONObject();
    	
		String style = null;
		boolean selected = false;
        if (model.getViewMode().equals(ViewModeEnum.Tree))
        {
    		selected = model.getSelectedNodes().contains(superRootNode);
			style = selected ? model.getTreeSelectedFocusedStyleClass() : "";
        }
        else
        {
        	style = treeContentModel.getCurrentNode() == superRootNode ? model.getTreeSelectedFocusedStyleClass() : "";
        }
		
		StringBuffer label = new StringBuffer();
		
		String nodeId = ModelUtil.getUniqueID(superRootNode);
		
		String sb = JSFUtil.createComponentParameter(model.getId(), "treeNode") + nodeIndex + "_name";
        String accessibleControl = null;
        
        if (model.getViewMode().equals(ViewModeEnum.Tree))
        {
    		boolean selectable = (superRootNode.getSelectionController() == null || superRootNode.getSelectionController().isSelectable(superRootNode));
    		
    		if (selectable)
    		{
    			accessibleControl = createCheckBox(model, superRootNode, nodeIndex, selected, HIDDEN_LABEL_STYLE_CLASS);
    		}
        }
		
        String icon = model.getSuperRootIcon();
        
        if (icon != null && !icon.equals(""))
        {
        	label.append(createImgTag(model, icon, "", 16, 16, nodeIndex));
			label.append("&nbsp;");
        }
        		
        label.append(model.getSuperRootTitle());
        
		String call = createNodeLink(model, superRootNode, nodeIndex, false);

		try
		{
			nodeBean.put("label", new StringBuffer("<span id='").append(sb).append("' style='white-space:nowrap;'>").append(label.toString()).append("</span>").toString());
	    	
			if (call != null)
			{
				nodeBean.put("href", call);
			}
			
	    	if (accessibleControl != null)
	    	{
	    		nodeBean.put("accessibleControl", accessibleControl);
	    	}
	    	
	    	nodeBean.put("id", nodeId);
	    	
			nodeBean.put("labelStyle", style);
	    	
	    	nodeBean.put("ure", model.getId());
	    	nodeBean.put("title", superRootNode.getTooltip());
	    	nodeBean.put("nodeName", model.getSuperRootTitle());
	    	nodeBean.put("c", true);
		}
		catch (JSONException e)
		{
			ExplorerUtils.logError(e, logger);
		}
    	
		return nodeBean;
    }
    
    /**
     * Super root nodes are delegated. The first column supplies the icon and tooltip; each later
     * column is added to the label according to its cell type, and its JS-encoded value is
     * appended without separators to nodeName. The bean holds label, optional href and
     * accessibleControl, id, labelStyle, ure, nodeName and c, whether the node can expand or
     * collapse. columns must not be null. A JSONException is logged and the partly filled bean
     * returned.
     */
    public static JSONObject createNodeBean(ServletContext servletContext, TreeContentModel treeContentModel, JSFRepositoryExplorerModel model, UINode node, List columns, int nodeIndex)
	{
    	if (ModelUtil.isSuperRootNode(node))
    	{
    		return createSuperRootNodeBean(treeContentModel, model, node, nodeIndex);
    	}
		
    	JSONObject nodeBean = new JSONObject();
		
		String style = null;
		boolean selected = false;
        if (model.getViewMode().equals(ViewModeEnum.Tree))
        {
    		selected = model.getSelectedNodes().contains(node);
			style = selected ? model.getTreeSelectedFocusedStyleClass() : "";
        }
        else
        {
        	style = treeContentModel.getCurrentNode() == node ? model.getTreeSelectedFocusedStyleClass() : "";
        }
		
		StringBuffer call = new StringBuffer();
		StringBuffer label = new StringBuffer();
		
		String tooltip = null;
		String nodeId = ModelUtil.getUniqueID(node);
		
		String sb = JSFUtil.createComponentParameter(model.getId(), "treeNode") + nodeIndex + "_name";
        String accessibleControl = null;
        
        if (model.getViewMode().equals(ViewModeEnum.Tree))
        {
    		boolean selectable = (node.getSelectionController() == null || node.getSelectionController().isSelectable(node));
    		
    		if (selectable)
    		{
    			accessibleControl = createCheckBox(model, node, nodeIndex, selected, HIDDEN_LABEL_STYLE_CLASS);
    		}
        }
		
		// Only the first column is handled here; the same iterator continues with the rest below.
		Iterator itr = columns.iterator();
        if (itr.hasNext())
        {
        	IColumn column = (IColumn) itr.next();
            
        	CellValue cv = column.render(node);
        	
            if (cv != null)
            {	
            	String value = cv.getValue();
            	String value2 = cv.getValue2();
            	tooltip = cv.getTooltip();
            	
            	String overlayFileName = null;
            	// An overlay path is only sought when the cell has a second value; if none
            	// results, the plain icon from value is saved and used instead.
            	if (value2 != null)
            	{
	            	overlayFileName = RendererUtil.getOverlayedKindIconImagePath(model, servletContext, value, value2, (node == treeContentModel.getCurrentNode()));
            	}
            	
            	if (overlayFileName != null)
            	{
            		label.append(createCachedImageTag(model, node, cv, overlayFileName, "", 16, 16, nodeIndex));
            	}
            	else
	            {
	            	RendererUtil.saveImage(servletContext, model, value, treeContentModel.getCurrentNode() == node);
					label.append(createCachedImageTag(model, node, cv, value, "", 16, 16, nodeIndex));
					
					// The separator is added only in the non-overlay branch and only when more
					// columns follow.
					if (itr.hasNext())
					{
						label.append("&nbsp;");
					}
	            }
            }
        }
		
		StringBuffer fileName = new StringBuffer();
		while (itr.hasNext())
        {
        	IColumn column = (IColumn) itr.next();
            
        	CellValue cv = column.render(node);
        	
            if (cv != null)
            {	
            	String value = cv.getValue();
				// Every rendered later column feeds nodeName, including types the switch ignores;
				// e.g. values Sales and PDF give SalesPDF.
				fileName.append(RendererUtil.encodeJS(value));				

				switch (cv.getType().value())
	            {
					case CellValue.CellType._Image:
						RendererUtil.saveImage(servletContext, model, value, treeContentModel.getCurrentNode() == node);
						label.append(createCachedImageTag(model, node, cv, value, "", 16, 16, nodeIndex));
						break;
					case CellValue.CellType._Text:
						// Only the first qualifying text column sets the link: drill-down on
						// container kinds with a container node, or a custom container node.
						// Without one the bean gets no href.
						if (call.length() == 0 && ((column.shouldDrillDownOnContainerKind() && node.isContainerKind())
								|| ModelUtil.isCustomNodeContainer(node)))
						{
							call.append(createNodeLink(model, node, nodeIndex, false));
						}
	            	
						label.append(Encoder.encodeHTML(value));
						label.append("&nbsp;");
						break;
					case CellValue.CellType._Markup:
						// Markup is HTML-encoded like text but never sets the link.
						label.append(Encoder.encodeHTML(value));
						label.append("&nbsp;");
						break;
	            }
            }
        }
        
        // The node's own tooltip overrides the first column's; an empty result adds no title
        // attribute.
        if (node.getTooltip() != null)
        {
        	tooltip = node.getTooltip();
        }
        
        String title = "";
        if (tooltip != null && tooltip.length() > 0)
        {
        	title = new StringBuffer().append(" title=\"").append(Encoder.encodeHTML(tooltip)).append("\"").toString();
        }
        
		try
		{
			String whiteSpace = "nowrap";
			// Search nodes may wrap; all others stay on one line.
			if (node instanceof SearchNode)
			{
				whiteSpace = "normal";
			}
			
			nodeBean.put("label", new StringBuffer("<span id='").append(sb).append("' style='white-space:").append(whiteSpace).append(";'").append(title).append(">").append(label.toString()).append("</span>").toString());
	    	
			if (call.length() > 0)
			{
				nodeBean.put("href", call);
			}
	    	if (accessibleControl != null)
	    	{
	    		nodeBean.put("accessibleControl", accessibleControl);
	    	}
	    	
	    	nodeBean.put("id", nodeId);
	    	
			nodeBean.put("labelStyle", style);
	    	
	    	nodeBean.put("ure", model.getId());
	    	nodeBean.put("nodeName", fileName.toString());
	    	
	    	nodeBean.put("c", ModelUtil.canExpandOrCollapse(node));
		}
		catch (JSONException e)
		{
			ExplorerUtils.logError(e, logger);
		}
		
		return nodeBean;
	}

	/**
	 * Serializes callback objects for rootNodes and their expanded descendants into a JSON array
	 * assigned to ure.treeObjectArray, preceded by the explorer lookup script. A JSONException
	 * propagates to encodeBegin.
	 */
	private String defineInfoObjectArray(JSFRepositoryExplorerModel model, List rootNodes) throws JSONException
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append(RendererUtil.createGetURE(model));
		
		List objArray = new ArrayList();
		
		defineInfoObjectArrayInternal(model, rootNodes, objArray);
		
		sb.append("ure.treeObjectArray = \n");
		
		JSONArray json = new JSONArray(objArray);
		sb.append(json.toString());
		
		sb.append(";\n");
		
		return sb.toString();
	}
	
	/**
	 * Appends entries in the same pre-order as displayNodes, descending only into expanded nodes;
	 * this order is what lets nodeK read treeObjectArray[K]. Each entry gets action beans for the
	 * joined selection and selectionless enabled actions, and separately for the joined target
	 * actions.
	 */
	private void defineInfoObjectArrayInternal(JSFRepositoryExplorerModel model, List rootNodes, List objArray) throws JSONException
	{
		if (rootNodes != null)
		{
    		for (Iterator itr = rootNodes.iterator(); itr.hasNext(); )
    		{
    			UINode uiNode = (UINode) itr.next();
    			
    			Object actions = AjaxRenderUtil.createActionBeans(model, AjaxRenderUtil.joinActions(uiNode.getSelectionEnabledActions(), uiNode.getSelectionlessEnabledActions()));
    			
    			Object targetActions = AjaxRenderUtil.createActionBeans(model, AjaxRenderUtil.joinActions(uiNode.getEnabledTargetSelectionActions(), uiNode.getEnabledTargetSelectionlessActions()));
    			
    			JSONObject jsNode = RendererUtil.createCallbackObject(uiNode, actions, targetActions, null);
    			
    			objArray.add(jsNode);
    			
    			if (uiNode.getExpanded())
    			{
    				defineInfoObjectArrayInternal(model, uiNode.getChildren(), objArray);
    			}
    		}
		}
	}
	
	/**
	 * Result of emitting one node: the JS variable name, used as parent for its children, and the
	 * next free index. As a non-static inner class, each instance belongs to a renderer instance.
	 */
	class RenderNodeResult
	{
		private String nodeName;
		private int nextIndex; 
	}
}
