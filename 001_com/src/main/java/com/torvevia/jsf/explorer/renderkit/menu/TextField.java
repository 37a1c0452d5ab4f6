/*
 * Builds the JavaScript that creates one toolbar text field widget, sets its initial text, adds it
 * to its toolbar and sets its disabled state. Both constructors only store values. All output
 * comes from render, which reads these fields together with the reference, toolbar reference and
 * id held by BaseToolbarItem.
 */
package com.torvevia.jsf.explorer.renderkit.menu;

import com.torvevia.jsf.explorer.renderkit.RendererUtil;
import com.torvevia.webutil.Encoder;

public class TextField extends BaseToolbarItem {

    private static final long serialVersionUID = 6727325231264995184L;
    
    private String  changeCallback;
    private String  maxCharacter;
    private String  keyUpCallback;
    private String  enterCallback;
    private boolean noMargin;
    private String  tooltip;
    private int     width;
    private String	focusCallback;
    private String	blurCallback;
    private String  text;
    private boolean enabled;

    /**
     * Constructor with minimum parameter list
     */
    public TextField(String reference, String toolbarReference, String id, 
            String enterCallback, String tooltip, int width, String text, boolean enabled) {
        
        // The short form passes null for the change, key-up, focus and blur callbacks and for the
        // character limit, and always turns noMargin on.
        this(reference, toolbarReference, id, null, null, null, enterCallback, 
                true, tooltip, width, null, null, text, enabled);
    }

    /**
     * Full parameter list constructor
     */
    public TextField(String reference, String toolbarReference, String id, 
            String changeCallback, String maxCharacter, String keyUpCallback, String enterCallback,
            boolean noMargin, String tooltip, int width, String focusCallback, String blurCallback, String text, boolean enabled) {
        super(reference, toolbarReference, id);
        this.changeCallback = changeCallback;
        this.maxCharacter   = maxCharacter; 
        this.keyUpCallback  = keyUpCallback;
        this.enterCallback  = enterCallback;
        this.noMargin       = noMargin;
        this.tooltip        = tooltip;
        this.width          = width;
        this.focusCallback = focusCallback;
        this.blurCallback = blurCallback;
        this.text			= text;
        this.enabled		= enabled;
    }

    public String render() {
        // create a text field object
    	StringBuffer builder= new StringBuffer();
    	// Arguments follow the widget function's positional order, so a new parameter must go in
    	// at its matching position. Callback fields are appended unquoted as JavaScript
    	// expressions, and StringBuffer writes a null callback as the word null.
    	builder.append("var ").append(this.getReference()).append(" = newTextFieldWidget(\"");
        builder.append(this.getId()).append("\", ");
        builder.append(changeCallback).append(", ");
        builder.append(RendererUtil.getNullableJSString(maxCharacter)).append(", ");
        builder.append(keyUpCallback).append(", ");
        builder.append(enterCallback).append(", ");
        builder.append(noMargin).append(", ");
        builder.append(RendererUtil.getNullableJSString(tooltip)).append(", ");
        builder.append(width).append(", ");
        builder.append(focusCallback).append(", ");
        builder.append(blurCallback).append(");\n");
        // setValue is emitted only for non-null text, and the text is JS-encoded because it sits
        // between single quotes.
        if (text!= null) {
            builder.append(this.getReference());
            builder.append(".setValue('").append(Encoder.encodeJS(text)).append("');\n");
        }
        builder.append(this.getToolbarReference()).append(".add(").append(this.getReference()).append(");\n");
        // The disabled flag is the negation of enabled; for example, enabled false with reference
        // tf yields "tf.setDisabled(true);".
        builder.append(this.getReference()).append(".setDisabled("+(!this.enabled)+");\n\n");

        return builder.toString();
    }

}
