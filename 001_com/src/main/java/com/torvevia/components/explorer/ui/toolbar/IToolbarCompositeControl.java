package com.torvevia.components.explorer.ui.toolbar;

/**
 * Marker of the toolbar controls that are built as components of their own (search bar, pager,
 * path navigation); each closes the group of plain toolbar items before it.
 */
public interface IToolbarCompositeControl
    extends
        IToolbarComponent
{
}
