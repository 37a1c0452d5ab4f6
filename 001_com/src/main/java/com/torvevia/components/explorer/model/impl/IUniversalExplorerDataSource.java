package com.torvevia.components.explorer.model.impl;

import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.IContainerDataSource;
import com.torvevia.components.explorer.model.ILocalizable;
import com.torvevia.components.explorer.model.IPagingResult;
import com.torvevia.components.explorer.model.IRepositoryExplorer;
import com.torvevia.components.explorer.model.IRootNode;
import com.torvevia.components.explorer.model.IStateManageable;
import com.torvevia.components.explorer.model.UREException;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * The data source contract of the explorer. Implementations are loaded by name and need a public
 * no-argument constructor.
 */
public interface IUniversalExplorerDataSource extends IStateManageable, Serializable
{
    /** The explorer this source serves (kept transient). */
    void setSapInterface(IRepositoryExplorer explorer);

    void setEnterpriseSession(Object enterpriseSession) throws UREException;

    Object getEnterpriseSession();

    void setLocalizable(ILocalizable localizable);

    IActionsProvider getActionsProvider();

    /**
     * The children of a node as the branch data source defines them.
     * 
     * @param parent the node whose children are listed
     * @param columns the IColumns to fetch values for
     * @param itemsPerPage page size
     * @param tree true for the tree pane (only containers when the explorer says so)
     */
    IPagingResult getChildren(DataNode parent, IBranchDataSource branchDataSource,
            IContainerDataSource containerDataSource, List columns, int itemsPerPage, boolean tree)
            throws UREActionExecutionException;

    /** DataNodes for the given Integer ids, in that order; unknown ids are left out. */
    List getDataNodesFromID(List ids, List columns, Set containerKinds, boolean tree)
            throws UREActionExecutionException;

    /** Root-first DataNode chain down to the object; empty when it is not found. */
    List getFullPathByID(Integer id, List columns) throws UREException;

    List getFullPathByCUID(String cuid, List columns) throws UREException;

    /** Icon bytes of a kind, or null. */
    byte[] getImage(String kind, boolean expanded) throws UREActionExecutionException;

    /**
     * The branch data source listing a root's subtree, or null for a custom root.
     * 
     * @param includeDescendents list all descendants rather than the children
     * @param folder true in the folder view, false in the category view
     */
    IBranchDataSource createBranchDataSource(IRootNode root, List columns, boolean includeDescendents, boolean folder);
}
