package com.torvevia.components.explorer.ui.toolbar;

/**
 * Marker of everything that may be placed in a toolbar list (and in a menu).
 */
public interface IToolbarComponent
{
}
