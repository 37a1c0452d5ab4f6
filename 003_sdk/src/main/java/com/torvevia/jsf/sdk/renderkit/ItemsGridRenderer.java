/*
 * Renders an items grid component as an HTML table fed by an item source, which is either one item
 * or a collection of items. encodeBegin writes client script functions that fill hidden fields and
 * submit the enclosing form, then the hidden inputs, the opening of the table, an optional top
 * pager row and an optional drill-up row. encodeEnd writes a header row and one row per item by
 * handing each item in turn to the column children, then an optional bottom pager, and closes the
 * table. Both encode methods apply the same item source check, so the table left open by each
 * branch of encodeBegin is closed by the matching branch of encodeEnd. decode reads nothing from
 * the request.
 */
package com.torvevia.jsf.sdk.renderkit;

import com.torvevia.jsf.common.JSFUtil;
import com.torvevia.jsf.sdk.components.UIItemsColumn;
import com.torvevia.jsf.sdk.components.UIItemsGrid;
import com.torvevia.jsf.sdk.model.EnterpriseItems;
import com.torvevia.jsf.sdk.model.IEnterpriseItem;
import com.torvevia.jsf.sdk.model.IEnterpriseItems;
import com.torvevia.jsf.sdk.model.IIdentity;
import com.torvevia.jsf.sdk.model.IItemSource;
import com.torvevia.jsf.sdk.properties.PagerProps;
import com.torvevia.jsf.sdk.utils.ConfigUtils;
import com.torvevia.jsf.sdk.utils.Utilities;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.properties.IProperty;

import java.io.IOException;
import java.util.List;
import java.util.ResourceBundle;

import javax.faces.component.UIComponent;
import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

/**
 * The renderer class associated with UIItemsGrid
 */
public class ItemsGridRenderer extends Renderer
{

    /**
     * Constant that defines the name of the Javascript function for firing
     * itemclicked event
     */
    final static String ITEMCLICKED_FUNCTION = "ClickItem";

    /**
     * Constant that defines the name of the Javascript function for firing
     * itemsorted event
     */
    final static String ITEMSORT_FUNCTION = "SortItem";

    /**
     * Constant that defines the name of the Javascript function for firing
     * actions
     */
    final static String DOACTION_FUNCTION = "DoAction";

    /**
     * Constant that defines the name of the Javascript function to go to a
     * particular page
     */
    final static String GOTOPAGE_FUNCTION = "GotoPage";

    /*
     * java.util.ResourceBundle objects require the full path to the properties
     * file. Store the full path in a constant.
     */
    private static final String RESOURCE_BUNDLE = "com.torvevia.jsf.sdk.components.ComponentResources";

    /** Constructor */
    public ItemsGridRenderer()
    {

    }

    /**
     * No Implementation
     */
    public void decode(FacesContext context, UIComponent component)
    {

    }

    /**
     * Encode from the beginning of component
     */
    public void encodeBegin(FacesContext context, UIComponent component)
            throws IOException
    {
        // A null context fails at once with NullPointerException; the component is not checked,
        // and the cast below throws ClassCastException for anything other than a UIItemsGrid.
        if (context == null)
            throw new NullPointerException();

        UIItemsGrid itemsGrid = (UIItemsGrid) component;
        // The bundle follows the grid's locale, or the context's when the grid has none, and in
        // this method it only supplies the drill-up caption.
        ResourceBundle bundle = ResourceBundle.getBundle(
                RESOURCE_BUNDLE,
                ConfigUtils.getLocaleFromComponentOrContext(itemsGrid));

        ResponseWriter writer = context.getResponseWriter();

        // The kind of item source decides the rest of this method: which id the hidden id field
        // starts with, whether paging script and fields are written, and whether a drill-up row
        // can appear.
        IItemSource itemSource = itemsGrid.getItemSource();

        // With no usable item source, the method opens the span and table and stops. No script or
        // hidden fields are written, and encodeEnd takes the matching early path.
        if (!ConfigUtils.checkItemSource(itemSource))
        {
            /*
             * No valid item source. Still open the table so that the child
             * components are processed.
             */
            RendererUtil.encodeComponentIdAndTitle(writer, itemsGrid);
            // The table is left open here; encodeEnd takes the same failed check, writes a header
            // row and the invalid-source message, and closes it.
            writer.startElement("table", itemsGrid);
            return;
        }

        // The returned form name is quoted into every generated script line as
        // document.forms['name'], so the script only reaches the hidden fields when they sit
        // inside that form.
        String parentFormName = JSFUtil.getParentFormName(
                component,
                "defaultForm");

        writer.write("\n<script>\n");
        // Function names carry the component id as a prefix, so two grids on one page get separate
        // functions; for an id of grid1 this one is grid1ClickItem, which the drill-up link below
        // calls by that name.
        String functionName = component.getId() + ITEMCLICKED_FUNCTION;
        writer
                .write("function " + functionName
                        + "(actionName, objId, itemType, colIndex) {  \n");

        // Each assignment targets a hidden input whose name comes from createComponentParameter
        // with the same key; the inputs are written after the script with matching keys, so
        // renaming a key on only one side leaves the script writing to a field that does not
        // exist.
        writer.write("  document.forms['" + parentFormName
                + "']."
                + JSFUtil.createComponentParameter(itemsGrid,
                        "perform") + ".value = actionName;  \n");
        writer.write("  document.forms['" + parentFormName
                + "']."
                + JSFUtil.createComponentParameter(itemsGrid,
                        "id") + ".value = objId;   \n");
        writer.write("  document.forms['"
                + parentFormName
                + "']."
                + JSFUtil.createComponentParameter(itemsGrid,
                        "itemType") + ".value = itemType;   \n");
        writer.write("  document.forms['" + parentFormName
                + "']."
                + JSFUtil.createComponentParameter(itemsGrid,
                        "columnIndex")
                + ".value = colIndex;   \n");
        // The form is submitted only after all four values are set, so the posted request carries
        // action, id, type and column together.
        writer.write("  document.forms['" + parentFormName
                + "']."
                + "submit(); \n");
        writer.write("}\n");

        functionName = component.getId() + ITEMSORT_FUNCTION;
        // The sort function fixes the action to the literal sort and passes the caller's parameter
        // string through the params field unchanged.
        writer.write("function " + functionName + "(paramValues) {  \n");
        writer
                .write("  document.forms['"
                        + parentFormName
                        + "']."
                        + JSFUtil.createComponentParameter(itemsGrid,
                                "perform") + ".value = '"
                        + "sort" + "';  \n");
        writer
                .write("  document.forms['"
                        + parentFormName
                        + "']."
                        + JSFUtil.createComponentParameter(itemsGrid,
                                "params")
                        + ".value = paramValues;   \n");
        writer.write("  document.forms['" + parentFormName
                + "']."
                + "submit(); \n");
        writer.write("}\n");

        functionName = component.getId() + DOACTION_FUNCTION;
        // DoAction sets action name, params and actionSource; it leaves id, itemType and
        // columnIndex at whatever values they already hold.
        writer
                .write("function " + functionName
                        + "(actionName, paramValues, source) {  \n");
        writer.write("  document.forms['" + parentFormName
                + "']."
                + JSFUtil.createComponentParameter(itemsGrid,
                        "perform") + ".value = actionName;  \n");
        writer
                .write("  document.forms['" + parentFormName
                        + "']."
                        + JSFUtil.createComponentParameter(itemsGrid,
                                "params")
                        + ".value = paramValues;  \n");
        writer.write("  document.forms['" + parentFormName
                + "']."
                + JSFUtil.createComponentParameter(itemsGrid,
                        "actionSource") + ".value = source;   \n");

        writer.write("  document.forms['" + parentFormName
                + "']."
                + "submit(); \n");
        writer.write("}\n");

        // Paging needs an item collection, a pager style, a pager visibility other than 0 and
        // paging enabled on the collection; a single item never pages. enterpriseItems stays null
        // for a single item, and every later use of it is guarded by doPaging or by the same
        // instanceof test.
        boolean doPaging = false;
        IEnterpriseItems enterpriseItems = null;
        PagerProps pager = itemsGrid.getPagerStyle();
        if (itemSource instanceof IEnterpriseItems)
        {
            enterpriseItems = (IEnterpriseItems) itemSource;
            doPaging = (pager != null && !(pager.getVisibility() == 0) && (enterpriseItems
                    .getPaging().isEnabled()));
        }
        if (doPaging)
        {
            // GotoPage exists only when doPaging is true; the pager rows drawn here and in
            // encodeEnd call it, and they are drawn only under the same conditions.
            functionName = component.getId() + GOTOPAGE_FUNCTION;
            writer.write("function " + functionName
                    + "(indexStr, pageN) {  \n");
            // The pager passes indexStr 0 with a page number for a direct page link, and 1 to 4
            // with page 1 for the previous page, next page, previous range and next range buttons.
            writer
                    .write("  document.forms['" + parentFormName
                            + "']."
                            + JSFUtil.createComponentParameter(itemsGrid,
                                    "perform")
                            + ".value = '"
                            + "gopage" + "';  \n");
            writer.write("  document.forms['" + parentFormName
                    + "']."
                    + JSFUtil.createComponentParameter(itemsGrid,
                            "indexStr") + ".value = indexStr;   \n");
            writer.write("  document.forms['" + parentFormName
                    + "']."
                    + JSFUtil.createComponentParameter(itemsGrid,
                            "pageNum") + ".value = pageN;   \n");
            writer.write("  document.forms['" + parentFormName
                    + "'].submit(); \n");
            writer.write("}\n");
        }
        writer.write("</script>\n");

        //hidden input fields
        RendererUtil.encodeHiddenInput(writer,
                itemsGrid,
                JSFUtil.createComponentParameter(itemsGrid,
                        "perform"),
                "");

        // The id field starts with the collection's parent item id or the single item's own id, so
        // submits that never set id (sort, DoAction, GotoPage) still post the current container or
        // item; ClickItem overwrites it.
        if (itemSource instanceof IEnterpriseItems)
        {
            RendererUtil.encodeHiddenInput(writer,
                    itemsGrid,
                    JSFUtil.createComponentParameter(itemsGrid,
                            "id"),
                    enterpriseItems.getParentItemID());
        }
        else if (itemSource instanceof IEnterpriseItem)
        {
            RendererUtil.encodeHiddenInput(writer,
                    itemsGrid,
                    JSFUtil.createComponentParameter(itemsGrid,
                            "id"),
                    ((IEnterpriseItem) itemSource).getItemID());
        }
        // params, actionSource, itemType and columnIndex start empty and are only filled by the
        // script functions that use them.
        RendererUtil.encodeHiddenInput(writer,
                itemsGrid,
                JSFUtil.createComponentParameter(itemsGrid,
                        "params"),
                "");
        RendererUtil.encodeHiddenInput(writer,
                itemsGrid,
                JSFUtil.createComponentParameter(itemsGrid,
                        "actionSource"),
                "");
        RendererUtil.encodeHiddenInput(writer,
                itemsGrid,
                JSFUtil.createComponentParameter(itemsGrid,
                        "itemType"),
                "");
        RendererUtil.encodeHiddenInput(writer,
                itemsGrid,
                JSFUtil.createComponentParameter(itemsGrid,
                        "columnIndex"),
                "");
        // The paging fields are written only alongside GotoPage; pageNum starts at the current
        // page, so a submit through any other function still posts the page being shown.
        if (doPaging)
        {
            RendererUtil.encodeHiddenInput(writer,
                    itemsGrid,
                    JSFUtil.createComponentParameter(itemsGrid,
                            "indexStr"),
                    "");
            RendererUtil.encodeHiddenInput(writer,
                    itemsGrid,
                    JSFUtil.createComponentParameter(itemsGrid,
                            "pageNum"),
                    Integer.toString(enterpriseItems
                            .getCurrentPage()));
        }

        // The id and title are written before the table; encodeEnd ends a span after the table,
        // which is the element this call is expected to open.
        RendererUtil.encodeComponentIdAndTitle(writer, itemsGrid);

        // A grid line value other than 1, 2 or 3 writes neither border nor rules, leaving the
        // browser's defaults.
        writer.startElement("table", itemsGrid);
        // grid lines: 3 = all, 2 = columns, 1 = rows
        if (itemsGrid.getShowGridLines() == 3)
        {
            writer.writeAttribute("border", "1", null);
            writer.writeAttribute("rules", "all", null);
        }
        else if (itemsGrid.getShowGridLines() == 2)
        {
            writer.writeAttribute("border", "1", null);
            writer.writeAttribute("rules", "cols", null);
        }
        else if (itemsGrid.getShowGridLines() == 1)
        {
            writer.writeAttribute("border", "1", null);
            writer.writeAttribute("rules", "rows", null);
        }
        // A negative padding or spacing omits the attribute, while 0 writes an explicit zero; for
        // example padding -1 writes nothing and padding 4 writes cellpadding="4".
        if (itemsGrid.getCellPadding() >= 0)
            writer.writeAttribute("cellpadding", Integer
                    .toString(itemsGrid
                            .getCellPadding()), null);
        if (itemsGrid.getCellSpacing() >= 0)
            writer.writeAttribute("cellspacing", Integer
                    .toString(itemsGrid
                            .getCellSpacing()), null);

        // Visibility 1 or 3 draws the pager as the first table row; encodeEnd draws it as the last
        // row for 2 or 3, so 3 shows both.
        if (doPaging)
        {
            // pager at the top
            if (pager.getVisibility() == 1
                    || pager.getVisibility() == 3)
                encodePagerEnd(context, itemsGrid);
        }
        // The drill-up row is considered only for an item collection with the flag set; a single
        // item source never gets one.
        if (itemsGrid.isShowDrillUpLink()
                && itemSource instanceof IEnterpriseItems)
        {

            IEnterpriseItems entItems = (IEnterpriseItems) itemSource;
            // The path list is read from the collection; an empty or null list, or a disabled
            // link, falls through to the unlinked row in the else branch.
            List pathList = entItems.getPathToFolder();

            if (isDrillUpLinkEnabled(itemsGrid, entItems)
                    && pathList != null
                    && pathList.size() > 0)
            {
                // The first path entry supplies the parent id passed as objId; the second entry,
                // when present and carrying an SI_PROGID property, replaces the folder type
                // literal as the item type.
                IInfoObject object = (IInfoObject) pathList.get(0);
                String parentType = "CrystalEnterprise.Folder";
                if (pathList.size() > 1)
                {
                    IInfoObject temp = (IInfoObject) pathList.get(1);
                    IProperty prop = temp.properties().getProperty(
                            CePropertyID.SI_PROGID);

                    if (prop != null)
                        parentType = prop.toString();
                }

                // The link calls ClickItem with action drillup, the parent id, the type and column
                // index -1, and the script copies these into the hidden fields and submits; for
                // grid1 and parent 123 it reads
                // javascript:grid1ClickItem('drillup','123','<type>','-1');.
                String link = "javascript:"
                        + ((UIComponentBase) itemsGrid).getId()
                        + ItemsGridRenderer.ITEMCLICKED_FUNCTION
                        + "('"
                        + "drillup"
                        + "','"
                        + object.getParentID()
                        + "','"
                        + parentType
                        + "','-1');";
                
                writer.startElement("tr", itemsGrid);
                RendererUtil.encodeHyperlinkCell(writer, itemsGrid, link,
                        bundle.getString("itemsgrid.uplink"), null, itemsGrid
                                .getHeaderStyle(), itemsGrid
                                .getHorizontalAlign());
                writer.endElement("tr");
            }
            else
            {
                // When drill-up is not available, the same caption is written in a cell with a
                // null link instead of leaving the row out.
                writer.startElement("tr", itemsGrid);
                RendererUtil.encodeHyperlinkCell(writer, itemsGrid, null,
                        bundle.getString("itemsgrid.uplink"), null, itemsGrid
                                .getHeaderStyle(), itemsGrid
                                .getHorizontalAlign());
                writer.endElement("tr");
            }
        }
    }

    /**
     * Delegates to the default implementation
     */
    public void encodeChildren(FacesContext context, UIComponent component)
            throws IOException
    {
        super.encodeChildren(context, component);
    }

    /**
     * Encode finish component
     */
    public void encodeEnd(FacesContext context, UIComponent component)
            throws IOException
    {
        // Same null check as encodeBegin; the component is again cast without a check.
        if (context == null)
            throw new NullPointerException();

        UIItemsGrid itemsGrid = (UIItemsGrid) component;

        ResponseWriter writer = context.getResponseWriter();

        IItemSource itemSource = itemsGrid.getItemSource();

        // This is the same test as in encodeBegin, so this branch closes the table and span that
        // encodeBegin's early path opened; the logged-off text is handed to the invalid-source
        // message.
        if (!ConfigUtils.checkItemSource(itemSource))
        {
            // Row index -1 with no info object produces the header row of every column; data rows
            // use index 0 and up.
            encodeChildrenPerRow(context, writer, itemsGrid, null, -1);
            ResourceBundle bundle = ResourceBundle.getBundle(
                    RESOURCE_BUNDLE,
                    ConfigUtils.getLocaleFromComponentOrContext(itemsGrid));
            RendererUtil.encodeInvalidDataSourceMessage(
                    writer,
                    itemsGrid,
                    bundle,
                    itemsGrid.getLoggedOffText());
            writer.endElement("table");
            writer.endElement("span");
            return;
        }

        // row stays 0 for a single item, so its one data row also assigns the column indexes.
        int row = 0;
        IInfoObject object;

        if (itemSource instanceof IEnterpriseItem)
        {
            // A single item contributes exactly one info object; when it has none, the header row
            // and the empty text are written instead.
            object = ((IEnterpriseItem) itemSource).getInfoObject();
            if (object == null) //if the object is null, display the empty text
            {
                encodeChildrenPerRow(context, writer, itemsGrid, null, -1);
                writer.startElement("tr", itemsGrid);
                RendererUtil.encodeLabelStyleCell(writer, itemsGrid,
                        itemsGrid.getEmptyText(), null);
                writer.endElement("tr");
                writer.endElement("table");
                writer.endElement("span");
                return;
            }
            // enterpriseItem, store the info store in session
            if (itemsGrid.getShowImages() == 1
                    || itemsGrid.getShowImages() == 2)
            {
                try
                {
                    // For image modes 1 and 2 the identity's info store is put in the session
                    // under IStore; an SDKException is swallowed and rendering continues without
                    // it.
                    ConfigUtils.putInSession(
                            "IStore",
                            itemSource.getIdentity().getInfoStore());
                }
                catch (SDKException se)
                {
                }
            }

            // A single item produces a header row followed by one data row at index 0, and no
            // pager.
            encodeChildrenPerRow(context, writer, itemsGrid, null, -1);
            encodeChildrenPerRow(context, writer, itemsGrid, object, row);
            writer.endElement("table");
            writer.endElement("span");

            return;
        }

        // enterpriseItems
        IEnterpriseItems entItems = (IEnterpriseItems) itemSource;

        // no items: display the empty text
        if (entItems.getCount() == 0)
        {
            // The header row is still written before the empty text, as for a single item without
            // an info object.
            encodeChildrenPerRow(context, writer, itemsGrid, null, -1);

            writer.startElement("tr", itemsGrid);
            RendererUtil
                    .encodeLabelStyleCell(writer, itemsGrid, itemsGrid
                            .getEmptyText(), null);
            writer.endElement("tr");
            writer.endElement("table");
            writer.endElement("span");
            return;
        }

        if (itemsGrid.getShowImages() == 1
                || itemsGrid.getShowImages() == 2)
        {
            try
            {
                // Same session step as for a single item: image modes 1 and 2 store the info store
                // under IStore, and an SDKException is ignored.
                ConfigUtils.putInSession(
                        "IStore",
                        itemSource.getIdentity().getInfoStore());
            }
            catch (SDKException se)
            {
            }
        }

        // The header row receives the first item, because row is still 0, with row index -1; the
        // count check above guarantees that item exists.
        encodeChildrenPerRow(context, writer, itemsGrid, entItems.getItem(row), -1);

        // Each item is encoded at its own index, and index 0 also numbers the columns, so the
        // first data row fixes the column indexes before later rows are written.
        for (row = 0; row < entItems.getCount(); row++)
        {
            object = entItems.getItem(row);
            encodeChildrenPerRow(context, writer, itemsGrid, object, row);
        }
        // pager at the bottom
        PagerProps pager = itemsGrid.getPagerStyle();
        // The bottom pager is drawn for visibility 2 or 3; encodePagerEnd returns on its own when
        // paging is disabled, which keeps it in step with the GotoPage script written only when
        // doPaging was true.
        if (pager != null && pager.getVisibility() == 2
                || (pager != null && pager.getVisibility() == 3))
            encodePagerEnd(context, (UIItemsGrid) component);

        writer.endElement("table");
        writer.endElement("span");

    }

    /**
     * Encode the column children of UIItemsGrid for one row
     * 
     * @param facesContext
     * @param writer
     * @param itemsGrid
     * @param object
     * @param rowIndex
     * @throws IOException
     */
    private void encodeChildrenPerRow(
                                      FacesContext facesContext,
                                      ResponseWriter writer,
                                      UIItemsGrid itemsGrid,
                                      IInfoObject object,
                                      int rowIndex) throws IOException
    {
        // make sure that we have children
        List children = ((UIComponentBase) itemsGrid).getChildren();
        // A null child list writes nothing, not even an empty row.
        if (children == null)
            return;

        // Every call writes exactly one table row, and each column child writes its own cells
        // inside it.
        writer.startElement("tr", itemsGrid);

        int columnIndex = 0;

        for (int i = 0; i < children.size(); i++)
        {
            Object child = children.get(i);

            // Children that are not UIItemsColumn are skipped and take no index, so children
            // [column, text, column] get column indexes 0 and 1.
            if (!(child instanceof UIItemsColumn))
                continue;

            UIItemsColumn itemsCol = (UIItemsColumn) child;
            if (rowIndex == 0)
            {
                // Column indexes are assigned only while rendering row 0; the header row at index
                // -1 is rendered before that and sees whatever index each column already held.
                itemsCol.setColumnIndex(columnIndex);
                columnIndex++;
            }

            // The column reads the row index and info object while its children encode; clearing
            // the object afterwards stops a column from holding an item past the row it was
            // rendered in.
            itemsCol.setRowIndex(rowIndex);
            itemsCol.setInfoObject(object);
            ((UIComponentBase) itemsCol).encodeChildren(facesContext);
            itemsCol.setInfoObject(null);

        }

        writer.endElement("tr");
    }

    /**
     * Encode the row of page links of the table
     * 
     * @param context
     * @param itemsGrid
     * @throws IOException
     */
    private void encodePagerEnd(FacesContext context, UIItemsGrid itemsGrid)
            throws IOException
    {

        // This bundle supplies the pager's leading caption text.
        ResourceBundle pagebundle = ResourceBundle.getBundle(RESOURCE_BUNDLE,
                ConfigUtils.getLocaleFromComponentOrContext(itemsGrid));

        ResponseWriter writer = context.getResponseWriter();

        IItemSource itemSource = itemsGrid.getItemSource();

        // Only an item collection can page; the check is repeated here because encodeEnd calls
        // this method without checking doPaging.
        if (itemSource == null || !(itemSource instanceof IEnterpriseItems))
            return;

        IEnterpriseItems items = (IEnterpriseItems) itemSource;

        items.getCount();
        // The current page is the one number written without a link in the loop below.
        int curPageN = items.getCurrentPage();
        PagerProps pager = itemsGrid.getPagerStyle();

        // No pager row is written when paging is disabled, no pager style exists, or everything
        // fits in one page of one range; a result of three items on a single page therefore shows
        // no pager.
        if (!items.getPaging().isEnabled() || pager == null
                || (items.isFirstPage() && items.isLastPage()
                        && items.isFirstRange() && items.isLastRange()))
            return;

        // The whole pager is one row holding one cell, with the caption followed by buttons and
        // page numbers.
        writer.startElement("tr", itemsGrid);
        writer.startElement("td", itemsGrid);
        // text
        writer.writeText(pagebundle.getString("pager.title.pages") + " ", null);

        // previous range and previous page buttons
        if (!items.isFirstRange())
            RendererUtil
                    .encodeButtonProps(
                            writer,
                            itemsGrid,
                            pager.getPreviousRangeButton(),
                            "",
                            itemsGrid.isEnabled(),
                            "javascript:"
                                    + ((UIComponentBase) itemsGrid).getId()
                                    + ItemsGridRenderer.GOTOPAGE_FUNCTION
                                    + "('"
                                    + 3
                                    + "','1');",
                            pager.getStyle());

        // Each step button is written only when a move in that direction exists, passes its step
        // code with page 1, and is drawn with the grid's enabled flag.
        if (!items.isFirstPage())
            RendererUtil
                    .encodeButtonProps(
                            writer,
                            itemsGrid,
                            pager.getPreviousPageButton(),
                            "",
                            itemsGrid.isEnabled(),
                            "javascript:"
                                    + ((UIComponentBase) itemsGrid).getId()
                                    + ItemsGridRenderer.GOTOPAGE_FUNCTION
                                    + "('"
                                    + 1
                                    + "','1');",
                            pager.getStyle());

        // go to page n buttons
        for (int i = items.getCurrentRangeFirstPage(); i <= items
                .getCurrentRangeLastPage(); i++)
        {
            // The current page, and every page while the grid is disabled, is written without a
            // link; the others call GotoPage with code 0 and the page number, so page 4 gives
            // GotoPage('0','4').
            if (i == curPageN || (!itemsGrid.isEnabled()))
            {
                RendererUtil.encodeHyperlink(writer, itemsGrid, null, Integer
                        .toString(i)
                        + " ", pager.getStyle());
            }
            else
                RendererUtil.encodeHyperlink(writer, itemsGrid,
                        "javascript:" + ((UIComponentBase) itemsGrid).getId()
                                + ItemsGridRenderer.GOTOPAGE_FUNCTION + "('"
                                + 0 + "','" + i
                                + "');", Integer.toString(i) + " ", pager
                                .getStyle());
        }
        // next page and next range buttons

        if (!items.isLastPage())
            RendererUtil
                    .encodeButtonProps(
                            writer,
                            itemsGrid,
                            pager.getNextPageButton(),
                            "",
                            itemsGrid.isEnabled(),
                            "javascript:"
                                    + ((UIComponentBase) itemsGrid).getId()
                                    + ItemsGridRenderer.GOTOPAGE_FUNCTION
                                    + "('"
                                    + 2
                                    + "','1');",
                            pager.getStyle());

        // Next range mirrors previous range, passing code 4 and appearing only when the current
        // range is not the last.
        if (!items.isLastRange())
            RendererUtil
                    .encodeButtonProps(
                            writer,
                            itemsGrid,
                            pager.getNextRangeButton(),
                            "",
                            itemsGrid.isEnabled(),
                            "javascript:"
                                    + ((UIComponentBase) itemsGrid).getId()
                                    + ItemsGridRenderer.GOTOPAGE_FUNCTION
                                    + "('"
                                    + 4
                                    + "','1');",
                            pager.getStyle());

        // The cell and row are closed here so the pager sits inside the table as a complete row.
        writer.endElement("td");
        writer.endElement("tr");
    }

    /**
     * Determines if the drill up link should be enabled for the current item.
     * 
     * @param itemsGrid
     *            the component to check this drill up link on
     * @param entItems
     *            the <code>UIItemsGrid</code> item source
     * @return true if the drill up link should be enabled
     */
    private boolean isDrillUpLinkEnabled(UIItemsGrid itemsGrid,
            IEnterpriseItems entItems)
    {
        // A disabled grid never offers a drill-up link.
        if (!itemsGrid.isEnabled())
            return false;

        boolean isEnterpriseItems = entItems instanceof EnterpriseItems;

        // The concrete EnterpriseItems class exposes an internal parent id accessor; any other
        // collection falls back to getParentItemID.
        String parentItemID = (isEnterpriseItems) ? ((EnterpriseItems) entItems)
                .retrieveParentItemIDInternal()
                : entItems.getParentItemID();

        //  If the parentItemID is null, then there are no drill up links available.
        if (parentItemID == null || parentItemID.length() == 0)
            return false;
        else if (parentItemID.equals("4"))
            return false;

        // If there are more than one parentID, then something interesting has happened.
        //     and we won't be able to deal with it, so leave.
        else if (parentItemID.indexOf(',') >= 0)
            return false;

        // the root the user may not drill up beyond
        String idRoot;
        // The identity supplies both the user root folder for root mode 2 and the info store used
        // below to convert CUIDs.
        IIdentity identity = itemsGrid.getItemSource().getIdentity();

        // Root mode 0 takes the root from the collection's initial settings, or "0" for a
        // collection that is not EnterpriseItems; mode 2 uses the user's root folder; any other
        // value uses the grid's own root item id.
        switch (itemsGrid.getDefaultRoot())
        {
        case 0:

            if (isEnterpriseItems)
            {
                // An initial enable-default-parent value of 1 makes the initial parent item id the
                // root; any other value is passed with the identity to ConfigUtils to obtain the
                // root id.
                if (((EnterpriseItems) entItems).retrieveInitialEnableDefaultParent() == 1)
                    idRoot = ((EnterpriseItems) entItems)
                            .retrieveInitialParentItemID();
                else
                    idRoot = ConfigUtils.getRootItemID(((EnterpriseItems) entItems).retrieveInitialEnableDefaultParent(), identity);
            }
            else
                idRoot = "0";
            break;
        case 2:
            idRoot = identity.getUserRootFolder();
            break;
        default:
            idRoot = itemsGrid.getRootItemID();
        }

        // Without a root id the method cannot tell where drill-up must stop, so no link is
        // offered.
        if (idRoot == null || idRoot.length() == 0)
            return false;

        // The root and the parent id may each be a plain id or a CUID; when their formats differ,
        // the CUID side is converted to a plain id through the info store so the comparison below
        // compares like with like.
        boolean idLimitIsCUID = Utilities.IsUIDFormat(idRoot);
        boolean parentItemIsCUID = Utilities.IsUIDFormat(parentItemID);
        IInfoStore store = null;
        try
        {
            // An SDKException leaves store null and the method continues; the store is only needed
            // when the two ids have different formats.
            store = identity.getInfoStore();
        }
        catch (SDKException se)
        {
        }

        if (idLimitIsCUID && !parentItemIsCUID)
        {
            idRoot = Utilities.IDFromCUID(idRoot, store);
            // A root CUID that cannot be converted turns drill-up off.
            if (idRoot == null)
                return false;
        }
        else if (!idLimitIsCUID && parentItemIsCUID)
        {
            // A parent CUID that cannot be converted turns drill-up off, matching the root
            // conversion above.
            parentItemID = Utilities.IDFromCUID(parentItemID, store);
            if (parentItemID == null)
                return false;
        }

        // Reaching the root ends drill-up: a root of "23" and a parent id of "23" return false,
        // and the case of letters in a CUID is ignored.
        if (parentItemID.equalsIgnoreCase(idRoot))
            return false;

        return true;
    }

}
