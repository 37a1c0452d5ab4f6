/* Stand-in for the outside web utility library (not the real library): only the members the project calls. */
package com.torvevia.webutil.clientaction;

import javax.servlet.http.HttpServletRequest;

public final class ActionHelper {
    private ActionHelper() {
    }

    /**
     * A path to the given web context relative to the current request: one "../" per directory below this
     * context, then ".." and the context path (this request's context when null). "/app/ure/x.faces" with
     * "/other" gives "../../other".
     */
    public static String getContextPath(HttpServletRequest request, String contextPath) {
        String ctx = request.getContextPath();
        String path = request.getRequestURI().substring(request.getRequestURI().indexOf(ctx) + ctx.length());
        StringBuffer sb = new StringBuffer();
        for (int i = path.split("/").length - 2; i > 0; i--) {
            sb.append("../");
        }
        return sb.append("..").append(contextPath == null ? ctx : contextPath).toString();
    }
}
