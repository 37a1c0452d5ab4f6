package com.torvevia.jsf.sdk.taglib;

import com.torvevia.jsf.common.JSFUtil;
import com.torvevia.jsf.sdk.components.UIItemsColumn;

import javax.faces.component.UIComponent;

/**
 * Tag for one column of an items grid. The renderer falls back to "ItemsColumn1" when no renderer
 * attribute is given.
 */
public class ItemsColumnTag extends BaseControlTag {
	public ItemsColumnTag() {
	}

	/**
	 * It returns the renderer type. Overrides method in UIComponentTag.
	 * <P>
	 * 
	 * @return renderer type
	 */
	public String getRendererType() {
		// If the custom renderer is not set to some value, then the
		// default renderer ItemsColumn1 is used.
		if (renderer != null)
			return renderer;
		else
			return "ItemsColumn1";
	}

	/**
	 * Set the renderType attribute
	 * <P>
	 * 
	 * @param value
	 *            value corresponding to rendererType attribute
	 */

	public void setRenderer(String value) {
		renderer = value;
	}

	public void setHeaderText(String value) {
		headerText = value;
	}

	public void setField(String value) {
		field = value;
	}

	/**
	 * Specifies whether the column is rendered as a hyperlink.
	 * @param hyperlink Specifies whether the column is rendered as a hyperlink.
	 * */
	public void setHyperlink(String hyperlink) {
		this.hyperlink = hyperlink;
	}

	/**
	 * Returns the component type.
	 * 
	 * @return the component type
	 */
	public String getComponentType() {
		return "ItemsColumn";
	}

	/**
	 * Sets the corresponding properties in the component.
	 */
	protected void setProperties(UIComponent component) {
		// Base properties are applied first. headerText and field are then copied as text and
		// hyperlink as a boolean.
		super.setProperties(component);
		UIItemsColumn itemsCol = (UIItemsColumn) component;

		// All three values stay strings here, and JSFUtil does any conversion.
		JSFUtil.setComponentInitialAttribute(itemsCol, "headerText", headerText);
		JSFUtil.setComponentInitialAttribute(itemsCol, "field", field);
		JSFUtil.setComponentInitialAttributeBoolean(itemsCol, "hyperlink",
				this.hyperlink);

	}

	private String renderer; // renderType
	private String headerText = null;
	private String field = null;
	private String hyperlink = null;

}
