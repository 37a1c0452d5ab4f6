package com.torvevia.components.explorer.model;

import com.torvevia.components.explorer.model.impl.IUniversalExplorerDataSource;
import com.torvevia.components.explorer.model.internal.CacheManager;
import com.torvevia.components.explorer.ui.CachingMode;
import com.torvevia.components.explorer.ui.UINodeFactory;
import com.torvevia.components.explorer.ui.ViewModeEnum;
import com.torvevia.components.explorer.ui.impl.ColumnList;

import java.util.List;
import java.util.Map;

/**
 * The explorer as the model code sees it. Implemented by the JSF component (post-back path) and by
 * the explorer model (AJAX path), so both run through the same model code.
 */
public interface IRepositoryExplorer extends ILocalizable
{
    IUniversalExplorerDataSource getDataSource();

    /** A new negative id for a node that is not a repository object (-2, -3, ...). */
    int getUniqueCustomNodeId();

    boolean isRetrievingAllActionsDelayed();

    int getItemsPerPage();

    int getTreeChildrenThreshold();

    int getTreeTooManyChildrenThreshold();

    CachingMode getCachingMode();

    CacheManager getCacheManager();

    ViewModeEnum getViewMode();

    UINodeFactory getNodeFactory();

    /** The ClientActionKinds the toolbars name. */
    List getActions();

    Map getClientActionMap();

    Map getGenClientActionMap();

    void createUsageToActionMap(List actions);

    boolean isShowOnlyContainerKindsInTree();

    List getSelectedNodes();

    Object getEnterpriseSession();

    List getRootNodes();

    ColumnList getListColumns();

    ColumnList getFolderTreeColumns();

    ColumnList getCategoryTreeColumns();
}
