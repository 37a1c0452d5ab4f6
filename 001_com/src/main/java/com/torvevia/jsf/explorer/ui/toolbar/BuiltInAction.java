/*
 * Defines the fixed set of predefined toolbar and menu actions as shared static instances. Each
 * instance carries a display name, a resource key for its label, a type string, an image path, a
 * selection cardinality number, and optional client-side selection-change and context-menu
 * settings. The constructor is private, so instances come only from the static constants, the two
 * grouping classes nested here, and BuiltInActionBuilder. Grouped actions (cut/copy/paste and the
 * folder/category switch) live in nested holders that are themselves exposed as static instances.
 * No code here changes an action after construction; customising one goes through
 * BuiltInActionBuilder, which copies it into a new instance instead.
 */
package com.torvevia.jsf.explorer.ui.toolbar;

import com.torvevia.components.explorer.ui.toolbar.ContextMenuConfiguration;
import com.torvevia.components.explorer.ui.toolbar.IToolbarComponent;
import com.torvevia.components.explorer.ui.toolbar.IToolbarMenuItem;

import java.io.Serializable;

public final class BuiltInAction implements IToolbarComponent, IToolbarMenuItem, Serializable
{

    /**
     * Holds the five actions used for moving, copying and pasting. Its constructor is private, so
     * outside this class the CutCopyPaste constant is the only way to reach them.
     */
    public static final class BuiltInCutCopyPasteAction implements IToolbarComponent, IToolbarMenuItem, Serializable
    {
        private static final long serialVersionUID = -4005840687649489254L;

        private BuiltInAction move;
        private BuiltInAction copy;
        private BuiltInAction copyShortcut;
        private BuiltInAction paste;
        private BuiltInAction pasteShortcut;
        
        private BuiltInCutCopyPasteAction()
        {
            // The move action has type "move" but uses the cut image, so code matching on type
            // sees "move" while the toolbar shows a cut icon.
            move = new BuiltInAction(
                    "Move",
                    "ure_action.move.title",
                    "move",
                    "ure/ure/images/cut_toolbar16.gif",
                    2,
                    null,
                    null);
            
            copy = new BuiltInAction(
                    "Copy",
                    "ure_action.copy.title",
                    "copy",
                    "ure/ure/images/copy_toolbar16.gif",
                    2,
                    null,
                    null);
            
            copyShortcut = new BuiltInAction(
                    "Copy Shortcut",
                    "ure_action.copy_shortcut.title",
                    "createshortcut",
                    "ure/ure/images/copy_as_shortcut_toolbar16.gif",
                    2,                    
                    null,
                    null);

            // Paste and paste-shortcut each get a configuration from their own builder. Both name
            // the same client function, getContextMenuItemForPaste, which equals
            // ExplorerUtils.PASTE_GET_CONTEXT_MENU_ITEM_FUNCTION.
            ContextMenuConfiguration.ContextMenuConfigurationBuilder contextMenuConfigBuilder = new ContextMenuConfiguration.ContextMenuConfigurationBuilder();
            contextMenuConfigBuilder.setOnContextMenu("getContextMenuItemForPaste");
            // The selection-change handler pasteOnSelectionChange is the same string as
            // ExplorerUtils.PASTE_ON_SELECTION_CHANGE_FUNCTION, and the type equals TYPE_PASTE.
            paste = new BuiltInAction(
                    "Paste",
                    "ure_action.paste.title",
                    "paste",
                    "ure/ure/images/paste_toolbar16.gif",
                    0,
                    "pasteOnSelectionChange",
                    contextMenuConfigBuilder.getConfiguration());

            ContextMenuConfiguration.ContextMenuConfigurationBuilder anotherContextMenuConfigBuilder = new ContextMenuConfiguration.ContextMenuConfigurationBuilder();
            anotherContextMenuConfigBuilder.setOnContextMenu("getContextMenuItemForPaste");
            // Shares the type "paste" with the plain paste action, so the two can be told apart by
            // name and label key but not by type.
            pasteShortcut = new BuiltInAction(
                    "Paste Shortcut",
                    "ure_action.paste_shortcut.title",
                    "paste",
                    "ure/ure/images/paste_as_shortcut_toolbar16.gif",
                    0,
                    "pasteOnSelectionChange",
                    anotherContextMenuConfigBuilder.getConfiguration()
                    );
        }
        
        public BuiltInAction getMove()
        {
            return move;
        }
        
        public BuiltInAction getCopy()
        {
            return copy;
        }
        
        public BuiltInAction getCopyShortcut()
        {
            return copyShortcut;
        }
        
        public BuiltInAction getPaste()
        {
            return paste;
        }
        
        public BuiltInAction getPasteShortcut()
        {
            return pasteShortcut;
        }
    }
    
    /**
     * Pairs the switch-to-folder and switch-to-category actions under the group name returned by
     * getGroup. Both use the disabled context-menu configuration and a cardinality of -1, the same
     * as Refresh. The constructor is public, so instances other than CategoryFolderSwitcher can be
     * made.
     */
    public static final class BuiltInSwitchFolderCategoryAction implements IToolbarComponent, IToolbarMenuItem, Serializable
    {    
        private static final long serialVersionUID = 9083549582778794469L;
        
        private String _group;
        private BuiltInAction _categoryArray;
        private BuiltInAction _folderArray;
        
        public BuiltInSwitchFolderCategoryAction()
        {
            _group = "CategoryFolderToggle";

            // The types folderSwitcher and categorySwitcher equal TYPE_FOLDER_SWITCHER and
            // TYPE_CATEGORY_SWITCHER, so renaming one side means renaming the other.
            _folderArray = new BuiltInAction(
                    "SwitchToFolder",
                    "ure_action.switch_folder.title", 
                    "folderSwitcher",
                    "ure/ure/images/folder_toolbar16.gif",
                    -1,
                    null,
                    ContextMenuConfiguration.DISABLED_CONTEXT_MENU_CONFIGURATION);
            
            _categoryArray = new BuiltInAction(
                    "SwitchToCategory",
                    "ure_action.switch_category.title",
                    "categorySwitcher", 
                    "ure/ure/images/categories_toolbar16.gif",
                    -1,
                    null, 
                    ContextMenuConfiguration.DISABLED_CONTEXT_MENU_CONFIGURATION);
        }

        public BuiltInAction getCategoryAction()
        {
            return _categoryArray;
        }
        
        public BuiltInAction getFolderAction()
        {
            return _folderArray;
        }
        
        public String getGroup()
        {
            return _group;
        }
    }
    
    /**
     * Produces customised variants of a built-in action without touching the shared instance. Each
     * setter builds a new BuiltInAction that copies every field of the current one except the
     * replaced value, stores it as the current action and returns it. Setters return the action
     * rather than the builder, so they cannot be chained; call each one on the builder in turn.
     */
    public static final class BuiltInActionBuilder implements Serializable
    {
        private static final long serialVersionUID = 6019507454100883176L;
        
        private BuiltInAction action;
        
        public BuiltInActionBuilder(BuiltInAction action)
        {
            this.action = action;
        }
        
        public BuiltInAction setOnSelectionChange(String onSelectionChange)
        {
            action = new BuiltInAction(
                    action.name,
                    action.labelKey,
                    action.type,
                    action.imagePath,
                    action.selectionCardinality,
                    onSelectionChange,
                    action.contextMenuConfiguration);
            return action;
        }
        
        public BuiltInAction setContextMenuConfiguration(ContextMenuConfiguration configuration)
        {
            // Reads onSelectionChange from the current action, not the original one. After
            // setOnSelectionChange("h"), a later setContextMenuConfiguration(c) keeps "h" and
            // yields an action holding both.
            action = new BuiltInAction(
                    action.name,
                    action.labelKey,
                    action.type,
                    action.imagePath,
                    action.selectionCardinality,
                    action.getOnSelectionChange(),
                    configuration);
            return action;
        }
        
        public BuiltInAction getBuiltInAction()
        {
            return action;
        }
    }    
    
    private static final long serialVersionUID = -3632470641070375640L;
    
    private String name;
    private String labelKey;
    private String type;    
    private String imagePath;
    private int selectionCardinality;
    private String onSelectionChange;
    private ContextMenuConfiguration contextMenuConfiguration;
    
    /**
     * The cardinality values used across these constants are -1, 0, 1 and 2. This class only
     * stores them and returns them through getSelectionCardinality.
     */
    public static final BuiltInAction Delete = new BuiltInAction(
            "Delete",
            "ure_action.delete.title",
            "delete",
            "ure/ure/images/delete_toolbar16.gif",
            2,
            null,
            null);
    
    public static final BuiltInAction CreateFolder = new BuiltInAction(
            "CreateFolder",
            "ure_action.create_folder.title",
            "createfolder",
            "ure/ure/images/create_folder_toolbar16.gif",
            0,
            null,
            null);
    
    public static final BuiltInAction CreateCategory = new BuiltInAction(
            "CreateCategory",
            "ure_action.create_category.title",
            "createcategory",
            "ure/ure/images/create_category_toolbar16.gif",
            0,
            null,
            null);
    
    public static final BuiltInAction Rename = new BuiltInAction(
            "Rename",
            "ure_action.rename.title",
            "rename",
            "ure/ure/images/rename_toolbar16.gif",
            1,
            null,
            null);
        
    public static final BuiltInAction MarkAsRead = new BuiltInAction(
            "MarkAsRead",
            "ure_action.markasread.title",
            "markasread",
            "ure/ure/images/markasread_toolbar16.gif",
            2,
            null,
            null);

    public static final BuiltInAction MarkAsUnread = new BuiltInAction(
            "MarkAsUnread",
            "ure_action.markasunread.title",
            "markasunread",
            "ure/ure/images/markasunread_toolbar16.gif",
            2,
            null,
            null);
    
    /**
     * Each holder is created once during static initialisation and is shared by every caller, like
     * the single-action constants.
     */
    public static final BuiltInSwitchFolderCategoryAction CategoryFolderSwitcher = new BuiltInSwitchFolderCategoryAction();
    
    public static final BuiltInCutCopyPasteAction CutCopyPaste = new BuiltInCutCopyPasteAction();
    
    public static final BuiltInAction Refresh = new BuiltInAction(
            "Refresh",
            "ure_action.refresh.title",
            "refresh",
            "ure/ure/images/refresh_toolbar16.gif",
            -1,
            null,
            ContextMenuConfiguration.DISABLED_CONTEXT_MENU_CONFIGURATION);
    
    /**
     * These match the type strings of the folder switch, category switch, Refresh and both paste
     * actions, so callers can compare getType() against them. Both paste variants match
     * TYPE_PASTE.
     */
    public static final String TYPE_FOLDER_SWITCHER = "folderSwitcher";

    public static final String TYPE_CATEGORY_SWITCHER = "categorySwitcher";
    
    public static final String TYPE_REFRESH = "refresh";
    
    public static final String TYPE_PASTE = "paste";
    
    /**
     * Stores the arguments as given without checks, so null is accepted for every field. Actions
     * that have no handler or configuration pass null, and the matching getters then return null.
     */
    private BuiltInAction(
            String name,
            String labelKey,
            String type,
            String imagePath,
            int selectionCardinality,
            String onSelectionChange,
            ContextMenuConfiguration contextMenuConfiguration)
    {
        this.name = name;
        this.labelKey = labelKey;
        this.type = type;
        this.imagePath = imagePath;
        this.selectionCardinality = selectionCardinality;
        this.onSelectionChange = onSelectionChange;
        this.contextMenuConfiguration = contextMenuConfiguration;
    }
    
    public String getName()
    {
        return name;
    }
    
    // method specific to BuiltInAction
    public String getLabelKey()
    {
    	return labelKey;
    }

    public String getType()
    {
        return type;
    }
    
    public String getImagePath()
    {
        return imagePath;
    }
    
    public int getSelectionCardinality()
    {
        return selectionCardinality;
    }

    public String getOnSelectionChange()
    {
        return onSelectionChange;
    }

    /**
     * Returns null for actions built without a configuration, such as Delete. Refresh and the two
     * switch actions return DISABLED_CONTEXT_MENU_CONFIGURATION instead.
     */
    public ContextMenuConfiguration getContextMenuConfiguration()
    {
        return contextMenuConfiguration;
    }
}
