/*
 * Describes one icon button on a client-side toolbar and turns it into JavaScript. The
 * constructors only store values. render reads them together with the inherited reference, toolbar
 * reference and id. It then emits one statement that creates the widget, one that adds it to the
 * toolbar and one that sets its disabled state, followed by any extra script.
 */
package com.torvevia.jsf.explorer.renderkit.menu;

import com.torvevia.jsf.explorer.renderkit.RendererUtil;

public class Button extends BaseToolbarItem {

    private static final long serialVersionUID = -7073548935846627353L;

    private String label;
    private String callback;
    private String imagePath;
    private String tooltip;
    private int width;
    private int height;
    private int dx;
    private int dy;
    private int disDx;
    private int disDy;
    private boolean enabled;

    /**
     * Optional script appended verbatim after the button's own statements; null adds nothing.
     */
    private String additionalRenderString;

    public Button( String reference, String toolbarReference, String id,
            String label, String callback, String imagePath, String tooltip,
            boolean enabled) {
        // Fills in the defaults for this shorter form: width 16, height 16, offsets 0,0 and
        // disabled offsets 16,0.
        this( reference, toolbarReference, id, label, callback, imagePath, tooltip, 16, 16, 0, 0, 16, 0, enabled);
    }

    public Button( String reference, String toolbarReference, String id,
            String label, String callback, String imagePath, String tooltip,
            int width, int height, int dx, int dy, int disDx, int disDy, boolean enabled) {
        super( reference, toolbarReference, id);
        this.label = label;
        this.callback = callback;
        this.imagePath = imagePath;
        this.tooltip = tooltip;
        this.width = width;
        this.height = height;
        this.dx = dx;
        this.dy = dy;
        this.disDx = disDx;
        this.disDy = disDy;
        this.enabled = enabled;
    }

    public String getAdditionalRenderString() {
        return additionalRenderString;
    }

    public void setAdditionalRenderString(String additionalRenderString) {
        this.additionalRenderString = additionalRenderString;
    }

    public String render() {
        String reference = getReference();
        String toolbarReference = getToolbarReference();
        String id = getId();
        StringBuffer result = new StringBuffer();

        // For example, reference b1, toolbar tb, id save, callback doSave, with label, image and
        // tooltip all null and the default sizes, gives var b1 = newIconWidget("save", "", doSave,
        // null, '', 16, 16, 0, 0, 16, 0); and then tb.add(b1);.
        result.append( "var ").append(  reference ).append( " = newIconWidget(\"");
        result.append(id).append( "\", \"");
        // A null image path leaves an empty string literal between the quotes rather than null.
        if (this.imagePath!=null)
            result.append(this.imagePath);
        result.append("\", ");
        // The callback is written raw as a JavaScript expression, so StringBuffer turns a null
        // callback into the literal null.
        result.append(  this.callback).append( ", ");
        // A missing label becomes the JavaScript null literal, whereas a missing tooltip below
        // still yields an empty quoted string.
        if (this.label == null) {
            result.append( "null");
        } else {
            result.append( "'").append(  RendererUtil.encodeJS(this.label) ).append( "'");
        }
        result.append( ", "+"'");
        if(this.tooltip!=null)
            result.append( RendererUtil.encodeJS(this.tooltip));
        result.append("', ");
        result.append(  this.width ).append( ", ");
        result.append(  this.height ).append( ", ");
        result.append(  this.dx ).append( ", ");
        result.append(  this.dy ).append( ", ");
        result.append(  this.disDx ).append( ", ");
        result.append(  this.disDy ).append( ");\n");
        result.append( toolbarReference ).append( ".add(").append( reference ).append( ");\n");
        // The flag is inverted because the client call takes a disabled state: enabled true writes
        // setDisabled(false).
        result.append( reference ).append( ".setDisabled(").append(  !enabled ).append( ");\n\n");

        if (additionalRenderString != null) { // can be null
            result.append(additionalRenderString);
        }
        return result.toString();

    }

}
