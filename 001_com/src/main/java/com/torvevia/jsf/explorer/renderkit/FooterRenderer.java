/*
 * Renders the explorer footer as a single table row whose cell holds only a script. The script
 * builds footer menu bar 0, opens its right zone, and adds a progress bar button and a label
 * showing the localized total object count. It then stores both objects on the ure script object,
 * together with the idle and busy image paths, and finally starts the menu. The element ids of the
 * count label and the progress bar are both derived from the explorer model's id.
 */
package com.torvevia.jsf.explorer.renderkit;

import com.torvevia.components.explorer.model.bean.FooterModel;
import com.torvevia.jsf.explorer.components.UIFooter;
import com.torvevia.jsf.explorer.model.JSFRepositoryExplorerModel;
import com.torvevia.jsf.explorer.renderkit.menu.Button;
import com.torvevia.jsf.explorer.renderkit.menu.Label;
import com.torvevia.jsf.explorer.taglib.JSFUtil;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

/**
 *
 * Renderer for Footer component
 */
public class FooterRenderer extends Renderer
{
	public FooterRenderer()
	{
	}

	public void encodeBegin(FacesContext facesContext, UIComponent component) throws IOException
	{
		ResponseWriter writer = facesContext.getResponseWriter();
		FooterModel model = (FooterModel) ((UIFooter)component).getModel();
		// The footer model's parent must be the JSF explorer model, which supplies the id, bundle,
		// locale and context path used below.
		JSFRepositoryExplorerModel repositoryExplorerModel = (JSFRepositoryExplorerModel) model.getParent();
		
		writer.startElement("tr", component);

		// The row gets a 16-pixel height only when the explorer has an explicit height.
		if (repositoryExplorerModel.getHeight() != null) {
			writer.writeAttribute("height", "16", "height");
		}

		writer.startElement("td", component);

		// write javascript
		writer.startElement("script", component);
		writer.writeAttribute("type", "text/javascript", "type");
		writer.write("\n");

			String objectCountId = JSFUtil.createComponentParameter(repositoryExplorerModel.getId(), "objectCount");
			String progressBarId = JSFUtil.createComponentParameter(repositoryExplorerModel.getId(), "progressBar");

			// menu bar
			writer.writeText(RendererUtil.createMenuBarCreation(repositoryExplorerModel, "footers", objectCountId, 0), "");
			writer.write("ure.footers[0].toolbar.beginRightZone();\n");

			// add label "Total objects: x"
			ResourceBundle resources = repositoryExplorerModel.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources");
			Integer diacountInteger = new Integer(model.getObjectCount());
			// The pattern comes from the footer.total.objects key and is formatted in the product
			// locale, so a plain {0} placeholder with a count of 1500 prints 1,500 in an English
			// locale.
			MessageFormat formatter = new MessageFormat(resources.getString("footer.total.objects"), repositoryExplorerModel.getProductLocale());
			// write static text as "Total objects: x"
			String objectCountText = formatter.format(new Object[] {diacountInteger});

			com.torvevia.jsf.explorer.renderkit.menu.Label label = new Label("objectCountLabel", "ure.footers[0]", 
					new StringBuffer().append(objectCountId).append("Label").toString(), objectCountText);
			Button progressBar = new Button("progressBar", "ure.footers[0]", 
					progressBarId, null, 
					null, repositoryExplorerModel.getContextPath() + "ure/ure/images/blank.gif", null, 
					120, 9, 0, 0,
					120, 0, false);

			// The progress bar is written before the label, and both are attached to
			// ure.footers[0], the menu bar created above.
			writer.write(progressBar.render());
			writer.write(label.render());

			// write JS object name
			writer.write("ure.objectCountLabel = objectCountLabel;\n");
			writer.write("ure.progressBar = progressBar;\n");
			// These image paths are relative, unlike the context-path-prefixed image given to the
			// button.
			writer.write("ure.progressBarImgPath = \"ure/ure/images/blank.gif\";\n");
			writer.write("ure.progressBarImgBusyPath = \"ure/ure/images/wait02.gif\";\n");

			// The menu is started only after all its items have been written.
			writer.write(RendererUtil.createMenuStart(repositoryExplorerModel, "footers", 0));

			writer.endElement("script");
			writer.write("\n");

		writer.endElement("td");

		writer.endElement("tr");
		writer.write("\n");
	}
}
