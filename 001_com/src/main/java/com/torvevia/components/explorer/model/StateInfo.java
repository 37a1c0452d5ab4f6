package com.torvevia.components.explorer.model;

/**
 * The transient references that data-source objects get back after a session restore.
 */
public class StateInfo
{
    private final IRepositoryExplorer repositoryExplorer;
    private final ILocalizable localizable;

    public StateInfo(IRepositoryExplorer repositoryExplorer, ILocalizable localizable)
    {
        this.repositoryExplorer = repositoryExplorer;
        this.localizable = localizable;
    }

    public IRepositoryExplorer getRepositoryExplorer()
    {
        return repositoryExplorer;
    }

    public ILocalizable getLocalizable()
    {
        return localizable;
    }
}
