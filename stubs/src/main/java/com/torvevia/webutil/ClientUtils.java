/* Stand-in for the outside web utility library (not the real library): only the members the project calls. */
package com.torvevia.webutil;

import java.util.Locale;

public final class ClientUtils {
    private ClientUtils() {
    }

    /**
     * The most specific of language_COUNTRY and language for which the client string table
     * META-INF/js/strings/ure_strings_&lt;s&gt;.js is on the class path; "en" when there is none.
     */
    public static String getValidLocaleString(Locale locale) {
        if (locale != null && locale.getLanguage().length() > 0) {
            String[] tries = {locale.getLanguage() + "_" + locale.getCountry(), locale.getLanguage()};
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            for (int i = locale.getCountry().length() > 0 ? 0 : 1; i < tries.length; i++) {
                if ((cl != null ? cl : ClientUtils.class.getClassLoader())
                        .getResource("META-INF/js/strings/ure_strings_" + tries[i] + ".js") != null) {
                    return tries[i];
                }
            }
        }
        return "en";
    }
}
