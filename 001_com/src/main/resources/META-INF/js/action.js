/*
 * An action a node offers (built-in or data-source client action), as the server writes it:
 * new Action(name, label, typeLabel, type, cardinality, usage, kind, id, invokedOnTarget, image,
 *            orderPreference, url, tooltip, null, null, menuItemTooltipType, menuItemIconType)
 * or the short form new Action('URE_Open', label) for the drill-down default action.
 */
function Action(name, label, typeLabel, type, cardinality, usage, kind, id, invokedOnTarget, image,
        orderPreference, url, tooltip, subActions, reserved, menuItemTooltipType, menuItemIconType) {
    this.name = name;
    this.label = label;
    this.typeLabel = typeLabel || null;
    this.type = type || null;
    this.cardinality = (cardinality === undefined || cardinality === null) ? -1 : cardinality;
    this.usage = usage || null;
    this.kind = kind || "";
    this.id = (id === undefined) ? -1 : id;
    this.invokedOnTarget = !!invokedOnTarget;
    this.image = image || null;
    this.orderPreference = orderPreference || 0;
    this.url = url || null;
    this.tooltip = tooltip || "";
    this.menuItemTooltipType = menuItemTooltipType || null;
    this.menuItemIconType = menuItemIconType || null;
}

/* Builds an Action from its JSON bean (keys n l tl t c u k i iot p op ur tp). */
Action.fromBean = function(b) {
    if (!b) {
        return null;
    }
    return new Action(b.n, b.l, b.tl, b.t, b.c, b.u, b.k, b.i, b.iot, b.p, b.op, b.ur, b.tp);
};

/* Converts an array of JSON beans (or null) to an array of Actions (or null). */
Action.fromBeans = function(beans) {
    if (!beans) {
        return null;
    }
    var a = [];
    for (var i = 0; i < beans.length; i++) {
        a.push(Action.fromBean(beans[i]));
    }
    return a;
};
