/*
 * Renders a toolbar component as a table row inside its parent explorer, adding menu-bar scripts
 * when the model enables the toolbar. encodeBegin opens an outer row and cell holding a one-row
 * table, and writes a menu-bar creation script if the toolbar is shown. Children then render their
 * cells into that open row. encodeEnd appends a final cell with a script that starts the menus,
 * then closes every element encodeBegin opened, in reverse order.
 */
package com.torvevia.jsf.explorer.renderkit;

import com.torvevia.components.explorer.model.bean.ToolbarModel;
import com.torvevia.jsf.explorer.components.UIRepositoryExplorer;
import com.torvevia.jsf.explorer.components.UIToolbar;
import com.torvevia.jsf.explorer.taglib.JSFUtil;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

public class ToolbarRenderer extends Renderer
{
    /**
     * Returning true makes JSF call encodeChildren here, between encodeBegin and encodeEnd,
     * instead of rendering the children itself.
     */
    public boolean getRendersChildren()
    {
        return true;
    }

    public void encodeChildren(FacesContext facesContext, UIComponent component)
        throws IOException
    {
        super.encodeChildren(facesContext, component);
    }

    public void encodeBegin(FacesContext context, UIComponent component)
        throws IOException
    {
        ResponseWriter writer = context.getResponseWriter();
        UIToolbar toolbarComponent = (UIToolbar) component;
        ToolbarModel model = (ToolbarModel) toolbarComponent.getModel();
        // The cast requires the toolbar's direct parent to be a UIRepositoryExplorer; any other
        // parent throws ClassCastException.
        UIRepositoryExplorer explore = (UIRepositoryExplorer) component.getParent();

        writer.write("\n");

        if (model.isShowToolbar())
        {
            writer.startElement("script", component);
            writer.writeAttribute("type", "text/javascript", "type");
            String menuItemsName = JSFUtil.createComponentParameter(explore, model.getToolbarName());
            // The "menuBars" name and the model index are also passed to createMenuStart in
            // encodeEnd, which ties this creation script to that start script.
            String menuBars = RendererUtil.createMenuBarCreation(explore, "menuBars", menuItemsName, model.getIndex());
            writer.write(menuBars);
            writer.endElement("script");
            writer.write("\n");
            writer.write("\n");

        }

        writer.startElement("tr", component);
        // The fixed 16-pixel row height is written only when the explorer has an explicit height.
        if (explore.getHeight() != null)
        {
            writer.writeAttribute("height", "16", "height");
        }
        writer.write("\n");

        writer.startElement("td", component);
        writer.writeAttribute("valign", "top", "valign");
        writer.write("\n");
        writer.writeComment("URE Toolbar");
        writer.write("\n");
        writer.startElement("table", component);
        // The id joins "toolbar" with the model index, so index 2 gives "toolbar2", then passes it
        // through createComponentParameter with the explorer.
        writer.writeAttribute("id", JSFUtil.createComponentParameter(explore, "toolbar" + model.getIndex()), "id");
        writer.writeAttribute("cellspacing", "0", "cellspacing");
        writer.writeAttribute("cellpadding", "0", "cellpadding");
        writer.write("\n");
        // This row is left open so the children's cells land inside it; encodeEnd closes it.
        writer.startElement("tr", component);
        writer.write("\n");
    }

    public void encodeEnd(FacesContext context, UIComponent component)
        throws IOException
    {
        ResponseWriter writer = context.getResponseWriter();
        UIToolbar toolbarComponent = (UIToolbar) component;
        ToolbarModel model = (ToolbarModel) toolbarComponent.getModel();
        UIRepositoryExplorer explore = (UIRepositoryExplorer) component.getParent();

        // The trailing cell is always written, even when the toolbar is hidden, so the closing
        // sequence below stays balanced.
        writer.startElement("td", component);


        if (model.isShowToolbar())
        {
            writer.startElement("script", component);
            writer.writeAttribute("type", "text/javascript", "type");
            writer.write("\n");

            String dojoMenuBars = RendererUtil.createMenuStart(explore, "menuBars", model.getIndex());
            writer.write(dojoMenuBars);
            writer.endElement("script");
            writer.write("\n");
        }

        writer.endElement("td");
        writer.write("\n");
        writer.endElement("tr");
        writer.write("\n");
        writer.endElement("table");
        writer.write("\n");

        writer.endElement("td");
        writer.write("\n");
        writer.endElement("tr");
        writer.write("\n");
        writer.writeComment(" --- toolbar end --- ");
        writer.write("\n");
    }
}
