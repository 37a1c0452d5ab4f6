/* DOM helpers of the client script. */
BusinessObjects.mix(BusinessObjects.namespace("common.DomUtil"), {

    get: function(id) {
        return typeof id == "string" ? document.getElementById(id) : id;
    },

    getEvent: function(e) {
        return e || window.event;
    },

    getTarget: function(e) {
        e = BusinessObjects.common.DomUtil.getEvent(e);
        return e ? (e.target || e.srcElement) : null;
    },

    /* Stops an event from bubbling and from its default action. */
    stopEvent: function(e) {
        e = BusinessObjects.common.DomUtil.getEvent(e);
        if (!e) { return; }
        if (e.stopPropagation) { e.stopPropagation(); } else { e.cancelBubble = true; }
        if (e.preventDefault) { e.preventDefault(); } else { e.returnValue = false; }
    },

    /* Runs script text in the global scope, as the server's scripts expect. */
    evalScript: function(text) {
        if (!text) { return; }
        if (window.execScript) { window.execScript(text); } else { (0, eval)(text); }
    },

    /* The page position of an element: {x, y}. */
    getPosition: function(el) {
        var x = 0, y = 0;
        for (; el; el = el.offsetParent) { x += el.offsetLeft; y += el.offsetTop; }
        return {x: x, y: y};
    },

    /* The mouse position of an event in page coordinates: {x, y}. */
    getMousePosition: function(e) {
        e = BusinessObjects.common.DomUtil.getEvent(e);
        if (e.pageX !== undefined) { return {x: e.pageX, y: e.pageY}; }
        var d = document.documentElement, b = document.body;
        return {x: e.clientX + (d.scrollLeft || b.scrollLeft), y: e.clientY + (d.scrollTop || b.scrollTop)};
    },

    /* The form that contains the element, or null. */
    getForm: function(el) {
        for (; el; el = el.parentNode) {
            if (el.tagName && el.tagName.toLowerCase() == "form") { return el; }
        }
        return null;
    },

    /* Sets a form field's value, adding a hidden field of that name when the form has none. */
    setField: function(form, name, value) {
        var el = document.getElementById(name);
        if (!el || (form && el.form !== form)) {
            el = form ? form.elements[name] : null;
        }
        if (!el && form) {
            el = document.createElement("input");
            el.type = "hidden";
            el.name = name;
            el.id = name;
            form.appendChild(el);
        }
        if (el) { el.value = value == null ? "" : value; }
        return el;
    },

    px: function(v) {
        var n = parseInt(String(v), 10);
        return isNaN(n) ? null : n;
    }
});
