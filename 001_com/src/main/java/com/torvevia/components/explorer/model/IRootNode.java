package com.torvevia.components.explorer.model;

import com.torvevia.components.explorer.model.bean.RepositoryExplorerModel;
import com.torvevia.components.explorer.ui.UINodeFactory;
import com.torvevia.components.explorer.ui.impl.ColumnList;

/**
 * A root of the explorer as the application names it: by id or by CUID.
 */
public interface IRootNode
{
    int getID();

    String getCUID();

    String getStartLocation();

    ColumnList getListColumns();

    UINodeFactory createUINodeFactory(RepositoryExplorerModel model);
}
