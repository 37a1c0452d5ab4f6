/* Stand-in for the outside Enterprise SDK library (not the real library): only the members the project calls. */
package com.dranetor.client.logic.util.conversion;

public final class LogicUtils {
    private LogicUtils() {
    }

    /**
     * Escapes the wildcards % and _ and the escape character \ with \ (the store's LIKE escape).
     */
    public static String WrapWildCardCharsFromString(String text) {
        if (text == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(text.length() + 8);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '%' || c == '_' || c == '\\') {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
