package com.torvevia.jsf.sdk.renderkit;

import com.torvevia.jsf.common.JSFUtil;
import com.torvevia.jsf.sdk.components.UIBaseControl;
import com.torvevia.jsf.sdk.properties.ButtonProps;
import com.torvevia.jsf.sdk.properties.HorizontalAlign;
import com.torvevia.jsf.sdk.properties.SubmitButtonProps;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import javax.faces.component.UIComponent;
import javax.faces.component.UIComponentBase;
import javax.faces.context.ResponseWriter;

/**
 * This is a simple helper class for working with renderers. Renderers are
 * responsible for writing HTML text to a response stream. These methods make
 * assumptions on the structures of the HTML and things like CSS styles.
 * Basically, a style is applied if it is non-null.
 * 
 */
public class RendererUtil
{
    /**
     * Writes one cell holding a text input. A null value, style or onChange leaves that attribute
     * out, and a newline follows the cell.
     */
    public static void encodeTextBoxCell(
        ResponseWriter rWriter,
        UIComponent component,
        String name,
        String value,
        boolean isEnabled,
        String style,
        String onChange) throws IOException
    {
        rWriter.startElement("td", component); //$NON-NLS-1$
        rWriter.startElement("input", component); //$NON-NLS-1$
        // The third argument names the component property behind the attribute, or null when there
        // is none.
        rWriter.writeAttribute("type", "text", "type"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        rWriter.writeAttribute("name", name, "name"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        if (value != null)
        {
            rWriter.writeAttribute("value", value, "value"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        if (style != null)
        {
            rWriter.writeAttribute("style", style, "style"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        if (onChange != null)
        {
            rWriter.writeAttribute("onChange", onChange, "onChange"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        if (!isEnabled)
        {
            //     disabled="disabled"
            rWriter.writeAttribute("disabled", Boolean.TRUE, null); //$NON-NLS-1$
        }
        rWriter.endElement("input"); //$NON-NLS-1$
        rWriter.endElement("td"); //$NON-NLS-1$
        rWriter.writeText("\n", null); //$NON-NLS-1$
    }

    /**
     * Writes one cell holding a textarea, with rows and cols written only when positive. All
     * attributes must come before writeText, since writing text closes the start tag.
     */
    public static void encodeTextAreaCell(
        ResponseWriter rWriter,
        UIComponent component,
        String name,
        String value,
        boolean isEnabled,
        int rowSize,
        int colSize) throws IOException
    {
        rWriter.startElement("td", component); //$NON-NLS-1$
        rWriter.startElement("textarea", component); //$NON-NLS-1$
        rWriter.writeAttribute("name", name, "name"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        if (rowSize > 0)
        {
            rWriter.writeAttribute("rows", Integer.toString(rowSize), "rows"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        if (colSize > 0)
        {
            rWriter.writeAttribute("cols", Integer.toString(colSize), "cols"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        if (!isEnabled)
        {
            //     disabled="disabled"
            rWriter.writeAttribute("disabled", Boolean.TRUE, null); //$NON-NLS-1$
        }
        if (value != null)
        {
            // writeText escapes the value, so markup in it is shown as text.
            rWriter.writeText(value, "value"); //$NON-NLS-1$
        }
        rWriter.endElement("textarea"); //$NON-NLS-1$
        rWriter.endElement("td"); //$NON-NLS-1$
        rWriter.writeText("\n", null); //$NON-NLS-1$
    }

    /**
     * Same layout as encodeTextBoxCell with type "password". A non-null value is written into the
     * page.
     */
    public static void encodePasswordCell(
        ResponseWriter rWriter,
        UIComponent component,
        String name,
        String value,
        boolean isEnabled,
        String style,
        String onChange) throws IOException
    {
        rWriter.startElement("td", component); //$NON-NLS-1$
        rWriter.startElement("input", component); //$NON-NLS-1$
        rWriter.writeAttribute("type", "password", "type"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        rWriter.writeAttribute("name", name, "name"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        if (value != null)
        {
            rWriter.writeAttribute("value", value, "value"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        if (style != null)
        {
            rWriter.writeAttribute("style", style, "style"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        if (onChange != null)
        {
            rWriter.writeAttribute("onChange", onChange, "onChange"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        if (!isEnabled)
        {
            //     disabled="disabled"
            rWriter.writeAttribute("disabled", Boolean.TRUE, null); //$NON-NLS-1$
        }
        rWriter.endElement("input"); //$NON-NLS-1$
        rWriter.endElement("td"); //$NON-NLS-1$
        rWriter.writeText("\n", null); //$NON-NLS-1$
    }

    /**
     * Alignment 1 to 4 is turned into an align attribute by HorizontalAlign; 0 or any other value
     * leaves it out.
     */
    public static void encodeLabelCell(ResponseWriter rWriter, UIComponent component, int alignment, String resourceLabel, String vAlign)
        throws IOException
    {
        rWriter.startElement("td", component); //$NON-NLS-1$
        if (alignment > 0 && alignment <= 4)
        {
            rWriter.writeAttribute("align", HorizontalAlign.toString(alignment), "labelAlignment"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        if (vAlign != null)
        {
            rWriter.writeAttribute("valign", vAlign, "valign");
        }
        if (resourceLabel != null)
        {
            rWriter.writeText(resourceLabel, null);
        }
        rWriter.endElement("td"); //$NON-NLS-1$
        rWriter.writeText("\n", null); //$NON-NLS-1$
    }

    /**
     * Cell with an optional CSS class and optional text; either may be null.
     */
    public static void encodeLabelStyleCell(
        ResponseWriter rWriter,
        UIComponent component,
        String resourceLabel,
        String styleClass)
        throws IOException
    {
        rWriter.startElement("td", component); //$NON-NLS-1$
        if (styleClass != null)
        {
            rWriter.writeAttribute("class", styleClass, "class"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        if (resourceLabel != null)
        {
            rWriter.writeText(resourceLabel, null);
        }
        rWriter.endElement("td"); //$NON-NLS-1$
        rWriter.writeText("\n", null); //$NON-NLS-1$
    }

    /**
     * An encodeHyperLinkCell helper method for encoding the text of a hyperlink
     * and its corresponding style.
     * 
     * @param rWriter
     *            The writer.
     * @param component
     *            The component the cell belongs to.
     * @param link
     *            the link ("href") for the hyperlink; may be null for no link
     * @param text
     *            the text to render for the link text
     * @param imagePath
     *            the image shown before the link; may be null for no image
     * @param styleClass
     *            The CSS class name for defining the style.
     * @param alignment
     *            horizontal alignment of the cell
     * @throws IOException
     *             if a problem occurs writing to the response stream
     */
    public static void encodeHyperlinkCell(
        ResponseWriter rWriter,
        UIComponent component,
        String link,
        String text,
        String imagePath,
        String styleClass,
        int alignment)
    	throws IOException
    {
        rWriter.startElement("td", component); //$NON-NLS-1$
        if (alignment > 0 && alignment <= 4)
        {
            rWriter.writeAttribute("align", HorizontalAlign.toString(alignment), "labelAlignment"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        if (styleClass != null)
        {
            rWriter.writeAttribute("class", styleClass, "class"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        // The image goes before the link inside the same cell. encodeImage writes nothing for a
        // null or empty path.
        RendererUtil.encodeImage(rWriter, component, imagePath, 0, null);
        RendererUtil.encodeHyperlink(rWriter, component, link, text, null);
        rWriter.endElement("td"); //$NON-NLS-1$
        rWriter.writeText("\n", null); //$NON-NLS-1$
    }
    
    /**
     * Without a non-empty link, text is written plain with no anchor. The span sits inside the
     * anchor and both close in reverse order. A newline is written even when text is null.
     */
    public static void encodeHyperlink(
        ResponseWriter rWriter,
        UIComponent component,
        String link,
        String text,
        String spanClass)
    	throws IOException
    {
        if ((link != null) && (link.length() > 0))
        {
            rWriter.startElement("a", component); //$NON-NLS-1$
            rWriter.writeAttribute("href", link, "href"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        if ((spanClass != null) && (spanClass.length() > 0))
        {
            rWriter.startElement("span", component); //$NON-NLS-1$
            rWriter.writeAttribute("class", spanClass, "class"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        
        if (text != null)
            rWriter.writeText(text, null);
        
        if ((spanClass != null) && (spanClass.length() > 0))
        {
            rWriter.endElement("span"); //$NON-NLS-1$
        }
        if ((link != null) && (link.length() > 0))
        {
            rWriter.endElement("a"); //$NON-NLS-1$
        }
        rWriter.writeText("\n", null); //$NON-NLS-1$
    }

    
    /**
     * Writes nothing at all, not even the newline, for a null or empty path.
     */
    public static void encodeImage(
        ResponseWriter rWriter,
        UIComponent component,
        String imagePath,
        int size,
        String alt) throws IOException
    {
        if (imagePath != null && imagePath.length() > 0)
        {
        	rWriter.startElement("img", component); //$NON-NLS-1$
            rWriter.writeAttribute("align", "absmiddle", "align");
            rWriter.writeAttribute("src", imagePath, "src"); //$NON-NLS-1$ //$NON-NLS-2$
        	if (size > 0){
                // Size gives a square image, e.g. 16 becomes "width:16px;height:16px;".
                rWriter.writeAttribute("style", "width:"+size+"px;height:"+size+"px;", "style"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            // alt doubles as the title tooltip.
            if(alt != null){
            	rWriter.writeAttribute("alt", alt, "alt"); //$NON-NLS-1$ //$NON-NLS-2$
            	rWriter.writeAttribute("title", alt, "title"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            rWriter.writeAttribute("border", "0", "border"); //$NON-NLS-1$
            rWriter.endElement("img"); //$NON-NLS-1$
            rWriter.writeText("\n", null); //$NON-NLS-1$
        }
    }
    
    /**
     * The cell is always written, empty when the button is null or hidden. valign top goes out
     * only together with a valid alignment of 1 to 4.
     */
    public static void encodeSubmitButtonCell(ResponseWriter rWriter,
        UIComponent component,
        SubmitButtonProps submitButton,
        String name,
        boolean isEnabled,
        String onClick)
        throws IOException
    {
        rWriter.startElement("td", component); //$NON-NLS-1$
        if (submitButton != null && submitButton.isVisible())
        {
            int alignment = submitButton.getAlignment();
            if(alignment > 0 && alignment <= 4)
            {
                rWriter.writeAttribute("align", HorizontalAlign.toString(alignment), "alignment");  //$NON-NLS-1$ //$NON-NLS-2$
                rWriter.writeAttribute("valign", "top", "valign");  //$NON-NLS-1$ //$NON-NLS-2$
            }
            encodeButtonProps(rWriter, component, submitButton, name, isEnabled, onClick, null);
        }
        rWriter.endElement("td"); //$NON-NLS-1$
        rWriter.writeText("\n", null); //$NON-NLS-1$
    }

    
    /**
     * Type 0 writes a submit input and types 1 and 2 a link; any other type writes nothing. A
     * disabled link writes only its image or text, without an anchor.
     */
    public static void encodeButtonProps(ResponseWriter rWriter,
            UIComponent component,
            ButtonProps button,
            String name,
            boolean isEnabled,
            String onClick,
            String styleClass)
            throws IOException
        {
         	// type 0: submit input; 1: link; 2: image link
            if(button.getType() == 0)
            {
                rWriter.startElement("input", component); //$NON-NLS-1$
                rWriter.writeAttribute("type", "submit", "type");  //$NON-NLS-1$ //$NON-NLS-2$
                rWriter.writeAttribute("name", name, "name");  //$NON-NLS-1$ //$NON-NLS-2$
                rWriter.writeAttribute("value", button.getText(), "value");  //$NON-NLS-1$ //$NON-NLS-2$
    
                if (!isEnabled)
                {
                    //     disabled="disabled"
                    rWriter.writeAttribute("disabled", Boolean.TRUE, null); //$NON-NLS-1$
                }
                if(onClick != null) {
                	rWriter.writeAttribute("onClick", onClick, "onClick");  //$NON-NLS-1$ //$NON-NLS-2$
                }
                rWriter.endElement("input"); //$NON-NLS-1$
                
            }else if(button.getType() == 1 || button.getType() == 2) {
                if (isEnabled)
                {
                	rWriter.startElement("a", component); //$NON-NLS-1$
                    rWriter.writeAttribute("href", "#", "href");	 //$NON-NLS-1$ //$NON-NLS-2$
                    if(onClick != null) {
                    	rWriter.writeAttribute("onClick", onClick, "onClick"); //$NON-NLS-1$ //$NON-NLS-2$
                    }else{
                        String parentFormName = JSFUtil.getParentFormName(component, "defaultForm"); //$NON-NLS-1$
                        // Without an onClick, the link stores its own name in the form field of
                        // that name and submits. E.g. form "f" and name "ok" give
                        // document.forms['f']['ok'].value='ok'. "return false" stops the browser
                        // following "#".
                        String submitFunction = "document.forms['" + parentFormName + "']['" + name + "'].value='" + name + "'; document.forms['" + parentFormName + "'].submit(); return false;";
    	                rWriter.writeAttribute("onClick", submitFunction, "onClick"); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                }
                
                // Type 2 without an image URL falls back to the text form. The button text becomes
                // the image's alt and title.
                if(button.getType() == 2 && button.getImageURL() != null) {
                    RendererUtil.encodeImage(rWriter, component, button.getImageURL(), 0, button.getText());
                    
                }else{
                    if ((styleClass != null) && (styleClass.length() > 0))
                    {
                        rWriter.startElement("span", component); //$NON-NLS-1$
                        rWriter.writeAttribute("class", styleClass, "class"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    }
                    if (button.getText() != null)
                        rWriter.writeText(button.getText(), "value"); //$NON-NLS-1$
                    if ((styleClass != null) && (styleClass.length() > 0))
                    {
                        rWriter.endElement("span"); //$NON-NLS-1$
                    }
                }
                
                if(isEnabled) {
                    rWriter.endElement("a"); //$NON-NLS-1$
                    if(onClick == null) {
                        // The hidden field the default submit script fills, written only in that
                        // case and with no initial value.
                        encodeHiddenInput(rWriter, component, name, null);
                    }                            
                }
            }
        }


    /**
     * Map keys become option values and map values their labels, in the map's iteration order.
     * Selection uses equals on the key, so selected must be of the key's type. A null map gives an
     * empty select.
     */
    public static void encodeSelectOptionsCell(
    	ResponseWriter rWriter,
        UIComponent component,
        Map options,
        String name,
        Object selected,
        boolean isEnabled,
        String onChange) throws IOException
    {
        rWriter.startElement("td", component); //$NON-NLS-1$
        rWriter.startElement("select", component); //$NON-NLS-1$
        rWriter.writeAttribute("name", name, "name");  //$NON-NLS-1$ //$NON-NLS-2$
        if (!isEnabled)
        {
            //     disabled="disabled"
            rWriter.writeAttribute("disabled", Boolean.TRUE, null); //$NON-NLS-1$
        }
        if(onChange != null) {
            rWriter.writeAttribute("onChange", onChange, "onChange"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        
        if(options != null) {
            Iterator iter = options.entrySet().iterator();
            while (iter.hasNext())
            {
                Map.Entry pair = (Map.Entry) iter.next();
                Object val = pair.getKey();
                
                rWriter.startElement("option", component); //$NON-NLS-1$
                rWriter.writeAttribute("value", val, "value"); ; //$NON-NLS-1$ //$NON-NLS-2$
                if(val.equals(selected)) {
                    // Written before writeText, as attributes cannot follow the option text.
                    rWriter.writeAttribute("selected", Boolean.TRUE, null); //$NON-NLS-1$
				}
				rWriter.writeText(pair.getValue().toString(), null);
				rWriter.endElement("option"); //$NON-NLS-1$
			}
		}

		rWriter.endElement("select"); //$NON-NLS-1$
		rWriter.endElement("td"); //$NON-NLS-1$
		rWriter.writeText("\n", null); //$NON-NLS-1$

	}

    /**
     * Bare hidden input with no cell or newline. A null value leaves out the value attribute.
     */
    public static void encodeHiddenInput(
        ResponseWriter rWriter,
        UIComponent component,
        String name,
        String value) throws IOException
    {
        rWriter.startElement("input", component); //$NON-NLS-1$
        rWriter.writeAttribute("type", "hidden", "type");   //$NON-NLS-1$//$NON-NLS-2$
        rWriter.writeAttribute("name", name, "name");   //$NON-NLS-1$//$NON-NLS-2$
        if (value != null)
        {
            rWriter.writeAttribute("value", value, "value");    //$NON-NLS-1$ //$NON-NLS-2$
        }
        rWriter.endElement("input");    //$NON-NLS-1$
    }

    /**
     * Writes out <tr><td>&lt;errMsg&gt;</td></tr> when the item source or its identity is missing for the component.
     *  
     * @param rWriter
     * @param baseComponent
     * @param bundle
     * @param loggedoffText message written when item source and identity are both present.
     * @throws IOException
     */
    public static void encodeInvalidDataSourceMessage(ResponseWriter rWriter, UIBaseControl baseComponent, ResourceBundle bundle, String loggedoffText) throws IOException {
        // With no bundle nothing is written, not even the row.
        if (bundle == null) {
            return;
        }
        // Write out if missing datasource.
        String errMessage = null;
        
        if (baseComponent.getItemSource() == null)
        {
            errMessage = bundle.getString("prop_item_source_missing_format");   //$NON-NLS-1$
        }
        else if (baseComponent.getItemSource().getIdentity() == null)
        {
            errMessage = bundle.getString("prop_identity_missing_format");  //$NON-NLS-1$
        }
        else
        {
            // Used when source and identity are both present. A null text gives an empty cell.
            errMessage = loggedoffText;
        }
        
        rWriter.startElement("tr", baseComponent);    //$NON-NLS-1$
        encodeLabelStyleCell(rWriter, baseComponent, errMessage, null);
        rWriter.endElement("tr"); //$NON-NLS-1$
    }
    
    /**
     * Opens a span and leaves it open, so the caller must end "span" after its content. The
     * component must be a UIComponentBase for the cast.
     */
    public static void encodeComponentIdAndTitle(ResponseWriter rWriter, UIBaseControl baseComponent) throws IOException {
        // SPAN
        rWriter.startElement("span", baseComponent);    //$NON-NLS-1$
        rWriter.writeAttribute("id", ((UIComponentBase)baseComponent).getId(), "id"); //$NON-NLS-1$ //$NON-NLS-2$
        if (baseComponent.getTitle() != null) {
            rWriter.writeAttribute("title", baseComponent.getTitle(), "title"); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }
}
