package com.torvevia.components.explorer.model.sdk;

import java.util.ArrayList;
import java.util.List;

import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.IRepositoryExplorer;
import com.torvevia.components.explorer.model.StateInfo;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;
import com.torvevia.components.explorer.model.internal.BranchFilter;
import com.torvevia.components.explorer.model.internal.BranchSearchCriteria;

/**
 * How the children of a node are listed in the repository: in the folder view the objects whose
 * parent is the node, in the category view also the documents filed in the node's category. The
 * filter, search criteria and extra WHERE text narrow the list; sort orders it.
 */
public class SDKBranchDataSource implements IBranchDataSource
{
    private static final long serialVersionUID = 1L;

    private static final String CATEGORY_DOCUMENT = "CHILDREN(\"SI_NAME='Category-Document'\",\"SI_ID=";

    private final boolean folder;
    private final String tables;
    private final BranchFilter filter;
    private final List defaultSortCriteria;
    private final List sortCriteria;
    private final List searchCriteria;
    private final String additionalWhereClause;
    private final boolean includeDescendents;

    SDKBranchDataSource(boolean folder, String tables, BranchFilter filter, List defaultSortCriteria,
            List sortCriteria, List searchCriteria, String additionalWhereClause, boolean includeDescendents)
    {
        this.folder = folder;
        this.tables = tables;
        this.filter = filter;
        this.defaultSortCriteria = defaultSortCriteria;
        this.sortCriteria = sortCriteria;
        this.searchCriteria = searchCriteria;
        this.additionalWhereClause = additionalWhereClause;
        this.includeDescendents = includeDescendents;
    }

    public IBranchDataSource getBranchDataSource(String tables, BranchFilter filter, List defaultSortCriteria,
            List sortCriteria, List searchCriteria, String additionalWhereClause, boolean includeDescendents,
            IRepositoryExplorer explorer)
    {
        return new SDKBranchDataSource(folder, tables, filter, defaultSortCriteria, sortCriteria, searchCriteria,
                additionalWhereClause, includeDescendents);
    }

    public IBranchDataSource createBranchDataSource(String tables, BranchFilter filter, List defaultSortCriteria,
            List sortCriteria, List searchCriteria, String additionalWhereClause, boolean includeDescendents,
            IRepositoryExplorer explorer)
    {
        return getBranchDataSource(tables, filter, defaultSortCriteria, sortCriteria, searchCriteria,
                additionalWhereClause, includeDescendents, explorer);
    }

    /** True in the folder view, false in the category view. */
    public boolean isFolder()
    {
        return folder;
    }

    public String getTables()
    {
        return tables;
    }

    public BranchFilter getBranchFilter()
    {
        return filter;
    }

    public List getDefaultSortCriteria()
    {
        return defaultSortCriteria;
    }

    public List getSortCriteria()
    {
        return sortCriteria;
    }

    public List getSearchCriteria()
    {
        return searchCriteria;
    }

    public String getAdditionalWhereClause()
    {
        return additionalWhereClause;
    }

    public boolean doesIncludeDescendents()
    {
        return includeDescendents;
    }

    public void restoreState(StateInfo info)
    {
    }

    /**
     * The objects below parentId: "(SI_PARENTID IN (..) [OR CHILDREN(..)])" over the parent, or over
     * the parent and every container below it when descendants are included; the ids go to params.
     */
    void appendParentClause(StringBuffer where, List params, SDKUniversalExplorerDataSource ds, int parentId)
            throws UREActionExecutionException
    {
        List ids = new ArrayList();
        if (includeDescendents)
            ids = ds.getSubtreeContainerIds(parentId, folder);
        else
            ids.add(new Integer(parentId));
        where.append("(SI_PARENTID IN (").append(SDKUniversalExplorerDataSource.join(ids)).append(')');
        params.addAll(ids);
        if (!folder) {
            for (int i = 0; i < ids.size(); i++)
                where.append(" OR ").append(CATEGORY_DOCUMENT).append("?\")");
            params.addAll(ids);
        }
        where.append(')');
    }

    /**
     * Appends " AND ..." for the kind and column filters, the search criteria and the extra text;
     * the values go to params.
     */
    void appendFilterClauses(StringBuffer where, List params)
    {
        String f = filter == null ? "" : filter.toWhereClause("SI_KIND", params);
        if (f.length() > 0)
            where.append(" AND ").append(f);
        String search = BranchSearchCriteria.toWhereClause(searchCriteria, params);
        if (search.length() > 0)
            where.append(" AND ").append(search);
        if (additionalWhereClause != null && additionalWhereClause.trim().length() > 0)
            where.append(" AND (").append(additionalWhereClause).append(')');
    }

    /** "P1 ASC, P2 DESC" from the sort criteria, else the default ones; SI_ID breaks ties. */
    String getOrderBy()
    {
        List sort = sortCriteria != null && !sortCriteria.isEmpty() ? sortCriteria : defaultSortCriteria;
        StringBuffer b = new StringBuffer();
        for (int i = 0; sort != null && i < sort.size(); i++)
            b.append(sort.get(i)).append(", ");
        return b.append("SI_ID ASC").toString();
    }
}
