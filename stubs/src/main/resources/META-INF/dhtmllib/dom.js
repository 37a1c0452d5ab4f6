/*
 * Stand-in for the maker's shared DHTML widget library (dom.js), which cannot be had: a small
 * working replacement written from the explorer's calls. It holds the widget base, initDom and
 * styleSheet.
 */
var _dhSkin = "";
var _dhLang = "en";
var _dhCount = 0;
var _dhStyled = false;

/* Records the skin folder and the language of the widgets. */
function initDom(skin, lang) {
    _dhSkin = skin || "";
    _dhLang = lang || "en";
}

/* Adds the widgets' style sheet to the page (once). */
function styleSheet() {
    if (_dhStyled) { return; }
    _dhStyled = true;
    var css = ".dhPalette td{padding:1px 2px;vertical-align:middle;white-space:nowrap;font:11px sans-serif}"
        + ".dhPalette,.dhPalette tbody{display:block}.dhPalette tr{display:flex;flex-wrap:wrap;align-items:center}.dhPalette td[width]{flex:1 0 0}"
        + ".dhIcon,.dhMenuButton{display:inline-block;padding:1px 3px;border:1px solid transparent;color:#000;text-decoration:none;cursor:pointer}"
        + ".dhIcon:hover,.dhMenuButton:hover{border-color:#99a}"
        + ".dhChecked{border-color:#669;background:#dde}"
        + ".dhDisabled{opacity:.35;cursor:default}"
        + ".dhSeparator{width:1px;height:16px;background:#aab;display:inline-block}"
        + ".dhMenu{position:absolute;z-index:3000;background:#fff;border:1px solid #889;font:11px sans-serif}"
        + ".dhMenu td{padding:2px 6px;white-space:nowrap;cursor:pointer}"
        + ".dhMenuItemOver td{background:#dde}"
        + ".dhMenu .dhDisabled td{color:#999;cursor:default}"
        + ".dhMenuSep td{padding:0;height:1px;background:#ccd}";
    var el = document.createElement("style");
    el.type = "text/css";
    if (el.styleSheet) { el.styleSheet.cssText = css; } else { el.appendChild(document.createTextNode(css)); }
    (document.getElementsByTagName("head")[0] || document.body || document.documentElement).appendChild(el);
}

function _dhEsc(s) {
    return s == null ? "" : String(s).replace(/&/g, "&amp;").replace(/</g, "&lt;").replace(/>/g, "&gt;")
        .replace(/"/g, "&quot;").replace(/'/g, "&#39;");
}

function _dhOn(el, type, fn) {
    if (el.addEventListener) { el.addEventListener(type, fn, false); } else { el.attachEvent("on" + type, fn); }
}

/* Makes sub a widget class with the given members. */
function _dhClass(sub, members, sup) {
    var F = function() {};
    F.prototype = (sup || DhWidget).prototype;
    sub.prototype = new F();
    sub.prototype.constructor = sub;
    for (var k in members) { if (members.hasOwnProperty(k)) { sub.prototype[k] = members[k]; } }
    return sub;
}

/* A widget: written as HTML (getHTML), bound to its element (init), enabled or disabled. */
function DhWidget(id) {
    this.id = id || ("dhWidget" + (++_dhCount));
    this.disabled = false;
    this.layer = null;
    this.baseClass = "";
}

DhWidget.prototype.getHTML = function() { return ""; };

DhWidget.prototype.init = function() {
    this.layer = document.getElementById(this.id);
    this.applyState();
};

DhWidget.prototype.setDisabled = function(b) {
    this.disabled = !!b;
    this.applyState();
};

DhWidget.prototype.isDisabled = function() { return this.disabled; };

DhWidget.prototype.applyState = function() {
    if (this.layer) {
        this.layer.className = this.baseClass + (this.disabled ? " dhDisabled" : "") + (this.checked ? " dhChecked" : "");
    }
};

DhWidget.prototype.show = function(b) {
    if (this.layer) { this.layer.style.display = b === false ? "none" : ""; }
};

/* Calls a widget's callback with the widget as argument and as this. */
DhWidget.prototype.fire = function(cb) {
    if (typeof cb == "function") { return cb.call(this, this); }
};
