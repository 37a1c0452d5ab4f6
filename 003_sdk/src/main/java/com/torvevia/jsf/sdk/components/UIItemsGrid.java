package com.torvevia.jsf.sdk.components;

import com.torvevia.jsf.common.JSFUtil;
import com.torvevia.jsf.sdk.event.AlertClickedEvent;
import com.torvevia.jsf.sdk.event.CommandEvent;
import com.torvevia.jsf.sdk.event.DrillUpClickedEvent;
import com.torvevia.jsf.sdk.event.ItemClickedEvent;
import com.torvevia.jsf.sdk.event.ItemEventArgs;
import com.torvevia.jsf.sdk.event.ItemsOrganizeActionEvent;
import com.torvevia.jsf.sdk.event.ItemsSetupListener;
import com.torvevia.jsf.sdk.event.PageChangedEvent;
import com.torvevia.jsf.sdk.event.PagerClickedEvent;
import com.torvevia.jsf.sdk.event.SortClickedEvent;
import com.torvevia.jsf.sdk.model.IItemSource;
import com.torvevia.jsf.sdk.properties.AlertProps;
import com.torvevia.jsf.sdk.properties.PagerProps;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import javax.servlet.http.HttpServletRequest;

/**
 * <p>
 * Implements the logic of the itemsGrid component. It is used to display
 * shared objects from a repository server to a Web browser.
 * </p>
 *
 * <p>
 * The following is a sample page using the itemsGrid component in JSP:
 * </b>
 * <pre>
 *   &lt;bo:logon/&gt;
 *   &lt;bo:itemsGrid /&gt;
 * </pre>
 */
public class UIItemsGrid extends UIBaseControl {
 
	/** The component type of itemsGrid */
	public static String TYPE = "ItemsGrid";
	
	/** The default size of the item icon */
	public static final int DEFAULT_ICON_SIZE = 16;
	
	/** The name of the resource bundle for this component */
	private static final String RESOURCE = "com.torvevia.jsf.sdk.components.ComponentResources";

	/** Default alert properties */
	private AlertProps alerts = null;
	
	/** Default allowSorting value */
	private boolean allowSorting = true;
	
	/** Default allowDrillDown value */
	private boolean allowDrillDown = true;
	
	/** Default alternatingItemStyle */
	private String alternatingItemStyle = null;
	
	/** Default defaultRoot value */
	private int defaultRoot = 0;
	
	/** Default emptyText value */
	private String emptyText = null;

	/** Default loggedOffText value */
	private String loggedOffText = null;
	
	/** Default headerStyle value */
	private String headerStyle = null;
	
	/** Default itemStyle value */
	private String itemStyle = null;
	
	/** Default itemImageSize value */
	private int itemImageSize = DEFAULT_ICON_SIZE;
	
	/** Default pagerStyle value */
	private PagerProps pagerStyle = null;
	
	/** Default rootItemID property */
	private String rootItemID = null;
	
	/** Default showDrillUpLink property */
	private boolean showDrillUpLink = true;
	
	/** Default showGridLines property */
	private int showGridLines = 0;
	
	/** Default showHeader property */
	private boolean showHeader = true;
	
	/** Default showImages property */
	private int showImages = 1;
	
	/** Default cellPadding property */
	private int cellPadding = -1;
	
	/** Default cellSpacing property */
	private int cellSpacing = 0;
	
	/** Default horizontalAlign property */
	private int horizontalAlign = 0;
	
	/** Default listener*/
    private ItemsSetupListener autoListener = null;
    
	/** Default resource bundle */
	private ResourceBundle resource = null;

	/** Constructor */
	public UIItemsGrid() {
		super();
		// The auto listener is attached at construction, so ItemsSetupListener handles this grid's
		// events until setAutoHandleEvents(false) detaches it.
		autoListener = new ItemsSetupListener();
        addActionListener(autoListener);
        // This needs a current FacesContext whose request is an HttpServletRequest, because any
        // other request type makes this cast throw ClassCastException. The browser's locale then
        // picks the resource bundle.
        locale = ((HttpServletRequest) FacesContext.getCurrentInstance().
				getExternalContext().getRequest()).getLocale();
		resource = ResourceBundle.getBundle(RESOURCE, locale);
	}
	
	/**
	 * Sets the locale.
	 * 
	 * @param locale the locale to be used.
	 */
	public void setLocale(Locale locale) {
		// Passing the locale already in use returns early and skips reloading the bundle.
		if (this.locale.equals(locale)) return;
		super.locale = locale;
		resource = ResourceBundle.getBundle(RESOURCE, this.locale);
	}

	/**
	 * Set autoHandleEvents to automatically handle events
	 * 
	 * @param autoHandleEvents automatically handle events
	 */
	public void setAutoHandleEvents(boolean autoHandleEvents) {
		// At most one auto listener is ever registered. Turning handling off removes and forgets
		// it, and turning it on creates one only if none exists, so repeating a call with the same
		// value changes nothing.
		if (!autoHandleEvents && autoListener != null) {
			removeActionListener(autoListener);
			autoListener = null;
		}
		else if (autoHandleEvents && autoListener == null) {
			autoListener = new ItemsSetupListener();
			addActionListener(autoListener);
		}
		super.autoHandleEvents = autoHandleEvents;
	}
	
	/**
	 * Sets the object model for the itemsGrid.
	 * 
	 * @param value the object model for the itemsGrid
	 */
    public void setItemSource(IItemSource value) {
        itemSource = value;
    }
    
	/**
	 * Gets the object model for the itemsGrid.
	 * 
	 * @return the object model for the itemsGrid
	 */
    public IItemSource getItemSource() {
        // The value binding is read only while the field is null. Once a non-null source is found
        // it is cached, and later changes to the binding are not seen. A binding that yields null
        // is evaluated again on the next call.
        if (itemSource == null) {
			ValueBinding vb = getValueBinding("itemSource");
			if (vb != null) {
				itemSource = (IItemSource) vb.getValue(getFacesContext());
			}	
		}
        return itemSource;
    }
    
	/**
	 * Gets the alert properties associated with this control.
	 * 
	 * @return the alert properties associated with this control.
	 */
	public AlertProps getAlerts() {
		// The alert properties are created on first access, so callers can set options on the
		// returned object without calling setAlerts first.
		if (alerts == null) {
			alerts = new AlertProps();
		}
		return alerts;
	}

	/**
	 * Sets the alert properties of this control
	 * @param alerts the alertProps associated with this control
	 */
	public void setAlerts(AlertProps alerts) {
		this.alerts = alerts;
	}

	/**
	 * Returns whether this control can be sorted.
	 * 
	 * @return true if the control is sortable; false otherwise
	 */
	public boolean isAllowSorting() {
		// The field is handed to JSFUtil as the fallback for the "allowSorting" component
		// attribute. The other getters below follow the same pattern with their own attribute
		// names.
		return JSFUtil.getComponentAttributeBoolean(this, 
			"allowSorting", allowSorting);
	}

	/**
	 * Specifies if sorting is allowed on the component.
	 * 
	 * @param allowSorting sorting is allowed or not
	 */
	public void setAllowSorting(boolean allowSorting) {
		this.allowSorting = allowSorting;
	}

	/**
	 * Returns whether drill down is allowed
	 * 
	 * @return whether drill down is allowed
	 */
	public boolean isAllowDrillDown() {
		return JSFUtil.getComponentAttributeBoolean(this, 
			"allowDrillDown", allowDrillDown);
	}

	/**
	 * Specifies whether hierarchies are displayed in the itemsGrid and 
	 * whether the user can drill into them.
	 * 
	 * @param allowDrillDown true if hierarchies are allowed to be displayed;
	 * false otherwise
	 */
	public void setAllowDrillDown(boolean allowDrillDown) {
		this.allowDrillDown = allowDrillDown;
	}

	/**
	 * Returns the style applied to alternating items in the itemsGrid.
	 * 
	 * @return the style applied to alternating items in the itemsGrid.
	 */
	public String getAlternatingItemStyle() {
		return JSFUtil.getComponentAttributeString(this, 
			"alternatingItemStyle", alternatingItemStyle);
	}

	/**
	 * Specifies the style applied to alternating items in the itemsGrid.
	 * 
	 * @param alternatingItemStyle the style applied to alternating items in the itemsGrid.
	 */
	public void setAlternatingItemStyle(String alternatingItemStyle) {
		this.alternatingItemStyle = alternatingItemStyle;
	}

	/**
	 * Returns if the list defaults to showing the objects stored in 
	 * the user's Inbox (when set to 1) or their favorites 
	 * (when set to 2) folders. Setting it to "0":show all objects
	 * 
	 * @return whether the list defaults to showing the objects stored in 
	 * the user's Inbox or their favorites folders.
	 */
	public int getDefaultRoot() {
		return JSFUtil.getComponentAttributeInt(this, 
			"defaultRoot", defaultRoot);
	}

	/**
	 * Specifies whether the list defaults to showing the objects stored in 
	 * the user's Inbox or their favorites folders. 
	 * (0) displays all objects from the repository the user is logged in to, 
	 * (1) displays th object on the user's Inbox and (2) to the object on the user's 
	 * favorites. Other values are ignored.
	 * 
	 * @param defaultRoot the defaultRoot to be used
	 */
	public void setDefaultRoot(int defaultRoot) {
		// Only 0, 1 and 2 are accepted. Any other value is dropped silently and the previous value
		// is kept.
		if (defaultRoot < 0 || defaultRoot > 2) return;
		this.defaultRoot = defaultRoot;
	}

	/**
	 * Returns the text to display when the logged in user does not 
	 * have any objects in the itemsGrid.
	 * 
	 * @return the text to display when the logged in user does not 
	 * have any objects in the itemsGrid.
	 */
	public String getEmptyText() {
		// The default text is read from the bundle on first use and then cached in the field. A
		// bundle without the "list.empty" key makes this throw MissingResourceException.
		if (emptyText == null) {
			emptyText = resource.getString("list.empty");
		}
		return JSFUtil.getComponentAttributeString(this, 
			"emptyText", emptyText);
	}

	/**
	 * Sets the text to display when the logged in user does not 
	 * have any objects in the itemsGrid.
	 * 
	 * @param emptyText the text to display when the logged in user does not 
	 * have any objects in the itemsGrid.
	 */
	public void setEmptyText(String emptyText) {
		this.emptyText = emptyText;
	}

	/**
	 * Returns the text to display to the user if the user is logged off.
	 * 
	 * @return the text to display to the user if the user is logged off.
	 */
	public String getLoggedOffText() {
		// The default is resolved from the bundle on first use and then cached, in the same way as
		// emptyText.
		if (loggedOffText == null) {
			loggedOffText = resource.getString("prop_user_logged_off_text_default");
		}
		return JSFUtil.getComponentAttributeString(this, 
			"loggedOffText", loggedOffText);
	}

	/**
	 * Sets the text to display to the user if the user is logged off.
	 * 
	 * @param loggedOffText the text to display to the user if the user is logged off.
	 */
	public void setLoggedOffText(String loggedOffText) {
		this.loggedOffText = loggedOffText;
	}

	/**
	 * Returns the cascading style sheet style applied to the header row of the itemsGrid.
	 * 
	 * @return the cascading style sheet style applied to the header row of the itemsGrid.
	 */
	public String getHeaderStyle() {
		return JSFUtil.getComponentAttributeString(this, 
			"headerStyle", headerStyle);
	}

	/**
	 * Sets the cascading style sheet style applied to the header row of the itemsGrid.
	 * @param headerStyle the style to be applied to the header row
	 */
	public void setHeaderStyle(String headerStyle) {
		this.headerStyle = headerStyle;
	}

	/**
	 * Returns the style applied to the itemsGrid.
	 * 
	 * @return the style applied to the itemsGrid.
	 */
	public String getItemStyle() {
		return JSFUtil.getComponentAttributeString(this, 
			"itemStyle", itemStyle);
	}

	/**
	 * Sets the style applied to the item in the list
	 * 
	 * @param itemStyle the style applied to the item in the list
	 */
	public void setItemStyle(String itemStyle) {
		this.itemStyle = itemStyle;
	}

	/**
	 * Returns the size (in pixels) of the icons displayed on the objects.
	 * 
	 * @return the size (in pixels) of the icons displayed on the objects.
	 */
	public int getItemImageSize() {
		return JSFUtil.getComponentAttributeInt(this,
			"itemImageSize", itemImageSize);
	}

	/**
	 * Sets the size (in pixels) of the icons displayed on the objects
	 * 
	 * @param itemImageSize the size of the icons.
	 */
	public void setItemImageSize(int itemImageSize) {
		this.itemImageSize = itemImageSize;
	}
	
	/**
	 * Returns the style applied to the pager
	 * 
	 * @return the style applied to the pager
	 */
	public PagerProps getPagerStyle() {
		if (pagerStyle == null) {
			pagerStyle = new PagerProps();
		}
		return pagerStyle;
	}

	/**
	 * Sets the style applied to the pager
	 * @param pagerStyle the style applied to the pager
	 */
	public void setPagerStyle(PagerProps pagerStyle) {
		this.pagerStyle = pagerStyle;
	}

	/**
	 * Returns the SI_ID of the folder of objects to display.
	 * 
	 * @return the SI_ID of the folder of objects to display.
	 */
	public String getRootItemID() {
		return JSFUtil.getComponentAttributeString(this, 
			"rootItemID", rootItemID);
	}

	/**
	 * Sets the SI_ID of the folder of objects to display. 
	 * 
	 * @param rootItemID the id of the folder to display
	 */
	public void setRootItemID(String rootItemID) {
		this.rootItemID = rootItemID;
	}

	/**
	 * Returns whether a drill up link is displayed 
	 * to allow the user to navigate itemsGrid's hierarchies.
	 * 
	 * @return whether a drill up link is displayed or not
	 */
	public boolean isShowDrillUpLink() {
		return JSFUtil.getComponentAttributeBoolean(this, 
			"showDrillUpLink", showDrillUpLink);
	}

	/**
	 * Specifies whether a drill up link is displayed 
	 * to allow the user to navigate itemsGrid's hierarchies.
	 * 
	 * @param showDrillUpLink whether to display drillup link
	 */
	public void setShowDrillUpLink(boolean showDrillUpLink) {
		this.showDrillUpLink = showDrillUpLink;
	}

	/**
	 * Returns whether to show grid lines and the locations at which they are displayed.
	 * 
	 * @return whether to show grid lines and the locations at which they are displayed.
	 */
	public int getShowGridLines() {
		return JSFUtil.getComponentAttributeInt(this, 
			"showGridLines", showGridLines);
	}

	/**
	 * Specifies whether to show grid lines and the locations at which they are displayed
	 * @param showGridLines define whether to show grid lines
	 */
	public void setShowGridLines(int showGridLines) {
		// Only 0 to 3 are accepted, and any other value keeps the previous setting.
		if (showGridLines < 0 || showGridLines > 3) return;
		this.showGridLines = showGridLines;
	}

	/**
	 * Returns whether to show the header row of the itemsGrid.
	 * 
	 * @return whether to show the header row of the itemsGrid.
	 */
	public boolean isShowHeader() {
		return JSFUtil.getComponentAttributeBoolean(this, 
			"showHeader", showHeader);
	}

	/**
	 * Specifies whether to show the header row of the itemsGrid.
	 * @param show whether to show the header row
	 */
	public void setShowHeader(boolean show) {
		this.showHeader = show;
	}

	/**
	 * Returns whether to show the small or large icons for an 
	 * object or no icon at all.
	 * 
	 * @return whether to show the small or large icons for an 
	 * object or no icon at all.
	 */
	public int getShowImages() {
		return JSFUtil.getComponentAttributeInt(this, 
			"showImages", showImages);
	}

	/**
	 * Specifies whether to show the small or large icons for an 
	 * object or no icon at all. 
	 * 
	 * @param showImages whether to show the small or large icons for an 
	 * object or no icon at all.
	 */
	public void setShowImages(int showImages) {
		// Only 0 to 2 are accepted, and any other value keeps the previous setting.
		if (showImages < 0 || showImages > 2) return;
		this.showImages = showImages;
	}

	/**
	 * Returns the space between the contents of the itemsGrid and the cell borders.
	 * 
	 * @return the space between the contents of the itemsGrid and the cell borders.
	 */
	public int getCellPadding() {
		return JSFUtil.getComponentAttributeInt(this, 
			"cellPadding", cellPadding);
	}

	/**
	 * Specifies the cell padding (in pixels) of the component. 
	 * The cell padding is the space between the contents of a cell 
	 * and the cell borders.
	 * 
	 * @param cellPadding the space between the contents of a cell 
	 * and the cell borders.
	 */
	public void setCellPadding(int cellPadding) {
		// The lowest accepted value is -1, which is also the initial value. Anything below it is
		// ignored, and there is no upper bound.
		if (cellPadding < -1) return;
		this.cellPadding = cellPadding;
	}

	/**
	 * Returns the space between cells in pixels
	 * 
	 * @return the space between cells in pixels
	 */
	public int getCellSpacing() {
		return JSFUtil.getComponentAttributeInt(this, 
			"cellSpacing", cellSpacing);
	}

	/**
	 * Specifies the cell spacing (in pixels) of the control. 
	 * Cell spacing is the number of pixels between cells.
	 * 
	 * @param cellSpacing the space between cells in pixels
	 */
	public void setCellSpacing(int cellSpacing) {
		// The lowest accepted value is -1, although the initial value here is 0. Anything below -1
		// is ignored.
		if (cellSpacing < -1) return;
		this.cellSpacing = cellSpacing;
	}

	/**
	 * Returns the alignment of the contents within the cell.
	 * 
	 * @return the alignment of the contents within the cell.
	 */
	public int getHorizontalAlign() {
		return JSFUtil.getComponentAttributeInt(this, 
			"horizontalAlign", horizontalAlign);
	}

	/**
	 * Specifies the alignment of the component's contents within each cell. 
	 * Values from 0 to 4 are accepted; other values are ignored.
	 * 
	 * @param hAlign the alignment of the contents within the cell.  
	 */
	public void setHorizontalAlign(int hAlign) {
		// Only 0 to 4 are accepted, and any other value keeps the previous alignment.
		if (hAlign < 0 || hAlign > 4) return;
		horizontalAlign = hAlign;
	}

    /**
     * Creates itemsgrid specific action.
     * 
     * @param context the FacesContext  
     * 
     * @see javax.faces.component.UIComponent#decode(javax.faces.context.FacesContext)
     */
    public void decode(FacesContext context) {
		if (context == null) {
			// The UIComponent.decode contract requires a NullPointerException for a null context.
			throw new NullPointerException();
		}
		// A disabled grid queues no events of any kind, including pager navigation.
		if (!isEnabled()) return;
		
		Map paramMap = context.getExternalContext().getRequestParameterMap();
		// Each request key is derived from this component through JSFUtil.createComponentParameter
		// and is not a plain parameter name.
		String action = (String) 
			paramMap.get(JSFUtil.createComponentParameter(this, "perform"));
		String id = (String)
			paramMap.get(JSFUtil.createComponentParameter(this, "id"));
			String params = (String)
			paramMap.get(JSFUtil.createComponentParameter(this, "params"));
		
		// Without a "perform" parameter nothing is queued, not even pager events.
		if (action == null) return;
		
		// At most one of drill, drillup, drillalert and sort is queued per request, and action
		// names match case-insensitively. Drill and drillalert pass columnIndex to
		// Integer.parseInt, so a missing or non-numeric value throws NumberFormatException.
		if (this.isAllowDrillDown() && action.equalsIgnoreCase("drill") && id != null) {
			String type = (String) 
				paramMap.get(JSFUtil.createComponentParameter(this, "itemType"));
			String colIndex = (String)
				paramMap.get(JSFUtil.createComponentParameter(this, "columnIndex"));
			queueEvent(new ItemClickedEvent(this, new ItemEventArgs(id, type, Integer.parseInt(colIndex))));
		} else if (action.equalsIgnoreCase("drillup") && id != null) {
			String type = (String) 
				paramMap.get(JSFUtil.createComponentParameter(this, "itemType"));
			queueEvent(new DrillUpClickedEvent(this, new ItemEventArgs(id, type)));
		} else if (action.equalsIgnoreCase("drillalert") && id != null) {
			String type = (String) 
				paramMap.get(JSFUtil.createComponentParameter(this, "itemType"));
			String colIndex = (String)
				paramMap.get(JSFUtil.createComponentParameter(this, "columnIndex"));
			queueEvent(new AlertClickedEvent(this, new ItemEventArgs(id, type, Integer.parseInt(colIndex))));
		} else if (this.isAllowSorting() && params != null && action.equalsIgnoreCase("sort")) {
            ArrayList args = new ArrayList(1);
            args.add(params);
			queueEvent(new SortClickedEvent(this, args));
		}
		
        // This chain is separate from the one above, but its action names never overlap those, so
        // a request still yields at most one item event. The raw objIds string is passed as a
        // single list entry, and nothing is queued without it.
        if (action.equalsIgnoreCase("delete") || action.equalsIgnoreCase("pause") ||
        	action.equalsIgnoreCase("resume") || action.equalsIgnoreCase("subscribe")) {
        	String ids = (String)
				paramMap.get(JSFUtil.createComponentParameter(this, "objIds"));
			if (ids != null) {
	            ArrayList args = new ArrayList(1);
	            args.add(ids);
				queueEvent(new CommandEvent(this, action, args));
			}
        } else if (action.equalsIgnoreCase("copy") || 
        		action.equalsIgnoreCase("move") ||
        		action.equalsIgnoreCase("shortcut")) {
			// Here "params" names the target control. For example, params "dlg" makes the target
			// id come from the request parameter "dlg_targetId", which is not derived from this
			// component. Both objIds and the target id must be present.
			String target = (String)
			    paramMap.get(JSFUtil.createComponentParameter(this, "params"));
			String ids = (String)
			    paramMap.get(JSFUtil.createComponentParameter(this, "objIds"));
			String targetId = (String) 
			    paramMap.get(target+"_targetId");	
			if (ids != null && targetId != null) {
				queueEvent(new ItemsOrganizeActionEvent(
						this, getId(), action, 
						new String[] {ids}, 
						targetId));	
			}
        }
		
		//Handle navigation events in the pager
		String indexN = (String)
			paramMap.get(JSFUtil.createComponentParameter(this, "indexNum"));
		String indexStr = (String)
			paramMap.get(JSFUtil.createComponentParameter(this, "indexStr"));
		String pageN = (String)
			paramMap.get(JSFUtil.createComponentParameter(this, "pageNum"));	
		// Pager navigation requires the "gopage" action together with both indexStr and pageNum.
		// An indexStr of 0 queues a PageChangedEvent to pageNum, 1 to 4 queue a PagerClickedEvent
		// with that code, and any other number queues nothing. A non-numeric value throws
		// NumberFormatException.
		if (indexStr != null && pageN != null && action.equalsIgnoreCase("gopage")) {
			int actionNum = Integer.parseInt(indexStr);
			int pageNum = Integer.parseInt(pageN);
			if (actionNum == 0) {	
				queueEvent(new PageChangedEvent(this, pageNum));
			}
			else if (actionNum >= 1 && actionNum <= 4) {
				queueEvent(new PagerClickedEvent(this, pageNum, actionNum));
			}
		}	
	}

	/**
	 * Returns the type of component which dictates the corresponding renderer to be used.
	 * 
	 * @return the type of component which dictates the corresponding renderer to be used.
	 */
    public String getFamily() {
		return TYPE;
	}

	/**
	 * @see javax.faces.component.UIComponentBase#saveState(javax.faces.context.FacesContext)
	 */
	public Object saveState(FacesContext context) {
		
		// Both listeners are detached before super.saveState so that it does not capture them.
		// They are attached again below, so the live component keeps handling events.
		removeDefaultActionListener(context);
		if (autoHandleEvents && autoListener != null) {
			removeActionListener(autoListener);
		}
		
		// The slot order is a contract with restoreState: 21 entries, with the base state at 0 and
		// autoHandleEvents at 16. Adding a field means growing this array and reading the same
		// index there.
		Object values[] = new Object[21];
        values[0] = super.saveState(context);
        values[1] = alerts;
        values[2] = new Boolean(allowSorting);
        values[3] = new Boolean(allowDrillDown);
        values[4] = alternatingItemStyle;
        values[5] = new Integer(defaultRoot);
        values[6] = emptyText;
        values[7] = loggedOffText;
        values[8] = headerStyle;
        values[9] = itemStyle;
        values[10] = pagerStyle;
        values[11] = rootItemID;
        values[12] = new Boolean(showDrillUpLink);
        values[13] = new Integer(showGridLines);
        values[14] = new Boolean(showHeader);
        values[15] = new Integer(showImages);
        values[16] = new Boolean(autoHandleEvents);
        values[17] = new Integer(itemImageSize);
        values[18] = new Integer(cellPadding);
        values[19] = new Integer(cellSpacing);
        values[20] = new Integer(horizontalAlign);
    	
        // A fresh ItemsSetupListener is attached rather than the detached instance.
        addDefaultActionListener(context);
		if (autoHandleEvents) {
			autoListener = new ItemsSetupListener();
			addActionListener(autoListener);
		}
        
        return values;
	}

	/**
	 * @see javax.faces.component.UIComponentBase#restoreState(javax.faces.context.FacesContext, java.lang.Object)
	 */
	public void restoreState(FacesContext context, Object state) {
		
		// The listener is detached using the flag as it stood before restoring, so the instance
		// this object attached itself is the one removed.
		removeDefaultActionListener(context);
		if (autoHandleEvents && autoListener != null) {
			removeActionListener(autoListener);
			autoListener = null;
		}
		
		// This expects the array from saveState. Any other shape fails with
		// ClassCastException or ArrayIndexOutOfBoundsException.
		Object values[] = (Object[]) state;

        super.restoreState(context, values[0]);
        alerts = (AlertProps) values[1];
        allowSorting = ((Boolean) values[2]).booleanValue();
        allowDrillDown = ((Boolean) values[3]).booleanValue();
        alternatingItemStyle = (String) values[4];
        defaultRoot = ((Integer) values[5]).intValue();
        emptyText = (String) values[6];
        loggedOffText = (String) values[7];
        headerStyle = (String) values[8];
        itemStyle = (String) values[9];
        pagerStyle = (PagerProps) values[10];
        rootItemID = (String) values[11];
        showDrillUpLink = ((Boolean) values[12]).booleanValue();
        showGridLines = ((Integer) values[13]).intValue();
        showHeader = ((Boolean) values[14]).booleanValue();
        showImages = ((Integer) values[15]).intValue();
        autoHandleEvents = ((Boolean) values[16]).booleanValue();
        itemImageSize = ((Integer) values[17]).intValue();
        cellPadding = ((Integer) values[18]).intValue();
        cellSpacing = ((Integer) values[19]).intValue();
        horizontalAlign = ((Integer) values[20]).intValue();
        
		
		// The listener is reattached according to the restored flag, so a view saved with auto
		// handling off comes back without it.
		if (autoHandleEvents) {
			autoListener = new ItemsSetupListener();
			addActionListener(autoListener);
		}
	}
	
}
