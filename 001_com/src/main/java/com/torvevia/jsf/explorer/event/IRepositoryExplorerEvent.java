package com.torvevia.jsf.explorer.event;

import com.torvevia.components.explorer.ui.IUINode;

/**
 * Interface to define the event base type and methods
 * 
 */
public interface IRepositoryExplorerEvent
{
  /**
   * Returns the node on which the event occurs
   * 
   * @return the node on which the event occurs
   */
  public IUINode getNode();

  /**
   * Gets the type of the event.
   * 
   * @return the event type
   * 
   * @see EventTypeEnum
   */
  public EventTypeEnum getType();

  /**
   * Enum for the event type
   */
  public final static class EventTypeEnum
  {
    /**
     * Event triggered when a node is expanded
     */
    public final static int _NodeExpand = 1;
    /**
     * Event triggered when a node is collapsed
     */
    public final static int _NodeCollapse = 2;
    /**
     * Event triggered when an error occured 
     */
    public final static int _Error = 3;
    /**
     * Event triggered when the user navigates to a different node 
     */
    public final static int _NavigationChange = 4;
    /**
     * Event triggered when nodes are loaded into the repository explorer
     */
    public final static int _InsertListNodes = 5;
    /**
     * Event triggered when the user wants to modify the current sort order 
     */
    public final static int _SortChange = 6;
    /**
     * Event triggered when a page change occured
     */
    public final static int _PageChange = 7;
    /**
     * Event triggered when the view switches from folder to category view
     */
    public final static int _FolderCategoryViewSwitch = 8;
    /**
     * Event triggered when the kind filtering is performed
     */
    public final static int _KindFilter = 9;
    /**
     * Event triggered when a delete action occurs
     */
    public final static int _Delete = 10;
    /**
     * Event triggered when the user want to rename a node
     */
    public final static int _Rename = 11;
    /**
     * Event triggered when the user wants to paste the current clipboard content 
     */
    public final static int _Paste = 12;
    /**
     * Event triggered when the user wants to create a new folder 
     */
    public final static int _CreateFolder = 13;
    /**
     * Event triggered when the user wants to create a new category
     */
    public final static int _CreateCategory = 14;
    /**
     * Event triggered when the user wants to mark a node as read
     */
    public final static int _MarkAsRead = 15;
    /**
     * Event triggered when the user wants to mark a node as unread
     */
    public final static int _MarkAsUnread = 16;
    /**
     * Event triggered when the user wants to refresh a node
     */
    public final static int _Refresh = 17;
    /**
     * Event triggered when the tree view switches to list view mode
     */
    public final static int _TreeViewToTreeListView = 18;
    /**
     * Event triggered by custom actions
     */
    public final static int _Custom = 19;
    /**
     * Event triggered on custom searches
     */
    public final static int _CustomSearch = 20;
    /**
     * Normal search event
     */
    public final static int _Search = 21;
    /**
     * Event triggered on fetches when the component already has a node selection
     */
    public final static int _GetSelectionEnabledActions = 22;
    /**
     * Event for getting the child nodes
     */
    public final static int _ChildNodes = 23;
    /**
     * Event used when a Filter event occurs
     */
    public final static int _Filter = 24;
    /**
     * Event used when a FilterSort event occurs
     */
    public final static int _FilterSort = 25;
    /**
     * Event used when the close search result is triggered
     */
    public final static int _CloseSearchResult = 26;

    // strings
    public final static String invalid_index_msg = "Invalid enum index ";
    /**
     * The int codes run from 1 to 26 with no 0. Adding a type needs a new int, a new string, a new
     * instance and a case in both fromInt and toString, or the lookups fall out of step.
     */
    public final static String _unknownStr = "unknown";
    public final static String _NodeExpandStr = "NodeExpand";
    public final static String _NodeCollapseStr = "NodeCollapse";
    public final static String _ErrorStr = "Error";
    public final static String _NavigationChangeStr = "NavigationChange";
    public final static String _InsertListNodesStr = "InsertListNodes";
    public final static String _SortChangeStr = "SortChange";
    public final static String _PageChangeStr = "PageChange";
    public final static String _FolderCategoryViewSwitchStr = "FolderCategoryViewSwitch";
    public final static String _KindFilterStr = "KindFilter";
    public final static String _DeleteStr = "Delete";
    public final static String _RenameStr = "Rename";
    public final static String _PasteStr = "Paste";
    public final static String _CreateFolderStr = "CreateFolder";
    public final static String _CreateCategoryStr = "CreateCategory";
    public final static String _MarkAsReadStr = "MarkAsRead";
    public final static String _MarkAsUnreadStr = "MarkAsUnread";
    public final static String _RefreshStr = "Refresh";
    public final static String _TreeViewToTreeListViewStr = "TreeViewToTreeListView";
    public final static String _CustomStr = "Custom";
    public final static String _CustomSearchStr = "CustomSearch";
    public final static String _SearchStr = "Search";
    public final static String
      _GetSelectionEnabledActionsStr = "GetSelectionEnabledActions";
    public final static String _ChildNodesStr = "ChildNodes";
    public final static String _FilterStr = "Filter";
    public final static String _FilterSortStr = "FilterSort";
    public final static String _CloseSearchResultStr = "CloseSearchResult";

    /**
     * Constructor
     * 
     * @param enumVal the enum value
     */
    private EventTypeEnum(int enumVal)
    {
      // Private, so the instances declared below are the only ones; each type is a single shared
      // object and can be compared with ==.
      _EventTypeEnum = enumVal;
    }

    /**
     * Gets the value of the event 
     * 
     * @return the value associated with this EventTypeEnum 
     */
    public int value()
    {
      // Equals the matching int constant, for example 11 for Rename.
      return _EventTypeEnum;
    }

    /**
     * Gets the static instance based on the identifier value
     * 
     * @param i the identifier value
     * @return the static enum instance associated with this identifier
     */
    public static EventTypeEnum fromInt(int i)
    {
      // The case labels are literals, not the named int constants, so renumbering a constant
      // without changing these cases breaks the mapping. The int constants are compile-time
      // constants and get inlined into other classes, so changing one also needs those classes
      // recompiled.
      switch (i)
      {
        case 1 :
          // Returns the shared instance, so fromInt(t.value()) == t holds for every type.
          return NodeExpand;
        case 2 :
          return NodeCollapse;
        case 3 :
          return Error;
        case 4 :
          return NavigationChange;
        case 5 :
          return InsertListNodes;
        case 6 :
          return SortChange;
        case 7 :
          return PageChange;
        case 8 :
          return FolderCategoryViewSwitch;
        case 9 :
          return KindFilter;
        case 10 :
          return Delete;
        case 11 :
          return Rename;
        case 12 :
          return Paste;
        case 13 :
          return CreateFolder;
        case 14 :
          return CreateCategory;
        case 15 :
          return MarkAsRead;
        case 16 :
          return MarkAsUnread;
        case 17 :
          return Refresh;
        case 18 :
          return TreeViewToTreeListView;
        case 19 :
          return Custom;
        case 20 :
          return CustomSearch;
        case 21 :
          return Search;
        case 22 :
          return GetSelectionEnabledActions;
        case 23 :
          return ChildNodes;
        case 24 :
          return Filter;
        case 25 :
          return FilterSort;
        case 26 :
          return CloseSearchResult;
        default :
          // Any value outside 1 to 26 throws; for example 27 gives the message "Invalid enum index
          // 27".
          throw new IndexOutOfBoundsException(
            new StringBuffer().append(invalid_index_msg).append(i).toString());
      }
    }

    /**
     * Returns as string the current state of the enum instance
     * 
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
      // Same literal numbering as fromInt; the two switches must be kept in step.
      switch (_EventTypeEnum)
      {
        case 1 :
          return _NodeExpandStr;
        case 2 :
          return _NodeCollapseStr;
        case 3 :
          return _ErrorStr;
        case 4 :
          return _NavigationChangeStr;
        case 5 :
          return _InsertListNodesStr;
        case 6 :
          return _SortChangeStr;
        case 7 :
          return _PageChangeStr;
        case 8 :
          return _FolderCategoryViewSwitchStr;
        case 9 :
          return _KindFilterStr;
        case 10 :
          return _DeleteStr;
        case 11 :
          return _RenameStr;
        case 12 :
          return _PasteStr;
        case 13 :
          return _CreateFolderStr;
        case 14 :
          return _CreateCategoryStr;
        case 15 :
          return _MarkAsReadStr;
        case 16 :
          return _MarkAsUnreadStr;
        case 17 :
          return _RefreshStr;
        case 18 :
          return _TreeViewToTreeListViewStr;
        case 19 :
          return _CustomStr;
        case 20 :
          return _CustomSearchStr;
        case 21 :
          return _SearchStr;
        case 22 :
          return _GetSelectionEnabledActionsStr;
        case 23 :
          return _ChildNodesStr;
        case 24 :
          return _FilterStr;
        case 25 :
          return _FilterSortStr;
        case 26 :
          return _CloseSearchResultStr;
        default :
          // Reached only if an instance carries a code with no case here; toString never throws.
          return _unknownStr;
      }
    }

    /**
     * The value
     */
    private final int _EventTypeEnum;

    /**
     * Event triggered when a node is expanded
     */
    public final static EventTypeEnum NodeExpand =
      new EventTypeEnum(_NodeExpand);

    /**
     * Event triggered when a node is collapsed
     */
    public final static EventTypeEnum NodeCollapse =
      new EventTypeEnum(_NodeCollapse);

    /**
     * Event triggered when an error occured
     */
    public final static EventTypeEnum Error = new EventTypeEnum(_Error);

    /**
     * Event triggered when the user navigates to a different node
     */
    public final static EventTypeEnum NavigationChange =
      new EventTypeEnum(_NavigationChange);

    /**
     * Event triggered when nodes are loaded into the repository explorer
     */
    public final static EventTypeEnum InsertListNodes =
      new EventTypeEnum(_InsertListNodes);

    /**
     * Event triggered when the user wants to modify the current sort order
     */
    public final static EventTypeEnum SortChange =
      new EventTypeEnum(_SortChange);

    /**
     * Event triggered when a page change occured
     */
    public final static EventTypeEnum PageChange =
      new EventTypeEnum(_PageChange);

    /**
     * Event triggered when the view switches from folder to category view
     */
    public final static EventTypeEnum FolderCategoryViewSwitch =
      new EventTypeEnum(_FolderCategoryViewSwitch);

    /**
     * Event triggered when the kind filtering is performed
     */
    public final static EventTypeEnum KindFilter =
      new EventTypeEnum(_KindFilter);

    /**
     * Event triggered when a delete action occurs
     */
    public final static EventTypeEnum Delete = new EventTypeEnum(_Delete);

    /**
     * Event triggered when the user wants to rename the node
     */
    public final static EventTypeEnum Rename = new EventTypeEnum(_Rename);

    /**
     * Event triggered when the user wants to paste the current clipboard content
     */
    public final static EventTypeEnum Paste = new EventTypeEnum(_Paste);

    /**
     * Event triggered when the user wants to create a new folder
     */
    public final static EventTypeEnum CreateFolder =
      new EventTypeEnum(_CreateFolder);

    /**
     * Event triggered when the user wants to create a new category within the node
     */
    public final static EventTypeEnum CreateCategory =
      new EventTypeEnum(_CreateCategory);

    /**
     * Event triggered when the user wants to mark a node as read
     */
    public final static EventTypeEnum MarkAsRead =
      new EventTypeEnum(_MarkAsRead);

    /**
     * Event triggered when the user wants to mark a node as unread 
     */
    public final static EventTypeEnum MarkAsUnread =
      new EventTypeEnum(_MarkAsUnread);

    /**
     * Event triggered when the user refreshes a node
     */
    public final static EventTypeEnum Refresh = new EventTypeEnum(_Refresh);

    /**
     * Triggered when the tree view is switched to a list view mode.
     */
    public final static EventTypeEnum TreeViewToTreeListView =
      new EventTypeEnum(_TreeViewToTreeListView);

    /**
     * Event triggered by a custom action
     */
    public final static EventTypeEnum Custom = new EventTypeEnum(_Custom);

    /**
     * Event triggered on a custom search
     */
    public final static EventTypeEnum CustomSearch =
      new EventTypeEnum(_CustomSearch);

    /**
     * Event triggered on a search
     */
    public final static EventTypeEnum Search = new EventTypeEnum(_Search);

    /**
     * Event triggered on fetches where the component has already a selection
     */
    public final static EventTypeEnum
      GetSelectionEnabledActions =
        new EventTypeEnum(
          _GetSelectionEnabledActions);

    /**
     * Event for getting the child nodes.
     */
    public final static EventTypeEnum
      ChildNodes =
        new EventTypeEnum(
          _ChildNodes);

    /**
     * Event used when a Filter event occurs.
     */
    public final static EventTypeEnum
      Filter =
        new EventTypeEnum(
          _Filter);

    /**
     * Event used when a FilterSort event occurs.
     */
    public final static EventTypeEnum
      FilterSort =
        new EventTypeEnum(
          _FilterSort);

    /**
     * Event used when the close search result is triggered.
     */
    public final static EventTypeEnum
      CloseSearchResult =
        new EventTypeEnum(
          _CloseSearchResult);

  }

}
