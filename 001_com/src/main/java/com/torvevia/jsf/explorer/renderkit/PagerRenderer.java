/*
 * Renders the paging controls of the explorer's list toolbar as HTML script blocks. encodeEnd
 * finds the toolbar parent and the explorer grandparent, then reads the page state from the list
 * content model. It writes a script with the current and last page, two hidden inputs, and a
 * second script that creates the client pager object. That second script attaches the rewind,
 * previous, page field, page-of label, next and fast forward controls to the pager in that order.
 * The four button helpers share one pattern: a bundle tooltip, a context-path image, a wrapped
 * client handler and an enabled flag computed by encodeEnd.
 */
package com.torvevia.jsf.explorer.renderkit;

import com.torvevia.components.explorer.model.bean.ListContentModel;
import com.torvevia.components.explorer.model.bean.RepositoryExplorerModel;
import com.torvevia.components.explorer.model.bean.ToolbarModel;
import com.torvevia.components.explorer.ui.ViewModeEnum;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.jsf.explorer.components.UIListContent;
import com.torvevia.jsf.explorer.components.UIPager;
import com.torvevia.jsf.explorer.components.UIRepositoryExplorer;
import com.torvevia.jsf.explorer.components.UIToolbar;
import com.torvevia.jsf.explorer.renderkit.menu.Button;
import com.torvevia.jsf.explorer.renderkit.menu.Label;
import com.torvevia.jsf.explorer.renderkit.menu.TextField;
import com.torvevia.jsf.explorer.taglib.JSFUtil;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

public class PagerRenderer extends Renderer {

    /**
     * Client-side variable names that each rendered control is created under; encodeEnd then
     * assigns the same name to a property of ure.pagers[0], so each constant must match in both
     * places.
     */
    private static final String REWIND_VAR = "pagerRewindTemp";
    private static final String PREVIOUS_VAR = "pagerPreviousTemp";
    private static final String NEXT_VAR = "pagerNextTemp";
    private static final String FAST_FORWARD_VAR = "pagerFFTemp";
    private static final String PAGE_NUMBER_FIELD_VAR = "pagerTextField";
    private static final String MAX_PAGE_LABEL_VAR = "pagerLabel";


    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException
    {
        if (null == context || null == component)
            throw new NullPointerException();

        ResponseWriter rw = context.getResponseWriter();

        // The casts assume the pager sits inside a toolbar whose parent is the explorer; a
        // detached pager or one missing a grandparent writes nothing.
        UIPager uiPager = (UIPager) component;
        if (uiPager.getParent() == null || uiPager.getParent().getParent() == null)
            return;

        UIToolbar uiToolbar = (UIToolbar) uiPager.getParent();
        ToolbarModel toolbarModel = (ToolbarModel) uiToolbar.getModel();

        UIRepositoryExplorer uiRepositoryExplorer = (UIRepositoryExplorer) uiPager.getParent().getParent();
        RepositoryExplorerModel explorerModel = uiRepositoryExplorer.getModel();
        UIListContent uiListContent = uiRepositoryExplorer.getListContent();

        if (uiListContent == null)
            return;

        ListContentModel listContentModel = (ListContentModel) uiListContent.getModel();

        // Nothing is rendered when paging is switched off (zero or negative items per page) or the
        // explorer shows the tree view.
        if (uiRepositoryExplorer.getItemsPerPage() <= 0 || ViewModeEnum.Tree.equals(uiRepositoryExplorer.getViewMode()))
            return;

        rw.startElement("script", uiPager);
        rw.writeAttribute("type", "text/javascript", "type");
        rw.write("\n");

        // The lines after this refer to ure, so this helper's output must be written first.
        rw.write(RendererUtil.createGetURE(uiRepositoryExplorer));

        int pageCount = listContentModel.getPageCount();
        // The model's page number is zero-based and is shifted to the one-based number users see;
        // for example, index 0 becomes page 1.
        int currentPageNumber = listContentModel.getCurrentPageNumber() + 1;
        rw.write("ure.currentPageNumber = ");
        rw.write("" + currentPageNumber);
        rw.write(";\n");
        rw.write("ure.lastPageNumber = ");
        rw.write("" + pageCount);
        rw.write(";\n");

        // With a toolbar index of 2, this gives "ure.menuBars[2]" and a separator target of
        // "ure.menuBars[2].toolbar".
        String menuBarIndexReference = "ure.menuBars["
            + toolbarModel.getIndex()
            + "]";
        String toolbarVariable = menuBarIndexReference + ".toolbar";

        rw.write("\n");
        rw.endElement("script");

        rw.write("\n");

        //define hidden elements
        RendererUtil.encodeHiddenInput(rw, uiRepositoryExplorer, JSFUtil.createComponentParameter(uiRepositoryExplorer, "pageNum"), "");
        RendererUtil.encodeHiddenInput(rw, uiRepositoryExplorer, JSFUtil.createComponentParameter(uiRepositoryExplorer, "moveToLastPage"), "");

        rw.write("\n");
        rw.startElement("script", uiPager);
        rw.writeAttribute("type", "text/javascript", "type");
        rw.write("\n");

        //creating the client pager object ure.pagers[0]
        rw.write( createPager() );

        //create separator
        rw.write(RendererUtil.createSeparator(toolbarVariable));

        //create rewind button
        rw.write(createRewindButton(uiRepositoryExplorer, menuBarIndexReference, currentPageNumber!=1));
        rw.write("ure.pagers[0].rewindButton = ");
        rw.write(REWIND_VAR);
        rw.write(";\n\n");

        //create previous (back) button
        rw.write(createGoPreviousButton(uiRepositoryExplorer, menuBarIndexReference, currentPageNumber!=1));
        rw.write("ure.pagers[0].previousButton = ");
        rw.write(PREVIOUS_VAR);
        rw.write(";\n\n");

        //create page number field
        String onBlurAction = "ure.createFunctionWrapper(goToPage)";
        // The same parameter name is used again for the hidden label at the end, which ties that
        // label to this field.
        String name = JSFUtil.createComponentParameter(uiRepositoryExplorer, "pageNumberInput");

        // The field starts with the one-based current page, and goToPage runs when it loses focus.
        TextField pageNumberField = new TextField(PAGE_NUMBER_FIELD_VAR, menuBarIndexReference, name,
                onBlurAction, null /*onBlur*/, 20, "" + currentPageNumber,
                true /*isDynamic*/);

        rw.write(pageNumberField.render());
        rw.write("ure.pagers[0].pageNumberField = ");
        rw.write(PAGE_NUMBER_FIELD_VAR);
        rw.write(";\n\n");

        String pagerLabelName =  JSFUtil.createComponentParameter(uiRepositoryExplorer, "pagerLabel");

        Label pagerLabel = new Label(MAX_PAGE_LABEL_VAR, menuBarIndexReference, pagerLabelName,
                                    createMaxPageLabel(explorerModel, listContentModel.getCurrentNode(), pageCount));
        rw.write(pagerLabel.render());
        rw.write("ure.pagers[0].maxPageLabel = ");
        rw.write(MAX_PAGE_LABEL_VAR);
        rw.write(";\n\n");

        //create next button
        rw.write(createGoNextButton(uiRepositoryExplorer, menuBarIndexReference, currentPageNumber!=pageCount));
        rw.write("ure.pagers[0].nextButton = ");
        rw.write(NEXT_VAR);
        rw.write(";\n\n");

        //create fast forward button
        rw.write(createFastForwardButton(uiRepositoryExplorer, menuBarIndexReference, currentPageNumber!=pageCount));
        rw.write("ure.pagers[0].fastForwardButton = ");
        rw.write(FAST_FORWARD_VAR);
        rw.write(";\n\n");


        rw.endElement("script");
        rw.write("\n");

        //hidden label for the page number input field
        ResourceBundle bundle = explorerModel.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources");
        String currentPageLabel = bundle.getString("pager.current");
        RendererUtil.encodeLabel(rw, component,
                JSFUtil.createComponentParameter(uiRepositoryExplorer, "pageNumberInput"), null,
                "position:absolute; left:-999em; top:-999em;",
                currentPageLabel);
        rw.write("\n");
    }

    /**
     * Builds the max page label text: the "page of" message, the page count and
     * a "+" when the last page has not been reached yet.
     */
    private static String createMaxPageLabel(RepositoryExplorerModel explorerModel, UINode curNode, int pageCount)
    {
        // For example, if the bundle text is "of", there are 5 pages and the paging result reports
        // the last page not yet reached, the label reads "of 5+".
        StringAppender sb = new StringAppender();

        ResourceBundle bundle = explorerModel.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources");
        String pageOfString = bundle.getString("pager.pageof");
        sb.append(pageOfString);

        sb.append(" ");
        sb.append(pageCount);

        // Without a paging result, no "+" is added and the count is shown as final.
        if (null != curNode.getPagingResult())
        {
            if (false == curNode.getPagingResult().isLastPageReached())
            {
                sb.append("+");
            }
        }
        return sb.toString();
    }

    /** Creates the client-side pager object ure.pagers[0]. */
    private static String createPager()
    {
        StringBuffer sb = new StringBuffer();

        sb.append("ure.pagers[0] = new BusinessObjects.explorer.client.component.PageNavigation();\n");

        return sb.toString();
    }

    /**
     * Creates button that moves to the first page.
     */
    private String createRewindButton(UIRepositoryExplorer uiRepositoryExplorer, String menuBarIndexReference, boolean isOnClickEnabled)
    {
        ResourceBundle bundle = uiRepositoryExplorer.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources");

        String name = JSFUtil.createComponentParameter(uiRepositoryExplorer, "goFirstButton");
        String tooltip = bundle.getString("pager.rewind");

        FacesContext fc = FacesContext.getCurrentInstance();

        // The image URL is the context path joined to a relative path with no separator added, so
        // the context path must supply any trailing slash.
        String image = JSFUtil.getContextPath(fc);
        String defaultImage = "ure/ure/images/pager_first_toolbar16.gif";
        image = new StringBuffer().append(image).append(defaultImage).toString();

        // The wrapped goFirst handler runs on click only when isOnClickEnabled is true, which
        // encodeEnd sets off page 1.
        String onClickAction = "ure.createFunctionWrapper(goFirst)";
        Button backBtn = new Button(REWIND_VAR, menuBarIndexReference,
                                                name, null /*onClickValue*/, onClickAction, image, tooltip, isOnClickEnabled);

        return backBtn.render();
    }

    /**
     * Creates button that moves to the last page.
     */
    private String createFastForwardButton(UIRepositoryExplorer uiRepositoryExplorer, String menuBarIndexReference, boolean isOnClickEnabled)
    {
        ResourceBundle bundle = uiRepositoryExplorer.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources");

        String name = JSFUtil.createComponentParameter(uiRepositoryExplorer, "goLastButton");
        String tooltip = bundle.getString("pager.fastforward");

        FacesContext fc = FacesContext.getCurrentInstance();

        String image = JSFUtil.getContextPath(fc);
        String defaultImage = "ure/ure/images/pager_last_toolbar16.gif";
        image = new StringBuffer().append(image).append(defaultImage).toString();

        // The wrapped goLast handler is enabled by encodeEnd only when the current page is not the
        // last page.
        String onClickAction = "ure.createFunctionWrapper(goLast)";
        Button btn = new Button(FAST_FORWARD_VAR, menuBarIndexReference,
                                        name, null /*onClickValue*/, onClickAction, image, tooltip, isOnClickEnabled);
        return btn.render();
    }
     /**
     * Creates button that goes one page back.
     */
    private String createGoPreviousButton(UIRepositoryExplorer uiRepositoryExplorer, String menuBarIndexReference, boolean isOnClickEnabled)
    {
        ResourceBundle bundle = uiRepositoryExplorer.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources");

        String name = JSFUtil.createComponentParameter(uiRepositoryExplorer, "goBackButton");
        String tooltip = bundle.getString("pager.previous");

        FacesContext fc = FacesContext.getCurrentInstance();

        String image = JSFUtil.getContextPath(fc);
        String defaultImage = "ure/ure/images/pager_prev_toolbar16.gif";
        image = new StringBuffer().append(image).append(defaultImage).toString();

        // The wrapped goPrevious handler shares its enabled flag with the rewind button.
        String onClickAction = "ure.createFunctionWrapper(goPrevious)";
        Button previousBtn = new Button(PREVIOUS_VAR, menuBarIndexReference,
                                        name, null /*onClickValue*/, onClickAction, image, tooltip, isOnClickEnabled);
        return previousBtn.render();
    }
    /**
    * Creates button that goes one page forward.
    */
    private String createGoNextButton(UIRepositoryExplorer uiRepositoryExplorer, String menuBarIndexReference, boolean isOnClickEnabled)
    {
        ResourceBundle bundle = uiRepositoryExplorer.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources");

        String name = JSFUtil.createComponentParameter(uiRepositoryExplorer, "goForwardButton");
        String tooltip = bundle.getString("pager.next");

        FacesContext fc = FacesContext.getCurrentInstance();

        String image = JSFUtil.getContextPath(fc);
        String defaultImage = "ure/ure/images/pager_next_toolbar16.gif";
        image = new StringBuffer().append(image).append(defaultImage).toString();

        // The wrapped goNext handler shares its enabled flag with the fast forward button.
        String onClickAction = "ure.createFunctionWrapper(goNext)";
        Button backBtn = new Button(NEXT_VAR, menuBarIndexReference,
                                                name, null /*onClickValue*/, onClickAction, image, tooltip, isOnClickEnabled);

        return backBtn.render();
    }

}
