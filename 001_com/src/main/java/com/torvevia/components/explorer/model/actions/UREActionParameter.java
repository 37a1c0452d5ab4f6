package com.torvevia.components.explorer.model.actions;

import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.impl.DataNode;

import java.io.Serializable;

/**
 * Argument types handed to IUREAction.execute.
 */
public class UREActionParameter
{
    private UREActionParameter()
    {
    }

    /**
     * A node the action works on, with the branch data source it was listed by.
     */
    public static class BranchDataSourceDataNode implements Serializable
    {
        private static final long serialVersionUID = 1L;

        private final DataNode dataNode;
        private final IBranchDataSource branchDataSource;

        public BranchDataSourceDataNode(DataNode dataNode, IBranchDataSource branchDataSource)
        {
            this.dataNode = dataNode;
            this.branchDataSource = branchDataSource;
        }

        public DataNode getDataNode()
        {
            return dataNode;
        }

        public IBranchDataSource getBranchDataSource()
        {
            return branchDataSource;
        }
    }
}
