/*
 * Describes a text label on a client-side toolbar. render emits a JavaScript statement that
 * creates the label widget under the inherited reference, then one that adds it to the inherited
 * toolbar reference.
 */
package com.torvevia.jsf.explorer.renderkit.menu;

import com.torvevia.jsf.explorer.renderkit.RendererUtil;

public class Label extends BaseToolbarItem {

    /**
     * SUID
     */
    private static final long serialVersionUID = 6899950268014919773L;
    private String label;

    public Label( String reference, String toolbarReference, String id, String label) {
        super( reference, toolbarReference, id);
        this.label = label;
    }

    public String render() {
        StringBuffer sb = new StringBuffer();

        sb.append( "var ").append(  getReference() ).append( " = NewLabelWidget(\"");
        sb.append(  getId() ).append( "\", ");
        // The non-nullable helper is used so that a label argument is always emitted for the
        // widget.
        sb.append(  RendererUtil.getNonNullableJSString(label) ).append(  ");\n");
        sb.append( getToolbarReference() ).append( ".add(").append(  getReference() ).append( ");\n");
        return sb.toString();
    }
}
