/*
 * Builds the client-side toolbar from a configured ToolbarModel. createActions walks the
 * configured components in order and turns each one into a ToolbarItem subclass, such as a Button,
 * ToggleButton, Menu, Label or separator. Each item carries a JavaScript string that either
 * registers a matching ToolbarItem object with ure.actionList or stores it in a temporary sub-item
 * array. Whether an item is enabled depends on the explorer's current selection, or on the current
 * node when nothing is selected, checked against each node's enabled IAction lists by action name
 * or type. A client action usage expands into one menu entry per matching action, and entries can
 * be grouped by priority with separators between groups. Items are numbered by their position in
 * the output list, and these numbers name the generated JavaScript variables, so indices must stay
 * consecutive and unique within one toolbar.
 */
package com.torvevia.jsf.explorer.components.factory;

import com.torvevia.components.explorer.model.UREException;
import com.torvevia.components.explorer.model.actions.BaseClientAction;
import com.torvevia.components.explorer.model.actions.ClientActionKind;
import com.torvevia.components.explorer.model.actions.IAction;
import com.torvevia.components.explorer.model.bean.ToolbarModel;
import com.torvevia.components.explorer.model.impl.ModelUtil;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;
import com.torvevia.components.explorer.ui.ViewModeEnum;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.components.explorer.ui.toolbar.ClientActionOverride;
import com.torvevia.components.explorer.ui.toolbar.ClientActionUsage;
import com.torvevia.components.explorer.ui.toolbar.ContextMenuConfiguration;
import com.torvevia.components.explorer.ui.toolbar.IToolbarComponent;
import com.torvevia.components.explorer.ui.toolbar.IToolbarMenuItem;
import com.torvevia.components.explorer.ui.toolbar.ToolbarInternalControls;
import com.torvevia.components.explorer.ui.toolbar.ToolbarLabel;
import com.torvevia.components.explorer.ui.toolbar.ToolbarMenu;
import com.torvevia.components.explorer.ui.toolbar.ToolbarRightAligner;
import com.torvevia.components.explorer.ui.toolbar.ToolbarSeparator;
import com.torvevia.components.explorer.ui.toolbar.ToolbarSpacer;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.jsf.explorer.components.UIBaseContent;
import com.torvevia.jsf.explorer.components.UIListContent;
import com.torvevia.jsf.explorer.components.UIRepositoryExplorer;
import com.torvevia.jsf.explorer.renderkit.RendererUtil;
import com.torvevia.jsf.explorer.renderkit.StringAppender;
import com.torvevia.jsf.explorer.renderkit.menu.Button;
import com.torvevia.jsf.explorer.renderkit.menu.DefaultMenuItem;
import com.torvevia.jsf.explorer.renderkit.menu.Label;
import com.torvevia.jsf.explorer.renderkit.menu.Menu;
import com.torvevia.jsf.explorer.renderkit.menu.MenuContainer;
import com.torvevia.jsf.explorer.renderkit.menu.MenuItem;
import com.torvevia.jsf.explorer.renderkit.menu.MenuSeparator;
import com.torvevia.jsf.explorer.renderkit.menu.RightAligner;
import com.torvevia.jsf.explorer.renderkit.menu.Separator;
import com.torvevia.jsf.explorer.renderkit.menu.SubMenu;
import com.torvevia.jsf.explorer.renderkit.menu.ToggleButton;
import com.torvevia.jsf.explorer.renderkit.menu.ToolbarItem;
import com.torvevia.jsf.explorer.taglib.JSFUtil;
import com.torvevia.jsf.explorer.ui.toolbar.Action;
import com.torvevia.jsf.explorer.ui.toolbar.BuiltInAction;
import com.torvevia.jsf.explorer.utils.ExplorerUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.context.FacesContext;

/**
 * The ActionListFactory transforms the declarative ToolbarModel which is loaded
 * from the configuration
 * to the instance version tailored for client-side rendering
 * 
 */

public class ActionListFactory implements Serializable
{
    private static final long serialVersionUID = 6961276340798049485L;
    /**
     * Used only when building a menu entry throws UREException; the error is logged and that entry
     * is skipped, so the rest of the menu is still built.
     */
    private static final ILogger logger = LoggerManager.getLogger(ActionListFactory.class);

    /**
     * Supplies the selection, view mode, list and tree panes, resource bundle, client action maps
     * and copy/paste state; all of these are read afresh on every build.
     */
    private UIRepositoryExplorer explorer;
    
    /**
     * Its index and toolbar name prefix every generated reference, such as "ure.menuBars[index]"
     * and the "<toolbarName>actionNButton" variable names.
     */
    private ToolbarModel toolbar;

    /**
     * ActionListFactory CTOR
     * @param explorer the UIRepositoryExplorer component we are a part of
     * @param toolbar the declarative toolbar model
     */
    public ActionListFactory(UIRepositoryExplorer explorer, ToolbarModel toolbar)
    {
        // Both references are kept for the factory's lifetime, so every call to createActions
        // reads their current state.
        this.explorer = explorer;
        this.toolbar = toolbar;
    }

    /**
     * Transform the declarative IToolbarComponents a List of client-side ToolbarItems
     * @return the List of instance ToolbarItems for client-side rendering
     * @throws UREActionExecutionException Of a model layer error occurs
     */
    public List createActions(List actions) throws UREActionExecutionException
    {
        // Output list; its growing size gives each new item its reference index.
        List items = new ArrayList(actions.size());
        
        // The selection is read once and shared by every item built in this call, so all items
        // judge enablement against the same nodes.
        List selectedNodes = explorer.getSelectedNodes();
        // When nothing is selected, a one-element list holding the current node replaces the
        // selection, so cardinality-1 actions can still be enabled for it. If there is no current
        // node, the empty selection stays.
        if (selectedNodes.size() == 0) // nothing is selected, use the current node
        {
            // Passing an empty list makes Tree mode fall through to the tree pane's current node
            // instead of a single selected node. List and TreeList modes use the list pane's
            // current node either way.
            UINode currentNode = getCurrentObject(Collections.EMPTY_LIST);
            if (currentNode != null)
            {
                selectedNodes = new ArrayList(1);
                // When a peer exists it stands in for the current node, so enablement checks read
                // the peer's action lists.
                UINode peer = currentNode.getPeer();
                if (peer != null)
                    selectedNodes.add(peer);
                else
                    selectedNodes.add(currentNode);
            }
        }
        
        // Ensures that at most one RightAligner appears in the toolbar.
        boolean rightAlignerAdded = false;
        // True right after a Separator was added; it makes a run of spacers collapse into a single
        // one.
        boolean lastControlIsSpacer = false;
        Iterator it = actions.iterator();
        while (it.hasNext())
        {
            // Every element must be an IToolbarComponent; anything else throws ClassCastException
            // here.
            IToolbarComponent action = (IToolbarComponent)it.next();
            if (action instanceof BuiltInAction)
            {
                // items.size() is the next free position and becomes the reference number. For
                // example, with three items already built, the button is named
                // "<toolbarName>action3Button".
                items.add(createBuiltInAction((BuiltInAction)action, selectedNodes, items.size()));
                lastControlIsSpacer = false;
            }
            else if (action instanceof BuiltInAction.BuiltInCutCopyPasteAction)
            {
                // Adds four items at consecutive indices: starting at 2 they use 2, 3, 4 and 5.
                // items.size() then reaches 6, so the next reference stays unique.
                items.addAll(createCutCopyPasteActions((BuiltInAction.BuiltInCutCopyPasteAction)action, selectedNodes, items.size()));
                lastControlIsSpacer = false;
            }
            else if (action instanceof BuiltInAction.BuiltInSwitchFolderCategoryAction)
            {
                // Adds a folder toggle and a category toggle at index and index+1.
                items.addAll(createBuiltInSwitchCategoryFolderAction((BuiltInAction.BuiltInSwitchFolderCategoryAction)action, selectedNodes, items.size()));
                lastControlIsSpacer = false;
            }
            else if (action instanceof ToolbarSpacer)
            {
                // A second spacer in a row is dropped. Any non-spacer item that is added resets
                // the flag, so spacers separated by other items are all kept.
                if (!lastControlIsSpacer)
                {
                    items.add(createSpacerAction((ToolbarSpacer)action));
                    lastControlIsSpacer = true;
                }
            }
            else if (action instanceof ToolbarRightAligner)
            {
                // Only the first right aligner is kept; later ones are dropped without notice.
                if (!rightAlignerAdded)
                {
                    items.add(createRightAlignerAction((ToolbarRightAligner)action));
                    rightAlignerAdded = true;
                    // Resets the spacer flag, so a spacer that directly follows the aligner is
                    // still emitted.
                    lastControlIsSpacer = false;
                }
            }
            else if (action instanceof Action)
            {
                items.add(createCustomAction((Action)action, items.size()));
                lastControlIsSpacer = false;
            }
            else if (action instanceof ToolbarLabel)
            {
                items.add(createLabel((ToolbarLabel)action, items.size()));
                lastControlIsSpacer = false;
            }
            else if (action instanceof ToolbarInternalControls.TreeViewToTreeListViewSwitcher )
            {
            	// These internal controls do not depend on the selection; they are always enabled
            	// buttons.
            	items.add(createTreeViewToTreeListViewButton(items.size()));
            	lastControlIsSpacer = false;
            }
            else if ( action instanceof ToolbarInternalControls.InsertNodes )
            {
            	items.add(createInsertNodesButton(items.size()));
            	lastControlIsSpacer = false;
            }
            else if (action instanceof ToolbarMenu)
            {            	
                // Produces one Menu item whose children, including nested sub-menus, are built
                // recursively from the configured menu items.
                items.add(createMenu((ToolbarMenu)action, selectedNodes, items.size()));
                lastControlIsSpacer = false;
            }
            else if (action instanceof ClientActionUsage)
            {    
                // Null when the usage is hidden or has no registered client action. Then nothing
                // is added, no index is used, and the spacer flag is left as it was.
                ToolbarItem item = createClientActionUsage((ClientActionUsage)action, selectedNodes, items.size());
                if (item != null)
                {
                    items.add(item);
                    lastControlIsSpacer = false;
                }
            }
            else
            {
                // Every component not matched above must be a ClientActionOverride; any other type
                // makes this cast throw ClassCastException.
                ToolbarItem item = createClientActionOverride((ClientActionOverride)action, selectedNodes, items.size());
                // Null when the override names a client action that is not in the explorer's map;
                // such an override disappears from the toolbar.
                if ( item != null )
                {
                    items.add(item);
                    lastControlIsSpacer = false;
                }
            }
        }
              
        return items;
    }
    
    /**
     * Emits a JavaScript constructor call "new ToolbarItem(...)" with sixteen positional arguments
     * in exactly the order appended here, so each caller's argument order maps one to one onto the
     * emitted call. name, type, usage and the two menu-item type strings are passed through
     * RendererUtil; buttonVar, both handler arguments and the context menu configuration are
     * emitted raw as JavaScript expressions.
     */
    private static String createToolbarItem(String name, String type, String usage,
        boolean actionTypeSpecified,  int selectionCardinality,
        String buttonVar, String onSelectionChangeFunction, String onSelectFunction,
        List removedActions, String menuItemIconType, String menuItemTooltipType,
        boolean showAsSubMenu, boolean permanentlyDisabled, boolean isUsage,
        ContextMenuConfiguration configuration)
    {
        StringBuffer buffer = new StringBuffer();     
        buffer.append("new ToolbarItem(");
        buffer.append(RendererUtil.getNullableJSString(name));
        buffer.append(", ");
        buffer.append(RendererUtil.getNonNullableJSString(type));
        buffer.append(", ");
        buffer.append(RendererUtil.getNullableJSString(usage));
        buffer.append(", ");
        buffer.append(actionTypeSpecified);
        buffer.append(", ");
        buffer.append(selectionCardinality);
        buffer.append(", ");
        buffer.append(buttonVar);  // don't surround with quotes as it is not needed!
        buffer.append(", ");
        // Appended raw, so the value must be a JavaScript expression or function name.
        // StringBuffer.append writes a null String as "null", which becomes the JavaScript literal
        // null.
        buffer.append(onSelectionChangeFunction);
        buffer.append(", ");
        buffer.append(onSelectFunction);
        buffer.append(", ");
        // Menus fill this slot afterwards with a separate ".items = " assignment, which
        // createMenuItems, createSubMenu and createUsageSubMenu emit.
        buffer.append("null"); // this is for the subItems ToolbarComponent[]. We don't have sub-menu, so set to null
        buffer.append(", ");
        buffer.append(createRemovedActions(removedActions));
        buffer.append(", ");
        buffer.append(RendererUtil.getNonNullableJSString(menuItemIconType));
        buffer.append(", ");
        buffer.append(RendererUtil.getNonNullableJSString(menuItemTooltipType));
        buffer.append(", ");
        buffer.append(showAsSubMenu);
        buffer.append(", ");
        buffer.append(permanentlyDisabled);
        buffer.append(", ");
        buffer.append(isUsage);
        buffer.append(", ");
        // Yields either the JavaScript literal null or a constructor call.
        buffer.append(createContextMenuConfiguration(configuration));
        buffer.append(")");
        return buffer.toString();
    }
    
    /**
     * Turns the optional context menu configuration into a JavaScript constructor call. The
     * enabled flag and the priority are written as literals, and the onContextMenu value is
     * written raw. A null configuration yields the literal "null".
     */
    private static String createContextMenuConfiguration(ContextMenuConfiguration configuration)
    {
        if (configuration == null)
        {
            return "null";
        }
        
        StringAppender buffer = new StringAppender();
        buffer.append("new BusinessObjects.explorer.client.util.ContextMenuConfiguration(");
        buffer.append(configuration.isEnabled());
        buffer.append(", ");
        buffer.append(configuration.getPriority());
        buffer.append(", ");
        // Not quoted, so the configured value is emitted as a JavaScript expression, for example a
        // function reference.
        buffer.append(configuration.getOnContextMenu());
        buffer.append(")");
        return buffer.toString();
    }
    
    
    /**
     * Builds a JavaScript array literal of ClientActionKind objects. With two removed kinds the
     * result is "new Array( new ClientActionKind(...),  new ClientActionKind(...))". A null or
     * empty list gives "new Array()".
     */
    private static String createRemovedActions(List removedActions)
    {        
        StringBuffer buffer = new StringBuffer();
        buffer.append("new Array(");
        if (removedActions != null)
        {
            for (Iterator it = removedActions.iterator(); it.hasNext();)
            {
                // Every element must be a ClientActionKind, or this cast throws
                // ClassCastException.
                ClientActionKind action = (ClientActionKind)it.next();
                buffer.append(createRemovedAction(action));
                buffer.append(", ");
            }
        }
        // Each entry was followed by ", ", so the last two characters are cut off. The guard
        // matters: with no entries, deleting two characters would cut into "new Array(" itself.
        if (removedActions != null && removedActions.size() > 0)
        {
            buffer.delete(buffer.length() - 2, buffer.length());
        }
        buffer.append(")");
        return buffer.toString();
    }
    
    /**
     * Emits one ClientActionKind with usage and id as strings and the kind as a number.
     * isRemovedAction reads kind 0 as by usage, 1 as by type and 2 as by name. The leading space
     * is what separates entries after the comma.
     */
    private static String createRemovedAction(ClientActionKind removedAction)
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(" new ClientActionKind(");
        buffer.append(RendererUtil.getNonNullableJSString(removedAction.getUsage()));
        buffer.append(", ");
        buffer.append(RendererUtil.getNonNullableJSString(removedAction.getId()));       
        buffer.append(", ");
        buffer.append(removedAction.getKind());
        buffer.append(")");
        return buffer.toString();
    }
    
    /**
     * Builds a top-level dropdown Menu. Its own JavaScript declares a ToolbarItem variable named
     * after the index, then declares and attaches the sub-item array, then registers the variable
     * with ure.actionList. Each child menu item carries its own render string, which assigns into
     * that array.
     */
    private ToolbarItem createMenu(ToolbarMenu toolbarMenu, List selectedNodes, int index)
    {
        String reference = createReference(index);
        // JavaScript expression for this toolbar's menu bar object, which the Menu is attached to.
        String toolbarReference = new StringBuffer().append("ure.menuBars[").append(toolbar.getIndex()).append("]").toString();
        
        // Component id base; for example, toolbar index 1 and item index 4 give the component
        // parameter of "menu1_4".
        String baseName = JSFUtil.createComponentParameter(explorer, new StringBuffer().append("menu").append(toolbar.getIndex()).append("_").append(index).toString());
        String name = toolbarMenu.getLabel();
        String tempMenuItemArray = "tempMenuItemArray"; // array is horizontal menu items
        
        // A permanently disabled menu is built with its leaf entries disabled as well.
        Menu menu = new Menu(reference, toolbarReference, 
                            tempMenuItemArray, baseName, 
                            toolbarMenu.getImagePath(), 
                            name,
                            toolbarMenu.getTooltip(), -1, 
                            !toolbarMenu.isPermanentlyDisabled(), // leaf enabled
                            toolbarMenu.getMenuItemIconType()); 
                            
        // createMenuItems derives the same "tempToolbarItem<index>" name from the same index to
        // assign ".items", so both must receive the same index value.
        String tempToolbarItem = new StringBuffer().append("tempToolbarItem").append(index).toString();
        StringBuffer builder = new StringBuffer();
        builder.append("var ").append(tempToolbarItem);
        builder.append(" = ");
        // The Menu's own reference is passed as buttonVar, so the registered ToolbarItem points at
        // the rendered menu object rather than at a separate button.
        builder.append(createToolbarItem(name, 
                    null,  // type
                    null, // usage
                    false,   // actionTypeSpecified
                    -1, // selection cardinality
                    reference, // this is common with menu! no need for separate toolbarItem
                    null, // on selection change
                    null, // on select
                    null, // removedActions
                    null, // menuItemIconType
                    null, // menuItemTooltipType
                    false, // showAsSubMenu
                    toolbarMenu.isPermanentlyDisabled(), // permanentlyDisabled,
                    false,  // isUsage
                    toolbarMenu.getContextMenuConfiguration())); 
        builder.append(";\n");
        
        List menuItems = new ArrayList();
        // Without configured items, no sub-item array is emitted and the menu gets an empty item
        // list.
        if (toolbarMenu.getMenuItems() != null)
        {
            // Fills menuItems with the built children; only the array declaration and the ".items"
            // assignment come back as a string.
            builder.append(createMenuItems(toolbarMenu.getMenuItems(), selectedNodes, menu, menuItems, index));
        }
        // Registration comes after the ".items" assignment, so the registered ToolbarItem already
        // holds its sub-items array.
        builder.append("ure.actionList.add(").append(tempToolbarItem).append(");\n\n");
        
        // This final assignment replaces any list that the populate helpers stored on this
        // container while children were built.
        menu.setMenuItems(menuItems);
        // Applied again after the children because inline usage entries call setEnabled on this
        // container while they are being built.
        menu.setEnabled(!toolbarMenu.isPermanentlyDisabled());
        menu.setAdditionalRenderString(builder.toString());
        return menu;
    }
    
    /**
     * Builds a menu item for each IToolbarMenuItem in toolbarItems and skips other objects without
     * notice. The current menuItems.size() is passed as both the menu-item index and the
     * toolbar-item index, so each entry's position counts everything added before it, including
     * separators and the several items that a single entry can produce.
     */
    private void createMenuString(List toolbarItems, List selectedNodes, MenuContainer menu, List menuItems, int menuIndex, 
        String tempToolbarSubItems, String tempMenuItemArray)
    {
        for (Iterator it = toolbarItems.iterator(); it.hasNext();)
        {
            Object obj = it.next();
            if (obj instanceof IToolbarMenuItem)
            {
                IToolbarMenuItem element = (IToolbarMenuItem)obj;          
                createMenuStringFromToolbarComponent(element, selectedNodes, menu, menuItems, menuIndex, menuItems.size(), 
                                                     tempToolbarSubItems, tempMenuItemArray);
            }
        }
    }
    
    /**
     * Emits "var tempToolbarSubItems<menuIndex> = new Array();", builds the children into
     * menuItems, and then emits "tempToolbarItem<menuIndex>.items =
     * tempToolbarSubItems<menuIndex>;". The caller must already have declared
     * tempToolbarItem<menuIndex>.
     */
    private String createMenuItems(List toolbarItems, List selectedNodes, MenuContainer menu, List menuItems, int menuIndex)
    {
        String tempMenuItemArray = "tempMenuItemArray"; // array is horizontal menu items
        // For menuIndex 4 the names are "tempToolbarSubItems4" and "tempToolbarItem4"; these match
        // the names used by createMenu and createClientActionUsage for the same index.
        String tempToolbarSubItems = new StringBuffer().append("tempToolbarSubItems").append(menuIndex).toString();
        String tempToolbarItem = new StringBuffer().append("tempToolbarItem").append(menuIndex).toString();
        
        StringBuffer builder = new StringBuffer();
        builder.append("var ").append(tempToolbarSubItems);
        builder.append(" = new Array();\n");
        // Children attach their own JavaScript to themselves through setAdditionalRenderString;
        // none of it goes into this builder.
        createMenuString(toolbarItems, selectedNodes, menu, menuItems, menuIndex, tempToolbarSubItems, tempMenuItemArray);
        builder.append(tempToolbarItem).append(".items = ").append(tempToolbarSubItems).append(";\n");
        return builder.toString();
    }

    /**
     * Builds the menu items for one configured entry and appends them to menuItems. An entry can
     * add nothing, one item, or several items, such as the four cut/copy/paste entries or a
     * flattened usage.
     */
    private void createMenuStringFromToolbarComponent(IToolbarMenuItem item, List selectedNodes, MenuContainer menu, List menuItems, 
                            int menuIndex, int toolbarItemIndex, String tempToolbarSubItems, String tempMenuItemArray)
    {
        // Equals toolbarItemIndex when called from createMenuString, because both come from
        // menuItems.size().
        int i = menuItems.size(); // what if there is a mixture of built-in and custom actions?
            
        if (item instanceof BuiltInAction)
        {
            BuiltInAction action = (BuiltInAction)item;
            menuItems.add(createBuiltInActionMenuItem(action, selectedNodes, menu, menuIndex, i, toolbarItemIndex, tempToolbarSubItems, tempMenuItemArray));
        }
        else if (item instanceof BuiltInAction.BuiltInCutCopyPasteAction)
        {
            // Uses four consecutive positions, from i to i+3, in both the menu-item and
            // toolbar-item numbering.
            menuItems.addAll(createCutCopyPasteMenuItem((BuiltInAction.BuiltInCutCopyPasteAction)item, selectedNodes, menu, 
                        menuIndex, i, toolbarItemIndex, tempToolbarSubItems, tempMenuItemArray));
        }        
        else if (item instanceof Action)
        {
            menuItems.add(createCustomActionMenuItem((Action)item, menu, menuIndex, i, tempToolbarSubItems, tempMenuItemArray));
        }        
        else if (item instanceof ClientActionOverride)
        {
            try
            {
                // Null when the override's client action is not registered; the entry is then left
                // out.
                DefaultMenuItem mi = createOverrideMenuItem((ClientActionOverride)item, selectedNodes, menu, i, tempToolbarSubItems, tempMenuItemArray);
                if (mi != null)
                {
                    menuItems.add(mi);
                }            
            }
            catch (UREException e)
            {
                ExplorerUtils.logError(e, logger);
            }
        }
        else if (item instanceof ClientActionUsage)
        {                  
            try
            { 
                ClientActionUsage usage = (ClientActionUsage)item;
                // showAsSubMenu builds one nested SubMenu holding the usage's actions. Otherwise
                // the actions are inserted flat into the current menu.
                if (usage.isShowAsSubMenu())
                {
                    MenuItem mi = createUsageSubMenu((ClientActionUsage)item, selectedNodes, menu, menuIndex, i, tempToolbarSubItems, tempMenuItemArray);
                    if (mi != null)
                    {
                        menuItems.add(mi);
                    }
                }
                else
                {
                    // Sets this container's enabled state. The enclosing builder (createMenu,
                    // createSubMenu, createUsageSubMenu or createClientActionUsage) sets it again
                    // after all children are built, so the final state is decided there.
                    menu.setEnabled(!usage.isPermanentlyDisabled());
                    // Usages beginning with "GEN." draw their actions from the explorer's GEN map;
                    // all others are resolved from node action lists. Passing false means no
                    // priority separators are added in this flat form.
                    if (usage.getUsage().startsWith("GEN."))
                    {
                        // Null when no non-custom node exists under the super root or when no GEN
                        // actions are registered for this usage.
                        List mis = populateGenMenuItems(usage, menu, false);
                        if (mis != null)
                        {
                            menuItems.addAll(mis);
                        }
                    }
                    else // OBJ, NEW
                    {
                        // Unlike the GEN variant, this always returns a list, possibly empty. It
                        // also stores that list on the container and sets the container's enabled
                        // state from its size.
                        List mis = populateUsageMenuItems(usage, selectedNodes, menu, false);
                        if (!mis.isEmpty())
                        {
                            menuItems.addAll(mis);
                        }
                    }
                }
            }
            catch (UREException e)
            {
                ExplorerUtils.logError(e, logger);
            }
        }
        else if (item instanceof ToolbarMenu)
        {
            // Recurses for nested menus; the child's arrays are named after this position.
            menuItems.add(createSubMenu((ToolbarMenu)item, selectedNodes, menu, menuIndex, i, tempToolbarSubItems, tempMenuItemArray));
        }
        else if (item instanceof ToolbarSeparator) 
        {
            // A separator takes up a slot, so every later entry's index moves up by one.
            menuItems.add(new MenuSeparator(menu));
        }        
    }
    
    /**
     * Builds a nested SubMenu at position menuItemIndex of its parent. The JavaScript assigns a
     * ToolbarItem into the parent's sub-items array, links it to the rendered menu item through
     * ".model", and, when there are children, declares a child array whose name is suffixed with
     * this position.
     */
    private MenuItem createSubMenu(ToolbarMenu toolbarMenu, List selectedNodes, MenuContainer menu, int menuIndex, int menuItemIndex, 
        String tempToolbarSubItems, String tempMenuItemArray)
    {  
        String name = toolbarMenu.getLabel();
        // For example, menuIndex 4 and menuItemIndex 2 give "4_2".
        String id = createMenuItemIndex(menuIndex, menuItemIndex);
        
        SubMenu item = new SubMenu(menu, 
                                    null, // menuItems will be filled in later
                                    id, 
                                    name,
                                    null, 
                                    toolbarMenu.getImagePath(),
                                    toolbarMenu.getTooltip(), 0, 0, 0, 0,
                                    !toolbarMenu.isPermanentlyDisabled(), 
                                    false,
                                    menu.getMenuItemIconType());

        // ref points into the parent's rendered menu-item array; itemRef points into the parent's
        // ToolbarItem sub-items array at the same position.
        String ref = new StringBuffer().append(tempMenuItemArray).append("[").append(menuItemIndex).append("]").toString();
        String itemRef = new StringBuffer().append(tempToolbarSubItems).append("[").append(menuItemIndex).append("]").toString();
        StringBuffer buffer = new StringBuffer();
        buffer.append(itemRef);
        buffer.append(" = ");
        buffer.append(createToolbarItem(name, 
                    null,  // type
                    null, // usage
                    false,   // actionTypeSpecified
                    -1, // selection cardinality
                    ref,
                    null, // on selection change
                    null, // on select
                    null, // removedActions
                    null, // menuItemIconType
                    null, // menuItemTooltipType
                    true, // showAsSubMenu
                    toolbarMenu.isPermanentlyDisabled(), // permanentlyDisabled,
                    false, // isUsage
                    toolbarMenu.getContextMenuConfiguration())); 
        buffer.append(";\n");
        // Links the rendered menu item object to its ToolbarItem model so the two can find each
        // other on the client.
        buffer.append(ref).append(".model = ").append(itemRef).append(";\n");
        
        List menuItems = new ArrayList();
        if (toolbarMenu.getMenuItems() != null)
        {
            // Nested array names grow by position: "tempToolbarSubItems4" at position 2 becomes
            // "tempToolbarSubItems4_2", and a deeper level appends another suffix.
            tempToolbarSubItems = new StringBuffer().append(tempToolbarSubItems)
                    .append("_").append(menuItemIndex).toString();
         
            buffer.append("var ").append(tempToolbarSubItems);
            // Preallocated with the configured entry count; entries are then assigned by position.
            buffer.append(" = new Array(").append(toolbarMenu.getMenuItems().size()).append(");\n");
            // Children use this SubMenu as their container and its own menu-item array reference,
            // but they keep the top-level menuIndex for their ids.
            createMenuString(toolbarMenu.getMenuItems(), selectedNodes, item, menuItems, menuIndex, tempToolbarSubItems, item.getMenuItemArrayRef());
            buffer.append(itemRef).append(".items = ").append(tempToolbarSubItems).append(";\n");
        }
        item.setMenuItems(menuItems);        
        // A sub-menu with no built children is disabled; a separator counts as a child.
        item.setEnabled(menuItems.size() > 0);  // todo: check permanent disabled?
        item.setAdditionalRenderString(buffer.toString());
        
        return item;
    }
    
    /**
     * Joins the two indices with an underscore; menuIndex 3 and menuItemIndex 5 give "3_5". Used
     * in menu item ids.
     */
    private String createMenuItemIndex(int menuIndex, int menuItemIndex)
    {
        return new StringBuffer().append(menuIndex).append("_").append(menuItemIndex).toString();
    }
    
    /**
     * Builds one menu entry for a built-in action and the JavaScript that stores its ToolbarItem
     * at toolbarItemIndex in the sub-items array. The label comes from the resource bundle, and
     * enablement uses the same type-based check as the toolbar buttons.
     */
    private MenuItem createBuiltInActionMenuItem(BuiltInAction action, List selectedNodes, MenuContainer menu, 
        int menuIndex, int menuItemIndex, int toolbarItemIndex, String tempToolbarSubItems, String tempMenuItemArray)
    {
        // For example, type "delete" gives "ure.createFunctionWrapper(fireDeleteEvent)".
        String callback = new StringBuffer().append("ure.createFunctionWrapper(").append(getBuiltInCallback(action)).append(")").toString();
        // The component parameter of the action name followed by the position, such as "...3_5",
        // so the same built-in action in different menus gets distinct ids.
        String index = new StringBuffer().append(JSFUtil.createComponentParameter(explorer, action.getName()))
                .append(createMenuItemIndex(menuIndex, menuItemIndex)).toString();
        String label = action.getLabelKey() != null ? 
                explorer.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources").getString(action.getLabelKey()) 
                : null;
        
        FacesContext context = FacesContext.getCurrentInstance();
        String contextPath = JSFUtil.getContextPath(context);        
        String imagePath = createBuiltInActionImagePath(selectedNodes, action, contextPath);        
        // Kind 1 matches the action's type against the node's enabled actions, checked against the
        // selection as required by the action's cardinality.
        boolean enabled = isEnabled(selectedNodes, action.getType(),
                                    1, action.getSelectionCardinality());
        DefaultMenuItem item = new DefaultMenuItem(menu, 
                                                   index, 
                                                   label, 
                                                   callback, 
                                                   imagePath, 
                                                   "",   // why is there no tooltip?
                                                   0, 0, 0, 0, // sub idx, sub prior, sub start group, item start group
                                                   enabled, // enabled
                                                   false);  // checked   
                
        StringBuffer buffer = new StringBuffer();  
        // Indexed by toolbarItemIndex, while the rendered menu item below uses menuItemIndex. Both
        // have the same value when this is reached through createMenuString.
        buffer.append(tempToolbarSubItems).append("[").append(toolbarItemIndex).append("]");
        buffer.append(" = ");
        String ref = new StringBuffer().append(tempMenuItemArray).append("[").append(menuItemIndex).append("]").toString();        
        String menuItemIconTypeStr = null;
        // A null container or icon type leaves the string null.
        if (menu != null && menu.getMenuItemIconType() != null)
            menuItemIconTypeStr = menu.getMenuItemIconType().toString();
            
        buffer.append(createToolbarItem(action.getName(), 
                                        action.getType(),
                                        null,
                                        false,
                                        action.getSelectionCardinality(), 
                                        ref,
                                        action.getOnSelectionChange(),
                                        callback,
                                        null,    // removedActions
                                        menuItemIconTypeStr, // becuase need to know if menu or dropdown
                                        null,    // menuItemTooltipType
                                        false,   // showAsSubMenu
                                        false,   // permanentlyDisabled
                                        false,   // isUsage 
                                        action.getContextMenuConfiguration()));  
        buffer.append(";\n");

        item.setAdditionalRenderString(buffer.toString());
        return item;
    }
    
    /**
     * Builds the cut, copy, copy-shortcut and paste entries at four consecutive positions,
     * advancing both indices in step. For example, starting at 2 the entries use positions 2, 3, 4
     * and 5.
     */
    private List createCutCopyPasteMenuItem(BuiltInAction.BuiltInCutCopyPasteAction action, List selectedNodes, MenuContainer menu,
                                            int menuIndex, int menuItemIndex, int toolbarItemIndex, String tempToolbarSubItems, String tempMenuItemArray)
    {
        List menuItem = new ArrayList(4);

        menuItem.add(createBuiltInActionMenuItem(action.getMove(), selectedNodes, menu, menuIndex, menuItemIndex, toolbarItemIndex, tempToolbarSubItems, tempMenuItemArray));
        menuItemIndex++;
        toolbarItemIndex++;
        menuItem.add(createBuiltInActionMenuItem(action.getCopy(), selectedNodes, menu, menuIndex, menuItemIndex, toolbarItemIndex, tempToolbarSubItems, tempMenuItemArray));
        menuItemIndex++;
        toolbarItemIndex++;
        menuItem.add(createBuiltInActionMenuItem(action.getCopyShortcut(), selectedNodes, menu, menuIndex, menuItemIndex, toolbarItemIndex, tempToolbarSubItems, tempMenuItemArray));
        menuItemIndex++;
        toolbarItemIndex++;
        // The paste-shortcut variant is used only when the explorer holds a copy made as a
        // shortcut; in any other state the plain paste entry is built. The choice is fixed when
        // the menu is built.
        if (explorer.isCopied() && explorer.isShortcut())
        {
            menuItem.add(createBuiltInActionMenuItem(action.getPasteShortcut(), selectedNodes, menu, menuIndex, menuItemIndex, toolbarItemIndex, tempToolbarSubItems, tempMenuItemArray));
        } 
        else 
        {
            menuItem.add(createBuiltInActionMenuItem(action.getPaste(), selectedNodes, menu, menuIndex, menuItemIndex, toolbarItemIndex, tempToolbarSubItems, tempMenuItemArray));
        }
        
        return menuItem;
    }
    
    /**
     * Builds a menu entry for a configured custom action. The entry is always enabled, with no
     * selection check, and its ToolbarItem has no type and cardinality -1.
     */
    private MenuItem createCustomActionMenuItem(Action action, MenuContainer menu, 
        int menuIndex, int menuItemIndex, String tempToolbarSubItems, String tempMenuItemArray)
    {
        String label = action.getLabel();
        String iconPath = action.getIcon();
        String tooltip = action.getTooltip();
        String onSelectionChange = action.getOnSelectionChange() == null ? null : action.getOnSelectionChange();

        String index = new StringBuffer().append(JSFUtil.createComponentParameter(explorer, action.getName()))
                .append(createMenuItemIndex(menuIndex, menuItemIndex)).toString();
        // Client-side actions run their own onClick script. Otherwise the menu item id is passed
        // as a string literal to customToolbarAction through the wrapper.
        String callback = action.isClientSideInvocation() ? action.getOnClick() : 
            new StringBuffer().append("ure.createCustomFunctionWrapper(customToolbarAction, \"")
            .append(index).append("\")").toString();
        
        DefaultMenuItem item = new DefaultMenuItem(menu, 
                                                   index, 
                                                   label, 
                                                   callback, 
                                                   iconPath, 
                                                   tooltip,
                                                   0, 0, 0, 0, // sub idx, sub prior, sub start group, item start group
                                                   true,  // enabled
                                                   false);  // checked   
              
        StringBuffer buffer = new StringBuffer();  
        // Uses menuItemIndex for both arrays, unlike the built-in variant, which takes a separate
        // toolbar index.
        buffer.append(tempToolbarSubItems).append("[").append(menuItemIndex).append("]");
        buffer.append(" = ");
        String ref = new StringBuffer().append(tempMenuItemArray).append("[").append(menuItemIndex).append("]").toString();
        buffer.append(createToolbarItem(label, 
                null, // type
                null, // usage
                false,   // actionTypeSpecified
                -1, // selection cardinality
                ref,
                onSelectionChange,                
                callback,
                null, // removedActions
                null, // menuItemIconType
                null, // menuItemTooltipType
                false, // showAsSubMenu
                false, //  permanentlyDisabled
                false,   // isUsage 
                action.getContextMenuConfiguration()
        ));
        buffer.append(";\n");
                
        item.setAdditionalRenderString(buffer.toString());
        return item;
    }
    
    /**
     * A plain text label. Its id is derived from its text, and no ToolbarItem is registered for
     * it.
     */
    private ToolbarItem createLabel(ToolbarLabel toolbarLabel, int index)
    {          
        String reference = createReference(index);
        String toolbarReference = new StringBuffer().append("ure.menuBars[").append(toolbar.getIndex()).append("]").toString();
        String id = JSFUtil.createComponentParameter(explorer, toolbarLabel.getLabel());
        
        return new Label(reference, toolbarReference, id, toolbarLabel.getLabel());
    }
    
    /**
     * Builds cut, copy, copy-shortcut and paste buttons at index to index+3, so the caller's
     * items.size() stays in step after addAll.
     */
    private List createCutCopyPasteActions(BuiltInAction.BuiltInCutCopyPasteAction action, List selectedNodes, int index)
    {
        List items = new ArrayList(4);
        items.add(createBuiltInAction(action.getMove(), selectedNodes, index));
        index++;
        items.add(createBuiltInAction(action.getCopy(), selectedNodes, index));
        index++;
        items.add(createBuiltInAction(action.getCopyShortcut(), selectedNodes, index));
        index++;
        // Same choice as in the menu variant: the paste-shortcut button only when the copied
        // content is a shortcut.
        if (explorer.isCopied() && explorer.isShortcut())
        {
        	items.add(createBuiltInAction(action.getPasteShortcut(), selectedNodes, index));
        }
        else
        {
            items.add(createBuiltInAction(action.getPaste(), selectedNodes, index));
        }
        return items;
    }    
       
    /**
     * Builds an icon button for a built-in action and the JavaScript that registers its
     * ToolbarItem with ure.actionList. The button has no label; the bundle text appears as its
     * tooltip.
     */
    private ToolbarItem createBuiltInAction(BuiltInAction action, List selectedNodes, int index)
    {                
        String reference = createReference(index);
        String toolbarReference = new StringBuffer().append("ure.menuBars[").append(toolbar.getIndex()).append("]").toString();
        String id = JSFUtil.createComponentParameter(explorer, action.getName());
        String label = null;
        String callback = new StringBuffer().append("ure.createFunctionWrapper(").append(getBuiltInCallback(action)).append(")").toString();

        FacesContext context = FacesContext.getCurrentInstance();
        String contextPath = JSFUtil.getContextPath(context);        
        // Node-specific when the selection is not empty; otherwise the context path followed by
        // the configured image.
        String imagePath = createBuiltInActionImagePath(selectedNodes, action, contextPath);
        // Kind 1 matches by type; the action's cardinality decides which selected or current nodes
        // must offer it.
        boolean enabled = isEnabled(selectedNodes,action.getType(), 
                                    1, action.getSelectionCardinality());
        
        String tooltip = action.getLabelKey() != null ? 
                explorer.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources").getString(action.getLabelKey()) 
                : null;
        
        Button button = new Button(reference, toolbarReference, 
                                   id, label, callback, imagePath, tooltip,
                                   enabled); 
                                   
        // Registers the button reference, action type, cardinality and callback with the global
        // action list.
        String additionalRenderString = createAddActionToGlobalList(reference, action, callback);
        // action.getType() must not be null here, or equals throws NullPointerException.
        if ( action.getType().equals("paste") )
        {
            // special treatment is needed for paste/paste shortcut because it is a dynamic menu item
            
            StringBuffer builder = new StringBuffer();
            builder.append("\n");
            // Publishes localised paste and paste-shortcut titles as client globals. encodeJS is
            // applied because the text goes inside single-quoted JavaScript strings.
            builder.append("ure.pasteTooltipText = '");
            builder.append(RendererUtil.encodeJS(explorer.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources").getString("ure_action.paste.title")));
            builder.append("';\n");
            builder.append("ure.pasteShortcutTooltipText = '");
            builder.append(RendererUtil.encodeJS(explorer.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources").getString("ure_action.paste_shortcut.title")));
            builder.append("';\n");
            additionalRenderString = new StringBuffer().append(additionalRenderString).append(builder.toString()).toString();
        }
        
        button.setAdditionalRenderString(additionalRenderString);
        return button;
    }
    
    /**
     * Takes the first selected node as representative and lets RendererUtil choose an image for
     * the action type on that node. Without a selection, or when the first element is not a
     * UINode, the result is simply the context path followed by the action's image path.
     */
    private String createBuiltInActionImagePath(List selectedNodes, BuiltInAction action, String contextPath)
    {
        if (selectedNodes != null && selectedNodes.size() != 0)
        {
            // the selectedNodes should be consistent so pick the first one is OK.          
            Object obj = selectedNodes.get(0);
            if (obj instanceof UINode)
            {            
                return RendererUtil.createActionBeanImagePath((UINode)selectedNodes.get(0), 
                        action.getType(), action.getImagePath(), contextPath);
            }
        }
        return new StringBuffer().append(contextPath).append(action.getImagePath()).toString();
    }
    
    /**
     * Builds the folder toggle at index and the category toggle at index+1 in one group, each
     * checked from the explorer's current view state.
     */
    private List createBuiltInSwitchCategoryFolderAction(BuiltInAction.BuiltInSwitchFolderCategoryAction toggleAction,
                                                         List selectedNodes, int index)
    {  
        List items = new ArrayList();
        // folder is first
        items.add(createBuiltInToggleAction(toggleAction.getFolderAction(), selectedNodes, 
                                            toggleAction.getGroup(), explorer.isFolderView(), index));  
        index++;                                     
        items.add(createBuiltInToggleAction(toggleAction.getCategoryAction(), selectedNodes, 
                                            toggleAction.getGroup(), explorer.isCategoryView(), index));                                    
        return items;
    }
    
    /**
     * Builds a ToggleButton in the given group and registers its ToolbarItem. Unlike
     * createBuiltInAction, the image path never depends on the selected node.
     */
    private ToolbarItem createBuiltInToggleAction(BuiltInAction action, List selectedNodes, String group, boolean checked, int index)
    {
        String reference = createReference(index);
        String toolbarReference = new StringBuffer().append("ure.menuBars[").append(toolbar.getIndex()).append("]").toString();
        String id = JSFUtil.createComponentParameter(explorer, action.getName());
        String label = null;

        String callback = new StringBuffer().append("ure.createFunctionWrapper(").append(getBuiltInCallback(action)).append(")").toString();
        FacesContext context = FacesContext.getCurrentInstance();
        String contextPath = JSFUtil.getContextPath(context);        
        String imagePath = new StringBuffer().append(contextPath).append(action.getImagePath()).toString();
        String tooltip = action.getLabelKey() != null ? 
                explorer.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources").getString(action.getLabelKey()) 
                : null;      
        boolean enabled = isEnabled(selectedNodes, action.getType(), 
                                    1, action.getSelectionCardinality());                          
        ToggleButton button = new ToggleButton(reference, toolbarReference, id, 
                                               label, callback, imagePath, 
                                               tooltip, group, enabled);                                               

        button.setAdditionalRenderString(createAddActionToGlobalList(reference, action, callback));
        // Checked state comes from the explorer's view at build time, not from the click.
        button.setChecked(checked);
        return button;
    }
    
    /**
     * Decides enablement from the selection cardinality. Value 1 needs exactly one selected node
     * offering the action, 0 checks the current object's selectionless actions, 2 needs every
     * selected node to offer it, and -1 always enables. Any other value disables. For example,
     * with cardinality 2 and three selected nodes, one node lacking the action makes the result
     * false.
     */
    private boolean isEnabled(List selectedNodes, String id, int actionKind,  int cardinality)
    {
        switch (cardinality)
        {
            case 1: // exactly one selected node
            {
                // Zero or several selected nodes both disable a cardinality-1 action.
                if ( selectedNodes == null || selectedNodes.size() != 1 )
                    return false;

                // The selection must contain UINode instances, or this cast throws
                // ClassCastException.
                UINode currentNode = ((UINode)selectedNodes.get(0));
                return isActionAvailable(currentNode.getSelectionEnabledActions(),
                                         id, actionKind);
            }
            case 0: // no selection needed, use the current object
            {
                // In Tree mode a single selected node is the current object; otherwise the pane's
                // current node is used.
                UINode currentObject = getCurrentObject(selectedNodes);
                return (currentObject != null &&
                        isActionAvailable(currentObject.getSelectionlessEnabledActions(),
                                          id, actionKind));
            }
            case 2: // all selected nodes must support the action
            {
                // An empty selection disables the action rather than vacuously passing the loop.
                if (selectedNodes == null || selectedNodes.size() == 0)
                {
                    return false;
                }
                for (Iterator it = selectedNodes.iterator(); it.hasNext();)
                {
                    UINode node = (UINode)it.next();
                    if (!isActionAvailable(node.getSelectionEnabledActions(), id, actionKind))
                    { 
                        return false;
                    }
                } 
                return true;
            }
            case -1:
                return true;
            default:
                // currently unsupported
                break;
        }
        return false;
    }
    
    /**
     * Resolves the node that selectionless actions apply to. List and TreeList modes use the list
     * pane's current node. Tree mode prefers a single selected node and otherwise uses the tree
     * pane's current node. Any other mode returns null.
     */
    private UINode getCurrentObject(List selectedNodes)
    {
        switch (explorer.getViewMode().value())
        {
            case ViewModeEnum._TreeList:
            case ViewModeEnum._List:
                return explorer.getListContent().getCurrentNode();

            case ViewModeEnum._Tree:
            {
                if (selectedNodes != null && selectedNodes.size() == 1)
                {
                    return (UINode)selectedNodes.get(0);
                }
                else
                {                
                    return explorer.getUITreeContent().getCurrentNode();
                }
            }
            default:
                return null;
        }
    }
    
    /**
     * Returns true as soon as one action matches id: kind 2 compares the action name, kind 1 the
     * action type. Any other kind, a null or empty id, or a null or empty action list gives false.
     */
    private boolean isActionAvailable(List actions, String id, int actionKind)
    {
        if (id == null || id.length() == 0 || actions == null || actions.size() == 0)
        {
            return false;
        }

        Iterator it = actions.iterator();
        while (it.hasNext())
        {
            IAction action = (IAction)it.next();
            // kind 2 matches the action name, kind 1 the action type
            if (actionKind == 2 && id.equals(action.getName()) ||
                actionKind == 1 && id.equals(action.getType()))            
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Registers a built-in action's ToolbarItem with ure.actionList, with buttonVar naming the
     * rendered button.
     */
    private String createAddActionToGlobalList(String buttonVar, BuiltInAction action, 
                                               String callback)
    {
        String onSelectionChange = action.getOnSelectionChange();
        String osc = null;
        // An empty handler is treated like a missing one. Because the handler is appended raw, an
        // empty string would leave a blank argument slot in the emitted call, while null yields
        // the literal null.
        if (onSelectionChange != null && onSelectionChange.length() > 0)
        {
            osc = onSelectionChange;
        }
        
        StringBuffer builder = new StringBuffer();
        builder.append("ure.actionList.add(");
        builder.append(createToolbarItem(action.getName(), 
                                        action.getType(), 
                                        null,
                                        false,
                                        action.getSelectionCardinality(), 
                                        buttonVar,  // don't surround with quotes as it is not needed!
                                        osc,
                                        callback,
                                        null, // removedActions
                                        null, // menuItemIconType
                                        null, // menuItemTooltipType
                                        false, // showAsSubMenu
                                        false, // permanentlyDisabled
                                        false, 
                                        action.getContextMenuConfiguration()));     
        builder.append(");\n");
                                   
        return builder.toString();
    }
    
    /**
     * Registers a custom action's ToolbarItem, keyed by its label, with the fixed type "custom"
     * and cardinality -1, so the client applies no selection rule to it.
     */
    private String createAddActionToGlobalList(String buttonVar, Action action, String callback)
    {
        StringBuffer onSelectionChange = new StringBuffer();
        if (action.getOnSelectionChange() != null)
        {
            onSelectionChange.append(action.getOnSelectionChange());
        }
        
        // Null and empty handlers both become null and are emitted as the JavaScript literal null.
        String osc = onSelectionChange.length() > 0 ? onSelectionChange.toString() : null;
        
        StringBuffer builder = new StringBuffer();
        builder.append("ure.actionList.add(");
        builder.append(createToolbarItem(action.getLabel(), 
                                          "custom",
                                          null, // need to fill?
                                          false, 
                                          -1, 
                                          buttonVar,
                                          osc, 
                                          callback,
                                          null, // removedActions
                                          null, // menuItemIconType
                                          null, // menuItemTooltipType
                                          false, // showAsSubMenu
                                          false, // permanentlyDisabled
                                          false, 
                                          action.getContextMenuConfiguration()));         
        builder.append(");\n");
                                   
        return builder.toString();
    }
    
    /**
     * Maps a built-in action type to the name of the client function wrapped by
     * ure.createFunctionWrapper. Comparison is exact and case-sensitive. For example, "move" maps
     * to fireCutEvent, and "refresh", "paste" and the two view switchers map to functions without
     * the fire prefix.
     */
    private String getBuiltInCallback(BuiltInAction action)
    {
        String type = action.getType();
        if (type != null)
        {
            if (type.equals("delete")) 
            { 
                return "fireDeleteEvent";
            }
            else if (type.equals("rename")) 
            { 
                return "fireRenameEvent";
            }
            else if (type.equals("copy")) 
            { 
                return "fireCopyEvent";
            }
            else if (type.equals("move")) 
            { 
                return "fireCutEvent";
            }
            else if (type.equals("createshortcut")) 
            { 
                return "fireCopyShortcutEvent";
            }
            else if (type.equals("createfolder")) 
            { 
                return "fireCreateFolderEvent"; 
            }        
            else if (type.equals("createcategory")) 
            { 
                return "fireCreateCategoryEvent";
            }
            else if (type.equals("markasread"))
            {
                return "fireMarkAsReadEvent";
            }
            else if (type.equals("markasunread"))
            {
                return "fireMarkAsUnreadEvent";
            }
            else if (type.equals("refresh")) 
            { 
                return "refresh";
            }    
            else if (type.equals("categorySwitcher")) 
            { 
                return "switchCategory";
            }
            else if (type.equals("folderSwitcher")) 
            { 
                return "switchFolder";
            }
            else if (type.equals("paste"))  
            { 
                return "paste";
            }
        }
        
        // The assert only fires when assertions are enabled. Otherwise an unknown or null type
        // returns null, and callers embed it as "ure.createFunctionWrapper(null)".
        assert false : new StringBuffer().append("unknown built-in action!: ").append(action.getName()).toString();
        return null;
    } 
    
    private ToolbarItem createSpacerAction(ToolbarSpacer spacer)
    {
        // The spacer object itself is not used; a Separator depends only on the toolbar index.
        return new Separator(toolbar.getIndex());    
    }
    
    private ToolbarItem createRightAlignerAction(ToolbarRightAligner aligner)
    {
        return new RightAligner(toolbar.getIndex());
    }
    
    /**
     * Builds an always-enabled button for a custom action and registers its ToolbarItem under the
     * label with type "custom".
     */
    private ToolbarItem createCustomAction(Action action, int index)
    {
        String reference = createReference(index);
        String toolbarCtrlVar = new StringBuffer().append("ure.menuBars[").append(toolbar.getIndex()).append("]").toString();
        
        String id;
        String callback;
        if (action.isClientSideInvocation())
        {   
            // A client-side action's id comes from its label plus "_" and the index, so two such
            // actions with the same label still get distinct ids.
            id = JSFUtil.createComponentParameter(explorer, action.getLabel());
            id = new StringBuffer().append(id).append("_").append(index).toString();
            callback = action.getOnClick();
        } 
        else 
        {
            // A server-side action's id comes from its name and is passed as a string literal to
            // customToolbarAction, so the id identifies the action when it is invoked.
            id = JSFUtil.createComponentParameter(explorer, action.getName());
            callback = new StringBuffer().append("ure.createCustomFunctionWrapper(customToolbarAction, \"").append(id).append("\")").toString();
        }
        
        String label = action.getLabel();
        String iconPath = action.getIcon();
        String tooltip = action.getTooltip();
        
        Button button = new Button(reference, toolbarCtrlVar, id, label, callback, iconPath, tooltip, true);
        button.setAdditionalRenderString(createAddActionToGlobalList(reference, action, callback));
        return button;
    }
    
    /**
     * Builds the lookup key for the client action maps: the usage string serves as both usage and
     * id, with kind 0, which isRemovedAction treats as by usage.
     */
    private ClientActionKind createClientActionKind(ClientActionUsage usage)
    {
        return new ClientActionKind(usage.getUsage(), usage.getUsage(), 0);
    }
    
    /**
     * Builds a dropdown Menu for a client action usage. Its entries are the matching actions,
     * grouped by priority, followed by any user-defined child entries, and each child usage also
     * gets its own ToolbarItem. Returns null, adding nothing, when the usage is hidden or no
     * client action is registered under its key.
     */
    private ToolbarItem createClientActionUsage(ClientActionUsage usage, List selectedNodes, int index) throws UREActionExecutionException
    {
        if (!usage.isShowUsage())
        {
            return null;
        }
        
        Map map = explorer.getClientActionMap();
        // The usage must resolve to a registered action; that action supplies the fallback label,
        // tooltip and image.
        BaseClientAction action = (BaseClientAction)map.get(createClientActionKind(usage));
        if (action == null)
        {
            return null;
        }

        String reference = createReference(index);
        String toolbarReference = new StringBuffer().append("ure.menuBars[").append(toolbar.getIndex()).append("]").toString();  
        String label;
        // The label is the action's display name, the action's tooltip, or the usage's custom
        // label; any other type gives null.
        switch (usage.getLabelType().value())
        {
            case ClientActionUsage.LabelType._ActionName:
                label = action.getDisplayName();
                break;
            case ClientActionUsage.LabelType._ActionTooltip:
                label = action.getTooltip();
                break;
            case ClientActionUsage.LabelType._Custom:
                label = usage.getLabel();
                break;
            default:
                label = null;
                break;
        }
        
        String tooltip;
        switch (usage.getTooltipType().value())
        {
            case ClientActionUsage.TooltipType._ActionTooltip:
                tooltip = action.getTooltip();
                break;
            case ClientActionUsage.TooltipType._Custom:
                tooltip = usage.getTooltip();
                break;
            default:
                tooltip = null;
                break;
        }

        String imagePath;
        switch (usage.getMenuIconType().value())
        {
            case ClientActionUsage.MenuIconType._ActionImage:
                // use image of renderer
                imagePath = action.getImage() != null ? new StringBuffer().append(JSFUtil.getContextPath(FacesContext.getCurrentInstance(), action.getContextPath())).append(action.getImage()).toString() : null; 
                break;
            case ClientActionUsage.MenuIconType._Custom:
                // A custom icon path is resolved against the application's plain context path
                // instead.
                imagePath = new StringBuffer().append(JSFUtil.getContextPath(FacesContext.getCurrentInstance())).append(usage.getIconPath()).toString();
                break;
            default:
                imagePath = null;
                break;
        }
        
        
        // get usage menu items rendered
        String baseName = JSFUtil.createComponentParameter(explorer, new StringBuffer().append("usage").append(toolbar.getIndex()).append("_").append(index).toString());
        String tempMenuItemArray = "tempMenuItemArray"; // array is horizontal menu items
        
        // Built enabled; the final enabled state is set at the end from permanentlyDisabled.
        Menu menu = new Menu(reference, toolbarReference, 
                            tempMenuItemArray, baseName, 
                            imagePath, 
                            label,
                            tooltip, -1, 
                            true,  // leaf enabled
                            usage.getMenuItemIconType()); 
              
        StringBuffer builder = new StringBuffer();                        
        List menuItems;
        // The priority flag is true here, so separators split actions whose priorities fall into
        // different hundreds.
        if (usage.getUsage().startsWith("GEN."))
        {
            menuItems = populateGenMenuItems(usage, menu, true);
        }
        else // OBJ, NEW
        {
            menuItems = populateUsageMenuItems(usage, selectedNodes, menu, true);
        }
        
        // The GEN path can return null; an empty list keeps the later size checks and setMenuItems
        // calls working.
        if (menuItems == null)
        {
            menuItems = new LinkedList();
        }
   
        String tempToolbarItem = new StringBuffer().append("tempToolbarItem").append(index).toString();
        builder.append("var ").append(tempToolbarItem);
        builder.append(" = ");
        // Client actions always have a null type and cardinality 0; isUsage true and the
        // removed-action list let the client filter this subset.
        builder.append(createToolbarItem(label, 
                null, // type, always null for client action
                usage.getUsage(),
                false, // cannot override action type of client action
                0, // selection cardinality is always 0 for client action
                reference,
                usage.getOnSelectionChangeHandler(), 
                null,
                usage.getRemovedActions(),
                usage.getMenuItemIconType().toString(),
                usage.getMenuItemTooltipType().toString(),
                usage.isShowAsSubMenu(), 
                usage.isPermanentlyDisabled(),
                true, // this is used for client action subset
                usage.getContextMenuConfiguration())); 
        builder.append(";\n");
        
        // User-defined child entries are appended after the populated actions, because
        // createMenuString numbers them from the current menuItems.size().
        if (usage.getMenuItems() != null)
        {
            builder.append(createMenuItems(usage.getMenuItems(), selectedNodes, menu, menuItems, index));
            menu.setMenuItems(menuItems);
            menu.setEnabled(true);
            // Same name as the array declared by createMenuItems for this index, so the
            // assignments below write into it.
            String tempToolbarSubItems = new StringBuffer().append("tempToolbarSubItems").append(index).toString();
            // fill in the details of the userdefined menuitem
            int i = 0;            
            // i counts every configured child entry, not only usages, so the slot written is the
            // entry's position in usage.getMenuItems().
            for (Iterator it = usage.getMenuItems().iterator(); it.hasNext(); i++)
            {
                Object obj = it.next();
                // Only child usages get an extra ToolbarItem here; other kinds were already
                // handled inside createMenuItems.
                if (obj instanceof ClientActionUsage)
                {
                    ClientActionUsage childUsage = (ClientActionUsage)obj;
                    BaseClientAction childAction = (BaseClientAction)map.get(createClientActionKind(childUsage));
                    // A child usage without a registered action emits nothing, leaving its slot
                    // unassigned.
                    if (childAction != null)
                    {
                        builder.append(tempToolbarSubItems).append("[").append(i).append("]");
                        builder.append(" = ");
                        String label2;
                        switch (childUsage.getLabelType().value())
                        {
                            case ClientActionUsage.LabelType._ActionName:
                                label2 = childAction.getDisplayName();
                                break;
                            case ClientActionUsage.LabelType._ActionTooltip:
                                label2 = childAction.getTooltip();
                                break;
                            case ClientActionUsage.LabelType._Custom:
                                label2 = childUsage.getLabel();
                                break;
                            default:
                                label2 = null;
                                break;
                        }
                        
                        String onSelectionChange = null;
                        if (childUsage.getOnSelectionChangeHandler() != null &&
                            childUsage.getOnSelectionChangeHandler().length() > 0)
                        {
                            onSelectionChange = childUsage.getOnSelectionChangeHandler();
                        }
                        
                        // The parent menu's reference is used as buttonVar, so every child
                        // ToolbarItem points at the same rendered menu.
                        builder.append(createToolbarItem(label2, 
                            null, // type, always null for client action
                            childUsage.getUsage(),
                            false, // cannot override action type of client action
                            0, // selection cardinality is always 0 for client action
                            reference,
                            onSelectionChange,
                            null,
                            childUsage.getRemovedActions(),
                            childUsage.getMenuItemIconType().toString(),
                            childUsage.getMenuItemTooltipType().toString(),
                            childUsage.isShowAsSubMenu(), 
                            childUsage.isPermanentlyDisabled(),
                            true, // this is used for client action subset
                            childUsage.getContextMenuConfiguration())); 
                        builder.append(";\n");                      
                    }
                }                
            }
            
            // remove trailing separator
            if (!menuItems.isEmpty())
            {
                // Separators are added only before an action, so a trailing one can only come from
                // a user-defined separator at the end of the list; it is dropped so the menu does
                // not end with a separator.
                int lastMenuItemsIndex = menuItems.size() - 1;
                if (menuItems.get(lastMenuItemsIndex) instanceof MenuSeparator)
                {
                    menuItems.remove(lastMenuItemsIndex);
                }
            }
        }
        
    // Registration comes last, after the sub-item array and the child ToolbarItems have been
    // assigned.
    builder.append("ure.actionList.add(").append(tempToolbarItem).append(");\n");
        
    menu.setAdditionalRenderString(builder.toString());
    // The populate helpers set enabled from whether any item exists; this overrides that, so the
    // menu stays enabled even when empty unless it is permanently disabled.
    menu.setEnabled(!usage.isPermanentlyDisabled()); // don't use populate method's return result!
    
        return menu;
    
    }
    
    /**
     * Builds a nested SubMenu listing a usage's actions at position menuItemIndex of the parent
     * menu, followed by the usage's own child entries. It emits a ToolbarItem in the parent's
     * sub-items array and links it through ".model". Returns null when no client action is
     * registered for the usage.
     */
    private DefaultMenuItem createUsageSubMenu(ClientActionUsage usage, List selectedNodes, MenuContainer menu, 
               int menuIndex, int menuItemIndex, String tempToolbarSubItems, String tempMenuItemArray) throws UREException
    { 
        Map map = explorer.getClientActionMap();
        BaseClientAction action = (BaseClientAction)map.get(createClientActionKind(usage));
        if (action == null)
        {
            return null;
        }
        
        String label;
        switch (usage.getLabelType().value())
        {
            case ClientActionUsage.LabelType._ActionName:
                label = action.getDisplayName();
                break;
            case ClientActionUsage.LabelType._ActionTooltip:
                label = action.getTooltip();
                break;
            case ClientActionUsage.LabelType._Custom:
                label = usage.getLabel();
                break;
            default:
                label = null;
                break;
        }

        String tooltip;
        switch (usage.getTooltipType().value())
        {
            case ClientActionUsage.TooltipType._ActionTooltip:
                tooltip = action.getTooltip();
                break;
            case ClientActionUsage.TooltipType._Custom:
                tooltip = usage.getTooltip();
                break;
            default:
                tooltip = null;
                break;
        }

        String imagePath;
        switch (usage.getMenuIconType().value())
        {
            case ClientActionUsage.MenuIconType._ActionImage:
                // use image of renderer
                imagePath = action.getImage() != null ? new StringBuffer().append(JSFUtil.getContextPath(FacesContext.getCurrentInstance(), action.getContextPath())).append(action.getImage()).toString() : null; 
                break;
            case ClientActionUsage.MenuIconType._Custom:
                imagePath = new StringBuffer().append(JSFUtil.getContextPath(FacesContext.getCurrentInstance())).append(usage.getIconPath()).toString();
                break;
            default:
                imagePath = null;
                break;
        }        
        // For example, menuIndex 2 and menuItemIndex 4 give the component parameter of "usage2_4".
        String id =  JSFUtil.createComponentParameter(explorer, new StringBuffer().append("usage").append(createMenuItemIndex(menuIndex, menuItemIndex)).toString());
        // menuItems filled later
        SubMenu item = new SubMenu(menu, 
                                    null, // menuItems, 
                                    id,  
                                    label, 
                                    null, // actionListener
                                    imagePath, 
                                    tooltip, 
                                    0, 0, 0, 0, // sub idx, sub prior, sub start group, item start group
                                    !usage.isPermanentlyDisabled(), // enabled
                                    false,  // checked
                                    usage.getMenuItemIconType());

        String onSelectionChange = null;
        if (usage.getOnSelectionChangeHandler() != null && usage.getOnSelectionChangeHandler().length() > 0)
        {
            onSelectionChange = usage.getOnSelectionChangeHandler();
        }

        String ref = new StringBuffer().append(tempMenuItemArray).append("[")
                    .append(menuItemIndex).append("]").toString();
        String itemRef = new StringBuffer().append(tempToolbarSubItems).append("[")
                    .append(menuItemIndex).append("]").toString();
        
        StringAppender buffer = new StringAppender();
        buffer.append(itemRef);
        buffer.append(" = ");
        // Marked as a sub-menu and a usage with cardinality 0. The removed-action list is passed
        // as null here, unlike the top-level usage item.
        buffer.append(createToolbarItem(label, null, usage.getUsage(), false, 
            0, ref, onSelectionChange, null, null,
            usage.getMenuItemIconType().toString(),
            usage.getMenuItemTooltipType().toString(),
            true, usage.isPermanentlyDisabled(), true, usage.getContextMenuConfiguration()));
        
        buffer.append(";\n");
        buffer.append(ref).append(".model = ").append(itemRef).append(";\n");
        
        // Populated with this SubMenu as the container, so the separator grouping and item ids are
        // based on the sub-menu's id.
        List menuItems;
        if (usage.getUsage().startsWith("GEN."))
        {
            menuItems = populateGenMenuItems(usage, item, true);
        }
        else // OBJ, NEW
        {
            menuItems = populateUsageMenuItems(usage, selectedNodes, item, true);
        }
        if (menuItems == null)
        {
            menuItems = new LinkedList();
        }
        
        if (usage.getMenuItems() != null)
        {
            // Child array names follow the same position suffix scheme as createSubMenu, such as
            // "tempToolbarSubItems1_4".
            tempToolbarSubItems = new StringBuffer().append(tempToolbarSubItems)
                    .append("_").append(menuItemIndex).toString();
                    
            buffer.append("var ").append(tempToolbarSubItems);
            buffer.append(" = new Array(").append(usage.getMenuItems().size()).append(");\n");
            // The usage's own child entries are numbered after the populated actions, because
            // createMenuString reads menuItems.size().
            createMenuString(usage.getMenuItems(), selectedNodes, item, menuItems, menuIndex, tempToolbarSubItems, item.getMenuItemArrayRef());
            buffer.append(itemRef).append(".items = ").append(tempToolbarSubItems).append(";\n");
        }
        
        item.setMenuItems(menuItems);
        // Enabled only when at least one entry was built; separators count as entries.
        item.setEnabled(menuItems.size() > 0);  // todo: check permanent disabled?  
        item.setAdditionalRenderString(buffer.toString());
        
        return item;
    }
        
    /**
     * A trailing "%" turns the pattern into a prefix match, so "OBJ.%" matches "OBJ.open". Without
     * it the strings must be exactly equal, so "OBJ.open" does not match "OBJ.openx". A "%"
     * anywhere else is compared literally.
     */
    private boolean matchWildCard(String strWithWildCard, String str)
    {
        if (strWithWildCard.endsWith("%"))
        {
            String strWithoutWildCard = strWithWildCard.substring(0, strWithWildCard.length() - 1);
            return str.startsWith(strWithoutWildCard);
        }
        else
        {
            return strWithWildCard.equals(str);
        }
    }
    
    
    /**
     * True when any removed entry matches the action. Kind 2 compares the name and kind 1 the
     * type, both ignoring case; kind 0 applies matchWildCard to the usage, which respects case.
     * Unknown kinds never match, and a null list removes nothing.
     */
    private boolean isRemovedAction(List removedActions, IAction action)
    {
        if (removedActions == null)
        {
            return false;
        }
        
        for (Iterator it = removedActions.iterator(); it.hasNext();)
        {
            ClientActionKind kind = (ClientActionKind)it.next();
            switch (kind.getKind())
            {
                case 2: // by action name
                    if (kind.getId().equalsIgnoreCase(action.getName()))
                    {
                        return true;       
                    }
                    break;
                case 1: // by action type
                    if (kind.getId().equalsIgnoreCase(action.getType()))
                    {
                        return true;
                    }
                    break;
                case 0: // by usage, may end with a % wildcard
                    if (matchWildCard(kind.getUsage(), action.getUsage()))
                    {
                        return true;
                    }
                    break;
                default:         
                    break;
            }
        }
        return false;
    }
    
    /**
     * Collects the IAction objects that a usage menu should list in the current view mode. List
     * modes filter by removed actions and the usage pattern, taking NEW actions from the current
     * node and OBJ actions as the intersection over the selection. Tree mode uses the current
     * object's selectionless actions. Any other mode returns null.
     */
    private List getActions(ClientActionUsage usage, List selectedNodes)
    {
        List result = new ArrayList();
        switch (explorer.getViewMode().value())
        {
            case ViewModeEnum._TreeList:
            case ViewModeEnum._List:
                
                // for OBJ and NEW, get list of all actions. for GEN, collect map by NOID instead
                if (usage.getUsage().startsWith("NEW"))
                {
                    UINode currentNode = explorer.getListContent().getCurrentNode();
                    List actions = currentNode != null ? currentNode.getSelectionlessEnabledActions() : null;
                    if (actions != null)
                    {
                        for (Iterator it = actions.iterator(); it.hasNext();)
                        {
                            IAction action = (IAction)it.next();
                            if (!isRemovedAction(usage.getRemovedActions(), action))
                            {
                                if (matchWildCard(usage.getUsage(), action.getUsage()))
                                {
                                    result.add(action);
                                }
                            }
                        }
                    }
                }
                
                // Usages beginning with "OBJ" need a non-empty selection and keep only actions
                // that every contributing selected node offers.
                if (selectedNodes != null && selectedNodes.size() > 0 &&  usage.getUsage().startsWith("OBJ"))
                {
                    List resultActions = null;
                    for (Iterator it = selectedNodes.iterator(); it.hasNext();)
                    {
                        UINode node = (UINode)it.next();
                        List actions = node.getSelectionEnabledActions();
                        UIListContent listContent = explorer.getListContent();
                        // In List mode the open container node can appear in the selection; it is
                        // excluded so its actions do not narrow the result.
                        if (explorer.getViewMode().equals(ViewModeEnum.List) && node == listContent.getCurrentNode())
                        {
                            continue; // don't pick current node up in LIST mode
                        }

                        // A node without an action list is skipped rather than emptying the
                        // intersection.
                        if (actions == null)
                        {
                            continue;
                        }
                        
                        // Only the first contributing node's actions are filtered by removed
                        // actions and the usage pattern; later nodes narrow this set.
                        if ( resultActions == null )
                        {
                            resultActions = new ArrayList(actions.size());
                            for (Iterator actionIt = actions.iterator(); actionIt.hasNext(); )
                            {
                                IAction action = (IAction)actionIt.next();
                                if (!isRemovedAction(usage.getRemovedActions(), action))
                                {
                                    if (matchWildCard(usage.getUsage(), action.getUsage()))
                                    {
                                        resultActions.add(action);
                                    }
                                }
                            }
                        }
                        else 
                        {
                            // retainAll compares with the actions' equals, so matching depends on
                            // how IAction implements it.
                            resultActions.retainAll(actions);
                        }
                    }
                    if (resultActions != null)
                    {
                        result.addAll(resultActions);
                    }
                }
                // The shared empty list avoids building an empty result list.
                if (result.isEmpty())
                {
                    return Collections.EMPTY_LIST;
                }
                
                // Duplicate ids can occur when the NEW and OBJ results overlap.
                return removeDuplicateActions(result);
                            
            case ViewModeEnum._Tree:
            {
                UINode currentObject = getCurrentObject(selectedNodes);
                // NO selectiondependent action in the Tree mode
                List actions = currentObject != null ? currentObject.getSelectionlessEnabledActions() : null;
                // Returned without the usage pattern or removed-action filtering used in the list
                // modes; null when there is no current object.
                return removeDuplicateActions(actions);
            }
            default:
                return null;
        }
   
    }
    
    /**
     * Keeps the first action for each integer id and drops later ones, preserving order. For
     * example, ids 5, 7, 5 give the actions with ids 5 and 7. A null list is returned unchanged.
     */
    private List removeDuplicateActions(List actions)
    {
        if (actions == null)
        {
            return actions;
        }
        
        List result = new ArrayList();
        Iterator actionIt = actions.iterator();
        Set actionIds = new HashSet();
        while (actionIt.hasNext())
        {
            IAction action = (IAction)actionIt.next();
            if (!actionIds.contains(new Integer(action.getId())))
            {
                actionIds.add(new Integer(action.getId()));
                result.add(action);
            }
        }
        return result;
    }
    
    /**
     * Turns a usage's actions into DefaultMenuItems on the given container. With
     * shouldConsiderPriority, a MenuSeparator is inserted each time an action's priority reaches a
     * higher block of hundreds. The built list is stored on the container, and the container is
     * enabled only if the list is not empty.
     */
    private List populateUsageMenuItems(ClientActionUsage usage, List selectedNodes, MenuContainer menu,
                             boolean shouldConsiderPriority)
                                    throws UREActionExecutionException
    {
        List resultActions = getActions(usage, selectedNodes);  // fetch actions of this usage from UINodes

        List menuItems = new ArrayList();
        if (resultActions != null)
        {
            int i = 0;
            Iterator actionIt = resultActions.iterator();
            // The lower bound of the current priority block. For example, the first priority 250
            // sets it to 200; a later 299 stays in that block, while 310 moves it to 300 and adds
            // a separator, and 520 then moves it to 500.
            int currentPriorityLevel = 0;
            boolean isFirstAction = true;
            
            while (actionIt.hasNext())
            {
                IAction action = (IAction)actionIt.next();
                
                if (shouldConsiderPriority)
                {
                    int priority = action.orderPreference();
                    
                    if (isFirstAction)
                    {
                        isFirstAction = false;
                        // Integer division rounds down to the hundred, so priority 250 gives 200
                        // and priority 99 gives 0.
                        currentPriorityLevel += 100 * (priority / 100);
                    }
                    
                    if (priority >= currentPriorityLevel + 100)
                    {
                        // Jumps to the block containing this priority, skipping empty blocks; from
                        // 300 a priority of 520 adds 200.
                        currentPriorityLevel += 100 * ((priority - currentPriorityLevel) / 100);
                        menuItems.add(new MenuSeparator(menu));
                        // The separator takes a position, so the following action's id skips a
                        // number.
                        i++;
                    }
                }

                // The id is "<menuId>_<position>_<actionId>". For example, menu id "m", position 2
                // and action id 17 give "m_2_17".
                StringBuffer id = new StringBuffer();
                id.append(menu.getId());
                id.append("_");
                id.append(i);
                id.append("_");
                id.append(action.getId());
        
                String label = action.getDisplayName();
                String imagePath;
                boolean checked;
                switch (usage.getMenuItemIconType().value())
                {
                    case ClientActionUsage.MenuItemIconType._ActionImage:
                        String contextPath;
                        // Only a BaseClientAction has its own context path; any other action's
                        // image path is used without a prefix.
                        if (action instanceof BaseClientAction)
                        {
                            contextPath = JSFUtil.getContextPath(FacesContext.getCurrentInstance(), ((BaseClientAction)action).getContextPath());
                        }
                        else
                        {
                            contextPath = "";
                        }
                        imagePath = action.getImage() != null ? new StringBuffer().append(contextPath).append(action.getImage()).toString() : null;
                        checked = false;
                        break;
                    // The Check type shows a check mark instead of an icon and marks every entry
                    // as checked.
                    case ClientActionUsage.MenuItemIconType._Check:
                        imagePath = null;
                        checked = true;
                        break;
                    default:
                        imagePath = null;
                        checked = false;
                        break;
                }
                
                String tooltip;
                switch (usage.getMenuItemTooltipType().value())
                {
                    case ClientActionUsage.MenuItemTooltipType._ActionTooltip:
                        tooltip = action.getTooltip(); // leave as is
                        break;
                    default:
                        tooltip = null;
                }

                String callback;
                // NEW usages call invokeNewClientAction; any other usage reaching here calls
                // invokeObjClientAction.
                if (usage.getUsage().startsWith("NEW."))
                {
                    callback = "ure.createFunctionWrapper(invokeNewClientAction)";
                }
                else
                {
                    callback = "ure.createFunctionWrapper(invokeObjClientAction)";
                }
                
                DefaultMenuItem item = new DefaultMenuItem(menu, 
                                                           id.toString(), 
                                                           label,
                                                           callback, // actionListener
                                                           imagePath, // icon
                                                           tooltip, 
                                                           0, 0, 0, 0, // sub idx, sub prior, sub start group, item start group
                                                           true,  
                                                           checked
                                                           );
                menuItems.add(item);
                i++;
            }
            // Stores the list on the container even when empty; callers may replace it later.
            menu.setMenuItems(menuItems);
        }
        // A null action list leaves the item list empty, which also disables the container.
        menu.setEnabled(menuItems.size() > 0);
        return menuItems;
    }

    /**
     * Builds menu items for a GEN usage from the explorer's GEN client action map, using the same
     * priority separators and id scheme as populateUsageMenuItems. It returns null when no
     * non-custom node exists below the super root or when no actions are registered for the usage.
     * Unlike the usage variant, it never changes the container's enabled state.
     */
    private List populateGenMenuItems(ClientActionUsage usage, MenuContainer menu, 
                                     boolean shouldConsiderPriority) throws UREActionExecutionException
    {
        // The list pane is used when present, otherwise the tree pane; at least one must exist, or
        // getSuperRootNode throws NullPointerException.
        UIBaseContent content = explorer.getListContent();
        if (content == null)
        {
            content = explorer.getUITreeContent();
        }

        // these menu are filled when we find a standard node in the main tree.
        // custom node is our own affair, so skip it!

        UINode nonCustomNode = findNonCustomNode(content.getSuperRootNode());
        if (nonCustomNode != null)
        {
            List list = new ArrayList(1);
            list.add(new ClientActionKind(usage.getUsage(), usage.getUsage(),
                    0));

            /*
             * Retrieve the actions where the usage is GEN
             */
            List actions = (List) explorer.getGenClientActionMap().get(usage.getUsage());

            if (actions != null)
            {
                List menuItems = new ArrayList(actions.size());
                List genClientActions = new ArrayList(actions.size());

                int i = 0;
                int currentPriorityLevel = 0;
                boolean isFirstAction = true;
                
                for (Iterator it = actions.iterator(); it.hasNext();)
                {
                    IAction action = (IAction) it.next();
                    
                    if (shouldConsiderPriority)
                    {
                        int priority = action.orderPreference();
                        
                        if (isFirstAction)
                        {
                            isFirstAction = false;
                            currentPriorityLevel += 100 * (priority / 100);
                        }
                        
                        if (priority >= currentPriorityLevel + 100)
                        {
                            currentPriorityLevel += 100 * ((priority - currentPriorityLevel) / 100);
                            menuItems.add(new MenuSeparator(menu));
                            i++;
                        }
                    }
                    
                    genClientActions.add(action);

                    StringBuffer id = new StringBuffer();
                    id.append(menu.getId());
                    id.append("_");
                    id.append(i);
                    id.append("_");
                    id.append(action.getId());

                    String label = action.getDisplayName();
                    
                    String imagePath;
                    boolean checked;
                    switch (usage.getMenuItemIconType().value())
                    {
                        case ClientActionUsage.MenuItemIconType._ActionImage:
                            // use image of renderer
                            imagePath = action.getImage() != null ? new StringBuffer().append(JSFUtil.getContextPath(FacesContext.getCurrentInstance(), ((BaseClientAction)action).getContextPath())).append(action.getImage()).toString() : null;
                            checked = false;
                            break;
                        case ClientActionUsage.MenuItemIconType._Check:
                            imagePath = null;
                            checked = true;
                            break;
                        default:
                            imagePath = null;
                            checked = false;
                            break;
                    }
                    
                    String tooltip;
                    switch (usage.getMenuItemTooltipType().value())
                    {
                        case ClientActionUsage.MenuItemTooltipType._ActionTooltip:
                            tooltip = action.getTooltip(); // leave as is
                            break;
                        default:
                            tooltip = null;
                            break;
                    }
                    
                    // Every GEN entry calls the same client function; the clicked item's id
                    // identifies the action.
                    String callback = "ure.createFunctionWrapper(invokeGenClientAction)";
                    
                    DefaultMenuItem item = new DefaultMenuItem(menu, 
                                                              id.toString(), 
                                                              label,
                                                              callback, // actionListener
                                                              imagePath, // icon
                                                              tooltip, 
                                                              0, 0, 0, 0, // sub idx, sub prior, sub start group, item start group
                                                              true,  // enabled
                                                              checked 
                                                             );  
                    menuItems.add(item);
                    i++;       
                }
                // Stored on the container; callers may add further entries and reassign the list.
                menu.setMenuItems(menuItems);
                return menuItems;
            }
        }
        return null;
    }
    
    /**
     * Depth-first, pre-order search for the first descendant that ModelUtil does not report as
     * custom. The node passed in is never tested itself, and a custom subtree is searched before
     * its later siblings. Returns null when every descendant is custom or when there are no
     * children.
     */
    private UINode findNonCustomNode(UINode node)
    {
        List children = node.getChildren();
        if (children != null)
        {
            for (Iterator it = children.iterator(); it.hasNext();)
            {
                UINode child = (UINode)it.next();
                if (!ModelUtil.isCustomNode(child))
                {
                    return child;
                }
                
                UINode nonCustom = findNonCustomNode(child);
                if (nonCustom != null)
                {
                    return nonCustom;
                }
            }
        }        
        
        return null;
    }   

    /**
     * Builds a button for one configured client action. It chooses the client function from the
     * usage prefix and checks enablement by type or by name, depending on whether the override
     * sets overrideActionType. Returns null when the named client action is not registered.
     */
    private ToolbarItem createClientActionOverride(ClientActionOverride action,
                                                   List selectedNodes, 
                                                   int index) throws UREActionExecutionException
    {
        String reference = createReference(index);
        String toolbarReference = new StringBuffer().append("ure.menuBars[").append(toolbar.getIndex()).append("]").toString();  
        // The override's configured name is used as the component id and as the ToolbarItem type
        // below.
        String type = action.getName();
        String id = JSFUtil.createComponentParameter(explorer, type);
            
        BaseClientAction clientAction = (BaseClientAction)explorer.getClientActionMap().get
                                            (RendererUtil.createClientActionKind(action));
        if (clientAction == null)
        {           
            return null;
        }
        
        String invokeClientAction;
        // GEN, NEW and any other usage each map to their own client invoke function.
        if (clientAction.getUsage().startsWith("GEN."))
        {
            invokeClientAction = "ure.createFunctionWrapper(invokeGenClientAction)";
        }
        else if (clientAction.getUsage().startsWith("NEW."))
        {
            invokeClientAction = "ure.createFunctionWrapper(invokeNewClientAction)";
        }
        else
        {
            invokeClientAction = "ure.createFunctionWrapper(invokeObjClientAction)";
        }        
            
        String label;
        switch (action.getLabelType().value())
        {
            case ClientActionUsage.LabelType._ActionName:
                label = clientAction.getDisplayName();
                break;
            case ClientActionUsage.LabelType._ActionTooltip:
                label = clientAction.getTooltip();
                break;
            case ClientActionUsage.LabelType._Custom:
                label = action.getLabel();
                break;
            default:
                label = null;
                break;
        }
        
        String tooltip;
        switch (action.getTooltipType().value())
        {
            case ClientActionUsage.TooltipType._ActionTooltip:
                tooltip = clientAction.getTooltip();
                break;
            case ClientActionUsage.TooltipType._Custom:
                tooltip = action.getTooltip();
                break;
            default:
                tooltip = null;
                break;
        }
            
        // An icon is shown only when the override asks for one and the client action has an image.
        String image = (action.isShowIcon() && clientAction.getImage() != null) ? 
                        new StringBuffer().append(JSFUtil.getContextPath(FacesContext.getCurrentInstance(), clientAction.getContextPath())).append(clientAction.getImage()).toString() : null;
        String actionId;
        int actionKind;
        // Overriding the action type matches node actions by type (kind 1); otherwise they are
        // matched by the exact action name (kind 2).
        if (action.isOverrideActionType())
        {
            actionId = clientAction.getType();
            actionKind = 1;
        }
        else
        {
            actionId = clientAction.getName();
            actionKind = 2;
        }
        boolean enabled = isEnabled(selectedNodes, actionId, actionKind, clientAction.getSelectionCardinality());
        Button item = new Button(reference, toolbarReference, id, label,
                                 invokeClientAction, image,
                                 tooltip, enabled);
       
        StringBuffer builder = new StringBuffer();
        builder.append("ure.actionList.add(");
        // The client action's name is the ToolbarItem name, and the override's configured name is
        // its type.
        builder.append(createToolbarItem(clientAction.getName(), 
            type,
            clientAction.getUsage(), 
            action.isOverrideActionType(),
            clientAction.getSelectionCardinality(),
            reference,
            action.getOnSelectionChange(),
            invokeClientAction,
            null, null, null, false, false, false, action.getContextMenuConfiguration()
            ));
        builder.append(");\n");                                  
        item.setAdditionalRenderString(builder.toString());
        
        return item;
    } 

    /**
     * Menu form of createClientActionOverride: it builds a DefaultMenuItem with the same label,
     * tooltip, icon and enablement rules, and emits a ToolbarItem at menuItemIndex that is linked
     * to the rendered item through ".model". Returns null when the client action is not
     * registered.
     */
    private DefaultMenuItem createOverrideMenuItem(ClientActionOverride action, List selectedNodes, 
                    MenuContainer menu, int menuItemIndex, String tempToolbarSubItems, String tempMenuItemArray) throws UREException
    {
        BaseClientAction clientAction = (BaseClientAction)explorer.getClientActionMap().get(RendererUtil.createClientActionKind(action));
        if (clientAction == null)
        {           
            return null;
        }
        
        String invokeClientAction;
        if (clientAction.getUsage().startsWith("GEN."))
        {
            invokeClientAction = "ure.createFunctionWrapper(invokeGenClientAction)";
        }
        else if (clientAction.getUsage().startsWith("NEW."))
        {
            invokeClientAction = "ure.createFunctionWrapper(invokeNewClientAction)";
        }
        else
        {
            invokeClientAction = "ure.createFunctionWrapper(invokeObjClientAction)";
        }         
            
        String label;
        switch (action.getLabelType().value())
        {
            case ClientActionUsage.LabelType._ActionName:
                // use original action bean value
                label = clientAction.getDisplayName();
                break;
            case ClientActionUsage.LabelType._ActionTooltip:
                label = clientAction.getTooltip();
                break;
            case ClientActionUsage.LabelType._Custom:
                label = action.getLabel();
                break;
            default:
                label = null;
                break;
        }
            
        String tooltip;
        switch (action.getTooltipType().value())
        {
            case ClientActionUsage.TooltipType._ActionTooltip:
                // use original action bean value
                tooltip = clientAction.getTooltip(); // leave as is
                break;
            case ClientActionUsage.TooltipType._Custom:
                tooltip = action.getTooltip();
                break;
            default:
                tooltip = null;
                break;
        }
            
        String image = (action.isShowIcon() && clientAction.getImage() != null) ? 
                        new StringBuffer().append(JSFUtil.getContextPath(FacesContext.getCurrentInstance(), clientAction.getContextPath())).append(clientAction.getImage()).toString() : null;
        String actionId;
        int actionKind;
        if (action.isOverrideActionType())
        {
            actionId = clientAction.getType();
            actionKind = 1;
        }
        else
        {
            actionId = clientAction.getName();
            actionKind = 2;
        }
        boolean enabled = isEnabled(selectedNodes, actionId, actionKind, clientAction.getSelectionCardinality());
        // The client action name is used as the item id without a menu position, unlike other menu
        // entries.
        DefaultMenuItem menuItem = new DefaultMenuItem(menu, 
                                                       clientAction.getName(),
                                                       label,
                                                       invokeClientAction, 
                                                       image,
                                                       tooltip, 
                                                       0, 0, 0, 0, // sub idx, sub prior, sub start group, item start group
                                                       enabled,
                                                       false);
        String ref = new StringBuffer().append(tempMenuItemArray).append("[")
             .append(menuItemIndex).append("]").toString();
        String itemRef = new StringBuffer().append(tempToolbarSubItems).append("[")
             .append(menuItemIndex).append("]").toString();
     
        StringBuffer buffer = new StringBuffer();
        buffer.append(itemRef);
        buffer.append(" = ");
        int selectionCardinality = clientAction.getSelectionCardinality();
        String onSelectionChange = null;
        if (action.getOnSelectionChange() != null && action.getOnSelectionChange().length() > 0)
        {
            onSelectionChange = action.getOnSelectionChange();
        }
        
        // Unlike the toolbar button variant, the type passed here is the client action's own type.
        buffer.append(createToolbarItem(clientAction.getName(), clientAction.getType(), 
                clientAction.getUsage(), action.isOverrideActionType(), 
                selectionCardinality, ref, onSelectionChange, invokeClientAction,
                null, null, null, false, false, false, action.getContextMenuConfiguration())); 
                 
        buffer.append(";\n");
        buffer.append(ref).append(".model = ").append(itemRef).append(";\n");
               
        menuItem.setAdditionalRenderString(buffer.toString());
        return menuItem;
    }    
    
    /**
     * Convenience overload that uses this factory's toolbar model.
     */
    private String createReference(int index)
    {       
        return createReference(toolbar, index);
    }
       
    /**
     * Joins the toolbar name, "action", the index and "Button"; for example, toolbar name "tb" and
     * index 3 give "tbaction3Button". Distinct indices give distinct variable names within one
     * toolbar.
     */
    private static String createReference(ToolbarModel toolbar, int index)
    {
        StringBuffer builder = new StringBuffer();
        builder.append(toolbar.getToolbarName()).append("action").append(index).append("Button");
        
        return builder.toString();
    }
    
    /**
     * Builds the always-enabled insert-nodes button with a fixed icon and a bundle tooltip, and
     * registers a ToolbarItem that uses insertListNodes as its callback and
     * insertNodesOnSelectionChange as its selection handler.
     */
    public Button createInsertNodesButton(int index)
    {
        String reference = createReference(toolbar, index);
        String toolbarReference = new StringBuffer().append("ure.menuBars[").append(toolbar.getIndex()).append("]").toString();
        String id = JSFUtil.createComponentParameter(explorer, "insertNodes");
        String callback = "ure.createFunctionWrapper(insertListNodes)";

        FacesContext context = FacesContext.getCurrentInstance();
        String contextPath = JSFUtil.getContextPath(context);        
        String imagePath = new StringBuffer().append(contextPath).append("ure/ure/images/show_hide_column.gif").toString();
        String tooltip = explorer.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources").getString("ure_action.insertNodes.tooltip");
        // -1 makes the client apply no selection rule to this button.
        int selectionCardinality = -1;
        
        Button button = new Button(reference, toolbarReference, 
                                   id, null, callback, imagePath, tooltip,
                                   true); 
                                   
        StringBuffer builder = new StringBuffer();
        builder.append("ure.actionList.add(");
        builder.append(createToolbarItem("insertNodes", 
            "insertNodes",
            null, // usage
            false, // actionTypeSpecified
            selectionCardinality, // selection cardinality
            reference,
            "insertNodesOnSelectionChange",
            callback, 
            null, // removed actions
            null, // menuItemIconType
            null, // menuItemTooltipType
            false, // showAsSubMenu
            false, // permanentlyDisabled
            false, // isUsage
            null // context menu configuration
            ));   
        builder.append(");\n");                                   
        button.setAdditionalRenderString(builder.toString());     
        return button;        
    }
    
    /**
     * Creates the Button for converting between TreeView and TreeListView
     */
    private Button createTreeViewToTreeListViewButton(int index)
    {
    	// Builds the always-enabled button that switches between tree view and tree-list view. Its
    	// ToolbarItem has no selection handler and no context menu configuration.
    	String reference = createReference(toolbar, index);
        String toolbarReference = new StringBuffer().append("ure.menuBars[").append(toolbar.getIndex()).append("]").toString();
        String id = JSFUtil.createComponentParameter(explorer, "treeViewToTreeListView");
        String callback = "ure.createFunctionWrapper(treeViewToTreeListView)";

        FacesContext context = FacesContext.getCurrentInstance();
        String contextPath = JSFUtil.getContextPath(context);        
        String imagePath = new StringBuffer().append(contextPath).append("ure/ure/images/alert.gif").toString();
        String tooltip = explorer.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources").getString("ure_action.treeViewToTreeListView.tooltip");
        int selectionCardinality = -1;
        
        Button button = new Button(reference, toolbarReference, 
                                   id, null, callback, imagePath, tooltip,
                                   true); 
                                   
        StringBuffer builder = new StringBuffer();
        builder.append("ure.actionList.add(");
        builder.append(createToolbarItem("treeViewToTreeListView", 
            "treeViewToTreeListView",
            null, // usage
            false, // actionTypeSpecified
            selectionCardinality, // selection cardinality
            reference,
            null, // onSelectionChange
            callback, 
            null, // removed actions
            null, 
            null, 
            false, false, 
            false, // isUsage 
            null // context menu configuration
            ));   
        builder.append(");\n");                                   
        button.setAdditionalRenderString(builder.toString());     
        return button;    	
    }
}
