package com.torvevia.jsf.common;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

/**
 * Writes HttpOnly cookies (by hand, as servlet 2.5 has no setHttpOnly) and reads cookie values.
 */
public class CookieHelper {

    /**
     * Adds an HttpOnly cookie on path "/" that lasts for the browser session.
     */
    public static void addHttpOnlyCookie(HttpServletResponse response, String name, String value) {
        addHttpOnlyCookie(response, name, value, "/", 0);
    }

    /**
     * Adds an HttpOnly cookie.
     * @param maxAge seconds to live; 0 or less makes a session cookie
     */
    public static void addHttpOnlyCookie(HttpServletResponse response, String name, String value, String path, int maxAge) {
        StringBuffer sb = new StringBuffer();
        sb.append(name).append('=').append(value == null ? "" : value);
        if (path != null) sb.append("; Path=").append(path);
        if (maxAge > 0) sb.append("; Max-Age=").append(maxAge);
        sb.append("; HttpOnly");
        response.addHeader("Set-Cookie", sb.toString());
    }

    /**
     * @return the value of the named cookie, or null when absent
     */
    public static String getCookieValue(Cookie[] cookies, String name) {
        if (cookies == null || name == null) return null;
        for (int i = 0; i < cookies.length; i++) {
            if (name.equals(cookies[i].getName())) return cookies[i].getValue();
        }
        return null;
    }
}
