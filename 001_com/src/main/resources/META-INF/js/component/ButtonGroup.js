/* A group of buttons of which one is selected (the filter popup's sort order). */
BusinessObjects.explorer.client.component.ButtonGroup = function() {
    this.buttons = [];
};

BusinessObjects.explorer.client.component.ButtonGroup.prototype.add = function(button) {
    this.buttons.push(button);
    button.group = this;
};

BusinessObjects.explorer.client.component.ButtonGroup.prototype.setSelected = function(button) {
    for (var i = 0; i < this.buttons.length; i++) { this.buttons[i].setSelected(this.buttons[i] === button); }
};

BusinessObjects.explorer.client.component.ButtonGroup.prototype.getSelected = function() {
    for (var i = 0; i < this.buttons.length; i++) { if (this.buttons[i].isSelected()) { return this.buttons[i]; } }
    return null;
};

BusinessObjects.explorer.client.component.ButtonGroup.prototype.clear = function() {
    this.buttons = [];
};
