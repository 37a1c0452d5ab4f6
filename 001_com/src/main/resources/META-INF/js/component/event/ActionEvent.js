/* An action on a component (a button press): its source and command. */
BusinessObjects.explorer.client.component.event.ActionEvent = function(source, command) {
    this.source = source;
    this.command = command;
};

BusinessObjects.explorer.client.component.event.ActionEvent.prototype.getSource = function() { return this.source; };
