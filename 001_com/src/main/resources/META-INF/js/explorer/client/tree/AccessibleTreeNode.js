/*
 * A tree node whose label is the server's HTML (icon and text), preceded by its accessible control
 * (the Tree mode check box), and which links to its href (navigation or selection).
 */
YAHOO.widget.AccessibleTreeNode = function(oData, oParent, expanded) {
    if (oData) {
        this.init(oData, oParent, expanded);
        this.setUpLabel(oData);
        this.accessibleControl = oData.accessibleControl || "";
        this.labelStyle = oData.labelStyle || "";
    }
};

YAHOO.extend(YAHOO.widget.AccessibleTreeNode, YAHOO.widget.TextNode, {
    _type: "AccessibleTreeNode",

    getContentHtml: function() {
        var esc = YAHOO.lang.escapeHTML, sb = [this.accessibleControl || ""];
        var cls = "ygtvlabel" + (this.labelStyle ? " " + this.labelStyle : "");
        sb.push(this.href ? '<a' : '<span', ' id="', this.labelElId, '" class="', esc(cls), '"');
        if (this.href) { sb.push(' href="', esc(this.href), '"'); }
        if (this.title) { sb.push(' title="', esc(this.title), '"'); }
        sb.push('>', this.label, this.href ? '</a>' : '</span>');
        return sb.join("");
    }
});
