/* Stand-in for the outside web utility library (not the real library): only the members the project calls. */
package com.torvevia.webutil;

/** Null-safe encoders; the same job as com.torvevia.jsf.common.Encoder, so they hand on to it. */
public final class Encoder {
    private Encoder() {
    }

    /** Escapes &amp; &lt; &gt; " ' ; null gives "". */
    public static String encodeHTML(String s) {
        return com.torvevia.jsf.common.Encoder.encodeHTML(s);
    }

    /** Escapes \ ' " CR LF and &lt;/ for a quoted JavaScript string; null gives "". */
    public static String encodeJS(String s) {
        return com.torvevia.jsf.common.Encoder.encodeJS(s);
    }
}
