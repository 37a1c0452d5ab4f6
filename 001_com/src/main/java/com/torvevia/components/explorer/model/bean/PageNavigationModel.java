/*
 * Toolbar model for page navigation that holds its PageNavigationControl and hides itself in Tree
 * view mode. LAST_PAGE is the page index that ListContentModel treats as a request for the final
 * page.
 */
package com.torvevia.components.explorer.model.bean;

import com.torvevia.components.explorer.ui.ViewModeEnum;
import com.torvevia.components.explorer.ui.toolbar.PageNavigationControl;
import com.torvevia.jsf.explorer.model.JSFRepositoryExplorerModel;

public class PageNavigationModel extends BaseComponentModel implements IToolbarComponentModel {

    private static final long serialVersionUID = 2160829822406134401L;

    public static final int LAST_PAGE = -2;

    private PageNavigationControl control;

    public PageNavigationModel() {
        super();
    }

    public PageNavigationModel(PageNavigationControl control) {
        super();
        this.control = control;
    }

    public PageNavigationControl getControl() {
        return control;
    }

    public void setControl(PageNavigationControl control) {
        this.control = control;
    }

    /**
     * @return false in tree view mode, true otherwise
     */
    public boolean hasContentToRender() {
        // Assumes the grandparent is a JSFRepositoryExplorerModel; any other type fails this cast.
        JSFRepositoryExplorerModel model = (JSFRepositoryExplorerModel) this.getParent().getParent();
        if (model.getViewMode().equals(ViewModeEnum.Tree)) {
            return false;
        } else {
            return true;
        }
    }

}
