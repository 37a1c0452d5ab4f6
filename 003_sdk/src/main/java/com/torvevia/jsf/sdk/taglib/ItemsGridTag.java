package com.torvevia.jsf.sdk.taglib;

import com.torvevia.jsf.common.JSFUtil;
import com.torvevia.jsf.sdk.components.UIItemsGrid;
import com.torvevia.jsf.sdk.model.IItemSource;
import com.torvevia.jsf.sdk.properties.AlertProps;
import com.torvevia.jsf.sdk.properties.PagerProps;
import com.sun.faces.util.Util;

import javax.faces.component.UICommand;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;
import javax.faces.el.ValueBinding;

/**
 * This is the itemsgrid tag. It subclasses {@link BaseControlTag} and
 * overrides it in order to provide some further functionality.
 *
 */
public class ItemsGridTag extends BaseControlTag {

  /**
   * It returns the renderer type. Overrides method in UIComponentTag.
   * <P>
   * @return renderer type
   */
  public String getRendererType() {
    // If the custom renderer is not set to some value, then
    // the default renderer ItemsGrid1 is used.
    if (renderer != null)
      return renderer;
    else
      return "ItemsGrid1";
  }

  /**
   * Set the renderType attribute
   * <P>
   * @param value value corresponding to rendererType attribute
   */

  public void setRenderer(String value) {
    renderer = value;
  }

  /**
   * Returns the component type.
   * @return the component type
   */
  public String getComponentType() {
    // Names the component type used to create the UIItemsGrid that setProperties casts to.
    return "ItemsGrid";
  }

  /**
   * Sets the action listener method binding expression.
   *
   * @param actionListener the action listener method binding expression
   */
  public void setActionListener(String actionListener) {
    // Must be a method binding expression, which setProperties checks.
    this.actionListener = actionListener;
  }

  /**
   * Sets the action, either a method binding expression or a constant outcome.
   *
   * @param action the action method binding expression or outcome
   */
  public void setAction(String action) {
    // Either an expression bound as a method or a plain string used as a constant outcome.
    this.action = action;
  }

  /**
   * Sets the itemSource that will be used for itemsgrid.
   *
   * @param value the itemsource value binding expression for itemsgrid
   */
  public void setItemSource(String value) {
    // Must be a value binding expression. It is both evaluated and kept as a binding on the
    // component.
    itemSource = value;
  }

  public void setAlerts(String alerts) {
    this.alerts = alerts;
  }

  public void setAllowSorting(String allowSorting) {
    this.allowSorting = allowSorting;
  }

  public void setAllowDrillDown(String allowDrilldown) {
    this.allowDrillDown = allowDrilldown;
  }

  public void setAlternatingItemStyle(String alternatingItemStyle) {
    this.alternatingItemStyle = alternatingItemStyle;
  }

  public void setAutoHandleEvents(String autoHandleEvents) {
    this.autoHandleEvents = autoHandleEvents;
  }

  public void setDefaultRoot(String defaultRoot) {
    this.defaultRoot = defaultRoot;
  }

  public void setEmptyText(String emptyText) {
    this.emptyText = emptyText;
  }

  public void setLoggedOffText(String loggedOffText) {
    this.loggedOffText = loggedOffText;
  }

  public void setHeaderStyle(String headerStyle) {
    this.headerStyle = headerStyle;
  }

  public void setItemStyle(String itemStyle) {
    this.itemStyle = itemStyle;
  }

  public void setItemImageSize(String itemImageSize) {
    this.itemImageSize = itemImageSize;
  }

  public void setPagerStyle(String pagerStyle) {
    this.pagerStyle = pagerStyle;
  }

  public void setRootItemID(String rootItemID) {
    this.rootItemID = rootItemID;
  }

  public void setShowDrillUpLink(String showDrillUpLink) {
    this.showDrillUpLink = showDrillUpLink;
  }

  public void setShowGridLines(String showGridLines) {
    this.showGridLines = showGridLines;
  }

  public void setShowHeader(String showHeader) {
    this.showHeader = showHeader;
  }

  public void setShowImages(String showImages) {
    this.showImages = showImages;
  }

  public void setCellPadding(String cellPadding) {
    this.cellPadding = cellPadding;
  }

  public void setCellSpacing(String cellSpacing) {
    this.cellSpacing = cellSpacing;
  }

  public void setHorizontalAlign(String horizontalAlign) {
    this.horizontalAlign = horizontalAlign;
  }

  /**
   * Sets the corresponding properties in the component.
   * @param component The component that will be rendered on the page.
   */
  protected void setProperties(UIComponent component) {

    // Text, boolean and int attributes are copied through JSFUtil. alerts, pagerStyle, itemSource
    // and actionListener are object or method bindings and throw IllegalArgumentException when not
    // written as expressions.
    super.setProperties(component);

    // Reused for each binding below. Nothing depends on its value carrying over between blocks.
    ValueBinding vb = null;

    UIItemsGrid itemsGrid = (UIItemsGrid) component;

    JSFUtil.setComponentInitialAttribute(itemsGrid, "alternatingItemStyle",
        alternatingItemStyle);
    JSFUtil.setComponentInitialAttribute(itemsGrid, "emptyText", emptyText);
    JSFUtil.setComponentInitialAttribute(itemsGrid, "loggedOffText",
        loggedOffText);
    JSFUtil.setComponentInitialAttribute(itemsGrid, "headerStyle", headerStyle);
    JSFUtil.setComponentInitialAttribute(itemsGrid, "itemStyle", itemStyle);
    JSFUtil.setComponentInitialAttribute(itemsGrid, "rootItemID", rootItemID);

    // These five are passed to the boolean setter.
    JSFUtil.setComponentInitialAttributeBoolean(itemsGrid, "allowSorting",
        allowSorting);
    JSFUtil.setComponentInitialAttributeBoolean(itemsGrid, "allowDrillDown",
        allowDrillDown);
    JSFUtil.setComponentInitialAttributeBoolean(itemsGrid, "showDrillUpLink",
        showDrillUpLink);
    JSFUtil.setComponentInitialAttributeBoolean(itemsGrid, "showHeader",
        showHeader);
    JSFUtil.setComponentInitialAttributeBoolean(itemsGrid, "autoHandleEvents",
        autoHandleEvents);

    // These are passed to the int setter, including showGridLines, showImages and horizontalAlign.
    JSFUtil.setComponentInitialAttributeInt(itemsGrid, "defaultRoot",
        defaultRoot);
    JSFUtil.setComponentInitialAttributeInt(itemsGrid, "itemImageSize",
        itemImageSize);
    JSFUtil.setComponentInitialAttributeInt(itemsGrid, "showGridLines",
        showGridLines);
    JSFUtil.setComponentInitialAttributeInt(itemsGrid, "showImages",
        showImages);
    JSFUtil.setComponentInitialAttributeInt(itemsGrid, "cellPadding",
        cellPadding);
    JSFUtil.setComponentInitialAttributeInt(itemsGrid, "cellSpacing",
        cellSpacing);

    JSFUtil.setComponentInitialAttributeInt(itemsGrid, "horizontalAlign",
        horizontalAlign);

    // alerts and pagerStyle are evaluated once. A null result leaves the component's current value
    // unchanged.
    if (alerts != null) {
      if (!isValueReference(alerts)) {
        throw new IllegalArgumentException("alerts");
      } else {
        vb = Util.getValueBinding(alerts);
        AlertProps props = (AlertProps) vb.getValue(getFacesContext());
        if (props != null) {
          itemsGrid.setAlerts(props);
        }
      }
    }

    if (pagerStyle != null) {
      if (!isValueReference(pagerStyle)) {
        throw new IllegalArgumentException("pagerStyle");
      } else {
        vb = Util.getValueBinding(pagerStyle);
        PagerProps props = (PagerProps) vb.getValue(getFacesContext());
        if (props != null) {
          itemsGrid.setPagerStyle(props);
        }
      }
    }

    if (itemSource != null) {
      if (!isValueReference(itemSource)) {
        throw new IllegalArgumentException("itemSource");
      } else {
        vb = Util.getValueBinding(itemSource);
        // Only itemSource is stored as a binding on the component, so it can be evaluated again
        // later. The current value is also set now when it is not null.
        component.setValueBinding("itemSource", vb);
        IItemSource items = (IItemSource) vb.getValue(getFacesContext());
        if (items != null) {
          // Load item source from value binding
          itemsGrid.setItemSource(items);
        }
      }
    }

    // Setup an actionListener if actionListener tag property exists
    if (actionListener != null) {
      if (!isValueReference(actionListener))
        throw new IllegalArgumentException("actionListener");
      else {
        MethodBinding mb;
        // The listener method must accept one ActionEvent. The class is resolved on first use and
        // cached in the static field shared by all instances of this tag.
        Class[] args = {
            (actionEventClass == null
                ? (actionEventClass = loadClass("javax.faces.event.ActionEvent"))
                : actionEventClass)
        };
        // The cast to UICommand requires UIItemsGrid to be a command component.
        mb = FacesContext.getCurrentInstance().getApplication()
            .createMethodBinding(actionListener, args);
        ((UICommand) itemsGrid).setActionListener(mb);
      }
    }

    // Setup an action method binding if action tag property exists
    if (action != null) {
      if (isValueReference(action)) {
        MethodBinding mb;
        mb = FacesContext.getCurrentInstance().getApplication()
            .createMethodBinding(action, null);
        ((UICommand) itemsGrid).setAction(mb);
      } else {
        // A literal action becomes a constant method binding that returns the string as the
        // outcome.
        MethodBinding mb = Util.createConstantMethodBinding(action);
        ((UICommand) itemsGrid).setAction(mb);
      }
    }
  }

  /**
   * Rethrows a missing class as NoClassDefFoundError, keeping the message, so callers need no
   * checked exception handling.
   */
  private static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Null means getRendererType returns "ItemsGrid1".
   */
  private String renderer; // renderType
  private String itemSource = null;
  private String actionListener = null;
  private String action = null;

  private String alerts = null;
  private String allowSorting = null;
  private String allowDrillDown = null;
  private String alternatingItemStyle = null;
  private String autoHandleEvents = null;
  private String defaultRoot = null;
  private String emptyText = null;
  private String loggedOffText = null;
  private String headerStyle = null;
  private String itemStyle = null;
  private String itemImageSize = null;
  private String pagerStyle = null;
  private String rootItemID = null;
  private String showDrillUpLink = null;
  private String showGridLines = null;
  private String showHeader = null;
  private String showImages = null;
  private String cellPadding = null;
  private String cellSpacing = null;
  private String horizontalAlign = null;

  // ActionEvent class, loaded on first use
  static Class actionEventClass;
}
