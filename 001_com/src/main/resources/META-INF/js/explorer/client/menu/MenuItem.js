/* An entry of a client menu: id, label, icon, the function run when chosen, and its state. */
BusinessObjects.explorer.client.menu.MenuItem = function(id, label, icon, onClick, disabled) {
    this.id = id;
    this.label = label;
    this.icon = icon || null;
    this.onClick = onClick || null;
    this.disabled = !!disabled;
    this.subMenu = null;
};

BusinessObjects.explorer.client.menu.MenuItem.prototype.setDisabled = function(b) { this.disabled = !!b; };
BusinessObjects.explorer.client.menu.MenuItem.prototype.isDisabled = function() { return this.disabled; };

BusinessObjects.explorer.client.menu.MenuItem.prototype.run = function() {
    if (!this.disabled && this.onClick) { this.onClick(this); }
};
