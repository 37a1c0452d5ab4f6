package com.torvevia.components.explorer.model.filter;

/**
 * A filter option whose value is an object kind; its icon is the kind's icon.
 */
public class KindFilterOption extends FilterOption
{
    private static final long serialVersionUID = 1L;

    public KindFilterOption(String label, String kind)
    {
        super(label, kind, kind);
    }
}
