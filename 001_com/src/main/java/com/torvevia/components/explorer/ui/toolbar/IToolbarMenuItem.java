package com.torvevia.components.explorer.ui.toolbar;

/**
 * Marker of everything that may be placed in the menu items of a ToolbarMenu or ClientActionUsage.
 */
public interface IToolbarMenuItem
{
}
