/*
 * Writes a debug dump of the explorer's settings into the page as HTML comments, then renders the
 * explorer normally. encodeBegin writes a greeting comment and one comment holding the properties,
 * then calls the parent renderer, so the regular markup follows the dump. getExplorerProperties
 * collects each value with PrintWriter into a StringWriter and returns the text as a single
 * string.
 */
package com.torvevia.jsf.explorer.renderkit;

import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.jsf.explorer.components.UIRepositoryExplorer;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * Debug renderer for the Repository Explorer.
 * Writes the explorer properties as an HTML comment before the regular rendering.
 */
public class RepositoryExplorerDebugRenderer extends RepositoryExplorerRenderer {
    /**
     * Encodes debug information of the URE.
     */
	public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
        UIRepositoryExplorer uiRepositoryExplorer = (UIRepositoryExplorer) component;

        ResponseWriter rw = context.getResponseWriter();

        // Both comments are written before the parent renderer runs, so they appear ahead of the
        // explorer's own markup.
        rw.writeComment("--- Greetings from URE Debug Renderer! ---");
        rw.write("\n");

        rw.writeComment(getExplorerProperties(uiRepositoryExplorer));
        rw.write("\n");

        super.encodeBegin(context,component);
	}

	private String getExplorerProperties(UIRepositoryExplorer explorer) {
        // The PrintWriter writes straight into the StringWriter, whose toString at the end returns
        // all lines printed so far.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);

        pw.println("--- Repository Explorer Properties: ---");

        // Each property is printed as "name: value" on its own line; null values appear as the
        // text "null" through string concatenation.
        pw.println("id: "+explorer.getId());
        pw.println("instanceIndex: "+explorer.getInstanceIndex());
        pw.println("height: "+explorer.getHeight());
        pw.println("width: "+explorer.getWidth());
        pw.println("showToolbar: "+explorer.isShowToolbar());
        pw.println("showFooter: "+explorer.isShowFooter());
        pw.println("showSearch: "+explorer.isShowSearch());
        pw.println("showNavigation: "+explorer.isShowNavigation());
        pw.println("showSuperRootNode: "+explorer.isShowSuperRootNode());
        pw.println("superRootTitle: "+explorer.getSuperRootTitle());
        pw.println("superRootIcon: "+explorer.getSuperRootIcon());
        pw.println("itemsPerPage: "+explorer.getItemsPerPage());
        pw.println("treeChildrenTreshold: "+explorer.getTreeChildrenThreshold());
        pw.println("treeTooManyChildrenThreshold: "+explorer.getTreeTooManyChildrenThreshold());
        pw.println("cacheSize: "+explorer.getCacheSize());
        pw.println("allowMultipleSelection: "+explorer.isAllowMultipleSelection());
        pw.println("retianSelection: "+explorer.isRetainSelection());
        pw.println("onSelect: "+explorer.getOnSelect());
        pw.println("onSelectValidation: "+explorer.getOnSelectValidation());
        pw.println("onCafInvocation: "+explorer.getOnCafInvocation());
        pw.println("clientSideActionListener: "+explorer.getClientSideActionListener());
        pw.println("cacheQueryResults: "+explorer.isCacheQueryResults());
        pw.println("useViewState: "+explorer.isUseViewState());
        pw.println("cafApplicationKind: "+explorer.getCafApplicationKind());
        pw.println("imagesURL: "+explorer.getImagesURL());
        pw.println("languageCode: "+explorer.getLanguageCode());
        pw.println("showOnlyContainerKindsInTree: "+explorer.isShowOnlyContainerKindsInTree());
        pw.println("tableStyleClass: "+explorer.getTableStyleClass());
        pw.println("rowStyleClass: "+explorer.getRowStyleClass());
        pw.println("rowAlternatingStyleClass: "+explorer.getRowAlternatingStyleClass());
        pw.println("rowSelectedFocusedStyleClass: "+explorer.getRowSelectedFocusedStyleClass());
        pw.println("rowSelectedUnfocusedStyleClass: "+explorer.getRowSelectedUnfocusedStyleClass());
        pw.println("treeSelectedFocusedStyleClass: "+explorer.getTreeSelectedFocusedStyleClass());
        pw.println("treeSelectedUnfocusedStyleClass: "+explorer.getTreeSelectedUnfocusedStyleClass());
        pw.println("headingRowStyleClass: "+explorer.getHeadingRowStyleClass());
        pw.println("cellStyleClass: "+explorer.getCellStyleClass());
        pw.println("headerStyleClass: "+explorer.getHeaderStyleClass());
        pw.println("startLocation: "+explorer.getStartLocation());

        // Unlike the other values, the view mode is converted with an explicit toString call.
        pw.println("viewMode: "+explorer.getViewMode().toString());
        pw.println("copiedNodes: "+explorer.getCopiedNodes());
        pw.println("cut: "+explorer.isCut());
        pw.println("shortcut: "+explorer.isShortcut());

        // Null collections print no heading; an empty collection prints only its heading.
        if(explorer.getPreSelectedNodes()!=null) {
        	pw.println("preSelectedNodes: ");
        	for (Iterator iterator = explorer.getPreSelectedNodes().iterator(); iterator.hasNext();) {
				Object obj = iterator.next();

				pw.println(obj.toString());
			}
        }
        if(explorer.getSelectedNodes()!=null) {
        	pw.println("selectedNodes: ");
        	for (Iterator iterator = explorer.getSelectedNodes().iterator(); iterator.hasNext();) {
				// Selected entries are cast to UINode and indented with a tab, while pre-selected
				// entries are printed with toString as they are.
				UINode node = (UINode) iterator.next();

				pw.println("\t"+node.toString());
			}
        }

        return sw.toString();
    }
}
