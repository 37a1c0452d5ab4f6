package com.torvevia.jsf.common;

/**
 * HTML and JavaScript string encoding. A null string encodes to "".
 */
public class Encoder {

    /**
     * Escapes the characters that have a meaning in HTML text and attribute values.
     * @param s the text
     * @return the encoded text, "" for null
     */
    public static String encodeHTML(String s) {
        if (s == null) return "";
        StringBuffer sb = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Escapes a string for use inside a quoted JavaScript string literal.
     * @param s the text
     * @return the encoded text, "" for null
     */
    public static String encodeJS(String s) {
        if (s == null) return "";
        StringBuffer sb = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\r': sb.append("\\r"); break;
                case '\n': sb.append("\\n"); break;
                case '/':
                    if (i > 0 && s.charAt(i - 1) == '<') sb.append("\\/"); else sb.append(c);
                    break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
