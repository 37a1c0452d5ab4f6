/*
 * A JSF component that holds the explorer's tree and list content children and handles the action
 * events routed to it. processAction dispatches each event by class or type code to a handler,
 * which takes the explorer from the event's component. Handlers run model actions through an
 * argument factory, refresh nodes through NodeFactory and UIComponentFactory, and keep the current
 * tree node and current list node linked as peers of each other. Model failures are queued as
 * ErrorEvents rather than thrown. The ContentModel set through setModel must be present before
 * view switches, close-search and search navigation, which call into it.
 */
package com.torvevia.jsf.explorer.components;

import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.IRootNode;
import com.torvevia.components.explorer.model.UREException;
import com.torvevia.components.explorer.model.actions.BaseDeleteAction;
import com.torvevia.components.explorer.model.actions.IAction;
import com.torvevia.components.explorer.model.actions.IUREAction;
import com.torvevia.components.explorer.model.bean.BaseComponentModel;
import com.torvevia.components.explorer.model.bean.ContentModel;
import com.torvevia.components.explorer.model.bean.ListContentModel;
import com.torvevia.components.explorer.model.bean.TreeContentModel;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.impl.ModelUtil;
import com.torvevia.components.explorer.model.impl.NodeFactory;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;
import com.torvevia.components.explorer.ui.IUINode;
import com.torvevia.components.explorer.ui.SearchNode;
import com.torvevia.components.explorer.ui.ViewModeEnum;
import com.torvevia.components.explorer.ui.impl.ComponentFactory;
import com.torvevia.components.explorer.ui.impl.RootNode;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.jsf.explorer.components.factory.ActionArgumentFactory;
import com.torvevia.jsf.explorer.components.factory.CreateFolderCategoryActionArgumentFactory;
import com.torvevia.jsf.explorer.components.factory.MoveCopyActionArgumentFactory;
import com.torvevia.jsf.explorer.components.factory.RenameActionArgumentFactory;
import com.torvevia.jsf.explorer.components.factory.SelectionActionArgumentFactory;
import com.torvevia.jsf.explorer.components.factory.UIComponentFactory;
import com.torvevia.jsf.explorer.event.ErrorEvent;
import com.torvevia.jsf.explorer.event.FolderCategoryViewSwitchEvent;
import com.torvevia.jsf.explorer.event.IRepositoryExplorerEvent;
import com.torvevia.jsf.explorer.event.NavigationChangeEvent;
import com.torvevia.jsf.explorer.event.RefreshEvent;
import com.torvevia.jsf.explorer.event.RenameEvent;
import com.torvevia.jsf.explorer.event.SelectionEvent;
import com.torvevia.jsf.explorer.event.SelectionlessEvent;
import com.torvevia.jsf.explorer.utils.ExplorerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.faces.FacesException;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.ActionEvent;

/**
 * Content area of the repository explorer; holds the tree and list content components
 * and handles the events that act on them.
 */
public class UIContent extends UIRestorableComponent implements InternalActionListener
{

  /**
   * Shared by every handler for info traces and error reports.
   */
  private static final ILogger LOGGER           = LoggerManager.getLogger(UIContent.class);
  /**
   * Public and not final, so assigning it changes the family that getFamily reports for every
   * instance.
   */
  public static String         TYPE             = "RepositoryExplorerContent";


  /**
   * UID
   */
  private static final long serialVersionUID = 5530101441179229881L;

  /**
   * Corresponding content model reference
   */
  private ContentModel      model;

  /**
   * constructor
   */
  public UIContent()
  {
    super();
    // Selects the renderer registered under this type id; the component does no rendering of its
    // own.
    this.setRendererType("ContentViewRenderer");
  }

  /*
   * (non-Javadoc)
   * @see javax.faces.component.UIComponent#getFamily()
   */
  public String getFamily()
  {
    return TYPE;
  }

  /*
   * (non-Javadoc)
   * @see com.torvevia.jsf.explorer.components.UIBaseComponent#getModel()
   */
  public BaseComponentModel getModel()
  {
    // Returned as the base type, so callers such as processAction cast it back to ContentModel.
    return model;
  }

  /*
   * (non-Javadoc)
   * @see com.torvevia.jsf.explorer.components.UIBaseComponent#setModel(com.torvevia.components.explorer.model.bean.ContentModel)
   */
  public void setModel(ContentModel contentModel)
  {
    // There is no null check: until this is called the field is null, and the handlers that use it
    // would fail.
    model = contentModel;
  }

  /**
   * get list container
   *
   * @return list container
   */
  public UIListContent getUIListContent()
  {
    // Returns the first UIListContent child found in child order, or null when there is none, as
    // in plain tree mode before processTreeViewToTreeListViewEvent adds one.
    Iterator iterator = this.getChildren().iterator();
    while (iterator.hasNext())
    {
      Object child = iterator.next();
      if (child instanceof UIListContent)
      {
        return (UIListContent) child;
      }
    }
    return null;
  }

  /**
   * get tree container
   *
   * @return tree container
   */
  public UITreeContent getUITreeContent()
  {
    // Returns the first UITreeContent child found in child order, or null when the content has no
    // tree.
    Iterator iterator = this.getChildren().iterator();
    while (iterator.hasNext())
    {
      Object child = iterator.next();
      if (child instanceof UITreeContent)
      {
        return (UITreeContent) child;
      }
    }
    return null;
  }

  /*
   * (non-Javadoc)
   * @see javax.faces.event.ActionListener#processAction(javax.faces.event.ActionEvent)
   */
  public void processAction(ActionEvent actionEvent) throws AbortProcessingException
  {
    try
    {
      // NavigationChangeEvent is cast to BaseRepositoryExplorerEvent, so testing for it first
      // keeps it out of the type switch in the last branch.
      if (actionEvent instanceof NavigationChangeEvent)
      {
        processNavigationChangeEvent((BaseRepositoryExplorerEvent) actionEvent);
      }

      else if (actionEvent instanceof FolderCategoryViewSwitchEvent)
      {
        // A switch event that asks for neither view leaves the model unchanged.
        ContentModel contentModel = (ContentModel) getModel();
        if (((FolderCategoryViewSwitchEvent) actionEvent).toCategoryView())
        {
          contentModel.switchToCategoryView();
        }
        else if (((FolderCategoryViewSwitchEvent) actionEvent).toFolderView())
        {
          contentModel.switchToFolderView();
        }
      }

      else if (actionEvent instanceof BaseRepositoryExplorerEvent)
      {
        BaseRepositoryExplorerEvent event = (BaseRepositoryExplorerEvent) actionEvent;
        // Each case casts the event to the class its type code implies. A mismatch throws
        // ClassCastException, which the Throwable handler below turns into an ErrorEvent. Type
        // codes not listed are ignored.
        switch (event.getType().value())
        {
          case IRepositoryExplorerEvent.EventTypeEnum._Delete:
          case IRepositoryExplorerEvent.EventTypeEnum._MarkAsRead:
          case IRepositoryExplorerEvent.EventTypeEnum._MarkAsUnread:
            processBasicSelectionEvent((SelectionEvent) event);
            break;
          case IRepositoryExplorerEvent.EventTypeEnum._Rename:
            processRenameEvent((RenameEvent) event);
            break;
          case IRepositoryExplorerEvent.EventTypeEnum._Paste:
            processPasteEvent((SelectionEvent) event);
            break;
          case IRepositoryExplorerEvent.EventTypeEnum._CreateFolder:
          case IRepositoryExplorerEvent.EventTypeEnum._CreateCategory:
            processCreateFolderEvent((SelectionlessEvent) event);
            break;
          case IRepositoryExplorerEvent.EventTypeEnum._Refresh:
            processRefreshEvent(event);
            break;
          case IRepositoryExplorerEvent.EventTypeEnum._TreeViewToTreeListView:
            processTreeViewToTreeListViewEvent(event);
            break;
          case IRepositoryExplorerEvent.EventTypeEnum._CloseSearchResult:
            processCloseSearchResultEvent(event);
            break;
          default:
            break;
        }
      }
    }
    catch (FacesException e)
    {
      // FacesException is passed on unchanged so JSF handles it. Any other failure is logged and
      // converted into a queued error.
      throw e;
    }
    catch (Throwable t)
    {
      // catch whatever we could
      ExplorerUtils.logError(t, LOGGER);

      // find back the explorer; it will have it.
      UIRepositoryExplorer explorer = (UIRepositoryExplorer) actionEvent.getComponent();

      // The explorer found through the event's component supplies the resource bundle for the
      // message. This error is queued on this component, not on the explorer.
      queueEvent(new ErrorEvent(this, new UREComponentException(explorer.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources"),
        "ure_exception.unexpected.decoding.error", t)));
    }
  }


  /**
   * handle close search result node event
   * @param event
   * @throws UREException
   */
  private void processCloseSearchResultEvent(BaseRepositoryExplorerEvent event)  throws UREException
  {
    if (LOGGER.isInfoEnabled())
    {
      LOGGER.info("Received Close Search Result event in UIContent");
    }
    // Close-search only works in list mode while a SearchNode is current. In any other state it
    // logs an error and returns.
    UIRepositoryExplorer explorer = (UIRepositoryExplorer) event.getComponent();
    ListContentModel listContentModel = model.getListContentModel();
    if (listContentModel == null)
    {
      LOGGER.error("received close search result event in the tree view mode.");
      return;
    }

    UINode currentNode = listContentModel.getCurrentNode();
    if (!(currentNode instanceof SearchNode))
    {
      LOGGER.error("received close search result event when the current node is not a search node.");
      return;
    }
    SearchNode currentSearchNode = (SearchNode)currentNode;
    // Navigates back to the node the search was run from, through the content model's
    // handleNavigate rather than this class's private one.
    this.model.handleNavigate(explorer.getModel(), (UINode) currentSearchNode.getBaseNode(), listContentModel, this.model.getTreeContentModel());
  }

  /**
   * handle the tree view to tree list view event
   * @param event
   */
  private void processTreeViewToTreeListViewEvent(BaseRepositoryExplorerEvent event)
  {
    if (LOGGER.isInfoEnabled())
    {
      LOGGER.info("Received Tree View to Tree List View Event in UIContent");
    }
    UIRepositoryExplorer explorer = (UIRepositoryExplorer) event.getComponent();

    // The mode and the toolbar buttons change before the list is built, so the explorer is already
    // in TreeList mode when the list content is created.
    explorer.setViewMode(ViewModeEnum.TreeList);
    UIComponentFactory.removeTreeViewToTreeListViewButton(explorer, explorer.getUIActionsLists());
    UIComponentFactory.addInsertNodesButton(explorer, explorer.getUIActionsLists());

    // The tree's last accessed node becomes the node the new list opens on.
    TreeContentModel treeModel = (TreeContentModel)this.getUITreeContent().getModel();
    UINode oldSelectedNode = treeModel.getLastAccessedNode();
    UIComponentFactory factory =  new UIComponentFactory(explorer);
    List folderRootNodes = new LinkedList();
    List categoryRootNodes = new LinkedList();
    // Root nodes are split by view tag. A RootNode tagged Folder goes to the folder list and any
    // other RootNode to the category list. Any other IRootNode is treated as a folder root.
    Iterator rootNodeIt = explorer.getRootNodes().iterator();
    while (rootNodeIt.hasNext())
    {
      IRootNode rootNode = (IRootNode)rootNodeIt.next();
      if (rootNode instanceof RootNode)
      {
        RootNode node = (RootNode)rootNode;
        if (RootNode.ViewTagEnum.Folder.equals(node.getViewTag()))
        {
          folderRootNodes.add(node);
        }
        else
        {
          categoryRootNodes.add(node);
        }
      }
      else
      {
        folderRootNodes.add(rootNode);
      }
    }
    try
    {
      // In Tree mode the tree holds only one of the two super roots.
      UINode folderSR = treeModel.getFolderSuperRootNode();
      // When only one super root exists, a single-root list is built from the tree's super root
      // with the matching root list, and the flag is true for folders. When both exist, both super
      // roots and both root lists are passed.
      UIListContent listContent = folderSR == null || treeModel.getCategorySuperRootNode() == null
          ? factory.createUIListContent(treeModel.getSuperRootNode(), folderSR != null ? folderRootNodes : categoryRootNodes, folderSR != null)
          : factory.createUIListContent(folderSR, folderRootNodes, treeModel.getCategorySuperRootNode(), categoryRootNodes);
      // The resize bar and the list are appended after the existing tree child. getUIListContent
      // looks them up by type, not by position.
      this.getChildren().add(new UIResizeBar());
      this.getChildren().add(listContent);
      // The list model must receive explorer model actions, and the model hierarchy is rebuilt
      // once the new child exists.
      explorer.getModel().addActionListener((ListContentModel)listContent.getModel());
      explorer.setModelHierarchy();
      // A list node is built to mirror the old tree node and refreshed. The two are then linked as
      // peers both ways, so later updates can move from one to the other.
      UINode listNode = UIComponentFactory.createListNodeFromTreeNode(oldSelectedNode, listContent.getSuperRootNode());
      NodeFactory.refreshNode(explorer, listNode, false);
      oldSelectedNode.setPeer(listNode);
      listNode.setPeer(oldSelectedNode);
      listContent.setCurrentNode(listNode);
      treeModel.setCurrentNode(oldSelectedNode);
    }
    catch (UREException e)
    {
      // A failure while building or refreshing the list is queued on the explorer, and the mode
      // and button changes made above stay in place.
      explorer.queueEvent(new ErrorEvent(explorer, e));
    }
  }

  /**
   * handle paste event
   * @param event
   */
  private void processPasteEvent(SelectionEvent event)
  {
    if (LOGGER.isInfoEnabled())
    {
      LOGGER.info("Received Paste Event in UIContent");
    }
    UIRepositoryExplorer explorer = (UIRepositoryExplorer) event.getComponent();
    // The move/copy action runs while the clipboard holds nodes, after a copy or a cut.
    if (explorer.isCopied())
    {
      // Builds the move or copy arguments from the event's selection.
      ActionArgumentFactory argumentFactory = new MoveCopyActionArgumentFactory(event);
      processSelectionEventInternal(argumentFactory, explorer, event);
      IUINode[] selection = event.getSelection();
      // The parent of the first pasted node is refreshed only when its ID differs from the tree's
      // current node's ID. The parent is also skipped when it or the tree's current node is null.
      if (selection.length > 0)
      {
        UINode parentNode = (UINode)selection[0].getParent();
        UITreeContent treeContent = explorer.getUITreeContent();
        UINode currentNode = (treeContent == null) ? null : treeContent.getCurrentNode();
        if ((parentNode != null) && (currentNode != null) && (currentNode.getID() != parentNode.getID()))
        {
          try
          {
            NodeFactory.refreshNode(explorer, parentNode, true);
          }
          catch (UREException e)
          {
            explorer.queueEvent(new ErrorEvent(explorer, e));
          }
        }
      }
    }
    // After a cut, the copied-node string is reset to empty. After a plain copy it is kept.
    if (explorer.isCut())
    {
      explorer.getModel().setCopiedNodes("");
    }
  }

  /**
   * @param event
   */
  private void processRefreshEvent(BaseRepositoryExplorerEvent event)
  {
    if (LOGGER.isInfoEnabled())
    {
      LOGGER.info("Received Refresh Event in UIContent");
    }
    UIRepositoryExplorer explorer = (UIRepositoryExplorer)event.getComponent();
    try
    {
      // Set when the old current tree node is missing after the refresh, so the list must be given
      // a new current node built from the tree.
      boolean searchForCurrentNode = false;
      UITreeContent treeContent = getUITreeContent();
      if (treeContent != null)
      {
        UINode currentNode = treeContent.getCurrentNode();
        UINode node = treeContent.getSuperRootNode();
        // Reloads the tree from its super root down, then checks ids over the whole tree content.
        refreshRecursive(explorer, node);
        UIComponentFactory.checkIds(explorer.getUITreeContent());
        // The refresh replaces node objects, so the old current node is looked up again by its
        // unique id.
        String currentNodeUniqueId = ModelUtil.getUniqueID(currentNode);
        currentNode = treeContent.findUINode(currentNodeUniqueId, false);

        // strip leading id segments until a node is found, else fall back to the super root
        while (currentNode == null)
        {
          searchForCurrentNode = true;

          // Despite its name, this finds the first underscore and drops the leading segment. For
          // example, "a_b_c" is tried as "b_c" and then "c"; if none of these is found, the super
          // root becomes current.
          int lastSlashIndex = currentNodeUniqueId.indexOf('_');
          if (lastSlashIndex >= 0)
          {
            currentNodeUniqueId = currentNodeUniqueId.substring(lastSlashIndex + 1, currentNodeUniqueId.length());
            currentNode = treeContent.findUINode(currentNodeUniqueId, false);
          }
          else
          {
            currentNode = treeContent.getSuperRootNode();
          }
        }

        treeContent.setCurrentNode(currentNode);

      }
      UIListContent listContent = getUIListContent();
      if (listContent != null)
      {
        // The list node is rebuilt from the tree's new current node, because the old list node
        // mirrored a node that is gone.
        if (searchForCurrentNode)
        {
          UINode newlistNode = UIComponentFactory.createListNodeFromTreeNode(treeContent.getCurrentNode(), listContent
                                                                             .getSuperRootNode());
          listContent.setCurrentNode(newlistNode);
        }
        UINode listNode = listContent.getCurrentNode();
        // Only list nodes with a data source are reloaded. The page kept is the node's current
        // page, unless the RefreshEvent names one that is at least 0. Page 3 with new index -1
        // stays on 3; new index 0 goes to 0.
        if (listNode.getBranchDataSource() != null)
        {
          int currentPage = listNode.getPageNumber();
          int explicitPage = ((RefreshEvent)event).getNewPageIndex();
          if (explicitPage >= 0)
          {
            currentPage = explicitPage;
          }
          NodeFactory.refreshNode(explorer, listContent.getCurrentNode(), currentPage, false);
          UIComponentFactory.checkIds(explorer.getListContent());
        }

        // The tree and list current nodes are linked as peers again, because either may have been
        // replaced above.
        if (treeContent != null)
        {
          UINode oldTreeNode = treeContent.getCurrentNode();
          if (oldTreeNode != null)
          {
            listNode.setPeer(oldTreeNode);
            oldTreeNode.setPeer(listNode);
          }

        }
      }
    }
    catch (UREException e)
    {
      explorer.queueEvent(new ErrorEvent(explorer, e));
    }
  }

  /**
   * @param explorer
   * @param node
   * @throws UREException
   */
  private void refreshRecursive(UIRepositoryExplorer explorer, UINode node) throws UREException
  {
    // Collapsed nodes that are not explorer root nodes drop their cached pages and children, and
    // the recursion stops there. Root nodes and expanded nodes are descended into.
    if (node == null)
    {
      return;
    }
    if (!node.getExpanded())
    {
      if (UIComponentFactory.getRootNodeFromUINode(node, explorer.getRootNodes()) == null)
      {
        node.clearCachedPages();
        node.clearChildren();
        return;
      }
    }

    // Children are refreshed bottom-up before their parent, so each expanded child's subtree is up
    // to date before it is put back in below.
    List childList = node.getChildren();
    if (childList != null)
    {
      Iterator iter = childList.iterator();
      while (iter.hasNext())
      {
        UINode child = (UINode) iter.next();
        refreshRecursive(explorer, child);
      }
    }
    if (node.getBranchDataSource() != null)
    {
      // Expanded children are keyed by integer ID. For example, if child 4 is expanded and child 7
      // is not, and the refresh returns [4', 7', 9'], slot 0 is replaced by the old node 4 with
      // its subtree.
      Map expandedChildIdMap = new HashMap();
      if (childList != null)
      {
        Iterator iter = childList.iterator();
        while (iter.hasNext())
        {
          UINode child = (UINode) iter.next();
          if (child.getExpanded())
            expandedChildIdMap.put(Integer.valueOf(child.getID()), child);
        }
      }
      // true is passed here as in the other tree-node refresh calls; list nodes are refreshed with
      // false.
      NodeFactory.refreshNode(explorer, node, true);

      // put the previously expanded children back in place of their refreshed copies
      childList = node.getChildren();
      if (childList != null)
      {
        int i = 0;
        Iterator iter = childList.iterator();
        while (iter.hasNext())
        {
          UINode child = (UINode) iter.next();
          UINode prevExpandedNode = (UINode) expandedChildIdMap.get(Integer.valueOf(child.getID()));
          if (prevExpandedNode != null)
          {
            // set replaces the element without changing the list's size, so the iterator over the
            // same list remains usable.
            childList.set(i, prevExpandedNode);
          }

          i++;
        }
      }
    }
  }

  /**
   *
   * @param event
   */
  private void processCreateFolderEvent(SelectionlessEvent event)
  {
    if (LOGGER.isInfoEnabled())
    {
      LOGGER.info("Received Create Folder Event in UIContent");
    }
    // Creating a folder and creating a category share one argument factory and the selectionless
    // path.
    ActionArgumentFactory argumentFactory = new CreateFolderCategoryActionArgumentFactory(event);
    UIRepositoryExplorer explorer = (UIRepositoryExplorer) event.getComponent();
    processSelectionlessEventInternal(argumentFactory, explorer, event);
  }

  /**
   * Process Rename event execute rename action(s)
   *
   * @param event
   */
  private void processRenameEvent(RenameEvent event)
  {
    if (LOGGER.isInfoEnabled())
    {
      LOGGER.info("Received Rename Event in UIContent");
    }
    // Rename runs through the selection path with arguments built from the RenameEvent.
    ActionArgumentFactory argumentFactory = new RenameActionArgumentFactory(event);
    UIRepositoryExplorer explorer = (UIRepositoryExplorer) event.getComponent();
    processSelectionEventInternal(argumentFactory, explorer, event);
  }

  /**
   * Process a basic selection event
   *
   * @param event
   */
  private void processBasicSelectionEvent(SelectionEvent event)
  {
    if (LOGGER.isInfoEnabled())
    {
      LOGGER.info("Received Basic Selection Event in UIContent");
    }
    // Delete, mark-as-read and mark-as-unread all take this path, with arguments built from the
    // selection.
    ActionArgumentFactory argumentFactory = new SelectionActionArgumentFactory(event);
    UIRepositoryExplorer explorer = (UIRepositoryExplorer) event.getComponent();
    processSelectionEventInternal(argumentFactory, explorer, event);
  }

  /**
   * process any UIActions with on selectionless event, do not expect customnode
   *
   * @param argumentFactory
   * @param explorer
   * @param event
   */
  private void processSelectionlessEventInternal( ActionArgumentFactory argumentFactory,
                                                 UIRepositoryExplorer explorer, SelectionlessEvent event)
  {
    // The target is the event's node alone. If it is null or a custom node, nothing runs.
    UINode node = (UINode) event.getNode();
    if (node == null) // if we can not find a Node, quit
    {
      return;
    }

    boolean isCustomNode = ModelUtil.isCustomNode(node);
    if (isCustomNode)
    {
      // Ignore a custom node
      return;
    }

    List tempList = new ArrayList(1);
    tempList.add(node);
    argumentFactory.setNonCustomNodes(tempList);
    // Only the first action whose type equals the event's action type runs. The node is then
    // updated once and the method returns, so any later matching actions are skipped. If the
    // action fails, the error is queued and the update still runs.
    List actionList = node.getSelectionlessEnabledActions();
    Iterator iter = actionList.iterator();
    while (iter.hasNext())
    {
      IAction action = (IAction) iter.next();
      if (action.getType().equals(argumentFactory.getEvent().getActionType()))
      {
        IUREAction uReAction = (IUREAction) action;
        try
        {
          Object[] args = argumentFactory.createValues();
          uReAction.execute(args);
        }
        catch (UREException e)
        {
          explorer.queueEvent(new ErrorEvent(explorer, e));
        }
        updateNode(explorer, node);
        return;
      }
    }
  }

  /**
   * @param argumentFactory
   * @param explorer
   * @param event
   */
  private void processSelectionEventInternal(ActionArgumentFactory argumentFactory, UIRepositoryExplorer explorer,
    SelectionEvent event)
  {
    // An empty or null selection falls back to the event's node. useCurrentNode then makes the
    // parent refresh go through refreshParentNode instead of updateNode.
    boolean useCurrentNode = false;
    UINode[] selection = (UINode[]) event.getSelection();

    // Safe check: if nothing is selected, use the current node
    if (selection == null || selection.length == 0)
    {
      selection = new UINode[1];
      selection[0] = (UINode) event.getNode();
      useCurrentNode = true;
    }

    List dataNodeSelection = new ArrayList(selection.length);
    List nonCustomNodeSelection = new ArrayList(selection.length);

    for (int i = 0; i < selection.length; i++)
    {
      UINode uiNode = selection[i];
      DataNode dataNode = uiNode.getDataNode();
      boolean isCustomNode = ModelUtil.isCustomNode(uiNode);
      // Custom nodes are dropped, so the argument factory sees only the non-custom nodes.
      if (!isCustomNode)
      {
        dataNodeSelection.add(dataNode);
        nonCustomNodeSelection.add(uiNode);
      }
    }
    // set the non-custom node array into the action argument factory
    argumentFactory.setNonCustomNodes(nonCustomNodeSelection);

    // execute the action with non custom nodes
    try
    {
      // Go through all the non custom nodes
      Iterator nonCustomNodeIter = nonCustomNodeSelection.iterator();

      // At most one action runs. The first non-custom node that has a matching action runs it
      // once, with arguments covering the whole non-custom selection. For example, deleting three
      // selected items runs the first item's delete action once with all three items. If no node
      // has a matching action, nothing happens.
      while (nonCustomNodeIter.hasNext())
      {
        UINode node = (UINode) nonCustomNodeIter.next();
        List actionList = node.getSelectionEnabledActions();
        Iterator actionIter = actionList.iterator();
        while (actionIter.hasNext())
        {
          IAction action = (IAction) actionIter.next();
          if (action.getType().equals(argumentFactory.getEvent().getActionType())) // for now look at just the first action.getType
          {
            IUREAction uReAction = (IUREAction) action;
            Object[] args = argumentFactory.createValues();
            uReAction.execute(args);
            // After a delete, the deleted nodes can no longer stay selected, so the explorer's
            // selection is emptied.
            if (uReAction instanceof BaseDeleteAction)
            {
              explorer.setSelectedNodes(Collections.EMPTY_LIST);
            }

            // The action was applied to the current node itself, so its parent is reloaded and the
            // node's replacement is looked for there.
            if (useCurrentNode)
            {
              UITreeContent treeContent = explorer.getUITreeContent();
              UIListContent listContent = explorer.getListContent();
              UINode treeCurrentNode = treeContent == null ? null : treeContent.getCurrentNode();
              UINode listCurrentNode = listContent == null ? null : listContent.getCurrentNode();

              refreshParentNode(explorer, treeCurrentNode, listCurrentNode);
              return; // refresh children only once
            }
            else
            {
              // The acted-on node's parent is passed, but updateNode uses it only when there is no
              // list content.
              updateNode(explorer, node.getParent());
            }

            return;
          }
        }
      }
    }
    catch (UREException e)
    {
      // A failure from argument creation, the action or the refresh is queued, and nothing further
      // runs.
      explorer.queueEvent(new ErrorEvent(explorer, e));
    }
  }

  /**
   * Finds the new version of the node in the parentNode's children
   * @param parentNode
   * @param node the node we are trying to find a match for
   * @return the child with the same source id, or null if there is none
   */
  private UINode findMatch(UINode parentNode, UINode node)
  {
    // Compares source IDs with == and returns the first child that matches. A parent without a
    // child list gives null.
    List children = parentNode.getChildren();
    if (children == null)
    {
      return null;
    }
    
    Iterator childIter = children.iterator();
    while (childIter.hasNext())
    {
      UINode child = (UINode)childIter.next();
      if (child.getSourceID() == node.getSourceID())
      {
        return child;
      }
    }
    
    return null;    
  }

  /**
   * Handles a current node that was renamed or deleted. The tree parent is reloaded and the
   * matching child becomes current, with the old children attached to it. If there is no match,
   * the parent becomes current in the tree and also in the list, through its list peer; that peer
   * is created if missing. The list side is then handled the same way, and the tree and list
   * current nodes are finally linked.
   */
  private void refreshParentNode(UIRepositoryExplorer explorer, UINode treeCurrentNode, UINode listCurrentNode)
  {
    if ((listCurrentNode == null) && (treeCurrentNode == null))
    {
      return;
    }

    UITreeContent treeContent = explorer.getUITreeContent();
    UIListContent listContent = explorer.getListContent();

    UINode newListNode = null;
    UINode newTreeNode = null;
    try
    {
      UINode newTreeNodeParent = null;
      if (treeCurrentNode != null)
      {
        newTreeNodeParent = treeCurrentNode.getParent();
        // A tree current node without a parent, such as a root, ends the method before the list
        // side is touched.
        if (newTreeNodeParent == null)
        {
          return;
        }
        
        NodeFactory.refreshNode(explorer, newTreeNodeParent, true);
        
        newTreeNode = findMatch(newTreeNodeParent, treeCurrentNode);
        
        if (newTreeNode != null)
        {
          // For now the peer is the old list node; it is replaced at the end once the new list
          // node is known.
          newTreeNode.setPeer(listCurrentNode);
          treeContent.setCurrentNode(newTreeNode);
          // Puts back the subtree the old node had, which the refresh does not rebuild.
          newTreeNode.addChildren(treeCurrentNode.getChildren()); // add back the previous children
        }
        else
        {
          treeContent.setCurrentNode(newTreeNodeParent);
          if (listContent != null)
          {
            UINode newListNodeParent = newTreeNodeParent.getPeer();
            if (newListNodeParent == null)
            {
              // the tree parent has no list peer yet, so create one
              newListNodeParent = UIComponentFactory.createListNodeFromTreeNode(newTreeNodeParent, listContent
                  .getSuperRootNode());

              // set the peer relationship between list parent and tree parent
              newTreeNodeParent.setPeer(newListNodeParent);
              newListNodeParent.setPeer(newTreeNodeParent);
            }
            // The list parent is reloaded as a list node (false) and shown, and the method returns
            // before the list-side lookup and the final peer link.
            NodeFactory.refreshNode(explorer, newListNodeParent, false);
            // set the new currentNode in the list to the new list node parent
            listContent.setCurrentNode(newListNodeParent);
            return;
          }
        }
      }

      if ((listCurrentNode != null) && (listContent != null))
      {
        UINode newListNodeParent = null;
        newListNodeParent = listCurrentNode.getParent();
        if (newListNodeParent != null)
        {
          // The list parent is reloaded and searched by source ID. If the list node was deleted,
          // the parent is shown instead.
          NodeFactory.refreshNode(explorer, newListNodeParent, false);
          
          newListNode = findMatch(newListNodeParent, listCurrentNode);
          if (newListNode == null)
          {
              // no match found: use the parent as the current list node
              listContent.setCurrentNode(newListNodeParent);
          }
          else
          {
            // newTreeNode is null when there is no tree or no match was found in it.
            newListNode.setPeer(newTreeNode);
            listContent.setCurrentNode(newListNode);
            newListNode.addChildren(listCurrentNode.getChildren()); // add back the previous children
          }
        }
      }
    }
    catch (UREActionExecutionException e)
    {
      // Errors of this type are queued. The final peer link below still runs.
      explorer.queueEvent(new ErrorEvent(explorer, e));
    }

    // Runs after the try block as well. newListNode is null if the list was absent or gave no
    // match, which leaves the tree node without a peer.
    if (newTreeNode != null)
    {
      newTreeNode.setPeer(newListNode);
      treeContent.setCurrentNode(newTreeNode);
    }
  }

  /**
   * @param explorer
   * @param node the tree node whose children changed (Tree mode)
   */
  private void updateNode(UIRepositoryExplorer explorer, UINode node)
  {
    // In list mode, the node argument is ignored. The list's current node is updated, after its
    // tree peer if it has one. The flag is true for the tree node and false for the list node,
    // matching the refresh calls in this class.
    try
    {
      UIBaseContent uiContent;
      uiContent = getUIListContent();
      if (uiContent != null) // in list or folder category view
      {
        // When list content is present, the tree peer is updated first, then the list node.
        // Otherwise only the given tree node is updated.
        UINode listNode = uiContent.getCurrentNode();
        UINode treeNode = listNode.getPeer();
        if (treeNode != null)
        {
          UIComponentFactory.updateNode(explorer, treeNode, true);
        }
        UIComponentFactory.updateNode(explorer, listNode, false);
      }
      else
      {
        UIComponentFactory.updateNode(explorer, node, true);
      }

    }
    catch (UREException e)
    {
      explorer.queueEvent(new ErrorEvent(explorer, e));
    }
  }

  public boolean isFolderView()
  {
    // The tree's folder flag is used when a tree exists. Otherwise the list's folder flag is used.
    UIBaseContent content = getUITreeContent();
    if (content != null)
    {
      return content.isFolder();
    }
    else
    {
      content = getUIListContent();
      return content.isFolder();
    }
  }

  /**
   * @param newRootNode
   * @param uiListContent
   * @param uiTreeContent
   */
  private void handleNavigateForCustomNode(UINode newRootNode, UIListContent uiListContent, UITreeContent uiTreeContent)
  {
    // Custom nodes have no data source and no paging result, so nothing is loaded. Only the list's
    // current node and its tree peer change, and both change only when a list exists.
    if (LOGGER.isInfoEnabled())
    {
      LOGGER.info("Received Navigate For Custom Node Event in UIContent");
    }
    if (uiListContent != null)
    {
      uiListContent.setCurrentNode(newRootNode);
      if (LOGGER.isInfoEnabled())
      {
        LOGGER.info(new StringBuffer().append("Changing list node to ").append(newRootNode).toString());
      }

      if (uiTreeContent != null)
      {
        UINode treeNode = newRootNode.getPeer();
        uiTreeContent.setCurrentNode(treeNode);
        uiTreeContent.expandNodesTo(treeNode);
        if (LOGGER.isInfoEnabled())
        {
          LOGGER.info(new StringBuffer().append("Expanding tree node to ").append(treeNode).toString());
        }
      }
    }
  }

  /**
   * @param uiListContent
   * @param uiTreeContent
   */
  private void handleNavigateForSuperRoot(UIListContent uiListContent, UITreeContent uiTreeContent)
  {
    // Both views reset to their super roots. The tree is left alone when there is no list.
    if (LOGGER.isInfoEnabled())
    {
      LOGGER.info("Received Navigate For Super Root Event in UIContent");
    }
    if (uiListContent != null)
    {
      uiListContent.setCurrentNode(uiListContent.getSuperRootNode());

      if (LOGGER.isInfoEnabled())
      {
        LOGGER.info(new StringBuffer().append("Setting list to ").append(uiListContent.getSuperRootNode()).toString());
      }

      if (uiTreeContent != null)
      {
        uiTreeContent.setCurrentNode(uiTreeContent.getSuperRootNode());

        if (LOGGER.isInfoEnabled())
        {
          LOGGER.info(new StringBuffer().append("Setting tree to ").append(uiTreeContent.getSuperRootNode()).toString());
        }
      }
    }
  }

  /**
   * @param explorer
   * @param newRootNode
   * @param uiListContent
   * @param uiTreeContent
   * @throws UREException
   */
  private void handleNavigate(UIRepositoryExplorer explorer, UINode newRootNode, UIListContent uiListContent,
    UITreeContent uiTreeContent) throws UREException
  {
    // Works only when a list exists. The node's data source is rebuilt from its current one, with
    // fresh tables and a filter from the node's columns, keeping its sort and search settings and
    // descendant flag. The node is then reloaded if ModelUtil says it should be.
    if (uiListContent != null)
    {
      uiListContent.setCurrentNode(newRootNode);
      if (LOGGER.isInfoEnabled())
      {
        LOGGER.info(new StringBuffer().append("Changing list node to ").append(newRootNode).toString());
      }

      IBranchDataSource bds = newRootNode.getBranchDataSource();
      if (bds != null)
      {
        newRootNode.setBranchDataSource(bds.getBranchDataSource(ComponentFactory.createTables(bds),
                                        ComponentFactory.createBranchFilter(bds, newRootNode.getColumns()), bds
                                          .getDefaultSortCriteria(), bds.getSortCriteria(), bds.getSearchCriteria(), bds
                                          .getAdditionalWhereClause(), bds.doesIncludeDescendents(), explorer));

      }

      // if the list node hasn't been explored before, then refresh it
      if (ModelUtil.shouldRefreshNode(explorer, newRootNode, false))
      {
        NodeFactory.refreshNode(explorer, newRootNode, false);
      }

      if (uiTreeContent != null)
      {
        // If the list node has no tree peer, the tree parent is found by unique id. The parent is
        // reloaded unless it holds a too-many-children node, and the child with the same ID
        // becomes the peer. A too-many-children parent gets a new child inserted instead.
        UINode treeNode = newRootNode.getPeer();
        if (treeNode == null) // no peer in the tree view yet
        {

          // find the parent in the tree and refresh its children so the peer can be found
          UINode parentNodeInTree = uiTreeContent.findUINode(ModelUtil.getUniqueID(newRootNode.getParent()), false);
          if (!parentNodeInTree.hasTooManyChildrenNode())
          {
            NodeFactory.refreshNode(explorer, parentNodeInTree, true);
          }

          // now loop through the tree node's children and assign correct peers
          if (parentNodeInTree.hasTooManyChildrenNode())
          {
            treeNode = addChildToTooManyChildrenNode(explorer, newRootNode, parentNodeInTree);
          }
          else
          {
            List children = parentNodeInTree.getChildren();
            if (children != null)
            {
              Iterator it = children.iterator();
              while (it.hasNext())
              {
                UINode child = (UINode) it.next();

                if (child.getID() == newRootNode.getID())
                {
                  treeNode = child;
                  break;
                }
              }
            }
          }

          // The assert is checked only when assertions are enabled. Otherwise a null treeNode
          // fails at the peer link below.
          assert (treeNode != null);

          newRootNode.setPeer(treeNode);
          treeNode.setPeer(newRootNode);

        }
        // The tree is expanded down to the peer before the peer is made current.
        uiTreeContent.expandNodesTo(treeNode);
        uiTreeContent.setCurrentNode(treeNode);
        if (LOGGER.isInfoEnabled())
        {
          LOGGER.info(new StringBuffer().append("Changing tree node to ").append(treeNode).toString());
        }

      }
    }

  }

  /**
   * @param explorer
   * @param newRootNode
   * @param unrefreshedTreeNode the parent node in the tree view
   * @return the tree node created for newRootNode
   */
  private UINode addChildToTooManyChildrenNode(UIRepositoryExplorer explorer, UINode newRootNode, UINode unrefreshedTreeNode)
  {
    // A tree node is created for the list node. While the child count is within the threshold, the
    // new node is inserted before the last child. Above the threshold it replaces the child at a
    // rotating index. For example, with threshold 5, seven children and index 4, slot 4 is
    // replaced and the next index is 0.
    UINode treeNode;
    treeNode = UIComponentFactory.createTreeNodeFromListNode(explorer, newRootNode, unrefreshedTreeNode);

    List children = unrefreshedTreeNode.getChildren();

    if (children.size() <= explorer.getTreeTooManyChildrenThreshold())
    {
      children.add(children.size() - 1, treeNode);
    }
    else
    {
      int nextChildIndex = unrefreshedTreeNode.getNextChildIndex();
      children.remove(nextChildIndex);
      children.add(nextChildIndex, treeNode);

      // increment index for next new addition, cycling back at the threshold size
      unrefreshedTreeNode.setNextChildIndex((nextChildIndex + 1) % explorer.getTreeTooManyChildrenThreshold());
    }
    return treeNode;
  }

  /**
   * @param event
   */
  private void processNavigationChangeEvent(BaseRepositoryExplorerEvent event)
  {
    // The selection is cleared before the handler runs, so the navigated-to node stands in as the
    // current node. A null node goes to the super roots, a search node to the content model, a
    // node without data source or paging result to the custom path, and any other node to full
    // navigation. Failures are queued on this component.
    if (LOGGER.isInfoEnabled())
    {
      LOGGER.info("Received Navigate Change Event in UIContent");
    }
    UIRepositoryExplorer explorer = (UIRepositoryExplorer) event.getComponent();
    UINode newRootNode = (UINode) event.getNode();
    UIListContent uiListContent = getUIListContent();
    UITreeContent uiTreeContent = getUITreeContent();
    // The node navigated to becomes the current node, which stands in for an empty selection.
    explorer.setSelectedNodes(Collections.EMPTY_LIST);
    
    try
    {
      if (newRootNode == null)
      {
        handleNavigateForSuperRoot(uiListContent, uiTreeContent);
      }
      else if (ModelUtil.isSearchNode(newRootNode))
      {
        this.handleNavigateForSearch(explorer, newRootNode, uiListContent, uiTreeContent);
      }
      else if ((newRootNode.getBranchDataSource() == null) && (newRootNode.getPagingResult() == null))
      {
        handleNavigateForCustomNode(newRootNode, uiListContent, uiTreeContent);
      }

      else
      {
        handleNavigate(explorer, newRootNode, uiListContent, uiTreeContent);
      }
    }
    catch (UREException e)
    {
      queueEvent(new ErrorEvent(this, e));
    }
  }

  /**
   * @param explorer UIRepositoryExplorer
   * @param newRootNode UINode
   * @param uiListContent UIListContent
   * @param uiTreeContent UITreeContent
   */
  private void handleNavigateForSearch(UIRepositoryExplorer explorer, UINode newRootNode, UIListContent uiListContent,
    UITreeContent uiTreeContent) throws UREException
  {
    // The list model is always cast. The tree model is passed only when a tree exists, and null
    // otherwise.
    this.model.handleNavigateForSearch(explorer.getModel(), newRootNode, (ListContentModel)uiListContent.getModel(), (uiTreeContent != null) ? (TreeContentModel)uiTreeContent.getModel() : null);
  }
}
