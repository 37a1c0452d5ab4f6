/*
 * Renders the draggable bar between the tree and list panes of a repository explorer, and only
 * when that explorer is in TreeList view mode. It writes a hidden field keyed to the explorer and
 * a narrow floated div whose mousedown starts a client-side resize. Inside the div, a one-cell
 * table centres a resize image vertically.
 */
package com.torvevia.jsf.explorer.renderkit;

import com.torvevia.components.explorer.ui.ViewModeEnum;
import com.torvevia.jsf.explorer.components.UIRepositoryExplorer;
import com.torvevia.jsf.explorer.components.UIResizeBar;
import com.torvevia.jsf.explorer.taglib.JSFUtil;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

public class ResizeBarRenderer extends Renderer
{
  /**
   * Encode rendering.
   * 
   * @param facesContext
   *          The Faces context.
   * @param uiComponent
   *          The resize bar.
   * @throws IOException
   *           if the inner Writer cannot render the output.
   */
  public void encodeBegin(FacesContext facesContext, UIComponent uiComponent) throws IOException
  {
    UIResizeBar resizeBar = (UIResizeBar)uiComponent;

    // The resize bar must sit exactly two levels below a UIRepositoryExplorer, or this cast fails.
    UIRepositoryExplorer explorer = (UIRepositoryExplorer)resizeBar.getParent().getParent();

    // In any other view mode nothing is written, not even the hidden field.
    if (!ViewModeEnum.TreeList.equals(explorer.getViewMode()))
    {
      return;
    }

    ResponseWriter responseWriter = facesContext.getResponseWriter();
    // The hidden field's name is derived from the explorer, and an empty string is passed as its
    // last argument.
    RendererUtil.encodeHiddenInput(responseWriter, resizeBar, JSFUtil.createComponentParameter(explorer,
        "resizedTreeWidth"), "");
    responseWriter.startElement("div", uiComponent);
    responseWriter.writeAttribute("id", JSFUtil.createComponentParameter(explorer,
        "resizeBar"), "id");
    responseWriter.writeAttribute("style", "display:block; overflow:hidden; float:left; width:4px;",
        "style");

    StringBuffer sb = new StringBuffer();
    sb.append("var obj = ");
    sb.append("getUniversalRepositoryExplorer('");
    sb.append(explorer.getId());
    // This uses the explorer's plain id. For an id "ex1" the handler is "var obj =
    // getUniversalRepositoryExplorer('ex1'); obj.startResize(event)".
    sb.append("'); obj.startResize(event)");

    responseWriter.writeAttribute("onmousedown", sb.toString(), "onmousedown");
    responseWriter.writeAttribute("class", explorer.getResizeBarStyleClass(), "class");
    String contextPath = JSFUtil.getContextPath(facesContext);
    // This command is passed to encodeImage. It cancels the browser's default action where
    // preventDefault exists.
    String jsCommand = "if (event.preventDefault) {event.preventDefault();}";

    // table to make sure image appear in center of div (vertically)
    responseWriter.startElement("table", uiComponent);
    responseWriter.writeAttribute("style", "width:100%; height:100%;", "style");

    responseWriter.startElement("tr", uiComponent);
    responseWriter.startElement("td", uiComponent);
    responseWriter.writeAttribute("style", "vertical-align:middle; cursor:e-resize;", "style");
    // The image path is joined to the context path with no separator added.
    RendererUtil.encodeImage(responseWriter, resizeBar, contextPath + "ure/ure/images/resize_pane.gif", 0, "", jsCommand,
        null);
    responseWriter.endElement("td");
    responseWriter.endElement("tr");
    responseWriter.endElement("table");
    // Elements close in the reverse of their opening order.
    responseWriter.endElement("div");
  }
}
