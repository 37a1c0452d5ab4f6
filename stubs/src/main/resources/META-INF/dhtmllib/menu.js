/*
 * Stand-in for the maker's shared DHTML widget library (menu.js), which cannot be had: a small
 * working replacement written from the explorer's calls. Drop-down menus: the menu widget with
 * add/addCheck/addSeparator/removeAll and sub-menus, and the toolbar button that opens one.
 * Choosing a check item checks it and unchecks the other check items of its menu.
 */
var _dhOpenMenus = [];

/* newMenuWidget(id, hideCb, beforeShowCb): a menu shown on demand. */
function newMenuWidget(id, hideCb, beforeShowCb) {
    return new DhMenu(id, hideCb, beforeShowCb);
}

function DhMenu(id, hideCb, beforeShowCb) {
    DhWidget.call(this, id);
    this.items = [];
    this.hideCb = hideCb;
    this.beforeShowCb = beforeShowCb;
    this.parentMenu = null;
    this.baseClass = "dhMenu";
}

_dhClass(DhMenu, {
    /* add(id, label, cb, img, x, y, disabled, disX, disY, tooltip): a plain item. */
    add: function(id, label, cb, img, x, y, disabled, disX, disY, tooltip) {
        var it = new DhMenuItem(this, id, label, cb, img, disabled, tooltip, false);
        this.items.push(it);
        return it;
    },
    /* The same as add, for an item that can be checked. */
    addCheck: function(id, label, cb, img, x, y, disabled, disX, disY, tooltip) {
        var it = new DhMenuItem(this, id, label, cb, img, disabled, tooltip, true);
        this.items.push(it);
        return it;
    },
    addSeparator: function() {
        var it = new DhMenuItem(this, null, "", null, null, true, null, false);
        it.separator = true;
        this.items.push(it);
        return it;
    },
    removeAll: function() {
        this.hide();
        this.items = [];
    },
    getHTML: function() {
        var h = ['<table cellspacing="0" cellpadding="0">'];
        for (var i = 0; i < this.items.length; i++) {
            var it = this.items[i];
            it.elementId = this.id + "_" + i;
            if (it.separator) {
                h.push('<tr id="', it.elementId, '" class="dhMenuSep"><td colspan="3"></td></tr>');
                continue;
            }
            h.push('<tr id="', it.elementId, '" class="', it.disabled ? 'dhDisabled' : '', '" title="', _dhEsc(it.tooltip || ''), '">',
                '<td>', it.checked ? '&#10003;' : '&nbsp;', '</td><td>',
                it.img ? '<img src="' + _dhEsc(it.img) + '" width="16" height="16" border="0" alt=""/> ' : '',
                _dhEsc(it.label), '</td><td>', it.subMenu ? '&#9658;' : '', '</td></tr>');
        }
        h.push('</table>');
        return h.join("");
    },
    /* Shows the menu at page position x, y. */
    show: function(x, y) {
        if (this.parentMenu == null) { _dhHideMenus(); }
        if (this.beforeShowCb) { this.fire(this.beforeShowCb); }
        if (!this.layer) {
            this.layer = document.createElement("div");
            this.layer.id = this.id;
            this.layer.className = "dhMenu";
            document.body.appendChild(this.layer);
        }
        this.layer.innerHTML = this.getHTML();
        this.layer.style.left = x + "px";
        this.layer.style.top = y + "px";
        this.layer.style.display = "block";
        var self = this;
        for (var i = 0; i < this.items.length; i++) {
            var row = document.getElementById(this.items[i].elementId);
            if (row && !this.items[i].separator) {
                row.onclick = (function(it) { return function(e) { it.click(e); return false; }; })(this.items[i]);
                row.onmouseover = (function(it, r) { return function() { it.over(r); }; })(this.items[i], row);
            }
            if (row) { row.onmousedown = function(e) { (e || window.event).cancelBubble = true; }; }
        }
        _dhOpenMenus.push(this);
        this.visible = true;
    },
    hide: function() {
        if (this.layer) { this.layer.style.display = "none"; }
        if (this.visible && this.hideCb) { this.fire(this.hideCb); }
        this.visible = false;
        for (var i = 0; i < this.items.length; i++) {
            if (this.items[i].subMenu) { this.items[i].subMenu.hide(); }
        }
    },
    isVisible: function() { return !!this.visible; },
    init: function() {}
});

/* An item of a menu: check, setDisabled, attachSubMenu; .model is free for the caller. */
function DhMenuItem(menu, id, label, cb, img, disabled, tooltip, checkable) {
    this.menu = menu;
    this.id = id;
    this.label = label;
    this.cb = cb;
    this.img = img;
    this.disabled = !!disabled;
    this.tooltip = tooltip;
    this.checkable = checkable;
    this.checked = false;
    this.subMenu = null;
    this.model = null;
}

DhMenuItem.prototype.check = function(b) {
    this.checked = !!b;
    this.refresh();
};

DhMenuItem.prototype.isChecked = function() { return this.checked; };

DhMenuItem.prototype.setDisabled = function(b) {
    this.disabled = !!b;
    this.refresh();
};

DhMenuItem.prototype.isDisabled = function() { return this.disabled; };

DhMenuItem.prototype.setText = function(s) {
    this.label = s;
    this.refresh();
};

DhMenuItem.prototype.attachSubMenu = function(m) {
    this.subMenu = m;
    m.parentMenu = this.menu;
};

DhMenuItem.prototype.refresh = function() {
    if (this.menu.visible) { this.menu.layer.innerHTML = ""; this.menu.show(DhMenu_px(this.menu.layer.style.left), DhMenu_px(this.menu.layer.style.top)); }
};

function DhMenu_px(v) { return parseInt(v, 10) || 0; }

DhMenuItem.prototype.over = function(row) {
    var items = this.menu.items;
    for (var i = 0; i < items.length; i++) {
        var r = document.getElementById(items[i].elementId);
        if (r && !items[i].separator && !items[i].disabled) { r.className = items[i] === this ? "dhMenuItemOver" : ""; }
        if (items[i] !== this && items[i].subMenu) { items[i].subMenu.hide(); }
    }
    if (this.subMenu && !this.disabled) {
        var p = _dhPosition(row);
        this.subMenu.show(p.x + row.offsetWidth, p.y);
    }
};

DhMenuItem.prototype.click = function(e) {
    if (this.disabled) { return; }
    if (this.subMenu) { this.over(document.getElementById(this.elementId)); return; }
    if (this.checkable) {
        var items = this.menu.items;
        for (var i = 0; i < items.length; i++) { if (items[i].checkable) { items[i].checked = items[i] === this; } }
        this.checked = true;
    }
    _dhHideMenus();
    if (typeof this.cb == "function") { this.cb.call(this, this); }
};

function _dhPosition(el) {
    var x = 0, y = 0;
    for (; el; el = el.offsetParent) { x += el.offsetLeft; y += el.offsetTop; }
    return {x: x, y: y};
}

function _dhHideMenus() {
    var open = _dhOpenMenus;
    _dhOpenMenus = [];
    for (var i = 0; i < open.length; i++) { open[i].hide(); }
}

_dhOn(document, "mousedown", function() { _dhHideMenus(); });

/*
 * toolbar.add(newIconMenuWidget(id, img, clickCb, label, tooltip, w, h, x, y, disX, disY, colored,
 * beforeShowCb)): a toolbar button that opens its menu (getMenu()); changeText sets its label.
 */
function newIconMenuWidget(id, img, clickCb, label, tooltip, w, h, x, y, disX, disY, colored, beforeShowCb) {
    return new DhIconMenu(id, img, clickCb, label, tooltip, w, h, beforeShowCb);
}

function DhIconMenu(id, img, clickCb, label, tooltip, w, h, beforeShowCb) {
    DhIcon.call(this, id, img, clickCb, label, tooltip, w, h);
    this.baseClass = "dhMenuButton";
    this.menu = new DhMenu(id + "_menu", null, beforeShowCb);
}

_dhClass(DhIconMenu, {
    getMenu: function() { return this.menu; },
    getHTML: function() {
        return '<a id="' + this.id + '" href="#" class="' + this.baseClass + '" title="' + _dhEsc(this.tooltip) + '">'
            + (this.img ? '<img src="' + _dhEsc(this.img) + '" width="' + this.w + '" height="' + this.h + '" border="0" alt=""/> ' : '')
            + '<span id="' + this.id + '_text">' + _dhEsc(this.label) + '</span> &#9662;</a>';
    },
    click: function() {
        if (this.disabled) { return; }
        if (this.cb) { this.fire(this.cb); }
        if (this.menu.isVisible()) { this.menu.hide(); return; }
        var p = _dhPosition(this.layer);
        this.menu.show(p.x, p.y + (this.layer.offsetHeight || 18));
    }
}, DhIcon);
