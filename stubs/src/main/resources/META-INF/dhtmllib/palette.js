/*
 * Stand-in for the maker's shared DHTML widget library (palette.js), which cannot be had: a small
 * working replacement written from the explorer's calls. Toolbars: the palette container, the
 * palette (a row of widgets with an optional right zone), icon buttons, toggle (radio) buttons,
 * labels, separators and text fields.
 */

/* newPaletteContainerWidget(id, contextMenu, margin): holds the palettes of one toolbar. */
function newPaletteContainerWidget(id, contextMenu, margin) {
    return new DhPaletteContainer(id);
}

function DhPaletteContainer(id) {
    DhWidget.call(this, id);
    this.palettes = [];
}

_dhClass(DhPaletteContainer, {
    add: function(p) { this.palettes.push(p); return p; },
    getHTML: function() {
        var h = ['<div id="', this.id, '" class="dhPaletteContainer">'];
        for (var i = 0; i < this.palettes.length; i++) { h.push(this.palettes[i].getHTML()); }
        h.push('</div>');
        return h.join("");
    },
    init: function() {
        this.layer = document.getElementById(this.id);
        for (var i = 0; i < this.palettes.length; i++) { this.palettes[i].init(); }
    }
});

/* newPaletteWidget(id): a row of widgets; add() with no widget adds a separator. */
function newPaletteWidget(id) {
    return new DhPalette(id);
}

function DhPalette(id) {
    DhWidget.call(this, id);
    this.items = [];
    this.rightZone = -1;
}

_dhClass(DhPalette, {
    add: function(w) {
        if (!w) { w = new DhSeparator(); }
        this.items.push(w);
        return w;
    },
    beginRightZone: function() { this.rightZone = this.items.length; },
    getHTML: function() {
        var h = ['<table id="', this.id, '_palette" class="dhPalette" cellspacing="0" cellpadding="0"><tr>'];
        for (var i = 0; i < this.items.length; i++) {
            if (i == this.rightZone) { h.push('<td width="100%"></td>'); }
            h.push('<td>', this.items[i].getHTML(), '</td>');
        }
        if (this.rightZone < 0 || this.rightZone >= this.items.length) { h.push('<td width="100%"></td>'); }
        h.push('</tr></table>');
        return h.join("");
    },
    init: function() {
        this.layer = document.getElementById(this.id + "_palette");
        for (var i = 0; i < this.items.length; i++) { this.items[i].init(); }
    }
});

function DhSeparator() {
    DhWidget.call(this);
    this.baseClass = "dhSeparator";
}

_dhClass(DhSeparator, {
    getHTML: function() { return '<span id="' + this.id + '" class="dhSeparator"></span>'; }
});

/* newIconWidget(id, img, cb, label, tooltip, w, h, dx, dy, disDx, disDy): a button. */
function newIconWidget(id, img, cb, label, tooltip, w, h, dx, dy, disDx, disDy) {
    return new DhIcon(id, img, cb, label, tooltip, w, h);
}

function DhIcon(id, img, cb, label, tooltip, w, h) {
    DhWidget.call(this, id);
    this.img = img || null;
    this.cb = cb || null;
    this.label = label;
    this.tooltip = tooltip || "";
    this.w = w || 16;
    this.h = h || 16;
    this.baseClass = "dhIcon";
    this.checked = false;
}

_dhClass(DhIcon, {
    getHTML: function() {
        return '<a id="' + this.id + '" href="#" class="' + this.baseClass + '" title="' + _dhEsc(this.tooltip) + '">'
            + (this.img ? '<img id="' + this.id + '_img" src="' + _dhEsc(this.img) + '" width="' + this.w + '" height="'
                + this.h + '" border="0" alt="' + _dhEsc(this.tooltip) + '"/>' : '')
            + (this.label ? '<span id="' + this.id + '_text">' + _dhEsc(this.label) + '</span>' : '') + '</a>';
    },
    init: function() {
        DhWidget.prototype.init.call(this);
        var self = this;
        if (this.layer) {
            this.layer.onclick = function() { self.click(); return false; };
        }
    },
    click: function() {
        if (!this.disabled) { this.fire(this.cb); }
    },
    changeImg: function(src) {
        this.img = src;
        var el = document.getElementById(this.id + "_img");
        if (el) { el.src = src; }
    },
    changeText: function(s) {
        this.label = s;
        var el = document.getElementById(this.id + "_text");
        if (el) { el.innerHTML = _dhEsc(s); }
    }
}, null);

/*
 * newIconRadioWidget(id, img, cb, label, tooltip, group, w, h, dx, dy, disDx, disDy): a toggle
 * button; buttons of one group are checked one at a time.
 */
var _dhRadioGroups = {};

function newIconRadioWidget(id, img, cb, label, tooltip, group, w, h, dx, dy, disDx, disDy) {
    var r = new DhIconRadio(id, img, cb, label, tooltip, group, w, h);
    if (group) { (_dhRadioGroups[group] = _dhRadioGroups[group] || []).push(r); }
    return r;
}

function DhIconRadio(id, img, cb, label, tooltip, group, w, h) {
    DhIcon.call(this, id, img, cb, label, tooltip, w, h);
    this.group = group || null;
}

_dhClass(DhIconRadio, {
    /* Checks (or unchecks) the button; noCallback leaves the callback out. */
    check: function(b, noCallback) {
        this.checked = !!b;
        if (this.checked && this.group) {
            var g = _dhRadioGroups[this.group] || [];
            for (var i = 0; i < g.length; i++) {
                if (g[i] !== this && g[i].checked) { g[i].checked = false; g[i].applyState(); }
            }
        }
        this.applyState();
        if (!noCallback) { this.fire(this.cb); }
    },
    isChecked: function() { return this.checked; },
    click: function() {
        if (this.disabled || (this.group && this.checked)) { return; }
        this.check(this.group ? true : !this.checked);
    }
}, DhIcon);

/* NewLabelWidget(id, text): a text in the toolbar. */
function NewLabelWidget(id, text) {
    return new DhLabel(id, text);
}

function DhLabel(id, text) {
    DhWidget.call(this, id);
    this.text = text || "";
    this.baseClass = "dhLabel";
}

_dhClass(DhLabel, {
    getHTML: function() { return '<span id="' + this.id + '" class="dhLabel">' + _dhEsc(this.text) + '</span>'; },
    setText: function(s) {
        this.text = s == null ? "" : String(s);
        var el = document.getElementById(this.id);
        if (el) { el.innerHTML = _dhEsc(this.text); }
    },
    changeText: function(s) { this.setText(s); },
    getText: function() { return this.text; }
});

/*
 * newTextFieldWidget(id, changeCb, maxChars, keyUpCb, enterCb, noMargin, tooltip, width, focusCb,
 * blurCb): a text input named id, so it is posted with the form it is written in.
 */
function newTextFieldWidget(id, changeCb, maxChars, keyUpCb, enterCb, noMargin, tooltip, width, focusCb, blurCb) {
    return new DhTextField(id, changeCb, maxChars, keyUpCb, enterCb, tooltip, width, focusCb, blurCb);
}

function DhTextField(id, changeCb, maxChars, keyUpCb, enterCb, tooltip, width, focusCb, blurCb) {
    DhWidget.call(this, id);
    this.changeCb = changeCb;
    this.maxChars = maxChars;
    this.keyUpCb = keyUpCb;
    this.enterCb = enterCb;
    this.tooltip = tooltip || "";
    this.width = width || 100;
    this.focusCb = focusCb;
    this.blurCb = blurCb;
    this.value = "";
    this.baseClass = "dhTextField";
}

_dhClass(DhTextField, {
    getHTML: function() {
        return '<input type="text" id="' + this.id + '" name="' + this.id + '" class="dhTextField" value="' + _dhEsc(this.value)
            + '" style="width:' + this.width + 'px"' + (this.maxChars ? ' maxlength="' + _dhEsc(this.maxChars) + '"' : '')
            + (this.tooltip ? ' title="' + _dhEsc(this.tooltip) + '"' : '') + '/>';
    },
    init: function() {
        DhWidget.prototype.init.call(this);
        var self = this, el = this.layer;
        if (!el) { return; }
        el.onchange = function() { self.value = el.value; self.fire(self.changeCb); };
        el.onkeyup = function() { self.value = el.value; self.fire(self.keyUpCb); };
        el.onfocus = function() { self.fire(self.focusCb); };
        el.onblur = function() { self.value = el.value; self.fire(self.blurCb); };
        el.onkeydown = function(e) {
            e = e || window.event;
            if ((e.keyCode || e.which) == 13) {
                self.value = el.value;
                self.fire(self.enterCb);
                return false;
            }
            return true;
        };
        el.onkeypress = function(e) {
            e = e || window.event;
            return (e.keyCode || e.which) != 13;
        };
    },
    applyState: function() {
        if (this.layer) { this.layer.disabled = this.disabled; }
    },
    setValue: function(v) {
        this.value = v == null ? "" : String(v);
        var el = document.getElementById(this.id);
        if (el) { el.value = this.value; }
    },
    getValue: function() {
        var el = document.getElementById(this.id);
        return el ? el.value : this.value;
    }
});
