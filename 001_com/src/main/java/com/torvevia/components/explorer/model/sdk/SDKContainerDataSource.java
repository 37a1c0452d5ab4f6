package com.torvevia.components.explorer.model.sdk;

import java.util.List;

import com.torvevia.components.explorer.model.IContainerDataSource;

/**
 * The container kinds of a root's hierarchy (short kinds such as "Folder"); the tree lists only these
 * when the explorer shows only containers. Without one, folders or categories are the containers.
 */
public class SDKContainerDataSource implements IContainerDataSource
{
    private static final long serialVersionUID = 1L;

    private List containerKinds;

    public SDKContainerDataSource()
    {
    }

    public SDKContainerDataSource(List containerKinds)
    {
        this.containerKinds = containerKinds;
    }

    public List getContainerKinds()
    {
        return containerKinds;
    }

    public void setContainerKinds(List containerKinds)
    {
        this.containerKinds = containerKinds;
    }
}
