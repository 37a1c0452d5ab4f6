/* A group of menu items; groups are shown with separators between them. */
BusinessObjects.explorer.client.menu.MenuGroup = function(name) {
    this.name = name || null;
    this.items = [];
};

BusinessObjects.explorer.client.menu.MenuGroup.prototype.add = function(item) {
    this.items.push(item);
    return item;
};

BusinessObjects.explorer.client.menu.MenuGroup.prototype.getItems = function() { return this.items; };
