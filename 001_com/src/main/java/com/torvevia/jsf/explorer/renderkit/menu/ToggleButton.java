/*
 * Builds the JavaScript that creates one icon radio widget, adds it to its toolbar, and sets its
 * disabled and checked states, followed by optional caller-supplied script. The constructors store
 * the settings, and setChecked and setAdditionalRenderString can change them later. render reads
 * every field at call time, so those setters must run before render to affect the output.
 */
package com.torvevia.jsf.explorer.renderkit.menu;

import com.torvevia.jsf.explorer.renderkit.RendererUtil;

public class ToggleButton extends BaseToolbarItem {

    private static final long serialVersionUID = 7161660137728743031L;
    
    private String  label;
    private String  callback;
    private String  imagePath;
    private String  tooltip;
    private String  group;
    private int     width;
    private int     height;
    private int     dx;
    private int     dy;
    private int     disDx;
    private int     disDy;
    private boolean enabled;
    private boolean checked;
    /**
     * Raw script appended verbatim after the widget is created, added, disabled and checked;
     * because it follows the var declaration it can refer to the widget by its reference.
     */
    private String  additionalRenderString;

    /**
     * minimum parameter list
     */
    public ToggleButton(String reference, String toolbarReference, String id,
            String label, String callback, String imagePath, String tooltip, 
            String group, boolean enabled) {
        
        // Short form defaults are width 16, height 16, dx 0, dy 0, disDx 16 and disDy 0.
        this(reference, toolbarReference, id, label, callback, imagePath, tooltip, 
                group, 16, 16, 0, 0, 16, 0, enabled);            
    }

    /**
     * full parameter list
     */
    public ToggleButton(String reference, String toolbarReference, String id,
            String label, String callback, String imagePath, String tooltip, 
            String group, int width, int height, int dx, int dy, int disDx, int disDy, 
            boolean enabled) {
        super(reference, toolbarReference, id);
        this.label      = label;
        this.callback   = callback;
        this.imagePath  = imagePath;
        this.tooltip    = tooltip;
        this.group      = group;
        this.width      = width;
        this.height     = height;
        this.dx         = dx;
        this.dy         = dy;
        this.disDx      = disDx;        
        this.disDy      = disDy;
        this.enabled    = enabled;
        // Every new button starts checked whichever constructor is used; setChecked(false) must be
        // called before render to emit an unchecked button.
        this.checked    = true;
    }
    
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getAdditionalRenderString() {
        return additionalRenderString;
    }

    public void setAdditionalRenderString(String additionalRenderString) {
        this.additionalRenderString = additionalRenderString;
    }

    /**
     * use JS extension newIconRadioWidget()
     */
    public String render() {
        String reference = this.getReference();
        String toolbarReference = this.getToolbarReference();
    	String id = this.getId();
        StringBuffer builder = new StringBuffer();
        
    	builder.append("var ").append(reference).append(" = newIconRadioWidget(\"");
        builder.append(id).append("\", \"");
        // A null imagePath or tooltip becomes an empty quoted string, while a null label or group
        // becomes JavaScript null. Label, group and tooltip are escaped for the quotes, while
        // imagePath is inserted into the quotes without encoding.
        if (imagePath!= null) {
            builder.append(imagePath);
        }
        builder.append("\", ");
        // The callback is appended unquoted as a JavaScript expression, so a null callback is
        // written as the word null.
        builder.append(callback).append(", ");
        if (label== null) {
            builder.append("null");
        }
        else {
            builder.append("'").append(RendererUtil.encodeJS(label)).append("'");
        }
        builder.append(", '");
        if (tooltip!= null) {
            builder.append(RendererUtil.encodeJS(tooltip));
        }
        builder.append("', ");
        if (group== null) {
            builder.append("null");
        }
        else {
            builder.append("'").append(RendererUtil.encodeJS(group)).append("'");
        }
        // The six numbers follow in the fixed order width, height, dx, dy, disDx, disDy; with the
        // short constructor this emits "16, 16, 0, 0, 16, 0".
        builder.append(", ").append(width).append(", ");
        builder.append(height).append(", ").append(dx).append(", ");
        builder.append(dy).append(", ").append(disDx).append(", ");        
        builder.append(disDy).append(");\n");
        builder.append(toolbarReference).append(".add(").append(reference).append(");\n");
        builder.append(reference).append(".setDisabled(").append(!enabled).append(");\n");
        // The second argument of check is always true, and the first comes from the field; the
        // default state yields "check(true,true);".
        builder.append(reference).append(".check(").append(checked).append(",true);\n\n");
        if (null != additionalRenderString) {
            builder.append(additionalRenderString);
        }
        return builder.toString();
    }
}
