package com.torvevia.jsf.sdk.renderkit;

import com.torvevia.jsf.sdk.components.UIItemsColumn;
import com.torvevia.jsf.sdk.components.UIItemsGrid;
import com.torvevia.jsf.sdk.model.IItemSource;
import com.torvevia.jsf.sdk.properties.AlertProps;
import com.torvevia.jsf.sdk.properties.HorizontalAlign;
import com.torvevia.jsf.sdk.utils.ConfigUtils;
import com.torvevia.jsf.sdk.utils.ItemPropertiesHelper;
import com.torvevia.jsf.sdk.utils.Utilities;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;

import java.io.IOException;
import java.util.Date;

import javax.faces.component.UIComponent;
import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

/**
 * ItemsColumn renderer, render kit class that renders the HTML content of an
 * ItemsColumn component.
 */

public class ItemsColumnRenderer extends Renderer {

	/**
	 * @javadoc see - <code>decode(FacesContext, UIComponent)</code> for
	 *           <code>Renderer</code> in the JSF API documentation
	 */
	public void decode(FacesContext context, UIComponent component) {
		// The column reads nothing back from the request; all of its work happens during
		// rendering.
		return;
	}

	/**
	 * @javadoc see - <code>encodeBegin(FacesContext, UIComponent)</code> for
	 *           <code>Renderer</code> in the JSF API documentation
	 * 
	 * @param context
	 *            a Faces context instance.
	 * @param component
	 *            UI component which should extend UIItemsColumn.
	 * @exception IOException
	 *                thrown if writing fails.
	 */
	public void encodeBegin(FacesContext context, UIComponent component)
			throws IOException {
		// All cell output is written in encodeChildren, so this method only checks the context.
		if (context == null) { throw new NullPointerException(); }
		return;
	}

	/**
	 * @javadoc see - <code>encodeChildren(FacesContext, UIComponent)</code> for
	 *           <code>Renderer</code> in the JSF API documentation
	 * 
	 * @param context
	 *            a Faces context instance.
	 * @param component
	 *            UI component which should extend UIItemsColumn.
	 *  @exception IOException
	 *                thrown if writing fails.
	 */
	public void encodeChildren(FacesContext context, UIComponent component)
			throws IOException {
		if (context == null) { throw new NullPointerException(); }

		UIItemsColumn itemsCol = (UIItemsColumn) component;
		IInfoObject entItem = itemsCol.getInfoObject();
		ResponseWriter writer = context.getResponseWriter();

		// find parent ItemsGrid
		UIComponent parent = ((UIComponentBase) itemsCol).getParent();
		// A column outside an ItemsGrid writes nothing, because every style, link and alert
		// setting is read from the grid.
		if (!(parent instanceof UIItemsGrid)) {
			return;
		}
		UIItemsGrid grid = (UIItemsGrid) parent;

		// --- Render item header.
		if (itemsCol.getRowIndex() == -1) {
			// A row index of -1 marks the header row. The header is written instead of a data
			// cell.
			encodeHeader(writer, itemsCol, grid, entItem);
			return;
		}

		// --- Render empty cell when the row has no item.
		if (entItem == null) {
			// An empty cell is still written when the row has no item, so the row keeps one cell
			// per column.
			writer.startElement("td", itemsCol);
			writer.endElement("td");
			return;
		}

		writer.startElement("td", itemsCol);

		// write out horizontal alignment
		if ((grid.getHorizontalAlign() > 0)
				&& (grid.getHorizontalAlign() <= 4)) {
			writer.writeAttribute("align", HorizontalAlign.toString(grid
					.getHorizontalAlign()), "align");
		}
		// apply different styles dependent upon if row is odd or even
		if ((itemsCol.getRowIndex() >= 0) && ((itemsCol.getRowIndex() % 2) != 0)) {
			// apply alternating item style
			if ((grid.getAlternatingItemStyle() != null)
					&& (grid.getAlternatingItemStyle().length() > 0)) {
				writer.writeAttribute("class", grid.getAlternatingItemStyle(), "class");
			}
		}
		else {
			// apply regular item style
			if ((grid.getItemStyle() != null) && (grid.getItemStyle().length() > 0)) {
				writer.writeAttribute("class", grid.getItemStyle(), "class");
			}
		}

		// --- Render item image in the first column.
		if (((grid.getShowImages() == 1) || (grid.getShowImages() == 2))
				&& (itemsCol.getColumnIndex() == 0)) {
			String img = null;
			try {
				img = ConfigUtils.getImageHandlerPath(entItem.getID(), grid
						.getShowImages(), entItem.getProgID());
			}
			catch (SDKException e) {
				// If the image path lookup fails, an empty path is passed on and the cell is still
				// rendered.
				img = "";
			}
			RendererUtil.encodeImage(writer, itemsCol, img, grid.getItemImageSize(), null);
		}

		// render hyperlink component

		// Check if drilldown is not disabled on grid
		String link = null;
		if (itemsCol.isHyperlink() && grid.isAllowDrillDown()
				&& grid.isEnabled()) {
			// For grid id "g1", item 42 in column 0, this builds
			// javascript:g1ClickItem('drill','42','<progid>','0');
			link = "javascript:" + ((UIComponentBase) grid).getId() + "ClickItem"
					+ "('" + "drill" + "','"
					+ entItem.getID() + "','"
					+ entItem.properties().getProperty(CePropertyID.SI_PROGID) + "','"
					+ itemsCol.getColumnIndex() + "');";

		}

		// test to ensure we are dealing with an item property
		String propText = itemsCol.getField();
		// A field that is not an item property is shown as literal text.
		if (propText != null && ItemPropertiesHelper.isGetItemProperty(propText)) {
			propText = ItemPropertiesHelper.getItemProperty(entItem,
					propText);
		}

		RendererUtil.encodeHyperlink(writer, itemsCol, link,
				propText, null);

		// render alert info
		if (grid.getAlerts().isVisible()) {
			if (itemsCol.getColumnIndex() == 0) {
				// Alert icons go only in the first column, next to the item image.
				encodeAlerts(writer, itemsCol, entItem, grid);
			}
		}

		// This closes the cell opened before the style attributes, so every write above lands
		// inside it.
		writer.endElement("td");

	}

	/**
	 * @javadoc see - <code>encodeEnd(FacesContext, UIComponent)</code> for
	 *           <code>Renderer</code> in the JSF API documentation
	 * 
	 * @param context
	 *            a Faces context instance.
	 * @param component
	 *            UI component which should extend UIItemsColumn.
	 * 
	 * @exception IOException
	 *                thrown if writing fails.
	 */
	public void encodeEnd(FacesContext context, UIComponent component)
			throws IOException {
		if (context == null) { throw new NullPointerException(); }
		return;
	}

	// Create item column header cells for property names
	private void encodeHeader(ResponseWriter writer, UIItemsColumn itemsCol,
			UIItemsGrid grid, IInfoObject object) throws IOException {

		if (!grid.isShowHeader()) { return; }

		String headerLink = null;
		if (grid.isAllowSorting() && grid.isEnabled() && object != null) {

			// only sort by valid properties
			String propText = itemsCol.getField();
			if (propText != null && ItemPropertiesHelper.isGetItemProperty(propText)) {
				headerLink = "javascript:"
						+ ((UIComponentBase) grid).getId() + "SortItem"
						+ "('"
						+ propText.substring(1, propText.length() - 1)
						+ "');";
			}
		}
		RendererUtil.encodeHyperlinkCell(writer, itemsCol, headerLink,
				itemsCol.getHeaderText(), null, grid.getHeaderStyle(), grid
						.getHorizontalAlign());

		return;
	}

	// Render the alert icon, with optional time and message tooltip, for an item
	private void encodeAlerts(ResponseWriter writer, UIItemsColumn itemsCol, IInfoObject entItem,
			UIItemsGrid grid) throws IOException {
		IItemSource itemSource = grid.getItemSource();
		if (entItem == null || (itemSource == null)
				|| (itemSource.getIdentity() == null)) { return; }

		AlertProps alerts = grid.getAlerts();
		String imagePath;
		if (alerts.getImageUrl() != null
				&& alerts.getImageUrl().length() != 0) {
			imagePath = alerts.getImageUrl();
		}
		else {
			// The default icon comes from the image handler with type 1 and the alerts key, unless
			// the grid gives its own URL.
			imagePath = ConfigUtils.getImageHandlerPath(entItem.getID(), 1,
					"IMAGE_ALERTS");
		}

		try {
			// Retrieve the infoobject for alert for the current item.
			IInfoStore infoStore = itemSource.getIdentity()
					.getInfoStore();

			// With no info store there is no alert lookup, and no icon is written.
			if (infoStore == null) { return; }

			// Get the alert infoobject for the item.
			IInfoObject alertInstance = Utilities.AlertInstanceFromItem(
					entItem, infoStore);

			// Unlikely but check if Alert Instance exists
			if (alertInstance == null) { return; }

			// Get the SI_ALERTS property
			IProperty alertsProp = alertInstance.properties().getProperty(CePropertyID.SI_ALERTS);

			if (alertsProp == null) { return; }

			IProperties alertsBag = (IProperties) alertsProp.getValue();
			// The alert count sets both whether the icon appears and how many messages go into the
			// tooltip.
			Integer numAlerts = (Integer) alertsBag.getProperty(CePropertyID.SI_NUM_ALERTS)
					.getValue();
			if (numAlerts != null && numAlerts.intValue() > 0) {
				// Alert is available, write out the image tag
				// get alert time or message
				String tooltip = "";
				if (alerts.isShowAlertTime() || alerts.isShowAlertMessage()) {
					if (alerts.isShowAlertTime()) {
						// write tooltip information
						IProperty prop = alertInstance
								.properties().getProperty(
										CePropertyID.SI_UPDATE_TS);
						if (prop != null) {
							Date date = (Date) prop.getValue();
							// The time is followed by one space. Each message below is followed by
							// two spaces, so the parts stay apart in the alt text.
							tooltip = date.toString() + " ";
						}
					}
					if (alerts.isShowAlertMessage()) {
						IProperties alert;
						IProperty prop;
						// Alerts are stored at SI_ALERT0+1 up to SI_ALERT0+count. With a count of
						// 2, keys SI_ALERT0+1 and SI_ALERT0+2 are read.
						for (int i = 1; i <= numAlerts.intValue(); i++) {
							alert = (IProperties) alertsBag
									.getProperty(
											new Integer(
													CePropertyID.SI_ALERT0
															.intValue()
															+ i))
									.getValue();
							prop = alert
									.getProperty(CePropertyID.SI_ALERT_MESSAGE);
							tooltip += (String) prop.getValue() + "  ";
						}
					}
				}

				writer.startElement("input", itemsCol);
				writer.writeAttribute("type", "image", "type");
				writer.writeAttribute("src", imagePath, "src");
				if (tooltip != null) {
					writer.writeAttribute("alt", tooltip, "alt");
				}
				// set the onclick event
				if (grid.isEnabled()) {
					String link = "javascript:" + ((UIComponentBase) grid).getId() + "ClickItem"
							+ "('" + "drillalert" + "','"
							+ entItem.getID() + "','"
							+ entItem.properties().getProperty(CePropertyID.SI_PROGID)
							+ "','" + itemsCol.getColumnIndex() + "');";
					writer.writeAttribute("onClick", link, "onClick");
				}
				else {
					// When the grid is disabled, the icon is still shown but cannot be clicked.
					writer.writeAttribute("disabled", Boolean.TRUE,
							"disabled");
				}

				writer.writeAttribute("border", "0", "border");
				writer.endElement("input");
				writer.writeText("\n", null);
			}
		} catch (SDKException e) {
			// no alert icon is rendered if the SDK lookup fails
		}

		return;
	}

}
