package com.torvevia.components.explorer.model;

import com.torvevia.components.explorer.model.internal.BranchFilter;

import java.io.Serializable;
import java.util.List;

/**
 * The query definition for a node's children: tables, filter, default and current sort (lists of
 * "PROPERTY ASC|DESC" strings), search criteria (BranchSearchCriteria, ANDed), an extra WHERE text
 * and whether all descendants rather than the direct children are listed.
 */
public interface IBranchDataSource extends IStateManageable, Serializable
{
    /** A source that replaces this node's own source (after a sort, filter or navigation). */
    IBranchDataSource getBranchDataSource(String tables, BranchFilter filter, List defaultSortCriteria,
            List sortCriteria, List searchCriteria, String additionalWhereClause, boolean includeDescendents,
            IRepositoryExplorer explorer);

    /** A source derived from this one for another node (a search node, a tree peer). */
    IBranchDataSource createBranchDataSource(String tables, BranchFilter filter, List defaultSortCriteria,
            List sortCriteria, List searchCriteria, String additionalWhereClause, boolean includeDescendents,
            IRepositoryExplorer explorer);

    String getTables();

    BranchFilter getBranchFilter();

    List getDefaultSortCriteria();

    List getSortCriteria();

    List getSearchCriteria();

    String getAdditionalWhereClause();

    boolean doesIncludeDescendents();
}
