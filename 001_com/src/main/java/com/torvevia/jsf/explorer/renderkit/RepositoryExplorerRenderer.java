/*
 * Renders a repository explorer component as an HTML table wrapped in generated JavaScript.
 * encodeBegin numbers every explorer in the view the first time one renders. It writes script
 * imports, only for the explorer numbered 0, plus an inline script that declares currentObject and
 * calls addURE. It then writes hidden inputs that carry client state back on postback and opens
 * the table. encodeEnd closes the table, writes a second script that configures and sizes the
 * client object and hooks DOM-ready, and then writes a hidden prompt-dialog markup block. The
 * instance index stored on each component is the only state shared between the two phases.
 */
package com.torvevia.jsf.explorer.renderkit;

import com.torvevia.components.explorer.model.IPagingResult;
import com.torvevia.components.explorer.model.bean.TreeContentModel;
import com.torvevia.components.explorer.model.internal.SQLHolder;
import com.torvevia.components.explorer.ui.ViewModeEnum;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.jsf.explorer.components.UIBaseContent;
import com.torvevia.jsf.explorer.components.UIRepositoryExplorer;
import com.torvevia.jsf.explorer.components.UISearchBar;
import com.torvevia.jsf.explorer.components.UITreeContent;
import com.torvevia.jsf.explorer.taglib.JSFUtil;
import com.torvevia.webutil.ClientUtils;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

/**
 * A renderer for {@link UIRepositoryExplorer}
 */
public class RepositoryExplorerRenderer extends Renderer
{


    /* (non-Javadoc)
     * @see javax.faces.render.Renderer#getRendersChildren()
     */
    public boolean getRendersChildren()
    {
        // Returning true tells JSF that this renderer is responsible for the children. They are
        // written between encodeBegin and encodeEnd, so they end up inside the table opened at the
        // end of encodeBegin.
        return true;
    }

    /* (non-Javadoc)
     * @see javax.faces.render.Renderer#encodeBegin(javax.faces.context.FacesContext, javax.faces.component.UIComponent)
     */
    public void encodeBegin(FacesContext facesContext, UIComponent uiComponent) throws IOException
    {
        // Any component that is not a UIRepositoryExplorer fails here with a ClassCastException.
        UIRepositoryExplorer rep = (UIRepositoryExplorer) uiComponent;
        ResponseWriter writer = facesContext.getResponseWriter();

        // The tree content is preferred and the list content is the fallback; the chosen content
        // is only used for the folderView hidden input below.
        UIBaseContent treeContent = rep.getUITreeContent();
        if(null == treeContent)
        {
            treeContent = rep.getListContent();
        }

        // Ensure instance index is set.
        if(!rep.isInstanceIndexSet())
        {
            // Numbering runs once for the whole view, from its root, when the first explorer
            // renders. The index matters because writeJSFunctions emits the shared script and CSS
            // imports only for index 0.
            setInstanceIndex(rep);
        }

        // The script block goes out before the hidden inputs and the table, so the client object
        // exists before the markup that follows it.
        writeJSFunctions(facesContext, writer, rep, uiComponent);

        writer.write("\n");

        String copiedNodes = rep.getCopiedNodes();
        if (copiedNodes == null)
        {
            // A null copy buffer becomes an empty value so the hidden input always has a value
            // attribute.
            copiedNodes = "";
        }

        // The action, id and value fields are written empty; nothing on the server fills them
        // during rendering.
        RendererUtil.encodeHiddenInput(writer, rep, JSFUtil.createComponentParameter(rep, "action"), "");
        writer.write("\n");

        RendererUtil.encodeHiddenInput(writer, rep, JSFUtil.createComponentParameter(rep, "id"), "");
        writer.write("\n");

        RendererUtil.encodeHiddenInput(writer, rep, JSFUtil.createComponentParameter(rep, "value"), "");
        writer.write("\n");

        RendererUtil.encodeHiddenInput(writer, rep, JSFUtil.createComponentParameter(rep, "copiedNodes"), copiedNodes);
        writer.write("\n");

        // Booleans are turned into the strings "true" or "false" by concatenation with an empty
        // string.
        RendererUtil.encodeHiddenInput(writer, rep, JSFUtil.createComponentParameter(rep, "cutOrCopy"), rep.isCut() + "");
        writer.write("\n");

        RendererUtil.encodeHiddenInput(writer, rep, JSFUtil.createComponentParameter(rep, "shortcut"), rep.isShortcut() + "");
        writer.write("\n");

        RendererUtil.encodeHiddenInput(writer, rep, JSFUtil.createComponentParameter(rep, "ureId"), rep.getInstanceId());
        writer.write("\n");

        RendererUtil.encodeHiddenInput(writer, rep, JSFUtil.createComponentParameter(rep, "errorMessage"), "");
        writer.write("\n");

        RendererUtil.encodeHiddenInput(writer, rep, JSFUtil.createComponentParameter(rep, "errorCode"), "");
        writer.write("\n");

        RendererUtil.encodeHiddenInput(writer, rep, JSFUtil.createComponentParameter(rep, "columnSizes"), "");
        writer.write("\n");
        
        // This hidden input stores all selected nodes in String form.
        String nodeSelectionParamName = JSFUtil.createComponentParameter(rep, "nodeSelection");
        // Unlike the inputs around it, this one passes the raw uiComponent; it is the same object
        // as rep.
        RendererUtil.encodeHiddenInput(writer, uiComponent, nodeSelectionParamName, rep.getSelectedNodesInString());
        writer.write("\n");
        
        // isFolder comes from whichever content was picked above, tree first and list second.
        RendererUtil.encodeHiddenInput(writer, rep, JSFUtil.createComponentParameter(rep, "folderView"), treeContent.isFolder() + "");
        writer.write("\n");

        // In tree-list view mode, pass the size of the tree content model to the client.
        UITreeContent listContent = rep.getUITreeContent();
        // Here the tree content is read directly, without the list fallback, and its model is cast
        // to TreeContentModel. For example, a model of size 25 produces a hidden treeContentSize
        // of "25".
        if (rep.getViewMode().equals(ViewModeEnum.TreeList))
        {
            TreeContentModel model = (TreeContentModel) listContent.getModel();
            RendererUtil.encodeHiddenInput(writer, rep, JSFUtil.createComponentParameter(rep, "treeContentSize"), model.getSize() + "");
            writer.write("\n");
        }
        
        writer.writeComment("URE table");
        writer.write("\n");

        // The table id is the plain component id, not a client id. The same id is the prefix for
        // the dialog ids written in encodeEnd.
        writer.startElement("table",uiComponent);
        writer.writeAttribute("id", rep.getId(), "id");
        writer.writeAttribute("cellspacing", "0", "cellspacing");
        writer.writeAttribute("cellpadding", "1", "cellpadding");
        // Width and height attributes are only skipped when null; an empty string is still written
        // as an empty attribute.
        if(null != rep.getWidth())
        {
            writer.writeAttribute("width", rep.getWidth(), "width");
        }
        if(null != rep.getHeight())
        {
            writer.writeAttribute("height", rep.getHeight(), "height");
        }
        writer.write("\n");
    }

    /**
     * @param uiComponent a {@link UIComponent}
     */
    private void setInstanceIndex(UIRepositoryExplorer uiComponent)
    {
        // The walk goes up to the top of the tree and numbers from there, so every explorer in the
        // view is numbered in one pass, not just this one.
        UIComponent rootComponent = this.findRootUIComponent(uiComponent);
        this.setInstanceIndexInternal(rootComponent, 0);
    }

    /**
     * Set instance index to all {@link UIRepositoryExplorer} in the give {@link UIComponent}'s component hierarchy
     * @param uiComponent a {@link UIComponent}
     * @param index the current most recent index
     * @return an increased index
     */
    private int setInstanceIndexInternal(UIComponent uiComponent, int index)
    {

        // The post-increment gives this explorer the current value and then advances the counter.
        // For example, with explorers A and then B in depth-first order starting at 0, A gets 0
        // and B gets 1, and the call returns 2.
        if(uiComponent instanceof UIRepositoryExplorer)
        {
            ((UIRepositoryExplorer) uiComponent).setInstanceIndex(index++);
        }

        // Only getChildren is walked, so components reached only through facets are not numbered
        // here. The numbering is pre-order: a parent explorer is numbered before its descendants.
        List children = uiComponent.getChildren();
        if(null != children)
        {
            Iterator iterator  = children.iterator();
            while(iterator.hasNext())
            {
                UIComponent childUIComponent = (UIComponent)iterator.next();
                index = this.setInstanceIndexInternal(childUIComponent, index);
            }
        }


        // The returned value is the next free index, and the loop above threads it into the
        // following sibling.
        return index;
    }

    /**
     * @param uiComponent a {@link UIComponent}
     * @return the root {@link UIComponent}
     */
    private UIComponent findRootUIComponent(UIComponent uiComponent)
    {
        // Recursion climbs parents until one has no parent, which is taken as the root.
        if(uiComponent.getParent() == null)
        {
            return uiComponent;
        }
        else
        {
            return this.findRootUIComponent(uiComponent.getParent());
        }
    }

    /* (non-Javadoc)
     * @see javax.faces.render.Renderer#encodeEnd(javax.faces.context.FacesContext, javax.faces.component.UIComponent)
     */
    public void encodeEnd(FacesContext facesContext, UIComponent uiComponent) throws IOException
    {
        UIRepositoryExplorer rep = (UIRepositoryExplorer) uiComponent;
        ResponseWriter writer = facesContext.getResponseWriter();
        // Closes the table opened in encodeBegin, after the children have been rendered into it.
        writer.endElement("table");
        writer.write("\n");

        writer.startElement("script", uiComponent);
        writer.writeAttribute("type", "text/javascript", "type");
        writer.write("\n");

        // The createGetURE output comes first because every following statement in this script
        // refers to ure.
        writer.write(RendererUtil.createGetURE(rep));
        writer.write("\n");

        // pass the l10n'd title of the paste action to the client.
        writer.write("ure.pasteTooltipText = '");
        // The localized title is passed through encodeJS because it is placed inside a
        // single-quoted JavaScript string literal.
        writer.write(RendererUtil.encodeJS(rep.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources").getString("ure_action.paste.title")));
        writer.write("';\n");

        writer.write("ure.pasteShortcutTooltipText = '");
        writer.write(RendererUtil.encodeJS(rep.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources").getString("ure_action.paste_shortcut.title")));
        writer.write("';\n");

        // The originally selected nodes on the first load of URE.
        writer.write(createSelectedItems(rep));

        // These calls follow the selectedNodeArray entries written just above, so selectNodes sees
        // the nodes that were selected at render time.
        writer.write("ure.selectNodes();\n");
        writer.write("ure.attachMouseEventHandler();\n");
        writer.write("ure.registerStopEvent(document);\n");
        writer.write("ure.registerInitialSetActionState();\n");
        
        String sizeWidth = rep.getWidth();
        // An empty string counts as unset here, whereas encodeBegin only checks for null.
        boolean isSetWidth = (sizeWidth != null) && (sizeWidth.length() != 0);
        String sizeHeight = rep.getHeight();
        boolean isSetHeight = (sizeHeight != null) && (sizeHeight.length() != 0);
        
        // Exactly one sizing call is emitted, or none. For example, width "100%" with an empty
        // height gives ure.setWidth('100%'), while width "400" and height "300" give
        // ure.setSize('400', '300').
        if (isSetWidth)
        {
            if (isSetHeight)
                writer.write("ure.setSize('" + sizeWidth + "', '" + sizeHeight + "');\n");
            else
                writer.write("ure.setWidth('" + sizeWidth + "');\n");
        }
        else if (isSetHeight)
        {
            writer.write("ure.setHeight('" + sizeHeight + "');\n");
        }
        
        // The YAHOO global is loaded through the YUI imports in writeJSFunctions, which are
        // written only for the explorer numbered 0.
        writer.write("YAHOO.util.Event.onDOMReady(ure.createOnDomReady());\n");
        writer.endElement("script");
        writer.write("\n");

        // create the div structure necessary for the ui library dialog
        // prompt dialog
        String dialogId = rep.getId() + "_" + "promptDialog";
        // The dialog is hidden with display:none. Its id is derived from the component id; for
        // example, an id of "ure1" gives "ure1_promptDialog".
        writer.startElement("div", rep);
        writer.writeAttribute("id", dialogId, "id");
        writer.writeAttribute("style", "display:none", "style");
        writer.write("\n");

        // prompt dialog header
        String promptHeaderId = rep.getId() + "_" + "promptDialog_title";
        writer.startElement("div", rep);
        writer.writeAttribute("id", promptHeaderId, "id");
        // The classes "hd" and "bd" mark the header and body sections in the layout that the YUI
        // container library reads.
        writer.writeAttribute("class", "hd", "class");
        writer.write(rep.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources").getString("ure_action.create_folder.title"));
        writer.endElement("div");
        writer.write("\n");

        // prompt dialog body
        writer.startElement("div", rep);
        writer.writeAttribute("class", "bd", "class");
        writer.writeAttribute("style", "overflow: auto;", "style");
        writer.write("\n");

        writer.startElement("label", rep);
        writer.writeAttribute("id", rep.getId() + "_" + "promptDialog_promptMessage", "id");
        // The label's for attribute uses the same parameter name that is passed to encodeTextBox
        // below, which ties the label to that input.
        writer.writeAttribute("for", JSFUtil.createComponentParameter(rep.getId(), "userInputValue"), "for");

        writer.write(rep.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources").getString("ure_action.create_folder.prompt"));
        writer.endElement("label");
        writer.write("&nbsp;");
        RendererUtil.encodeTextBox(writer, uiComponent, JSFUtil.createComponentParameter(rep.getId(), "userInputValue"), null, true, "border: 1px solid;", null, null, 100);
        writer.write("\n");

        // end of prompt dialog body
        writer.endElement("div");
        writer.write("\n");

        // end of prompt dialog
        writer.endElement("div");
    }

    /**
     * Writes out to the response the JavaScript source and CSS links necessary for URE, the javascript
     * code to instantiate an ure object, and the necessary event handlers.
     * @param context
     * @param writer
     * @param explorer
     * @param uiComponent
     * @throws IOException
     */
    private void writeJSFunctions(FacesContext context, ResponseWriter writer,
            UIRepositoryExplorer explorer, UIComponent uiComponent)
    throws IOException
    {
        // The locale string picks the strings file imported first and is also passed to initDom.
        String locale = ClientUtils.getValidLocaleString(explorer.getProductLocale());

        // On the first load of URE, insert generic Javascript methods.
        if (explorer.getInstanceIndex() == 0)
        {
            writeJSSource(context, writer, "/js/strings/ure_strings_" + locale + ".js");
            writeJSSource(context, writer, "/js/common/bobj.js");
            writeJSSource(context, writer, "/js/linkedlist.js");
            writeJSSource(context, writer, "/js/action.js");
            writeJSSource(context, writer, "/js/util.js");
            writeJSSource(context, writer, "/js/ure.js");
            writeJSSource(context, writer, "/js/common/Util.js");
            writeJSSource(context, writer, "/js/common/DomUtil.js");
            writeJSSource(context, writer, "/js/cachingMode.js");
            writeJSSource(context, writer, "/js/toolbarItem.js");
            writeJSSource(context, writer, "/js/ContextMenuConfiguration.js");
            writeJSSource(context, writer, "/js/query.js");
            writeJSSource(context, writer, "/js/explorer/client/event/RepositoryExplorerEvent.js");
            writeJSSource(context, writer, "/js/clientActionKind.js");
            writeJSSource(context, writer, "/js/explorer_ajax.js");
            writeJSSource(context, writer, "/js/explorer_ajax_util.js");
            writeJSSource(context, writer, "/js/component/datatable/AbstractDataTable.js");
            writeJSSource(context, writer, "/js/component/datatable/DefaultDataTable.js");
            writeJSSource(context, writer, "/js/component/datatable/TableCellRenderer.js");
            writeJSSource(context, writer, "/js/component/datatable/DefaultTableCellRenderer.js");
            writeJSSource(context, writer, "/js/component/datatable/Filter.js");
            writeJSSource(context, writer, "/js/component/datatable/FilterSortHeaderRenderer.js");
            writeJSSource(context, writer, "/js/component/datatable/TableColumn.js");
            writeJSSource(context, writer, "/js/component/datatable/TableColumnModel.js");
            writeJSSource(context, writer, "/js/component/datatable/event/FilterSortEvent.js");
            writeCSSLink(context, writer, "/js/component/style.css");
            writeJSSource(context, writer, "/js/component/button.js");
            writeJSSource(context, writer, "/js/component/ButtonGroup.js");
            writeJSSource(context, writer, "/js/component/event/ActionEvent.js");
            writeJSSource(context, writer, "/js/pageNavigation.js");

            writeJSSource(context, writer, "/js/component/event/SelectionEvent.js");
            writeJSSource(context, writer, "/js/component/ListSelectionModel.js");
            writeJSSource(context, writer, "/js/component/MultipleSelectionModel.js");
            writeJSSource(context, writer, "/js/component/SingleSelectionModel.js");
            writeJSSource(context, writer, "/js/component/tree/TreeModel.js");
            
            writeJSSource(context, writer, "/js/explorer/client/menu/Menu.js");
            writeJSSource(context, writer, "/js/explorer/client/menu/MenuItem.js");
            writeJSSource(context, writer, "/js/explorer/client/menu/MenuGroup.js");
            writeJSSource(context, writer, "/js/explorer/client/menu/yui/YuiMenuRenderer.js");
            
            writeJSSource(context, writer, "/dhtmllib/dom.js");
            writeJSSource(context, writer, "/dhtmllib/palette.js");
            writeJSSource(context, writer, "/dhtmllib/menu.js");
            
            writeJSSource(context, writer, "/yui/build/yahoo/yahoo-min.js");
            writeJSSource(context, writer, "/yui/build/dom/dom-min.js");
            writeJSSource(context, writer, "/yui/build/event/event-min.js");
            writeJSSource(context, writer, "/yui/build/container/container-min.js");
            writeJSSource(context, writer, "/yui/build/connection/connection-min.js");
            writeJSSource(context, writer, "/yui/build/treeview/treeview-min.js");
            writeJSSource(context, writer, "/yui/build/dragdrop/dragdrop-min.js");
            writeJSSource(context, writer, "/yui/build/menu/menu-min.js");
            
            writeCSSLink(context, writer, "/css/accessible_treeview.css");
            writeCSSLink(context, writer, "/yui/build/fonts/fonts-min.css");
            writeCSSLink(context, writer, "/yui/build/reset/reset-min.css");
            writeCSSLink(context, writer, "/yui/build/container/assets/container.css");
            writeCSSLink(context, writer, "/css/menu.css");
            
            writeJSSource(context, writer, "/js/explorer/client/tree/AccessibleTreeNode.js");
        }

        writer.startElement("script", uiComponent);
        writer.writeAttribute("type", "text/javascript", "type");
        writer.write("\n");

        StringBuffer strBuilder = new StringBuffer();

        //init dhtmllib path
        String contextPath = explorer.getModel().getContextPath();

        // The context path is joined directly to "ure/ure/...", so it is expected to end with a
        // slash. For example, "/app/" gives "/app/ure/ure/dhtmllib/custom/skin_ure/". This path
        // comes from the explorer's model, while contextRoot below comes from JSFUtil.
        strBuilder.append("initDom(\"")
                .append(contextPath)
                .append("ure/ure/dhtmllib/custom/skin_ure/")
                .append("\", \"")
                .append(locale)
                .append("\");\n")
                .append("styleSheet();\n\n");

        writer.write(strBuilder.toString());

        // addUREObject declares currentObject and calls addURE, and the statements after it in
        // this script use ure.
        writer.write(addUREObject(explorer));
        writer.write("\n");

        //ure global var is referenced for creating actions
        writer.write(RendererUtil.createGetURE(explorer));
        writer.write(populateGenClientActions(explorer));

        // set context URE path
        writer.write("ure.contextRoot='" + JSFUtil.getContextPath(context) + "';\n");
        
        // The timeout is written as a bare numeric literal, not as a quoted string.
        writer.write("ure.ajaxTimeoutMS=" + explorer.getAjaxTimeoutMS() + ";\n");
        
        writer.endElement("script");
        writer.write("\n");
    }

    /**
     * Retrieve the current object to focus on.
     */
    private UINode getCurrentObject(UIRepositoryExplorer explorer)
    {
        // Uses the same content fallback as encodeBegin: tree content first, then list content.
        UIBaseContent baseComponent = explorer.getUITreeContent();

        if(null == baseComponent)
        {
            baseComponent = explorer.getListContent();
        }

        //check content
        assert null != baseComponent: "neither tree nor list content exists!";

        // In Tree mode the focus is the first selected node, or null when nothing is selected. In
        // every other mode it is the content's current node.
        if(explorer.getViewMode().equals(ViewModeEnum.Tree))
        {
            List nodes = explorer.getSelectedNodes();
            if(nodes.size() > 0)
            {
                return (UINode)nodes.get(0);
            }
        }
        else
        {
            return baseComponent.getCurrentNode();
        }

        return null;
    }



    /**
     * Each selected node i gets two arrays, actions{i} and targetActions{i}, and an entry
     * ure.selectedNodeArray[i] built from them. For example, two selected nodes produce actions0,
     * targetActions0, actions1 and targetActions1. An empty selection returns an empty string.
     */
    private String createSelectedItems(UIRepositoryExplorer ure)
    {
        StringBuffer buff = new StringBuffer();

        List selectedNodes = ure.getSelectedNodes();
        Iterator iterator = selectedNodes.iterator();
        for (int i = 0; iterator.hasNext(); i++){
            UINode uiNode = (UINode)iterator.next();

            List selectionEnabledActions = uiNode.getSelectionEnabledActions();

            // define call back functions for fetching selection enabled action
            String actionCollection = "actions" + i;
            buff.append("var " + actionCollection + " = new Array();\n");
            buff.append(RendererUtil.createActions(ure, selectionEnabledActions, actionCollection));

            // define call back functions for fetching target selection enabled actions
            String targetActionCollection = "targetActions" + i;
            buff.append("var " + targetActionCollection + " = new Array();\n");
            buff.append(RendererUtil.createActions(ure, uiNode.getEnabledTargetSelectionActions(), targetActionCollection));

            // create the selected node object
            buff.append("ure.selectedNodeArray[" + i + "] =");

            // The delayed-retrieval flag is passed through unchanged to every callback object
            // built in this renderer.
            buff.append(RendererUtil.createCallbackObject(uiNode, actionCollection, targetActionCollection, ure.isRetrievingAllActionsDelayed(), null));
        }

        return buff.toString();
    }

    private String addUREObject(UIRepositoryExplorer explorer)
    {
        // A null focus node still leads to a defined currentObject variable, declared as null at
        // the bottom, so the addURE call below can always reference it.
        UINode currentObject = getCurrentObject(explorer);

        StringBuffer strBuilder = new StringBuffer();

        if (null != currentObject)
        {
            // Selection-enabled actions come first and selectionless ones after them. For example,
            // 2 selection-enabled and 3 selectionless actions give 5 entries in Tree mode but only
            // the 3 selectionless ones in List mode.
            List actions = new LinkedList();

            // We only want to add selection enabled actions if the view mode is not list view
            if (currentObject.getSelectionEnabledActions() != null)
            {
                boolean addSelectionlessEnabledActions = true;
                // Despite its name, this flag decides whether the selection-enabled list is added;
                // it is false only in List mode.
                if (explorer.getViewMode().equals(ViewModeEnum.List))
                    addSelectionlessEnabledActions = false;
                
                if (addSelectionlessEnabledActions)
                    actions.addAll(currentObject.getSelectionEnabledActions());
            }

            if (currentObject.getSelectionlessEnabledActions() != null)
            {
                // We always want the selectionless actions
                actions.addAll(currentObject.getSelectionlessEnabledActions());
            }

            // define call back functions for fetching enabled actions.
            String actionCollection = "actions";
            strBuilder.append("var " + actionCollection + " = new Array();\n");
            strBuilder.append(RendererUtil.createActions(explorer, actions, actionCollection));

            // Do the same as the above for Target selection enabled actions
            actions = new LinkedList();
            if (currentObject.getEnabledTargetSelectionActions() != null)
            {
                boolean addSelectionlessEnabledActions = true;
                if (explorer.getViewMode().equals(ViewModeEnum.List))
                    addSelectionlessEnabledActions = false;
                
                if (addSelectionlessEnabledActions)
                    actions.addAll(currentObject.getEnabledTargetSelectionActions());
            }

            if (currentObject.getEnabledTargetSelectionlessActions() != null)
            {
                actions.addAll(currentObject.getEnabledTargetSelectionlessActions());
            }

            String targetActionCollection = "targetActions";
            strBuilder.append("var " + targetActionCollection + " = new Array();\n");
            strBuilder.append(RendererUtil.createActions(explorer, actions, targetActionCollection));
            
            strBuilder.append("var currentObject =");
            strBuilder.append(RendererUtil.createCallbackObject(
                currentObject, actionCollection, targetActionCollection, explorer.isRetrievingAllActionsDelayed(), null));

            IPagingResult pagingResult = currentObject.getPagingResult();
            // Only an SQLHolder paging result gives a query. Its where clause is escaped with
            // encodeJS because it sits inside a single-quoted JavaScript string.
            if (pagingResult != null && pagingResult instanceof SQLHolder)
            {
                SQLHolder holder = (SQLHolder) pagingResult;
                strBuilder.append("currentObject.query = new Query('")
                          .append(RendererUtil.encodeJS(holder.getWhereClause()))
                          .append("');\n");
            }

            UINode peerCurrentObject = currentObject.getPeer();
            if (peerCurrentObject != null)
            {
                // set up the peer's where clause as well
                pagingResult = peerCurrentObject.getPagingResult();
                // The peer's where clause is read separately and stored as peerQuery, and only
                // when the peer's paging result is also an SQLHolder.
                if (pagingResult != null && pagingResult instanceof SQLHolder)
                {
                    SQLHolder holder = (SQLHolder) pagingResult;
                    strBuilder.append("currentObject.peerQuery = new Query('")
                              .append(RendererUtil.encodeJS(holder.getWhereClause()))
                              .append("');\n");
                }
            }

            strBuilder.append("\n");
        }
        else
        {
            strBuilder.append("var currentObject = null;\n");
        }

        // onAdvancedSearch stays null unless a search bar is present; a null value is then handled
        // by getNullableJSString.
        String onAdvancedSearch = null;
        UISearchBar searchBar = explorer.getUISearchBar();
        if (searchBar != null)
        {
            onAdvancedSearch = searchBar.getControl().getOnAdvancedSearch();
        }
        String parentFormName = JSFUtil.getParentFormName(explorer, "defaultForm");
        
        // The argument order here must match the client-side addURE parameter list position by
        // position; adding or reordering an argument means changing both sides. Each string goes
        // through either the nullable or the non-nullable helper.
        strBuilder
            .append("addURE('").append(explorer.getId()).append("', ")
            .append("'").append(parentFormName).append("', ")
            .append(RendererUtil.getNonNullableJSString(JSFUtil.getContextPath(FacesContext.getCurrentInstance())))
            .append(", currentObject, ")
            .append(RendererUtil.getNullableJSString(explorer.getOnSelect())).append(", ")
            .append(RendererUtil.getNullableJSString(explorer.getOnSelectValidation())).append(", ")
            .append(RendererUtil.getNullableJSString(explorer.getOnCafInvocation())).append(", ")
            .append(RendererUtil.getNullableJSString(onAdvancedSearch)).append(", ")
            .append(RendererUtil.getNullableJSString(explorer.getClientSideActionListener())).append(", ")
            .append(explorer.isRetainSelection()).append(", ")
            .append(RendererUtil.getNonNullableJSString(explorer.getCellStyleClass())).append(", ")
            .append(RendererUtil.getNonNullableJSString(explorer.getHeaderStyleClass())).append(", ")
            .append(RendererUtil.getNonNullableJSString(explorer.getRowStyleClass())).append(", ")
            .append(RendererUtil.getNonNullableJSString(explorer.getRowAlternatingStyleClass())).append(", ")
            .append(RendererUtil.getNonNullableJSString(explorer.getRowSelectedFocusedStyleClass())).append(", ")
            .append(RendererUtil.getNonNullableJSString(explorer.getRowSelectedUnfocusedStyleClass())).append(", ")
            .append(RendererUtil.getNonNullableJSString(explorer.getTreeSelectedFocusedStyleClass())).append(", ")
            .append(RendererUtil.getNonNullableJSString(explorer.getTreeSelectedUnfocusedStyleClass())).append(", ")
            .append(explorer.getCachingMode().value()).append(", ")
            .append(explorer.getAjaxMode().value()).append(", ")
            .append(explorer.isContextMenuEnabled())
            .append(");\n");

        String copiedObjectArray = "ure.copiedObjectArray";

        // Copied nodes are rebuilt from the same string that encodeBegin writes into the
        // copiedNodes hidden input. A null value skips this block, while encodeBegin turns null
        // into an empty input.
        if (explorer.getCopiedNodes() != null)
        {
            UINode[] copiedNodes = explorer.convertStringToNode(explorer.getCopiedNodes());

            strBuilder.append(RendererUtil.createGetURE(explorer));
            // The array is preallocated to the node count. For example, 3 copied nodes give new
            // Array(3) and then entries [0] to [2].
            strBuilder.append(copiedObjectArray)
                      .append(" = new Array(")
                      .append(copiedNodes.length)
                      .append(");\n");

            for (int i = 0; i < copiedNodes.length; i++)
            {
                strBuilder.append(copiedObjectArray).append("[").append(i).append("] =");
                // Copied nodes carry no action arrays; both collection names are passed as null.
                strBuilder.append(RendererUtil.createCallbackObject(copiedNodes[i], null, null, explorer.isRetrievingAllActionsDelayed(), null));
            }
        }

        return strBuilder.toString();
    }


    private String populateGenClientActions(UIRepositoryExplorer explorer)
    {
        // The generated client actions go straight into ure.genClientActions, which is why
        // writeJSFunctions emits createGetURE just before this call.
        return RendererUtil.createActions(explorer, explorer.getGenClientActions(), "ure.genClientActions");
    }

    /**
     * Writes the necessary JavaScript code imports to the output stream.
     *
     * @param context The FacesContext for this request.
     * @param writer The ResponseWriter to write to.
     * @param jsPath The relative path to the desired JavaScript source file.
     * @throws IOException
     */
    private void writeJSSource(FacesContext context, ResponseWriter writer, String jsPath) throws IOException {
        String contextPath = JSFUtil.getContextPath(context);
        // "ure/ure" is appended with no separator, so the context path must end with a slash. For
        // example, "/app/" with "/js/ure.js" gives "/app/ure/ure/js/ure.js".
        contextPath += "ure/ure";

        String jsURL = contextPath + jsPath;

        StringBuffer jsImport = new StringBuffer();
        jsImport.append("<script type=\"text/javascript\" src=\"").append(jsURL).append("\"></script>\n");
        // The tag is written as raw text, not through startElement, so the writer does no escaping
        // or attribute handling on the URL.
        writer.write(jsImport.toString());
    }

    /**
     * Writes the necessary CSS link code to the output stream.
     *
     * @param context The FacesContext for this request.
     * @param writer The ResponseWriter to write to.
     * @param cssPath The relative path to the desired CSS source file.
     * @throws IOException
     */
    private void writeCSSLink(FacesContext context, ResponseWriter writer, String cssPath) throws IOException {
        String contextPath = JSFUtil.getContextPath(context);
        // Builds the URL the same way as writeJSSource. For example, "/app/" with "/css/menu.css"
        // gives "/app/ure/ure/css/menu.css".
        contextPath += "ure/ure";

        String cssURL = contextPath + cssPath;

        StringBuffer jsImport = new StringBuffer();
        jsImport.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"").append(cssURL).append("\"/>\n");
        // The link element is written wherever encodeBegin is at that moment, just before the
        // inline script.
        writer.write(jsImport.toString());
    }
}
