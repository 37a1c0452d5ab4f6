/*
 * Builds the server-side output of a repository explorer: JavaScript that creates client action
 * objects, node callbacks and toolbars, HTML written through a JSF ResponseWriter or an
 * HtmlStringWriter, and cached icon images. createNewAction builds each action script, and
 * createActions and createAction wrap it in variable assignments; a node's default action is found
 * by walking its columns and then calling findAction. Icons share an image map taken from the
 * servlet context: kind icons are stored as byte arrays under generateIconKey keys, and composed
 * overlay icons as ImageDataInfo under generateOverlayIconKey keys.
 */
package com.torvevia.jsf.explorer.renderkit;

import com.torvevia.components.explorer.model.IColumn;
import com.torvevia.components.explorer.model.ILocalizable;
import com.torvevia.components.explorer.model.IRepositoryExplorer;
import com.torvevia.components.explorer.model.UREException;
import com.torvevia.components.explorer.model.actions.BaseClientAction;
import com.torvevia.components.explorer.model.actions.ClientActionKind;
import com.torvevia.components.explorer.model.actions.IAction;
import com.torvevia.components.explorer.model.bean.FooterModel;
import com.torvevia.components.explorer.model.bean.RepositoryExplorerModel;
import com.torvevia.components.explorer.model.bean.ToolbarModel;
import com.torvevia.components.explorer.model.bean.TreeContentModel;
import com.torvevia.components.explorer.model.impl.ModelUtil;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;
import com.torvevia.components.explorer.model.internal.ActionToOverrideMap;
import com.torvevia.components.explorer.ui.IUINode;
import com.torvevia.components.explorer.ui.SearchNode;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.components.explorer.ui.toolbar.ClientActionOverride;
import com.torvevia.components.explorer.ui.toolbar.ClientActionUsage;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.jsf.explorer.components.UIRepositoryExplorer;
import com.torvevia.jsf.explorer.model.JSFRepositoryExplorerModel;
import com.torvevia.jsf.explorer.taglib.JSFUtil;
import com.torvevia.jsf.explorer.utils.ExplorerUtils;
import com.torvevia.webutil.Encoder;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.faces.component.UIComponent;
import javax.faces.context.ResponseWriter;
import javax.imageio.ImageIO;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class RendererUtil
{
    /**
     * The class object is cached in rendererUtilClass, which is loaded by name on first use. That
     * field has no initializer of its own, so the value assigned here is not reset later in class
     * initialization.
     */
    private static final ILogger logger = LoggerManager
            .getLogger(RendererUtil.rendererUtilClass == null ? (RendererUtil.rendererUtilClass = loadClass("com.torvevia.jsf.explorer.renderkit.RendererUtil")) : RendererUtil.rendererUtilClass);
    /**
     * getOverlayImageData looks for the last occurrence of this marker and keeps everything after
     * it, starting from its closing slash.
     */
    private static final String ure_path = "/ure/";
    /**
     * generateOverlayIconKey puts this marker into every key for a composed icon, so those keys
     * differ from the plain kind icon keys made by generateIconKey.
     */
    public static final String OVERLAY_ICON_KEY_START = "Overlayed_ICON_";
    private static final String EMPTY_STRING = "";
    /**
     * Order of preference for encoding composed icons. overlayImages writes with the first name
     * found in jaiSupportedWriterFormats and builds the MIME type as "image/" plus that name.
     */
    private static final String[] preferredImageFormats = new String[] {"png", "gif", "jpg", "jpeg"};
    /**
     * Lowercase names of every format ImageIO can write, filled once by the static block below and
     * only read afterwards.
     */
    private static final Set jaiSupportedWriterFormats;
    /**
     * Holds the class object once loadClass has resolved it, for the logger setup and for
     * classpath resource lookups in getOverlayImageData.
     */
    static Class rendererUtilClass;
    static {
		// Names are lowercased before they are stored, so the lowercase entries of
		// preferredImageFormats match whatever case a writer plugin reports, e.g. "PNG" and "png"
		// become one entry.
		String[] writeFormats = ImageIO.getWriterFormatNames();
		jaiSupportedWriterFormats = new HashSet();
		for (int i=0; i<writeFormats.length; i++){
				jaiSupportedWriterFormats.add(writeFormats[i].toLowerCase());
		}
    }
    
    /**
     * Gets the id of the node to be passed to an action
     * 
     * @param node the node in context
     * @param action the action to be invoked
     * @return the id to be passed to the server side for the action. If the action is to be invoked
     *         on the source, then the id of the shortcut (source id), otherwise the id of its own
     */
    public static int getIdToInvokeAction(UINode node, IAction action)
    {
        // ModelUtil decides from the action's name and type alone. A null action always falls
        // through to the node's own ID.
        if (action != null && ModelUtil.isInvokedOnShortcut(action.getName(), action.getType()))
        {
            return node.getSourceID();
        }

        return node.getID();
    }

    public static String createWidthHeightStyle(String width, String height)
    {
        // Both values go through addPx, e.g. ("100", "200px") gives "width: 100px; height:
        // 200px;".
        StringBuffer style = new StringBuffer(40);
        style.append("width: ").append(addPx(width)).append("; height: ").append(addPx(height)).append(";");
        return style.toString();
    }

    public static String addPx(String width)
    {
        // A value that already ends in "px" is returned as is, so "100px" is not doubled. "100"
        // becomes "100px".
        if (width.endsWith("px"))
        {
            return width;
        }
        else
        {
            return new StringBuffer().append(width).append("px").toString();
        }
    }

    /**
     * Creates the script that looks up the client side URE instance of the component
     * 
     * @param el the explorer component
     * @return the script line
     */
    public static String createGetURE(UIRepositoryExplorer el)
    {
        StringBuffer buffer = new StringBuffer();
        // Produces the line "    var ure = getUniversalRepositoryExplorer('<id>');" followed by a
        // newline. Later script lines such as those from createMenuBarCreation refer to this local
        // variable ure.
        buffer.append("    ").append("var ure = ").append("getUniversalRepositoryExplorer").append("(").append("'").append(el.getId()).append("');").append("\n");
        return buffer.toString();
    }
    
    public static String createGetURE(JSFRepositoryExplorerModel el)
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("    ").append("var ure = ").append("getUniversalRepositoryExplorer").append("(").append("'").append(el.getId()).append("');").append("\n");
        return buffer.toString();
    }

    /**
     * Returns the fully qualified name of a client-side constant, not a quoted string, so the
     * caller can emit it directly as a script expression. Single selection is chosen whenever the
     * model forbids multiple selection.
     */
    public static String getSelectionMode(RepositoryExplorerModel reModel)
    {
        if (!reModel.isAllowMultipleSelection()) {
        	return "BusinessObjects" + "." + "explorer" + "." + "client" + "." + "component.datatable.ListSelectionMode.SINGLE_SELECTION";
        }
        return "BusinessObjects" + "." + "explorer" + "." + "client" + "." + "component.datatable.ListSelectionMode.MULTIPLE_SELECTION";
    }
    
    /**
     * Emits a constructor call whose argument order is fixed by the client-side CallbackObject:
     * unique id, source id, source cuid, title, kind, own id, own cuid, container id, actions,
     * target actions, a flag, search-node flag, default action and selectable flag. String values
     * pass through encodeJS, while the three action arguments are variable names emitted unquoted,
     * or the literal null.
     */
    public static String createCallbackObject(UINode node,
            String actionVariableName, String invokeOnTargetActionVariableName, boolean canRetrieveActionsAtServer, String defaultActionVariableName) {
    	StringBuffer buffer = new StringBuffer();
    	final String callbackObjectClassName = "CallbackObject";
    	
    	buffer.append(" new ").append(callbackObjectClassName).append("('")
    	.append(encodeJS(ModelUtil.getUniqueID(node))).append("', ")
    	.append(node.getSourceID()).append(", ")
    	.append("'").append(encodeJS(node.getSourceCuid())).append("', ")
    	.append("'").append(encodeJS(node.getTitle())).append("', '");

        // Root detection compares the unique ID with ExplorerUtils.PARAM_ROOT. The quotes around
        // the kind are still written for the root, so the client receives an empty string there.
        boolean isRoot = ModelUtil.getUniqueID(node).equals(ExplorerUtils.PARAM_ROOT);
        // The root node is written without a kind
        if (!isRoot) {
            buffer.append(encodeJS(node.getKind()));
        }

        buffer.append("', ");

    	buffer.append(node.getID()).append(", ")
    	.append("'").append(encodeJS(node.getCuid())).append("', ")
    	.append(ModelUtil.getContainerId(node)).append(", ");

        if (actionVariableName == null)
            buffer.append("null");
        else {
            buffer.append(actionVariableName);
        }

        buffer.append(", ");

        if (invokeOnTargetActionVariableName == null)
            buffer.append("null");
        else {
            buffer.append(invokeOnTargetActionVariableName);
        }

        // The client expects the inverse of canRetrieveActionsAtServer, so true is written when
        // the server cannot retrieve actions.
        buffer.append(", ").append(!canRetrieveActionsAtServer).append(", ").append(
                node instanceof SearchNode).append(", ");
        
        if (defaultActionVariableName != null) {
            buffer.append(defaultActionVariableName);
        }
        else {
            buffer.append("null");
        }
        
        // A node without a selection controller is always reported as selectable. Otherwise the
        // controller decides for this node.
        buffer.append(", ").append(node.getSelectionController() == null || node.getSelectionController().isSelectable(node)).append(");\n");
        
    	return buffer.toString();
    }
    
    /**
     * Creates the script of the default client action of the node
     * 
     * @param ureUI the explorer component
     * @param node the node in context
     * @return the action script, or null if the node has no default action
     */
    public static String createDefaultAction(UIRepositoryExplorer ureUI, UINode node) {
    	List columns = node.getColumns();
    	
    	return createDefaultActionInternal(ureUI, node, columns);
    }

    /**
     * Walks the columns depth first, and the first column that reaches a decision ends the search.
     * A drill-down condition or a configured client action returns at once, even when the action
     * lookup fails. Only a column with no client action recurses into its sub-columns, and the
     * loop goes on to the next sibling when that recursion yields null. A null or empty list
     * yields null.
     */
    private static String createDefaultActionInternal(UIRepositoryExplorer ureUI, UINode node, List columns) {
    	if (columns == null || columns.size() == 0) {
    		return null;
    	}
    	
    	for (Iterator iterator = columns.iterator(); iterator.hasNext();) {
    		IColumn column = (IColumn) iterator.next();
    		// Container nodes under a column that asks for drill-down get the generic open action
    		// rather than any client action configured on the column.
    		if (column.shouldDrillDownOnContainerKind() && node.isContainerKind()) {
    			return createDrillDownAction(ureUI.getModel());
    		}
    		
    		// This test depends only on the node, so for a custom node container it succeeds on
    		// the first column visited.
    		if (ModelUtil.isCustomNodeContainer(node)) {
    			return createDrillDownAction(ureUI.getModel());
    		}
    		
			// A configured client action settles the result even when no matching enabled action
			// exists. In that case null is returned without looking at later columns.
			if (column.getClientAction() != null) {
				IAction action = findAction(node.getSelectionEnabledActions(), node.getEnabledTargetSelectionActions(), column.getClientAction());
				
				if (action != null) {
					return createDefaultClientAction(ureUI, action);
				} else {
					return null;
				}
			} else  {
				// Sub-columns are searched with the same rules. A null result lets the loop
				// continue with the next sibling column.
				String result = createDefaultActionInternal(ureUI, node, column.getSubColumns());
				
				if (result != null) {
					return result;
				}
			}
    	}
    	
    	return null;
    }

	/**
	 * Builds a shorter Action constructor call than createNewAction does: no type label (null is
	 * written in its place), and it stops after the order preference and action URL, with no
	 * tooltip or menu item arguments. The action is cast to BaseClientAction to read its own
	 * context path, so the action must be of that type.
	 */
	private static String createDefaultClientAction(UIRepositoryExplorer ureUI, IAction action) {
		RepositoryExplorerModel reModel = ureUI.getModel();
		// The model resolves the action's own context path into the prefix used for both the
		// action URL and the image path.
		String contextPath = reModel.getContextPath(((BaseClientAction)action).getContextPath());
		String actionUrl = new StringBuffer().append(contextPath).append(action.getActionUrl()).toString();
		String imagePath;
		// Without an image the argument becomes the literal null through getNullableJSString.
		// Otherwise createActionBeanImagePath may replace the image for category-creation actions.
		if (action.getImage() != null) {
			imagePath = createActionBeanImagePath(ureUI.getModel(), action.getType(), action.getImage(), contextPath);
		}
		else {
			imagePath = null;
		}
		
		String clientActionClassName = "Action";
		
    	StringAppender buffer = new StringAppender(28);
    	buffer.append(" new ").append(clientActionClassName).append("('")
    	.append(encodeJS(action.getName())).append("', '")
    	.append(encodeJS(action.getDisplayName())).append("', ")
    	.append("null").append(", '")
    	.append(encodeJS(action.getType())).append("', ")
    	.append(action.getSelectionCardinality()).append(", '")
    	.append(action.getUsage()).append("', '");
    	
    	// One applicable type is written as is and several are written as "multiple". A null or
    	// empty list leaves an empty string between the quotes.
    	if (action.getApplicableTypes() != null) {
    		if (action.getApplicableTypes().size() == 1) {
    			buffer.append(action.getApplicableTypes().get(0));
    		}
    		else if (action.getApplicableTypes().size() > 1) {
    			buffer.append("multiple");
    		}
    	}

    	buffer.append("', ")
    	.append(action.getId()).append(", ")
    	.append(action.isInvokedOnTarget()).append(", ");
    	
    	StringAppender fullImagePathAppender = new StringAppender(2);
    	fullImagePathAppender.append(contextPath).append(action.getImage());
    	
    	buffer.append(getNullableJSString(imagePath))
    	.append(", ").append(action.orderPreference())
    	.append(", ").append(getNullableJSString(actionUrl))
    	.append(")");
    	return buffer.toString();
	}
	
	/**
	 * Non-target actions are searched first and must not be invoked on the target. Only when none
	 * matches are the target actions searched, and there the match must be invoked on the target.
	 * The first match in list order wins.
	 */
	public static IAction findAction(List selectionEnabledActions, List selectionEnabledTargetActions, ClientActionKind clientAction) {
		IAction action = findActionInternal(selectionEnabledActions, clientAction, false);

		if (action == null) {
			action = findActionInternal(selectionEnabledTargetActions, clientAction, true);
		}

		return action;
	}
	
	/**
	 * Matching depends on the kind of the ClientActionKind: kind 1 compares the id with the action
	 * type, and kind 2 compares it with the action name but only for BaseClientAction instances.
	 * Any other kind matches nothing, so null is returned. A null list also yields null.
	 */
	private static IAction findActionInternal(List actions, ClientActionKind clientAction, boolean isInvokedOnTarget) {
    	if (actions != null) {
	    	for (Iterator iterator = actions.iterator(); iterator.hasNext();) {
				IAction action = (IAction) iterator.next();
				switch(clientAction.getKind()) {
				case 1: {
					if (action.getType().equals(clientAction.getId())) {
						if (action.isInvokedOnTarget() == isInvokedOnTarget) {
							return action;
						}
					}
					break;
				}
				case 2: {
					if (action instanceof BaseClientAction) {
						if (clientAction.getId().equals(action.getName())) {
							if (action.isInvokedOnTarget() == isInvokedOnTarget) {
								return action;
							}
						}
					}
					break;
				}
				default: {
					break;
				}
				}
	    	}
    	}
    	
    	return null;
	}
    
    /**
     * Builds the generic open action used for drill-down. It passes only a key and a localized
     * label, so the client constructor receives just two arguments. getString throws
     * MissingResourceException if the bundle lacks "defaultAction.label".
     */
    private static String createDrillDownAction(ILocalizable locale) {
    	final String defaultActionKey = "URE_Open";
    	ResourceBundle consoleBundle = locale.getBundle("com.torvevia.components.explorer.model.resource.ApplicationResources");
    	String clientActionClassName = "Action";
    	
    	StringAppender buffer = new StringAppender(28);
    	buffer.append(" new ").append(clientActionClassName).append("('")
    	.append(defaultActionKey).append("', '")
    	.append(encodeJS(consoleBundle.getString("defaultAction.label"))).append("')");
    	
    	return buffer.toString();
    }

	/**
	 * JSON form of the string-building createCallbackObject, with named properties instead of
	 * positional arguments. As there, "id" and "cuid" carry the source values and "aliasId" and
	 * "aliasCuid" carry the node's own values. defaultAction is added only when given, and
	 * selectable follows the same controller rule.
	 */
	public static JSONObject createCallbackObject(UINode node,
		Object actions, Object targetActions, JSONObject defaultAction) throws JSONException {
		JSONObject callbackObject = new JSONObject();
	    boolean isRoot = ModelUtil.getUniqueID(node).equals(ExplorerUtils.PARAM_ROOT);
	
	    callbackObject.put("uniqueId", ModelUtil.getUniqueID(node));
	    callbackObject.put("id", new Integer(node.getSourceID()));
	    callbackObject.put("cuid", node.getSourceCuid());
	    callbackObject.put("title", node.getTitle());
	
	    // The root node is written without a kind
	    if (!isRoot) {
	    	callbackObject.put("kind", node.getKind());
	    }
	
	    callbackObject.put("aliasId", new Integer(node.getID()));
	    callbackObject.put("aliasCuid", node.getCuid());
	    callbackObject.put("containerId", new Integer(ModelUtil.getContainerId(node)));
	
	    callbackObject.put("actions", actions);
	    callbackObject.put("targetActions", targetActions);
	    callbackObject.put("searchNode", node instanceof SearchNode);
	    
	    if (defaultAction != null) {
	    	callbackObject.put("defaultAction", defaultAction);
	    }
	        
	    callbackObject.put("selectable", node.getSelectionController() == null || node.getSelectionController().isSelectable(node));
	
	    return callbackObject;
	}
    
    /**
     * Returns the script for one client Action constructor call ending in ";\n", or null when the
     * action has no usage entry and no override. Label, tooltip, type label and menu item types
     * come from one of three places: the console bundle for source value 1, a ClientActionUsage
     * entry looked up by the action's usage, or a ClientActionOverride keyed by the action itself.
     */
    private static String createNewAction(UIRepositoryExplorer ureUI, IAction action, ResourceBundle consoleBundle) {

		String actionName = action.getName();
		String actionDisplayName;
		String toolTip;
		String actionTypeLabel = null;
		String actionType = action.getType();
		String contextPath;
		String imagePath;
		String actionUrl = null;
        String menuItemTooltipType = null;
        String menuItemIconType = null;
        
		if (action.getSource() == 1) {
			RepositoryExplorerModel reModel = ureUI.getModel();
			
			contextPath = reModel.getContextPath();
			// The display name is used as a bundle key here, so a missing key throws
			// MissingResourceException rather than falling back to the raw name.
			actionDisplayName = consoleBundle.getString(action.getDisplayName());
			toolTip = action.getTooltip();
			// Images for this branch are resolved under the context path plus "ure/ure/images".
			// This branch sets no action URL, so the url argument becomes the literal null.
			imagePath = createActionBeanImagePath(reModel, actionType, action.getImage(), new StringBuffer().append(contextPath).append("ure/ure/images").toString());
		}
		else {
			RepositoryExplorerModel reModel = ureUI.getModel();
			contextPath = reModel.getContextPath(((BaseClientAction)action).getContextPath());
			actionUrl = new StringBuffer().append(contextPath).append(action.getActionUrl()).toString();
			if (action.getImage() != null) {
				imagePath = createActionBeanImagePath(reModel, action.getType(), action.getImage(), contextPath);
			}
			else {
				imagePath = null;
			}
            // A usage entry takes precedence over any override. The action's own display name and
            // tooltip are used, and the menu item tooltip and icon types are taken from the usage.
            ClientActionUsage usage = (ClientActionUsage) reModel.getClientActionUsageMap().get(action.getUsage());
                        
            if (usage != null) {
                actionDisplayName = action.getDisplayName();
                toolTip = action.getTooltip();
                menuItemTooltipType = usage.getMenuItemTooltipType().toString();
                menuItemIconType = usage.getMenuItemIconType().toString(); 
            }
            else {
    			BaseClientAction clientAction = (BaseClientAction)action;  			
    			// Overrides are looked up by the action object itself, so lookup relies on that
    			// action's equality. The action must be a BaseClientAction for the cast to
    			// succeed.
    			ClientActionOverride override= (ClientActionOverride)reModel.getOverrides().get(clientAction);
    			
    			if (override == null) {
    				// Neither a usage nor an override: the action is not created
    				return null;
    			}
    			
    			// The label comes from the action name, the action tooltip or the override's
    			// custom text. Unknown label types fall back to the display name.
    			switch (override.getLabelType().value()) {
    			case ClientActionUsage.LabelType._ActionName: {
    				actionDisplayName = action.getDisplayName();
    				break;
    			}
    			case ClientActionUsage.LabelType._ActionTooltip: {
    				actionDisplayName = action.getTooltip();
    				break;
    			}
    			case ClientActionUsage.LabelType._Custom: {
    				actionDisplayName = override.getLabel();
    				break;
    			}
    			default : {
    				actionDisplayName = action.getDisplayName();
    				break;
    			}
    			}
    			
    			// Unlike the label, an unknown tooltip type gives null, which
    			// getNonNullableJSString later writes as an empty quoted string.
    			switch (override.getTooltipType().value()) {
    			case ClientActionUsage.TooltipType._ActionTooltip: {
    				toolTip = action.getTooltip();
    				break;
    			}
    			case ClientActionUsage.TooltipType._Custom: {
    				toolTip = override.getTooltip();
    				break;
    			}
    			default : {
    				toolTip = null;
    				break;
    			}
    			}
    			
    			// When the override replaces the action type, the type label is the display name
    			// of the client action registered under the kind built by createClientActionKind.
    			// It stays null, and is written as null, if none is registered.
    			if (override.isOverrideActionType()) {
    				BaseClientAction clientActionKind = (BaseClientAction)ureUI.getClientActionMap().get(createClientActionKind(override));
    				
    				if (clientActionKind != null) {
    					actionTypeLabel = clientActionKind.getDisplayName();
    				}
    			}
            }
		}

		String clientActionClassName = "Action";

    	// Argument order matches createDefaultClientAction up to the action URL. After that come
    	// the tooltip (always a quoted string), two fixed nulls, and the two menu item types,
    	// which are null unless a usage entry supplied them.
    	StringAppender buffer = new StringAppender(28);
    	buffer.append(" new ").append(clientActionClassName).append("('")
    	.append(encodeJS(actionName)).append("', '")
    	.append(encodeJS(actionDisplayName)).append("', ")
    	.append(getNullableJSString(actionTypeLabel)).append(", '")
    	.append(encodeJS(action.getType())).append("', ")
    	.append(action.getSelectionCardinality()).append(", '")
        .append(action.getUsage()).append("', '");

    	if (action.getApplicableTypes() != null) {
    		if (action.getApplicableTypes().size() == 1) {
    			buffer.append(action.getApplicableTypes().get(0));
    		}
    		else if (action.getApplicableTypes().size() > 1) {
    			buffer.append("multiple");
    		}
    	}

    	buffer.append("', ")
    	.append(action.getId()).append(", ")
    	.append(action.isInvokedOnTarget()).append(", ");
    	
    	StringAppender fullImagePathAppender = new StringAppender(2);
    	fullImagePathAppender.append(contextPath).append(action.getImage());
    	
    	buffer.append(getNullableJSString(imagePath))
    	.append(", ").append(action.orderPreference())
    	.append(", ").append(getNullableJSString(actionUrl))
        .append(", ").append(getNonNullableJSString(toolTip))
        .append(", ").append("null").append(", ").append("null")
        .append(", ").append(getNullableJSString(menuItemTooltipType))
    	.append(", ").append(getNullableJSString(menuItemIconType))
        .append(");\n");
    	return buffer.toString();
    }
    
    /**
     * The kind number follows the override flag: 1 when it overrides the action type and 2
     * otherwise. These are the two kinds that findActionInternal knows how to match.
     */
    public static ClientActionKind createClientActionKind(
            ClientActionOverride override) {
        int actionKind = override.isOverrideActionType() ? 1 : 2;
                
        ClientActionKind actionKindInstance = new ClientActionKind(override.getUsageName(), override.getName(), actionKind);

        return actionKindInstance;
    }

    /**
     * Finds the node currently shown by the model and applies the node-based rules below. A null
     * model or a model with no current node falls back to context path plus image.
     */
    public static String createActionBeanImagePath(RepositoryExplorerModel reModel, String actionType, String actionImage, String contextPath) {
    	String imagePath;
    	IUINode node = getCurrentUINode(reModel);
    	imagePath = createActionBeanImagePath(node, actionType, actionImage, contextPath);
    	return imagePath;
    }
    
    /**
     * The result is always the context path joined directly to an image path, with no separator
     * added. Only the "createcategory" action type is ever redirected to a fixed category icon,
     * and the personal check runs before the corporate one.
     */
    public static String createActionBeanImagePath(IUINode node, String actionType, String actionImage, String contextPath) {
    	if (node == null) {
    		return new StringBuffer().append(contextPath).append(actionImage).toString();
    	}
    	
    	if (isPersonalCategoryNode(node, actionType)) {
    		return new StringBuffer().append(contextPath)
            .append("ure/ure/images/personalcategory_new.gif").toString();
    	}

    	if (isCorporateCategoryNode(node, actionType)) {
    		return new StringBuffer().append(contextPath)
            .append("ure/ure/images/create_category_toolbar16.gif").toString();
    	}

    	return new StringBuffer().append(contextPath).append(actionImage).toString();
    }

	/**
	 * The tree content model takes precedence. The list content model is consulted only when there
	 * is no tree model, and null is returned when neither exists.
	 */
	private static IUINode getCurrentUINode(RepositoryExplorerModel reModel) {
		if (reModel == null) {
			return null;
		}
		
        if (reModel.getTreeContentModel() != null) {
            return reModel.getTreeContentModel().getCurrentNode();
        }
        else if (reModel.getListContentModel() != null) {
            return reModel.getListContentModel().getCurrentNode();
        }
        
        return null;
	}
	
	/**
	 * True only for "createcategory" on a node of kind "PersonalCategory", or on a "Folder" whose
	 * ID is 47.
	 */
	private static boolean isPersonalCategoryNode(IUINode node, String actionType) {
		return ("createcategory".equals(actionType))
            && ("PersonalCategory".equals(node.getKind()) || ((node
            .getID() == 47) && "Folder".equals(node.getKind())));		
	}
	
	/**
	 * True only for "createcategory" on a node of kind "Category", or on a "Folder" whose ID is
	 * 45.
	 */
	private static boolean isCorporateCategoryNode(IUINode node, String actionType) {
		return (("createcategory".equals(actionType))
        && (("Category".equals(node.getKind())) || ((node.getID() == 45) && ("Folder"
                .equals(node.getKind())))));
	}
	
	/**
	 * Only BaseClientAction instances can be keys in the override map, so every other action gives
	 * false without a lookup.
	 */
	public static boolean containsAction(IAction action, ActionToOverrideMap actionToOverrideMap) {
		
		if (action instanceof BaseClientAction) {
			return actionToOverrideMap.containsKey((BaseClientAction)action);
		}
		
		return false;
	}

    /**
     * Creates the script assigning every action that can be created to the next entry of the given array variable
     * 
     * @param ureUI the explorer component
     * @param actionsList the actions
     * @param actionsVariableName the name of the client side array variable
     */
    public static String createActions(UIRepositoryExplorer ureUI, List actionsList, String actionsVariableName) {

        // A null list yields an empty string. A non-null list always yields one assignment per
        // created action.
        if (actionsList != null) {
            int index = 0;
            ResourceBundle consoleBundle = ureUI.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources");
            StringAppender buffer = new StringAppender(actionsList.size() * 5);

            for (Iterator iterator1 = actionsList.iterator(); iterator1.hasNext();) {
                IAction action = (IAction) iterator1.next();
                // The bundle is loaded once before the loop and shared by every action, instead of
                // once per action.
                String newAction = createNewAction(ureUI, action, consoleBundle);

                // The index advances only for created actions, so the client array stays dense.
                // For example, with three actions where the second has no usage or override, the
                // output assigns [0] and [1] only.
                if (newAction != null) {
                    buffer.append(actionsVariableName).append("[").append(index).append("] =").append(newAction);
                    index++;
                }

            }//end for action
            
            return buffer.toString();
        }

        return EMPTY_STRING;
    }

    public static String createAction(UIRepositoryExplorer ureUI, IAction action, String actionVariableName) {
        if (null != action) {
            // Gives an empty string both for a null action and for an action that createNewAction
            // cannot build, so callers cannot tell these cases apart.
            String newAction = createNewAction(ureUI, action, ureUI.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources"));

            if (newAction == null) {
                return EMPTY_STRING;
            }

            StringAppender buffer = new StringAppender(3);
            buffer.append(actionVariableName).append(" =").append(newAction);
            return buffer.toString();
        }
        
        return EMPTY_STRING;
    }

    /**
     * Creates the menu bar widget, every menu bar of client side component will get one menu bar widget
     * 
     * @param el the explorer whose menubar is being initialized now
     */
    public static String createMenuBarCreation(UIRepositoryExplorer el, String buttons, String toolbarId, int indexId) {
        // The container element id is derived from the toolbar id by appending "Container", e.g.
        // "tb1" gives "tb1Container".
        String toolbarContainerVar = toolbarId + "Container";
        String toolbarVar = "ure." + buttons + "[" + indexId + "]";

        StringBuffer buffer = new StringBuffer();
        buffer.append(createGetURE(el));

        // The controller must be stored in ure.<buttons>[index] before its container and palette
        // are attached, because the following lines reach them through that expression.
        buffer.append(toolbarVar).append(" = new ToolbarCtrl();").append("\n");

        buffer.append(toolbarVar).append(".toolbarContainer = ").append("newPaletteContainerWidget(").append("\"").append(toolbarContainerVar).append("\"").append(", null, 0); //Required").append("\n");

        buffer.append(toolbarVar).append(".toolbar = ").append("newPaletteWidget(").append("\"").append(toolbarId).append("\");").append("\n");

        buffer.append(toolbarVar).append(".toolbarContainer.add(").append(toolbarVar).append(".toolbar);").append("\n");

        return buffer.toString();
    }
    
    /**
     * Creates the menu bar widget, every menu bar of client side component will get one menu bar widget
     * 
     * @param el the explorer whose menubar is being initialized now
     */
    public static String createMenuBarCreation(JSFRepositoryExplorerModel el, String buttons, String toolbarId, int indexId) {
        String toolbarContainerVar = toolbarId + "Container";
        String toolbarVar = "ure." + buttons + "[" + indexId + "]";

        StringBuffer buffer = new StringBuffer();
        buffer.append(createGetURE(el));

        buffer.append(toolbarVar).append(" = new ToolbarCtrl();").append("\n");

        buffer.append(toolbarVar).append(".toolbarContainer = ").append("newPaletteContainerWidget(").append("\"").append(toolbarContainerVar).append("\"").append(", null, 0); //Required").append("\n");

        buffer.append(toolbarVar).append(".toolbar = ").append("newPaletteWidget(").append("\"").append(toolbarId).append("\");").append("\n");

        buffer.append(toolbarVar).append(".toolbarContainer.add(").append(toolbarVar).append(".toolbar);").append("\n");

        return buffer.toString();
    }

    /**
     * Creates the creation of the menubar to be added later
     * 
     * @param el the explorer whose menubar is being initialized now
     */
    public static String createMenuStart(UIRepositoryExplorer el, String buttons, int indexId) {
        StringBuffer buffer = new StringBuffer();
        String menuVariableName = "ure." + buttons + "[" + indexId + "]";
        
        buffer.append(createGetURE(el));

        buffer.append(menuVariableName).append(".begin();").append("\n");
        buffer.append(menuVariableName).append(".write();").append("\n");
        buffer.append(menuVariableName).append(".end();").append("\n");
        // Renders the toolbar that createMenuBarCreation set up for the same buttons and index, so
        // its script has to run after that one. initToolbar runs last, once begin, write and end
        // have produced the markup.
        buffer.append("initToolbar(").append(menuVariableName).append(");").append("\n");
        
        return buffer.toString();
    }

    /**
     * Creates the creation of the menubar to be added later
     * 
     * @param el the explorer whose menubar is being initialized now
     */
    public static String createMenuStart(JSFRepositoryExplorerModel el, String buttons, int indexId) {
        StringBuffer buffer = new StringBuffer();
        String menuVariableName = "ure." + buttons + "[" + indexId + "]";
        
        buffer.append(createGetURE(el));

        buffer.append(menuVariableName).append(".begin();").append("\n");
        buffer.append(menuVariableName).append(".write();").append("\n");
        buffer.append(menuVariableName).append(".end();").append("\n");
        buffer.append("initToolbar(").append(menuVariableName).append(");").append("\n");
        
        return buffer.toString();
    }

    /**
     * Creates the creation of the menubar to be added later
     * 
     * @param el the explorer whose menubar is being initialized now
     * @param divId the id of the element receiving the menubar markup
     */
    public static String createMenuStart(JSFRepositoryExplorerModel el, String buttons, int indexId, String divId) {
        // A null divId becomes an empty string, so the generated getElementById call still has a
        // quoted argument.
        if (divId == null)
            divId = "";
        StringBuffer buffer = new StringBuffer();
        String menuVariableName = "ure." + buttons + "[" + indexId + "]";
        
        buffer.append(createGetURE(el));
        buffer.append("var tempStr = '';").append("\n");
        buffer.append("tempStr += ").append(menuVariableName).append(".begin('" + divId + "');").append("\n");
        buffer.append("tempStr += ").append(menuVariableName).append(".write('" + divId + "');").append("\n");
        buffer.append("tempStr += ").append(menuVariableName).append(".end('" + divId + "');").append("\n");
        // Markup from begin, write and end is collected into tempStr and written into the target
        // element in one assignment. initToolbar then runs on the rendered content.
        buffer.append("document.getElementById('" + divId + "').innerHTML = tempStr;").append("\n");
        buffer.append("initToolbar(").append(menuVariableName).append(");").append("\n");

        return buffer.toString();
    }

    /**
     * The argument is a client-side expression for a toolbar. Calling add with no arguments is how
     * a toolbar separator is appended here.
     */
    public static String createSeparator(String toolbarMethod) {
        return new StringBuffer().append(toolbarMethod).append(".add();\n\n").toString();
    }
    
    /**
     * Unlike createSeparator, this calls addSeparator, which is the form used for menu items.
     */
    public static String createMenuItemSeparator(String toolbarMethod) {
        return new StringBuffer().append(toolbarMethod).append(".addSeparator();\n\n").toString();
    }
    
    /**
     * The name and id attributes get the same value, so the field can be reached by either. The
     * value attribute is omitted when null.
     */
    public static void encodeHiddenInput(ResponseWriter writer, UIComponent component, String inputName, String value) throws IOException {
        writer.startElement("input", component);
        writer.writeAttribute("type", "hidden", "type");
        writer.writeAttribute("name", inputName, "name");
        writer.writeAttribute("id", inputName, "id");
        
        if (value != null) {
            writer.writeAttribute("value", value, "value");
        }
        
        writer.endElement("input");
    }

    /**
     * Writes only the opening select element and its attributes. The caller must add options, e.g.
     * with encodeSelectOption, and then end the "select" element itself.
     */
    public static void encodeSelectStart(ResponseWriter writer, UIComponent component, String selName, boolean multiple, String height, 
            String style, String styleClass, String onchange) throws IOException {
        writer.startElement("select", component);
        writer.writeAttribute("name", selName, "name");
        
        if (multiple) {
            writer.writeAttribute("multiple", Boolean.TRUE, "multiple");
        }
        
        if (height != null) {
            writer.writeAttribute("size", height, "size");
        }
        
        if (style != null ) {
            writer.writeAttribute("style", style, "style");
        }
        
        if (styleClass != null) {
            writer.writeAttribute("class", styleClass, "class");
        }

        if (onchange != null) {
            writer.writeAttribute("onChange", onchange, "onChange");
        }
    }
    
    /**
     * The display text goes through writeText, so the ResponseWriter escapes it. The value
     * attribute is always written.
     */
    public static void encodeSelectOption(ResponseWriter writer, UIComponent component, String value, String displayString, boolean selected) throws IOException {
        writer.startElement("option", component);
        writer.writeAttribute("value", value, "value");

        if (selected) {
            writer.writeAttribute("selected", Boolean.TRUE, null);
        }

        writer.writeText(displayString, null);
        writer.endElement("option");
    }
    
    /**
     * Writes a self-contained checkbox input. The id, value, checked state and onclick handler are
     * each optional, while name is always written.
     */
    public static void encodeCheckbox(ResponseWriter writer, UIComponent component, String id, String name, String value, boolean checked, String onClick) throws IOException {
        writer.startElement("input", component);
        writer.writeAttribute("type", "checkbox", "type");
        
        if (id != null) {
            writer.writeAttribute("id", id, "id");
        }
        
        writer.writeAttribute("name", name, "name");
        
        if (value != null) {
            writer.writeAttribute("value", value, "value");
        }
        
        if (checked) {
            writer.writeAttribute("checked", "checked", "checked");
        }
        
        if (onClick != null) {
            writer.writeAttribute("onclick", onClick, "onclick");
        }

        writer.endElement("input");
    }
    
    /**
     * Same attribute rules as the ResponseWriter overload above, but written to an
     * HtmlStringWriter, so no IOException is declared.
     */
    public static void encodeCheckbox(HtmlStringWriter writer, String id, String name, String value, boolean checked, String onClick) {
        writer.startElement("input");
        writer.writeAttribute("type", "checkbox", "type");
        
        if (id != null) {
            writer.writeAttribute("id", id, "id");
        }
        
        writer.writeAttribute("name", name, "name");
        
        if (value != null) {
            writer.writeAttribute("value", value, "value");
        }
        
        if (checked) {
            writer.writeAttribute("checked", "checked", "checked");
        }
        
        if (onClick != null) {
            writer.writeAttribute("onclick", onClick, "onclick");
        }

        writer.endElement("input");
    }

    /**
     * The label text is escaped with encodeHTML and written raw, so spaces become &nbsp; and the
     * label does not wrap at spaces.
     */
    public static void encodeLabel(ResponseWriter writer, UIComponent component, String forString, String className, String style, String value) throws IOException {
        writer.startElement("label", component);
        writer.writeAttribute("for", forString, "for");
        
        if (className != null) {
        	writer.writeAttribute("class", className, "class");
        }
        
        if (style != null) {
        	writer.writeAttribute("style", style, "style");
        }
        
        // encodeHTML returns null for a null value, so a label text is expected.
        writer.write(encodeHTML(value));
        writer.endElement("label");
    }
    
    public static void encodeLabel(HtmlStringWriter writer, String forString, String className, String style, String value) {
        writer.startElement("label");
        writer.writeAttribute("for", forString, "for");
        
        if (className != null) {
        	writer.writeAttribute("class", className, "class");
        }
        
        if (style != null) {
            writer.writeAttribute("style", style, "style");
        }
        
        writer.write(encodeHTML(value));
        writer.endElement("label");
    }

    /**
     * Writes a non-wrapping table cell with escaped text. A null label gives an empty cell, and a
     * newline follows the cell to separate it from the next one.
     */
    public static void encodeLabelStyleCell(ResponseWriter writer, UIComponent component, String labelString, String className) throws IOException {
        writer.startElement("td", component);
    	writer.writeAttribute("nowrap", "nowrap", "nowrap");
        
        if (className != null) {
            writer.writeAttribute("class", className, "class");
        }
        
        if (labelString != null) {
        	writer.writeText(labelString, null);
        }
        
        writer.endElement("td");
        writer.writeText("\n", null);
	}

    public static void encodeTextBoxCell(ResponseWriter writer, UIComponent component, String inputName, String value, boolean enabled, String style, String className, String script) throws IOException {
        writer.startElement("td", component);
        encodeTextBox(writer, component, inputName, value, enabled, style, className, script);
        writer.endElement("td");
        writer.writeText("\n", null);
	}

    /**
     * Delegates with maxLength -1, which leaves the maxlength attribute out.
     */
    public static void encodeTextBox(ResponseWriter writer, UIComponent component, String inputName, String value, boolean enabled, String style, String className, String script) throws IOException {
        encodeTextBox(writer, component, inputName, value, enabled, style, className, script, -1);
    }

    /**
     * The id attribute repeats the input name, and the script is bound to onkeydown. A disabled
     * field is marked with the disabled attribute, and maxlength is written only for values of
     * zero or more.
     */
    public static void encodeTextBox(ResponseWriter writer, UIComponent component, String inputName, String value, boolean enabled, String style, String className, String script, int maxLength) throws IOException {
        writer.startElement("input", component);
        writer.writeAttribute("type", "text", "type");
        writer.writeAttribute("name", inputName, "name");
        writer.writeAttribute("id", inputName, "id");
        
        if (value != null) {
            writer.writeAttribute("value", value, "value");
        }
        
        if (style != null) {
            writer.writeAttribute("style", style, "style");
        }
        
        if (className != null) {
            writer.writeAttribute("class", className, "class");
        }
        
        if (script != null) {
            writer.writeAttribute("onkeydown", script, "onkeydown");
        }

        if (!enabled) {
        	writer.writeAttribute("disabled", Boolean.TRUE, null);
        }

        if(maxLength >= 0) {
        	writer.writeAttribute("maxlength", new Integer(maxLength), "maxLength");
        }
        writer.endElement("input");
    }

    /**
     * The icon is written with size 0 and no alt text, so it gets no size style and no alt or
     * title. The same class is applied to both the cell and the link.
     */
    public static void encodeHyperlinkCell(ResponseWriter writer, UIComponent component, String url, String value, String icon, String className, boolean escapeText) throws IOException {
        writer.startElement("td", component);
        
        if (className != null) {
            writer.writeAttribute("class", className, "class");
        }
        
        writer.write("\n");
        
        encodeImage(writer, component, icon, 0, null);
        
        encodeHyperlink(writer, component, url, value, className, escapeText);
        
        writer.endElement("td");
        writer.write("\n");
    }
    
    public static void encodeHyperlink(HtmlStringWriter writer, String url, String value, String className, boolean escapeText) {
        encodeHyperlink(writer, url, value, null, className, escapeText);
    }
    
    public static void encodeHyperlink(ResponseWriter writer, UIComponent component, String url, String value, String className, boolean escapeText) throws IOException {
        encodeHyperlink(writer, component, url, value, null, className, escapeText);
    }
    
    /**
     * HtmlStringWriter form: the url becomes the href. A null or empty url writes nothing at all,
     * not even the text. With escapeText the value is escaped, otherwise it is written as raw
     * markup.
     */
    public static void encodeHyperlink(HtmlStringWriter writer, String url, String value, String hint, String styleClass, boolean escapeText) {
        if (null == url || url.length() <= 0) {
            return;
        }
        writer.startElement("a");
        writer.writeAttribute("href", url, "href");
        
        if (null != hint) {
        	writer.writeAttribute("title", hint, "title");
        }
        
        if (null != styleClass && !styleClass.equals("")) {
        	writer.writeAttribute("class", styleClass, "css");
        }
        
        if (value != null) {
            if (escapeText) {
                writer.writeText(value, null);
            } 
            else {
                writer.write(value);
            }
        }

        writer.endElement("a");
    }

    /**
     * ResponseWriter form: the href is "#" and the url argument is written as the onclick handler,
     * so callers pass script here rather than an address. A null or empty url writes nothing.
     */
    public static void encodeHyperlink(ResponseWriter writer, UIComponent component, String url, String value, String hint, String styleClass, boolean escapeText) throws IOException {
        if (null == url || url.length() <= 0) {
            return;
        }
        writer.startElement("a", component);
        writer.writeAttribute("href", "#", "href");
        writer.writeAttribute("onclick", url, "onclick");
        
        if (null != hint) {
        	writer.writeAttribute("title", hint, "title");
        }
        
        if (null != styleClass && !styleClass.equals("")) {
        	writer.writeAttribute("class", styleClass, "css");
        }
        
        if (value != null) {
            if (escapeText) {
                writer.writeText(value, null);
            } 
            else {
                writer.write(value);
            }
        }

        writer.endElement("a");
    }

    /**
     * As with the ResponseWriter hyperlink, url is written into onclick behind an href of "#". The
     * HtmlStringWriter overload below writes it into href instead.
     */
    public static void encodeImageLink(ResponseWriter writer, UIComponent component, String url, String image, int size, String value) throws IOException {
        writer.startElement("a", component);
        writer.writeAttribute("href", "#", "href");
        writer.writeAttribute("onclick", url, "onclick");
        encodeImage(writer, component, image, size, value);
        writer.endElement("a");
    }

    public static void encodeImageLink(HtmlStringWriter writer, String url, String image, int size, String value) {
        writer.startElement("a");
        writer.writeAttribute("href", url, "href");
        encodeImage(writer, image, size, value);
        writer.endElement("a");
    }

    public static void encodeImage(ResponseWriter writer, UIComponent component, String image, int size, String value) throws IOException {
        encodeImage(writer, component, image, size, value, null, null);
    }
    
    /**
     * Nothing is written for a null or empty image. A positive size gives a square style, e.g. 16
     * gives "width:16px;height:16px;". The value fills both alt and title, and border is always 0.
     */
    public static void encodeImage(ResponseWriter writer, UIComponent component, String image, int size, String value,  String onmousedown, String onmouseup) throws IOException {
        if (null == image || image.length() <= 0) {
            return;
        }

        writer.startElement("img", component);
        writer.writeAttribute("src", image, "src");
        
        if (size > 0) {
        	writer.writeAttribute("style", new StringBuffer().append("width:").append(size).append("px;height:").append(size).append("px;").toString(), "style");
        }
        
        if (null != value) {
        	writer.writeAttribute("alt", value, "alt");
        	writer.writeAttribute("title", value, "title");
        }
        
        writer.writeAttribute("border", "0", "border");
        
        if (null != onmousedown) {
        	writer.writeAttribute("onmousedown", onmousedown, "onmousedown");
        }
        
        if (null != onmouseup) {
        	writer.writeAttribute("onmouseup", onmouseup, "onmouseup");
        }
        
        writer.endElement("img");
    }

    /**
     * Same rules as the ResponseWriter version, without the mouse handlers.
     */
    public static void encodeImage(HtmlStringWriter writer, String image, int size, String value) {
        if (null == image || image.length() <= 0) {
            return;
        }

        writer.startElement("img");
        writer.writeAttribute("src", image, "src");

        if (size > 0) {
        	writer.writeAttribute("style", new StringBuffer().append("width:").append(size).append("px;height:").append(size).append("px;").toString(), "style");
        }

        if (null != value) {
        	writer.writeAttribute("alt", value, "alt");
        	writer.writeAttribute("title", value, "title");
        }

        writer.writeAttribute("border", "0", "border");
        writer.endElement("img");
    }

    /**
     * Escapes <, >, & and double quotes, and turns every space into &nbsp;. For example "a < b"
     * becomes "a&nbsp;&lt;&nbsp;b". Null returns null.
     */
    public static String encodeHTML(String s) {
        if (s == null) {
            return null;
        }

        char[] in = new char[s.length()];
        s.getChars(0, s.length(), in, 0);

        // The 50 extra characters are only an initial capacity for the entities. The buffer grows
        // if more are needed.
        StringBuffer result = new StringBuffer(in.length + 50);

        for (int i = 0; i < in.length; i++) {
            switch (in[i]) {
                case '<':
                	result.append("&lt;");
                	break;
                case '>':
                	result.append("&gt;");
                	break;
                case '&':
                	result.append("&amp;");
                	break;
                case '"':
                	result.append("&quot;");
                	break;
                case ' ':
                	result.append("&nbsp;");
                	break;
                default:
                	result.append(in[i]);
            }
        }
        
        return result.toString();
    }

    public static String encodeJS(String text) {
        return Encoder.encodeJS(text);
    }

    /**
     * Try to save imagedata from repository model into cache,
     * so later could be easily outputed out to client
     * 
     * @param context The servlet context for the incoming request
     * @param ire The repository model used for the ure config
     * @param kindWithPicture the kindWithPicture UINode
     * @param expanded whether the result is given for the expanded image
     * @return whether the requested image is available in the cache
     */
    public static boolean saveImage(ServletContext context, IRepositoryExplorer ire, String kindWithPicture, boolean expanded) {
        // The part after the first slash names the icon for the data source, e.g. "kind/abc" gives
        // "abc". Without a slash indexOf returns -1, so the whole string is used.
        int idx = kindWithPicture.indexOf('/');
        String kindIcon = kindWithPicture.substring(idx + 1);
        Map imageMap = JSFUtil.getImageMap(context);

        // Both the collapsed and expanded variants are fetched and cached on every call, whichever
        // one was requested.
        boolean collapsedFound = saveImageInternal(ire, imageMap, kindIcon, kindWithPicture, false);
        boolean expandedFound = saveImageInternal(ire, imageMap, kindIcon, kindWithPicture, true);

        return expanded ? expandedFound : collapsedFound;
    }

    /**
     * The cache key is built from the full kindWithPicture string, but the data source is queried
     * with the shorter kindIcon. Returns true when the image is in the cache or could be fetched.
     */
    private static boolean saveImageInternal(IRepositoryExplorer ire, Map imageMap, String kindIcon, String kindWithPicture, boolean expanded) {
    	byte[] imageData = (byte[]) imageMap.get(generateIconKey(kindWithPicture, expanded));

        if (imageData == null) {
        	try {
				imageData = ire.getDataSource().getImage(kindIcon, expanded);
			} 
        	catch (UREException e) {
	            // A data source failure is logged and then treated like a missing image.
	            ExplorerUtils.logError(e, logger);
			}

            // Missing data is not cached, so a later call asks the data source again.
            if (imageData == null) {
                return false;
            }

            imageMap.put(generateIconKey(kindWithPicture, expanded), imageData);
        }

        return true;
    }
    
    /**
     * Builds the cache URL: the context path, then "ure/ure/cache/images/", then the key from
     * generateIconKey. For example "kind/abc" collapsed ends in "kind/abc/Unexpanded.gif".
     */
    public static String getKindIconImagePath(JSFRepositoryExplorerModel el, String kindIcon, boolean isNodeExpanded) {
        String contextPath = el.getContextPath();
        return new StringBuffer().append(contextPath)
                .append("ure/ure/cache/images/").append(generateIconKey(kindIcon, isNodeExpanded)).toString();
    }
    
    /**
     * Same layout as above, with the context path taken from the request and a ready-made image
     * key.
     */
    public static String getKindIconImagePath(HttpServletRequest request, String imageKey) {
        String contextPath = JSFUtil.getContextPath(request);
        return new StringBuffer().append(contextPath)
                .append("ure/ure/cache/images/").append(imageKey).toString();
    }
    
    public static String getKindIconImagePath(String contextPath, String imageKey) {
        return new StringBuffer().append(contextPath)
                .append("ure/ure/cache/images/").append(imageKey).toString();
    }
    
    /**
     * Looks up a kind icon's bytes for overlay composition, using the same key layout as
     * saveImage. A null explorer or icon path gives null.
     */
    private static byte[] getKindIconImageData(IRepositoryExplorer ire,
            Map imageMap, String kindIcon, boolean isNodeExpanded) {
        if ((null == ire) || (null == kindIcon)) {
            return null;
        }

        String key = generateIconKey(kindIcon, isNodeExpanded);
        byte[] imageData = (byte[]) imageMap.get(key);

        if (imageData == null) {
            try {
                int idx = kindIcon.indexOf('/');
                
                // A path with no slash, or only a leading one, is rejected here, while saveImage
                // accepts such paths and uses them whole.
                if (idx <= 0) {
                    return null;
                }
                
                String rpid = kindIcon.substring(idx + 1);                
                imageData = ire.getDataSource().getImage(rpid, isNodeExpanded);
            }
            catch (UREActionExecutionException ex) {
                ExplorerUtils.logError(ex, logger);
            }

            // The fetched value is stored under the icon key before it is returned.
            imageMap.put(key, imageData);
            return imageData;
        }

        return imageData;
    }
    
    /**
     * Appends ".gif" to the helper's key whatever the real format, e.g. ("kind/abc", true) gives
     * "kind/abc/Expanded.gif". A null path gives just ".gif".
     */
    public static String generateIconKey(String kindIconPath, boolean isNodeExpanded) {
        return new StringBuffer().append(generateIconKeyHelper(kindIconPath, isNodeExpanded)).append(".gif").toString();
    }
    
    /**
     * Keys differ only in the "/Expanded" or "/Unexpanded" suffix, so each icon has exactly two
     * cache entries.
     */
    private static String generateIconKeyHelper(String kindIconPath, boolean isNodeExpanded) {
        if(null == kindIconPath) {
            return "";
        }
        return new StringBuffer().append(kindIconPath).append(isNodeExpanded ? "/Expanded" : "/Unexpanded").toString();
    }

    /**
     * Turns an overlay URL into a classpath resource under /META-INF and reads it fully. Null is
     * returned when the marker is absent, the resource is missing, or reading fails.
     */
    private static byte[] getOverlayImageData(String kindWithPicture) {
        int idx = kindWithPicture.lastIndexOf(ure_path);

        if (idx == -1) {
            return null;
        }

        // Cutting one character before the end of the marker keeps its trailing slash. For example
        // "/ctx/ure/images/x.gif" gives "/images/x.gif", which becomes the resource
        // "/META-INF/images/x.gif".
        kindWithPicture = kindWithPicture.substring((idx + ure_path.length()) -1);
        
        String overlayImage = new StringBuffer().append("/META-INF").append(kindWithPicture).toString();
        InputStream overlayIconInputStream = (RendererUtil.rendererUtilClass == null ? (RendererUtil.rendererUtilClass = loadClass("com.torvevia.jsf.explorer.renderkit.RendererUtil")) : RendererUtil.rendererUtilClass)
                .getResourceAsStream(overlayImage);
        
        if ( null == overlayIconInputStream) {
            return null;
        }
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
        try {
            copyTillEndOfStream(overlayIconInputStream, baos);
        } 
        catch (IOException ex) {
            return null;
        }
        finally {
            // The stream is closed in every outcome, and a failure while closing is ignored
            // because the bytes are already copied or the method is already returning null.
            try {
                overlayIconInputStream.close();
            }
            catch (IOException ex) {
                // nothing more to do
            }
        }

        return baos.toByteArray();
    }

    /**
     * Builds the cache key for a composed icon from the plain key, the marker and the last path
     * segments of both icons. For example ("a/b", "x/y.gif", false) gives
     * "a/b/Unexpanded/Overlayed_ICON_b_y.gif". A null path on either side gives an empty key.
     */
    private static String generateOverlayIconKey(String kindIconPath, String overlayIconPath, boolean isNodeExpanded) {
        if (null == kindIconPath || null == overlayIconPath) {
            return "";
        }
        
        StringBuffer buff = new StringBuffer(96);
        buff.append(generateIconKeyHelper(kindIconPath, isNodeExpanded));
        buff.append('/');
        buff.append(OVERLAY_ICON_KEY_START);

        int slashPos;
        
        if ((slashPos = kindIconPath.lastIndexOf('/')) >= 0) {
            buff.append(kindIconPath.substring(slashPos + 1));
        } 
        else {
            buff.append(kindIconPath);
        }

        buff.append('_');

        if ((slashPos = overlayIconPath.lastIndexOf('/')) >= 0) {
            buff.append(overlayIconPath.substring(slashPos + 1));
        } 
        else {
            buff.append(overlayIconPath);
        }

        return buff.toString();
    }
    
    /**
     * Recovers the cache key from a URL built by getOverlayedKindIconImagePath by taking
     * everything after the last "/cache/images/". It returns null when that segment is absent.
     */
    public static String extractImageKeyFromOverlayImagePath(String fullOverlayImagePath) {
        if (null == fullOverlayImagePath) {
            return null;
        }
        
        String cacheImagesStr = "/cache/images/";
        int idx = fullOverlayImagePath.lastIndexOf(cacheImagesStr);
        
        if (idx < 0) {
            return null;
        }
        else return fullOverlayImagePath.substring(idx + cacheImagesStr.length());
    }
    
    /**
     * Makes sure both the expanded and collapsed composed icons are in the cache, then returns the
     * URL for the requested one. The model is used here as the IRepositoryExplorer that supplies
     * kind icon data.
     */
    public static String getOverlayedKindIconImagePath(JSFRepositoryExplorerModel el, ServletContext context, String kindIconPath, String overlayIconPath, boolean isNodeExpanded) {
        Map imageMap = JSFUtil.getImageMap(context);
        
        // Both variants are stored so that a later toggle of the node finds its icon already
        // cached.
        storeOverlayKindIcons(el, imageMap, kindIconPath, overlayIconPath, true);
        storeOverlayKindIcons(el, imageMap, kindIconPath, overlayIconPath, false);
        
        String iconKey = generateOverlayIconKey(kindIconPath, overlayIconPath, isNodeExpanded);
        return new StringBuffer().append(el.getContextPath()).append("ure/ure/cache/images/").append(iconKey).toString();
    }
    
    /**
     * Generates the required overlay kind icons and stores them in the cache
     *
     * @param ire
     * @param imageMap
     * @param kindIconPath
     * @param overlayIconPath
     */
    private static void storeOverlayKindIcons(IRepositoryExplorer ire, Map imageMap, String kindIconPath, String overlayIconPath, boolean isNodeExpanded){
        // A composed icon is built only when its key has no entry yet. Whatever
        // constructOverlayKindIcon returns, including null, is put under that key.
        String iconKey = generateOverlayIconKey(kindIconPath, overlayIconPath, isNodeExpanded);
        Object image = imageMap.get(iconKey);
        if(image == null){
            ImageDataInfo imageInfo = constructOverlayKindIcon(ire, imageMap, kindIconPath, overlayIconPath, isNodeExpanded);
            imageMap.put(iconKey, imageInfo);
        }
    }

    /**
     * Composition needs both inputs: a missing kind icon or overlay resource gives null before any
     * image decoding.
     */
    private static ImageDataInfo constructOverlayKindIcon(IRepositoryExplorer explorermodel, Map imageMap, String kindIconPath,
            String overlayIconPath, boolean isNodeExpanded){
        byte[] kindIcon = getKindIconImageData(explorermodel, imageMap, kindIconPath, isNodeExpanded);

        if (null == kindIcon) {
            return null;
        }
        
        byte[] overlayIcon = getOverlayImageData(overlayIconPath);
        
        if (null == overlayIcon) {
            return null;
        }
        
        return overlayImages(kindIcon, overlayIcon);
    }

    /**
     * Draws the overlay unscaled at the top-left corner of the kind icon and re-encodes the result
     * in the first preferred format ImageIO can write. Returns null when the kind icon cannot be
     * decoded, no preferred format is writable, or an IOException occurs. The start and end times
     * are logged at debug level.
     */
    private static ImageDataInfo overlayImages(byte[] kindIcon, byte[] overlayIcon) {
    	
    	try {
	    	long startTime;
    		logger.debug(new StringBuffer().append("overlayImages()  entered @ ").append(startTime=Calendar.getInstance().getTimeInMillis()).toString());
    		
    		// Turns off ImageIO's disk-based stream cache, a global ImageIO setting, so these
    		// in-memory byte streams are handled in memory.
    		ImageIO.setUseCache(false);
            BufferedImage kindImage = ImageIO.read(new ByteArrayInputStream(kindIcon));
            if (kindImage == null) {
                return null;
            }
            BufferedImage overlayImage = ImageIO.read(new ByteArrayInputStream(overlayIcon));

            // The result takes the kind icon's size and an RGB type without alpha, so a white fill
            // is drawn first and transparent areas of the icons end up white. Overlay pixels
            // outside that size are clipped.
            BufferedImage finalImage = new BufferedImage(kindImage.getWidth(), kindImage.getHeight(),
                BufferedImage.TYPE_INT_RGB);
            Graphics g = finalImage.getGraphics();
            g.setColor(Color.white);
            g.fillRect(0, 0, kindImage.getWidth(), kindImage.getHeight());
            g.drawImage(kindImage, 0, 0, null);
            g.drawImage(overlayImage, 0, 0, null);

            ByteArrayOutputStream out=new ByteArrayOutputStream(kindIcon.length);
    		String mimeType = null;
    		
    		// Formats are tried in preference order and the loop stops at the first one present in
    		// jaiSupportedWriterFormats, which also sets mimeType.
    		for (int j =0; j<preferredImageFormats.length; j++) {
    			if (jaiSupportedWriterFormats.contains(preferredImageFormats[j])) {
    				ImageIO.write(finalImage,preferredImageFormats[j],out);
    				mimeType = new StringBuffer().append("image/").append(preferredImageFormats[j]).toString(); 
    				break;
    			}
    		}

    		if (null == mimeType) {
    			return null;
    		}
    		
    		byte[] ret = out.toByteArray();

    		long endTime;
    		logger.debug(new StringBuffer().append("overlayImages() returned @ ").append(endTime=Calendar.getInstance().getTimeInMillis()).toString());
    		logger.debug(new StringBuffer().append("Total time taken (msec) : ").append(endTime - startTime).toString());
    		
    		return new ImageDataInfo(mimeType, ret);
    	}
    	catch (IOException ex) {
    		return null;
    	}
    }

    /**
     * Copies in 512-byte chunks until read returns -1. Neither stream is closed here, so the
     * caller owns both.
     */
    private static void copyTillEndOfStream(InputStream readStream, OutputStream writeStream) throws IOException {
        byte[] temp = new byte[512];
        int numRead;
        
        while (-1 != (numRead = readStream.read(temp))) {
        	writeStream.write(temp, 0, numRead);
        }
    }

    /**
     * Sums the widths of the top-level columns only, e.g. widths 100 and 150 give 250. Sub-columns
     * are not counted.
     */
    public static int getListPaneWidth(List columns) {
    	IColumn c;
        int result = 0;

        for (Iterator iterator = columns.iterator(); iterator.hasNext();) {
            c = (IColumn) iterator.next();
            result += c.getWidth();
        }

        return result;
    }
    
    /**
     * True as soon as any top-level column has a positive width. An empty list, or widths that are
     * all zero or negative, gives false.
     */
    public static boolean shouldSetColumnWidth(List columns) {
        if (columns.size() == 0) {
        	return false;
        }
        
    	IColumn c;

        for (Iterator iterator = columns.iterator(); iterator.hasNext();) {
            c = (IColumn) iterator.next();
            if (c.getWidth() > 0) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * A non-null value is escaped and quoted, e.g. abc gives 'abc', while null becomes the bare
     * literal null in the script.
     */
    public static String getNullableJSString(String parameter) {
		if (parameter != null) {
			return new StringBuffer().append("'").append(encodeJS(parameter)).append("'").toString();
		}
		else {
			return "null";
		}
    	
    }
    
    /**
     * Unlike getNullableJSString, null yields an empty quoted string '', so the client always
     * receives a string.
     */
    public static String getNonNullableJSString(String parameter) {
    	StringBuffer buffer = new StringBuffer("'");
    	
    	if (parameter != null) {
    		buffer.append(encodeJS(parameter));
    	}
    	
    	buffer.append("'");
    	
    	return buffer.toString();
    }
    
    /**
     * Fixed height in pixels that getContentHeight subtracts once for each toolbar or footer
     * child.
     */
    public static int getToolbarHeight() {
    	return 25;
	}
    
    public static int getContentHeight(JSFRepositoryExplorerModel ure) {
    	//This method gets called for the remaining height calculation of the content div. 
    	//Remaining height of the content div is obtained after deducting the toolbar and footer heights from the total height of the ure div
    	int totalHeight = getNumber(ure.getHeight());
    	
    	// Only direct children that are ToolbarModel or FooterModel are counted. A null or empty
    	// child list leaves the count at 0.
    	List kids = ure.getChildren();
    	int toolbarCount = 0;
    	
        if (kids != null && kids.size() > 0) {
            for (Iterator iterator = kids.iterator(); iterator.hasNext();) {
                Object t = iterator.next();

                if (t instanceof ToolbarModel || t instanceof FooterModel) {
                	toolbarCount += 1;
                }
            }
        }
    	
    	// For example, height "400px" with one toolbar and one footer gives 400 - 25 * 2 = 350.
    	return totalHeight - getToolbarHeight()*toolbarCount;
    }
    
    public static int getResizeBarWidth() {
    	// Width of the resize bar in pixels
    	return 4;
    }
    
    /**
     * For example, width "800px" with a tree of size 200 gives 600. Without a tree model the full
     * width is returned.
     */
    public static int getListContentWidth(JSFRepositoryExplorerModel ure) {
    	//This method gets called for the width calculation of the list content div. 
    	//Width of the list content div is obtained after deducting the tree view width from the total width of the ure div
    	TreeContentModel treeModel = ure.getTreeContentModel();
    	
    	if (treeModel != null) {
        	int totalWidth = getNumber(ure.getWidth());
    		
    		return totalWidth - treeModel.getSize();
    	}

    	return getNumber(ure.getWidth());
    }
    
    /**
     * Strips a trailing "px" and parses the rest, e.g. "300px" gives 300. A value that does not
     * parse, such as "50%", gives 500. endsWith is called directly, so a null argument throws
     * NullPointerException.
     */
    private static int getNumber(String s) {
    	if (s.endsWith("px")) {
    		s = s.substring(0, s.length() - 2);
    	}
    	
    	try {
    		return Integer.parseInt(s);
    	}
    	catch (NumberFormatException e) {
    		return 500; //This is just a default value
    	}
    }

    /**
     * Lowercasing with Locale.ENGLISH keeps the match independent of the default locale, so
     * "<SCRIPT" and "</Script" are both found.
     */
    public static boolean scriptTagsDetected(String input) {
        if (input == null) {
            return false;
        }
        String lower = input.toLowerCase(Locale.ENGLISH);
        return (lower.indexOf("</script") >= 0) || (lower.indexOf("<script") >= 0);
    }

    /**
     * Input is always trimmed, and is HTML-encoded only when a script tag is found. For example "
     * hi  " gives "hi", while "<script>x" gives "&lt;script&gt;x". Null stays null.
     */
    public static String filterInput(String input) {
        if (input != null) {
            input = input.trim();
        }

        if (!scriptTagsDetected(input)) 
        	return input;

        return encodeHTML(input);
    }

    /**
     * Resolves the class by name. A ClassNotFoundException is rethrown as NoClassDefFoundError
     * with the original exception as its cause, so static initialization fails loudly.
     */
    static Class loadClass(String className) {
      try {
     return Class.forName(className);
      }
      catch (ClassNotFoundException e) {
     throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
      }
    }

  /**
   * Pairs encoded image bytes with their MIME type. overlayImages creates these, and
   * storeOverlayKindIcons puts them in the image map under overlay keys.
   */
  public static final class ImageDataInfo
    {
        private final String mimeType;

        private final byte[] imageData;

        /**
         * The byte array is stored and returned by reference, so changes a caller makes to it are
         * seen by every later reader of this object.
         */
        public ImageDataInfo(String mimeType, byte[] imageData)
        {
            this.mimeType = mimeType;
            this.imageData = imageData;
        }

        public String getMimeType()
        {
            return mimeType;
        }

        public byte[] getImageData()
        {
            return imageData;
        }
    }
}
