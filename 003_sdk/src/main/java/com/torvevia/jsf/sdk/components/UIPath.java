package com.torvevia.jsf.sdk.components;

import com.torvevia.jsf.common.JSFUtil;
import com.torvevia.jsf.sdk.event.ItemClickedEvent;
import com.torvevia.jsf.sdk.event.ItemEventArgs;
import com.torvevia.jsf.sdk.event.ItemsSetupListener;
import com.torvevia.jsf.sdk.model.IItemSource;
import com.torvevia.jsf.sdk.properties.ImagesProps;
import com.torvevia.jsf.sdk.properties.RepeatDirection;

import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.faces.component.UICommand;
import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import javax.servlet.http.HttpServletRequest;

/** 
 * UIPath displays a series of objects as a folder icon and text, and separated by "&gt;".
 * UIPath fires ItemClickedEvent when the user clicks an item in the list. The registered default action listener
 * handles the drill action automatically. 
 * 
 * Once the drill in is complete, this UI component handles its own state (through the attached action listener) unless 
 * you setAutoHandleEvents(false). 
 */
public class UIPath extends UIBaseControl {
	
	/**
	 * getFamily returns this value, so every UIPath reports the family "Path".
	 */
	public static String TYPE = "Path";
	
	// Resource related constants
	private static final String RESOURCE = "com.torvevia.jsf.sdk.components.ComponentResources";
	
	// Default values
	private static final String DEFAULT_ITEM_SEPARATOR_TEXT = ">";

	//---------------------- Attribute-related tags ----------------------------------//
	/**
	 * This attribute is an integer. If set to RepeatDirection.Horizontal, the objects are rendered horizontally,
	 * if set to RepeatDirection.Vertical, they are rendered vertically.
	 */
	private int repeatDirection = RepeatDirection.Horizontal;

	/**
	 * ShowImages attribute of class ImagesProps controls whether an icon and/or text of each component displays to the user.
	 */
	private ImagesProps showImages = null;

	/**
	 * This attribute is a string. If set, this string replaces the Home text on the user interface representing the root 
	 * of the tree. 
	 */
	private String rootText = null;

	/**
	 * This attribute is a string. This is the text rendered between the individual items.
	 * By default, the text "&gt;" is used.
	 */
	private String separatorText = DEFAULT_ITEM_SEPARATOR_TEXT;

	/**
	 * This attribute is a string. When specified, represents a CSS style that is to be applied individually to each 
	 * object in the list by this UI component.
	 * CSS style attributes must be separated by semicolons rather than commas.
	 */
	private String itemStyle = null;

	/**
	 * This attribute is a string. If specified, sets the style on text that separates the individual items, 
	 * which are by default "&gt;". CSS style attributes must be separated by semicolons rather than commas.
	 */
	private String separatorStyle = null;
	
	/**
	 * This attribute is a string. If specified, sets the style on the selected item, which is the 
	 * highest level folder
	 * CSS style attributes must be separated by semicolons rather than commas.
	 */
	private String selectedItemStyle = null;
	
	/**
	 * This attribute is a boolean value. If set to false, the UIPathlist UI component does not display the selected item. When true,
	 * it changes the path style if the path style is defined for selected item.
	 */	
	private boolean showSelectedItem = true;

	/**
	 * Normally, the top most item on the list is the root of the path list. This root, if folder, can be Home folder, 
	 * Favorites folder, or a Personal folder. 
	 * The defaultRoot attribute (0 to 2) selects which of them is the root of the path list.
	 */
	private int defaultRoot = 0;
	
	/**
	 * This attribute is an ID attribute. It allows to specify an itemID to be displayed as the root.
	 */
	private String rootItemID = null;
	
	// resource bundle
	private ResourceBundle resource = null;
	/**
	 * Non-null only while automatic event handling is on and this exact instance is registered as
	 * an action listener. setAutoHandleEvents, saveState and restoreState all keep that pairing.
	 */
	private ItemsSetupListener autoListener = null;
	
	/**
	 * Create UIPath with default action listener.
	 * 
	 */
	public UIPath()
	{
		super();
		
		// Registered here so drill clicks are handled by default, without any setup by the page.
		autoListener = new ItemsSetupListener();
		addActionListener(autoListener);
		
		// Needs a current FacesContext backed by a servlet request. The request's locale picks the
		// initial resource bundle.
		HttpServletRequest request = (HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();
		super.locale = request.getLocale();
		resource = ResourceBundle.getBundle(RESOURCE, super.locale);
	}
	
	/**
	 * call this method if wish to override the locale set from the http request
	 * @param locale
	 */
	public void setLocale( Locale locale )
	{ 
		// An equal locale skips reloading the bundle. A null locale passes this check and then
		// makes ResourceBundle.getBundle throw NullPointerException.
		if ( super.locale.equals( locale ) )
			return;
		super.locale = locale;
		resource = ResourceBundle.getBundle(RESOURCE, super.locale);
	}
	
	/**
	 * set the flag to make the component handle I/O control automatically(default), otherwise the user will need to
	 * handle everything, such as setting the Item Source, drill and logoff etc.
	 * 
	 */
	public void setAutoHandleEvents(boolean autoHandleEvents)
	{
		// Listeners are added or removed only when the flag actually changes, so repeated calls
		// never register a second listener.
		if (!autoHandleEvents && autoListener != null) {
			removeActionListener(autoListener);
			autoListener = null;
		} else if (autoHandleEvents && autoListener == null) {
			autoListener = new ItemsSetupListener();
			addActionListener(autoListener);
		}
		
		super.autoHandleEvents = autoHandleEvents;
	}

		
	/**
	 * When set, acts much like a folder path in a file system. It displays a folder icon followed by the title of a
	 * document. If subsequent documents are accessed, then the folder of the new document is added, delimited by "&gt;".
	 * This represents a folder, followed by its sub-folders, all the way down to the document itself. This returns either 
	 * RepeatDirection.Horizontal or RepeatDirection.Vertical.This determines how the hierarchy branches out.
	 * 
	 * @return the repeat direction
	 */
	public int getRepeatDirection() {
		 // The field is passed as the fallback value for the "repeatDirection" attribute.
		 return JSFUtil.getComponentAttributeInt(this, "repeatDirection", repeatDirection);
	}
	
	/**
	 * When set, acts much like a folder path in a file system. It displays a folder icon followed by the title of a
	 * document. If subsequent documents are accessed, then the folder of the new document is added, delimited by "&gt;".
	 * This represents a folder, followed by its sub-folders, all the way down to the document itself. This specifies the 
	 * direction in which the folders are laid out. This attribute is a integer, which can be either RepeatDirection.Horizontal 
	 * indicating horizontal item layout, or RepeatDirection.Vertical for vertical item layout.
	 * 
	 * @param repeatDirection the direction in which to repeat the folders
	 */
	public void setRepeatDirection(int repeatDirection) 
	{
		// Values outside Horizontal..Vertical are silently ignored and the previous direction
		// stays.
		if ((repeatDirection >= RepeatDirection.Horizontal) && (repeatDirection <= RepeatDirection.Vertical)) {
			this.repeatDirection = repeatDirection;
		}
	}


	/** 
	 * Access the Images Property associated with this control. The common image properties are the image resource keys, tool tips, on/off etc.
	 * @return ImagesProps instance
	*/
	public ImagesProps getShowImages() {
		// Created lazily so callers never get null. After setShowImages(null), the next call
		// creates a fresh default.
		if (showImages == null) {
			showImages = new ImagesProps();
		}
		return showImages;
	}
	
	/** 
	 * Access the Images Property associated with this control. The common image properties are the image resource keys, tool tips, on/off etc.
	 * @param showImages The ImagesProps instance to set
	*/ 
	public void setShowImages(ImagesProps showImages) {
		this.showImages = showImages;
	}

	/**
	 * This is used as the display root of a path list. If this attribute is not set, the localized home folder
	 * title is displayed. The root item itself may be set by calling setRootItemID.
	 */
	public String getRootText() {
		// The localized home title is cached into the field on first use. It is then saved with
		// the state and does not follow a later setLocale.
		if (rootText == null) {
			rootText = resource.getString("title.homefolder");
		}
		return JSFUtil.getComponentAttributeString(this, "rootText", rootText);
	}
	
	/**
	 * This is used as the display root of a path list. If this attribute is not set, the localized home folder
	 * title is displayed. The root item itself may be set by calling setRootItemID.
	 * @param rootText the display text of the root of this path list
	 */
	public void setRootText(String rootText) {
		this.rootText = rootText;
	}

	
	/**
	 * This attribute is a string. This is the text rendered between the individual items.
	 * By default, the text "&gt;" is used.
	 * @return String the item separator text 
	 */
	public String getSeparatorText() {
		return JSFUtil.getComponentAttributeString(this, "separatorText", separatorText);
	}

	
	/**
	 * This attribute is a string. This is the text rendered between the individual items.
	 * By default, the text "&gt;" is used.
	 * @param separatorText the text for the separator
	 */
	public void setSeparatorText(String separatorText) {
		this.separatorText = separatorText;
	}


	/**
	 * This attribute is a string. When specified, it represents a CSS style that is to be applied individually to 
	 * every item by this filter. CSS style attributes must be separated by semicolons rather than commas.
	 * 
	 * @return the CSS style for each item
	 */
	public String getItemStyle() {
		return JSFUtil.getComponentAttributeString(this, "itemStyle", itemStyle);
	}

	public void setItemStyle(String itemStyle) {
		this.itemStyle = itemStyle;  // Set itemStyle
	}

	
	/**
	 * This attribute is a string. If specified, this represents the style on the text that separates the 
	 * individual items, which by default ">". CSS style attributes must be separated by semicolons rather than commas.
	 * 
	 * @return the CSS sytle used to render the separator
	 */
	public String getSeparatorStyle() {
		return JSFUtil.getComponentAttributeString(this, "separatorStyle", separatorStyle);
	}

	
	/**
	 * This attribute is a string. If specified, this represents the style on the text that separates the 
	 * individual items, which by default ">". CSS style attributes must be separated by semicolons rather than commas.
	 * @param separatorStyle the CSS style for the separator
	 */
	public void setSeparatorStyle(String separatorStyle) {
		this.separatorStyle = separatorStyle;
	}
	
	
	/**
	 * This attribute is a string. If specified, this represents the style on the selected item, which is the highest level 
	 * folder. CSS style attributes must be separated by semicolons rather than commas.
	 * 
	 * @return the style of the selected folder
	 */
	public String getSelectedItemStyle() {
		return JSFUtil.getComponentAttributeString(this, "selectedItemStyle", selectedItemStyle);
	}

	/**
	 * This attribute is a string. If specified, this represents the style on the selected item, which is the highest level 
	 * folder. CSS style attributes must be separated by semicolons rather than commas.
	 * @param selectedItemStyle the style of the selected folder
	 */
	
	public void setSelectedItemStyle(String selectedItemStyle) {
		this.selectedItemStyle = selectedItemStyle;
	}
	

	/**
	 * This attribute is a boolean value. If set to false, the UIPathlist UI component does not display the selected item. When true,
	 * it changes the path style if the path style is defined for selected item.
	 * 
	 * @return true if the selected item shall be shown
	 */
	
	public boolean isShowSelectedItem() {
		return JSFUtil.getComponentAttributeBoolean(this, "showSelectedItem", showSelectedItem);
	}

	/**
	 * This attribute is a boolean value. If set to false, the UIPathlist UI component does not display the selected item. When true,
	 * it changes the path style if the path style is defined for selected item.
	 */
	public void setShowSelectedItem(boolean showSelectedItem) {
		this.showSelectedItem = showSelectedItem;
	}
	

	/**
	 * Allows an item ID to be displayed as the root of the path list.
	 * @return the root id string of this path list
	 */
	
	public String getRootItemID() {
		return JSFUtil.getComponentAttributeString(this, "rootItemID", rootItemID);
	}
	
	/**
	 * Allows an item ID to be displayed as the root of the path list.
	 * @param rootItemID the id of the root of the path list
	 */
	
	public void setRootItemID(String rootItemID) {
		this.rootItemID = rootItemID;
	}
	
	
	/**
	 * Normally, the top most item on the list is the root of the path list. This root, if folder, can be Home folder, 
	 * Favorites folder, or a Personal folder. The default value is 0.
	 * @return the index of the root of the path list
	 */
	
	public int getDefaultRoot() {
		return JSFUtil.getComponentAttributeInt(this, "defaultRoot", defaultRoot);
	}
	
	
	/**
	 * Normally, the top level item on the list is the root of the path list. This root, if folder, can be Home folder, 
	 * Favorites folder, or a Personal folder. Values outside 0 to 2 are ignored.
	 * @param defaultRoot the index of the root of the path list
	 */
	
	public void setDefaultRoot(int defaultRoot) {
		// Only 0, 1 or 2 are accepted. Any other value leaves defaultRoot unchanged.
		if ((defaultRoot >= 0) &&  (defaultRoot <= 2)) {
			this.defaultRoot = defaultRoot;
		}
	}

	/**
	 * When set, identifies the source that stores the persistent data for this control. 
	 * @param value An IItemSource
	 */
	public void setItemSource(IItemSource value) {
		super.itemSource = value;
	}
	

	/**
	 * When set, identifies the source that stores the persistent data for this control. 
	 * If not set, it is taken from the "itemSource" value binding.
	 * @return An IItemSource
	 */
	public IItemSource getItemSource() {
		// The binding is evaluated only until it yields a non-null source. After that the cached
		// source is returned, even if the binding later changes.
		if (super.itemSource == null) {
			ValueBinding vb = getValueBinding("itemSource");
			if (vb != null) {
				super.itemSource = (IItemSource)vb.getValue(getFacesContext());
			}
		}
		return super.itemSource;
	}
	
	public void decode(FacesContext context)
	{
		// Null context is rejected with NullPointerException.
		if (context == null) {
			throw new NullPointerException();
		}
		
		// if the control is disabled do not decode
		if (!isEnabled()) {
			return;
		}
		
		Map paramMap = context.getExternalContext().getRequestParameterMap();
		String action = (String)paramMap.get(JSFUtil.createComponentParameter(this, WebClientConstants.PERFORM));
		String id = (String)paramMap.get(JSFUtil.createComponentParameter(this, WebClientConstants.OBJECT_ID));
		// Both the action and the object id must be posted. Only "drill", in any letter case,
		// queues an event.
		if ((action != null) && (id != null)) {
			if (action.equalsIgnoreCase(WebClientConstants.ACTION_DRILL) ) {
				// The item type is always empty here, because the request carries only the id.
				queueEvent(new ItemClickedEvent(this, new ItemEventArgs(id, "")));
			}
		}
	}
	//---------------------- Save and Restore State -------------------------------
	/**
	 * Return the component family of this UIComponent.
	 */
	public String getFamily() {
		return TYPE;
	}
	
	public Object saveState(FacesContext context) 
	{
		// The default and automatic listeners are detached before the base state is saved, so the
		// saved state holds neither. They are re-attached afterwards.
		removeDefaultActionListener(context);
		
		if (super.autoHandleEvents && autoListener != null) {
			removeActionListener(autoListener);
		}
		// Slot order 0..11 must match the indices read in restoreState.
		Object values[] = new Object[12];
		values[0] = super.saveState(context);
		values[1] = new Integer(repeatDirection);
		values[2] = rootText;
		values[3] = separatorText;
		values[4] = itemStyle;
		values[5] = separatorStyle;
		values[6] = selectedItemStyle;
		values[7] = rootItemID;
		values[8] = showImages;
		values[9] = new Boolean(showSelectedItem);
		values[10] = new Integer(defaultRoot);
		values[11] = new Boolean(super.autoHandleEvents);
		
		addDefaultActionListener(context);
		if (super.autoHandleEvents) {
			// A new listener instance replaces the one detached above, keeping autoListener paired
			// with a registered listener.
			autoListener = new ItemsSetupListener();
			addActionListener(autoListener);
		}
		return values;
	}

	public void restoreState(FacesContext context, Object state) 
	{
		// Detached first so that, after the base state is restored, adding the auto listener again
		// leaves exactly one of it and none of the default listener.
		removeDefaultActionListener(context);
		if (super.autoHandleEvents && autoListener != null) {
			removeActionListener(autoListener);
		}
		
		// Expects the 12-element array built by saveState.
		Object values[] = (Object[]) state;
		super.restoreState(context, values[0]);
		this.repeatDirection = ((Integer) values[1]).intValue();
		this.rootText = (String) values[2];
		this.separatorText = (String) values[3];
		this.itemStyle = (String) values[4];
		this.separatorStyle = (String) values[5];
		this.selectedItemStyle = (String) values[6];
		this.rootItemID = (String)values[7];
		this.showImages = (ImagesProps) values[8];
		this.showSelectedItem = ((Boolean)values[9]).booleanValue();
		this.defaultRoot = ((Integer)values[10]).intValue();
		// Restored before the check below, so the listener is re-attached according to the saved
		// flag rather than the current one.
		this.autoHandleEvents = ((Boolean) values[11]).booleanValue();
		
		if (this.autoHandleEvents) {
			autoListener = new ItemsSetupListener();
			addActionListener(autoListener);
		} else {
			autoListener = null;
		}
	}

}
