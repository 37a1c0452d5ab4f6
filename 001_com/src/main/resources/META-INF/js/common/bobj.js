/* The script's root namespace and its namespace helper. */
var BusinessObjects = window.BusinessObjects || {};

/* Returns the object at the dotted path below the root, creating the missing parts. */
BusinessObjects.namespace = function(path) {
    var o = BusinessObjects, parts = path.split(".");
    for (var i = 0; i < parts.length; i++) {
        o = o[parts[i]] = o[parts[i]] || {};
    }
    return o;
};

/* Copies the members of m onto o and returns o. */
BusinessObjects.mix = function(o, m) {
    for (var k in m) {
        if (m.hasOwnProperty(k)) { o[k] = m[k]; }
    }
    return o;
};

/* Created here because scripts loaded before their own files keep references to them. */
BusinessObjects.namespace("common.Util");
BusinessObjects.namespace("common.DomUtil");
BusinessObjects.namespace("explorer.client.util");
BusinessObjects.namespace("explorer.client.ajax.util");
BusinessObjects.namespace("explorer.client.event");
BusinessObjects.namespace("explorer.client.menu.yui");
BusinessObjects.namespace("explorer.client.component.event");
BusinessObjects.namespace("explorer.client.component.tree");
BusinessObjects.namespace("explorer.client.component.datatable.filter");
BusinessObjects.namespace("explorer.client.component.datatable.event");
