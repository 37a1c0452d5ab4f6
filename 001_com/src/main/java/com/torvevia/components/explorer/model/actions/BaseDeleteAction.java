package com.torvevia.components.explorer.model.actions;

/**
 * The built-in delete action. After it ran, the explorer drops the deleted nodes from the
 * selection.
 */
public abstract class BaseDeleteAction extends BaseAction implements IUREAction
{
    private static final long serialVersionUID = 1L;

    protected BaseDeleteAction(int id, String name, String usage)
    {
        super(id, name, "delete", usage);
        setSource(1);
    }
}
