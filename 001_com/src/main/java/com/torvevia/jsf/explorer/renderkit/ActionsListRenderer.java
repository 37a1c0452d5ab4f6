/*
 * Writes the end of an actions-list component as an inline JavaScript block. The block holds the
 * script accessor for the enclosing repository explorer, declares tempMenuItemArray, then writes
 * each toolbar item's rendered script on its own line, and is followed by an HTML comment marking
 * the end. The component must be a UIActionsList whose items are ToolbarItems.
 */
package com.torvevia.jsf.explorer.renderkit;

import com.torvevia.jsf.explorer.components.UIActionsList;
import com.torvevia.jsf.explorer.components.UIRepositoryExplorer;
import com.torvevia.jsf.explorer.renderkit.menu.ToolbarItem;

import java.io.IOException;
import java.util.Iterator;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

public class ActionsListRenderer extends Renderer
{
    /*  (non-Javadoc)
     * @see javax.faces.render.Renderer#encodeEnd(javax.faces.context.FacesContext, javax.faces.component.UIComponent)
     */
	public void encodeEnd(FacesContext context, UIComponent component) throws IOException
    {                                                                                    
        final ResponseWriter writer = context.getResponseWriter();
		final UIActionsList actions = (UIActionsList) component;
		// The explorer is taken as the parent's parent, so the list must sit exactly two levels
		// below a UIRepositoryExplorer or the cast fails.
		final UIRepositoryExplorer explorer = (UIRepositoryExplorer)actions.getParent().getParent();
        
        writer.write("\n"); //$NON-NLS-1$
        writer.startElement("script", actions); //$NON-NLS-1$
        writer.writeAttribute("type","text/javascript","type"); //$NON-NLS-1$ //$NON-NLS-2$
        writer.write("\n"); //$NON-NLS-1$

        
        // script accessor for the enclosing repository explorer
        writer.write(RendererUtil.createGetURE(explorer));

        
        
        // Written before the item loop, so each item's script follows this declaration inside the
        // same script element.
        writer.write("var tempMenuItemArray = new Array();\n"); //$NON-NLS-1$
        final Iterator it = actions.getItems().iterator();
        while (it.hasNext())
        {
            final ToolbarItem item = (ToolbarItem) it.next();
            // Each item's render() text is written as it is, without escaping, followed by a
            // newline.
            writer.write(item.render());
            writer.write("\n"); //$NON-NLS-1$
        }
    	// The element is closed only after every item, and the end marker comment is written
    	// outside it.
    	writer.endElement("script"); //$NON-NLS-1$
        writer.write("\n"); //$NON-NLS-1$
        writer.writeComment(" --- end action list --- "); //$NON-NLS-1$
        writer.write("\n"); //$NON-NLS-1$
    }
}
