/* General helpers of the client script. */
BusinessObjects.mix(BusinessObjects.namespace("common.Util"), {

    /* Makes sub inherit from sup's prototype and adds the given members. */
    extend: function(sub, sup, members) {
        var F = function() {};
        F.prototype = sup.prototype;
        sub.prototype = new F();
        sub.prototype.constructor = sub;
        sub.superclass = sup.prototype;
        for (var k in members) {
            if (members.hasOwnProperty(k)) { sub.prototype[k] = members[k]; }
        }
        return sub;
    },

    indexOf: function(array, value) {
        for (var i = 0; array && i < array.length; i++) {
            if (array[i] === value) { return i; }
        }
        return -1;
    },

    trim: function(s) {
        return s == null ? "" : String(s).replace(/^\s+|\s+$/g, "");
    },

    /* "a {0} b {1}" with the arguments after the pattern. */
    format: function(pattern) {
        var args = arguments;
        return String(pattern).replace(/\{(\d+)\}/g, function(m, i) {
            var v = args[parseInt(i, 10) + 1];
            return v === undefined ? m : v;
        });
    },

    escapeHTML: function(s) {
        return s == null ? "" : String(s).replace(/&/g, "&amp;").replace(/</g, "&lt;")
            .replace(/>/g, "&gt;").replace(/"/g, "&quot;").replace(/'/g, "&#39;");
    },

    /*
     * The page names its hooks (onSelect, onCafInvocation, ...) by function name; this turns a
     * name, a dotted path or a function into the function, or null.
     */
    resolveFunction: function(f) {
        if (!f) { return null; }
        if (typeof f == "function") { return f; }
        var o = window, parts = String(f).split(".");
        for (var i = 0; o && i < parts.length; i++) { o = o[parts[i]]; }
        return typeof o == "function" ? o : null;
    },

    /* Calls a hook given by name or function; an absent hook gives undefined. */
    callHook: function(f, args) {
        var fn = BusinessObjects.common.Util.resolveFunction(f);
        return fn ? fn.apply(window, args || []) : undefined;
    },

    /* Parses JSON text; an empty text or "null" gives null. */
    parseJSON: function(text) {
        text = BusinessObjects.common.Util.trim(text);
        if (!text || text == "null") { return null; }
        return window.JSON ? JSON.parse(text) : eval("(" + text + ")");
    }
});
