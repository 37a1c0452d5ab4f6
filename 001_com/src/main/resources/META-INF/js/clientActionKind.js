/*
 * Identifies client actions: kind 0 matches by usage, 1 by action type, 2 by action name.
 * Toolbar usages list the actions they leave out as ClientActionKinds.
 */
function ClientActionKind(usage, id, kind) {
    this.usage = usage;
    this.id = id;
    this.kind = kind;
}

ClientActionKind.BY_USAGE = 0;
ClientActionKind.BY_TYPE = 1;
ClientActionKind.BY_NAME = 2;

ClientActionKind.prototype.matches = function(action) {
    if (!action) {
        return false;
    }
    switch (this.kind) {
        case ClientActionKind.BY_TYPE: return action.type == this.id && (!this.usage || action.usage == this.usage);
        case ClientActionKind.BY_NAME: return action.name == this.id && (!this.usage || action.usage == this.usage);
        default: return action.usage == this.usage;
    }
};
