/* Stand-in for the outside Enterprise SDK library (not the real library): only the members the project calls. */
package com.dranetor.client.logic;

import java.util.Locale;

import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.properties.IProperty;

public final class LanguageUtils {
    private LanguageUtils() {
    }

    /** The object's title (SI_NAME); the stand-in has one title for every locale. Never null. */
    public static String getLocalizedTitle(IInfoObject obj, Locale locale) {
        IProperty p = obj == null ? null : obj.properties().getProperty("SI_NAME");
        return p == null || p.getValue() == null ? "" : p.toString();
    }
}
