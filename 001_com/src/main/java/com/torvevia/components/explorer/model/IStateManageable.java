package com.torvevia.components.explorer.model;

/**
 * An object holding transient explorer references, which are set again after a session restore.
 */
public interface IStateManageable
{
    void restoreState(StateInfo info);
}
