package com.torvevia.components.explorer.model;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Source of the locale settings and resource bundles of an explorer.
 */
public interface ILocalizable
{
    ResourceBundle getBundle(String bundleName);

    Locale getProductLocale();

    Locale getPreferredViewingLocale();

    boolean isSupportLocalizedObjects();

    String getLanguageCode();
}
