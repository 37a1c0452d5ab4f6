package com.torvevia.components.explorer.model.actions;

import com.torvevia.components.explorer.model.UREException;

/**
 * A built-in action that runs on the server.
 */
public interface IUREAction extends IAction
{
    /**
     * @param values the arguments built by the action argument factories (UREActionParameter
     *        nodes, names, flags)
     */
    void execute(Object[] values) throws UREException;
}
