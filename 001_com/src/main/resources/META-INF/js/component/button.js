/* A small HTML button of the table components (the filter popup's buttons). */
BusinessObjects.explorer.client.component.Button = function(id, label, onAction) {
    this.id = id;
    this.label = label;
    this.onAction = onAction || null;
    this.selected = false;
    this.group = null;
};

(function() {
var P = BusinessObjects.explorer.client.component.Button.prototype;

P.getHTML = function() {
    return '<input type="button" id="' + this.id + '" value="' + BusinessObjects.common.Util.escapeHTML(this.label)
        + '" class="ureButton' + (this.selected ? ' ureButtonSelected' : '') + '"/>';
};

/* Binds the written button to this object. */
P.attach = function() {
    var self = this, el = document.getElementById(this.id);
    if (el) {
        el.onclick = function(e) { self.press(); return false; };
        el.onmousedown = function(e) { BusinessObjects.common.DomUtil.getEvent(e).cancelBubble = true; };
    }
};

P.press = function() {
    if (this.group) { this.group.setSelected(this); }
    if (this.onAction) {
        this.onAction(new BusinessObjects.explorer.client.component.event.ActionEvent(this, this.id));
    }
};

P.setSelected = function(b) {
    this.selected = !!b;
    var el = document.getElementById(this.id);
    if (el) { el.className = "ureButton" + (this.selected ? " ureButtonSelected" : ""); }
};

P.isSelected = function() { return this.selected; };
})();
