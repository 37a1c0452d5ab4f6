/*
 * Wraps the explorer's content in a table row holding one top-aligned cell and a div with overflow
 * hidden. encodeBegin opens the three elements and encodeEnd closes them in reverse order, so
 * whatever is encoded between the two calls lands inside the div.
 */
package com.torvevia.jsf.explorer.renderkit;

import com.torvevia.jsf.explorer.components.UIContent;
import com.torvevia.jsf.explorer.components.UIRepositoryExplorer;
import com.torvevia.jsf.explorer.taglib.JSFUtil;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

/**
 * Renderer for Content component
 *
 */
public class ContentViewRenderer extends Renderer
{
	public ContentViewRenderer()
	{
	}

	/**
	 * Returning true tells JSF that this renderer, not the framework, handles encoding of the
	 * children between encodeBegin and encodeEnd.
	 */
	public boolean getRendersChildren()
    {
        return true;
    }

	public void encodeBegin(FacesContext facesContext, UIComponent component) throws IOException
	{
		ResponseWriter writer = facesContext.getResponseWriter();
		
		UIContent contentComponent = (UIContent)component;
		// The content component must sit directly inside the UIRepositoryExplorer, whose id names
		// the div.
		UIRepositoryExplorer ure  = (UIRepositoryExplorer)contentComponent.getParent();
		
		writer.startElement("tr", component);
		writer.write("\n");
		writer.startElement("td", component);
		writer.writeAttribute("valign", "top", "valign"); // TODO: read align style from style class?
		writer.write("\n");
		
		String contentId = JSFUtil.createComponentParameter(ure, "content");
		writer.startElement("div",component);
        writer.writeAttribute("id", contentId, "id");
        writer.writeAttribute("style", "overflow:hidden;" , "style");
    }
	
	public void encodeEnd(FacesContext facesContext, UIComponent component) throws IOException
	{
		// Null arguments are rejected explicitly here, while encodeBegin would fail on them at its
		// first dereference.
		if (null == facesContext || null == component)
        {
			throw new NullPointerException();
        }        
        
        ResponseWriter writer = facesContext.getResponseWriter();
        
        writer.endElement("div");
        writer.write("\n");
        writer.endElement("td");
        writer.write("\n");
        writer.endElement("tr");
        writer.write("\n");
    }
}
