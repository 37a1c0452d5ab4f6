/*
 * Builds the JSON payloads returned to the explorer's Ajax requests, using short keys such as "h",
 * "o" and "j" that the client script reads back. createListPaneObject assembles a whole list pane:
 * rendered HTML, one callback object per child node, script strings, pager state, path update,
 * search state and footer text. Callback objects come from createCallbackObjects, which pairs
 * action beans from createActionBeans and createActionBean with a default action chosen by a
 * recursive walk over the node's columns. createTreeNodesInternal builds nested tree entries
 * recursively, numbering nodes through a counter shared across calls. All methods are static and
 * share only the class logger, which is used to record JSONExceptions that are swallowed per
 * action or per tree node.
 */
package com.torvevia.ajax.renderer;

import com.torvevia.components.explorer.model.IColumn;
import com.torvevia.components.explorer.model.ILocalizable;
import com.torvevia.components.explorer.model.actions.BaseClientAction;
import com.torvevia.components.explorer.model.actions.IAction;
import com.torvevia.components.explorer.model.bean.BaseComponentModel;
import com.torvevia.components.explorer.model.bean.FooterModel;
import com.torvevia.components.explorer.model.bean.ListContentModel;
import com.torvevia.components.explorer.model.bean.PathNavigationModel;
import com.torvevia.components.explorer.model.bean.SearchModel;
import com.torvevia.components.explorer.model.bean.ToolbarModel;
import com.torvevia.components.explorer.model.bean.TreeContentModel;
import com.torvevia.components.explorer.model.impl.ModelUtil;
import com.torvevia.components.explorer.ui.SearchNode;
import com.torvevia.components.explorer.ui.ViewModeEnum;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.components.explorer.ui.toolbar.ClientActionOverride;
import com.torvevia.components.explorer.ui.toolbar.ClientActionUsage;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.jsf.explorer.model.JSFRepositoryExplorerModel;
import com.torvevia.jsf.explorer.renderkit.PatherRenderer;
import com.torvevia.jsf.explorer.renderkit.RendererUtil;
import com.torvevia.jsf.explorer.renderkit.ResizableContentListViewRenderer;
import com.torvevia.jsf.explorer.renderkit.SearchBarRenderer;
import com.torvevia.jsf.explorer.renderkit.YuiContentTreeViewRenderer;
import com.torvevia.jsf.explorer.utils.ExplorerUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AjaxRenderUtil
{

    /**
     * Keys written: "h" list HTML, "o" callback objects for the current node's children, "j"
     * script array, "p" pager, "s" search method list and "se" search flag. "pa" is written only
     * in List view when a path navigation is found, and "f" only when a footer model exists.
     */
    public static JSONObject createListPaneObject(HttpServletRequest request, JSFRepositoryExplorerModel model, UINode currentNode)
        throws JSONException
    {
        JSONObject obj;
        JSONArray objectsArray;
        obj = new JSONObject();
        obj.put("h", ResizableContentListViewRenderer.renderHtml(request, model).toString());
        objectsArray = createCallbackObjects(model, currentNode.getChildren());
        obj.put("o", objectsArray);
        obj.put("j", createJavaScript(request, model, currentNode));
        ListContentModel listContentModel = model.getListContentModel();
        JSONObject pager = new JSONObject();
        // "c" is the one-based current page, "m" the page count and "lpr" whether the last page
        // has been reached.
        pager.put("c", getCurrentPageNumber(listContentModel));
        pager.put("m", listContentModel.getPageCount());
        pager.put("lpr", listContentModel.isLastPageReached());
        obj.put("p", pager);
        if(model.getViewMode().equals(ViewModeEnum.List))
        {
            ToolbarModel toolbarModel = null;
            PathNavigationModel pathNavigationModel = null;
            // The outer loop stops once a path navigation model is found, and toolbarModel is set
            // together with it, so both are either null or non-null. The inner break only leaves
            // the toolbar's children; if several toolbars hold one, the first wins.
            for(Iterator modelIt = model.getChildren().iterator(); pathNavigationModel == null && modelIt.hasNext();)
            {
                BaseComponentModel child = (BaseComponentModel)modelIt.next();
                if(child instanceof ToolbarModel)
                {
                    Iterator toolbarIt = child.getChildren().iterator();
                    while(toolbarIt.hasNext()) 
                    {
                        BaseComponentModel toolbarChild = (BaseComponentModel)toolbarIt.next();
                        if(toolbarChild instanceof PathNavigationModel)
                        {
                            pathNavigationModel = (PathNavigationModel)toolbarChild;
                            toolbarModel = (ToolbarModel)child;
                            break;
                        }
                    }
                }
            }

            if(pathNavigationModel != null)
            {
                JSONObject path = new JSONObject();
                path.put("j", PatherRenderer.renderUpdatePather(model, pathNavigationModel, toolbarModel));
                obj.put("pa", path);
            }
        }
        obj.put("s", createSearchMethodList(model, currentNode));
        // True only when the list's current node is a SearchNode; a null current node gives false.
        obj.put("se", listContentModel.getCurrentNode() instanceof SearchNode);
        FooterModel footerModel = model.getFooterModel();
        if(footerModel != null)
        {
            // The footer count becomes argument 0 of the localized "footer.total.objects" pattern
            // and is formatted in the product locale, so number grouping follows that locale.
            ResourceBundle bundle = model.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources");
            Integer count = new Integer(footerModel.getObjectCount());
            MessageFormat formatter = new MessageFormat(bundle.getString("footer.total.objects"), model.getProductLocale());
            String text = formatter.format(new Object[] {
                count
            });
            obj.put("f", text);
        }
        return obj;
    }

    /**
     * The first script sets up the client data table; the search bar script is added only when a
     * search model exists. getSession(true) creates a session if the request has none.
     */
    private static JSONArray createJavaScript(HttpServletRequest request, JSFRepositoryExplorerModel model, UINode currentNode)
    {
        JSONArray jsArray = new JSONArray();
        ServletContext context = request.getSession(true).getServletContext();
        jsArray.put(ResizableContentListViewRenderer.writeDataTableObject(context, model));
        if(model.getSearchModel() != null)
            jsArray.put(createEnableSearchBar(model, model.getSearchModel(), currentNode));
        return jsArray;
    }

    /**
     * The model counts pages from zero while the client shows them from one, so model page 0 is
     * sent as 1.
     */
    private static int getCurrentPageNumber(ListContentModel model)
    {
        return model.getCurrentPageNumber() + 1;
    }

    /**
     * Produces one callback object per node, in list order; a null list gives an empty array.
     * Every element must be a UINode, or a ClassCastException is thrown. Each object carries the
     * node's selection-enabled actions, its target selection actions and its default action.
     */
    public static JSONArray createCallbackObjects(JSFRepositoryExplorerModel explorer, List nodes)
        throws JSONException
    {
        JSONArray objectArray = new JSONArray();
        if(nodes != null)
        {
            for(Iterator it = nodes.iterator(); it.hasNext();)
            {
                UINode node = (UINode)it.next();
                List actions = node.getSelectionEnabledActions();
                // A null action list yields JSONObject.NULL rather than an empty array, so the
                // client can tell "no list" from "no actions".
                Object actionBeans = createActionBeans(explorer, actions);
                Object targetActions = createActionBeans(explorer, node.getEnabledTargetSelectionActions());
                JSONObject callbackBean = RendererUtil.createCallbackObject(node, actionBeans, targetActions, createDefaultAction(explorer, node));
                objectArray.put(callbackBean);
            }

        }
        return objectArray;
    }

    /**
     * Returns null when no column yields an action, including when the node has no columns.
     */
    public static JSONObject createDefaultAction(JSFRepositoryExplorerModel model, UINode node)
        throws JSONException
    {
        List columns = node.getColumns();
        return createDefaultActionInternal(model, node, columns);
    }

    /**
     * Walks the columns depth-first and returns the first match. A drill-down column returns the
     * open action. A column naming a client action returns it only if it is among the node's
     * enabled actions, and otherwise moves to the next column without searching its sub-columns.
     * Any other column is searched through its sub-columns.
     */
    private static JSONObject createDefaultActionInternal(JSFRepositoryExplorerModel model, UINode node, List columns)
        throws JSONException
    {
        if(columns == null || columns.size() == 0)
            return null;
        for(Iterator it = columns.iterator(); it.hasNext();)
        {
            IColumn column = (IColumn)it.next();
            // && binds tighter than ||, so this reads (drill-down column && container node) ||
            // custom node container; a custom node container therefore drills down on the first
            // column, whatever that column's settings.
            if(column.shouldDrillDownOnContainerKind() && node.isContainerKind() || ModelUtil.isCustomNodeContainer(node))
                return createDrillDownAction(model);
            if(column.getClientAction() != null)
            {
                IAction action = RendererUtil.findAction(node.getSelectionEnabledActions(), node.getEnabledTargetSelectionActions(), column.getClientAction());
                if(action != null)
                    return createDefaultClientAction(model, action);
                continue;
            }
            List subColumns = column.getSubColumns();
            JSONObject result = createDefaultActionInternal(model, node, subColumns);
            if(result != null)
                return result;
        }

        return null;
    }

    /**
     * The drill-down bean holds only the fixed name "URE_Open" and a label from the component
     * model's resource bundle.
     */
    private static JSONObject createDrillDownAction(ILocalizable localizable)
        throws JSONException
    {
        ResourceBundle bundle = localizable.getBundle("com.torvevia.components.explorer.model.resource.ApplicationResources");
        JSONObject bean = new JSONObject();
        bean.put("n", "URE_Open");
        bean.put("l", bundle.getString("defaultAction.label"));
        return bean;
    }

    /**
     * The action must be a BaseClientAction, or the cast throws ClassCastException. The bean
     * matches createActionBean's client branch but has no "tl", "iot" or "tp" keys. The URL is the
     * resolved context path followed by the action URL.
     */
    private static JSONObject createDefaultClientAction(JSFRepositoryExplorerModel model, IAction action)
        throws JSONException
    {
        String contextPath = model.getContextPath(((BaseClientAction)action).getContextPath());
        String url = (new StringBuffer()).append(contextPath).append(action.getActionUrl()).toString();
        String imagePath;
        if(action.getImage() == null)
            imagePath = null;
        else
            imagePath = RendererUtil.createActionBeanImagePath(model, action.getType(), action.getImage(), contextPath);
        JSONObject bean = new JSONObject();
        bean.put("n", action.getName());
        bean.put("l", action.getDisplayName());
        bean.put("t", action.getType());
        bean.put("c", new Integer(action.getSelectionCardinality()));
        bean.put("u", action.getUsage());
        // "k" holds the single applicable type as a string, "multiple" when there are two or more,
        // and is left out when the list is null or empty.
        if(action.getApplicableTypes() != null)
            if(action.getApplicableTypes().size() == 1)
                bean.put("k", action.getApplicableTypes().get(0).toString());
            else
            if(action.getApplicableTypes().size() > 1)
                bean.put("k", "multiple");
        bean.put("i", new Integer(action.getId()));
        bean.put("p", imagePath);
        bean.put("op", new Integer(action.orderPreference()));
        bean.put("ur", url);
        return bean;
    }

    /**
     * Both arrays get the selectionless actions, plus the selection-enabled ones when the view is
     * not List. If the node has no selectionless list, both become JSONObject.NULL even when
     * selection actions exist. Each array is built from its own copy of the list. No default
     * action is attached.
     */
    public static JSONObject createCurrentCallbackobject(JSFRepositoryExplorerModel model, UINode node)
        throws JSONException
    {
        List actions = null;
        actions = node.getSelectionlessEnabledActions() == null ? null : new ArrayList(node.getSelectionlessEnabledActions());
        if(actions != null && model.getViewMode().value() != ViewModeEnum._List && node.getSelectionEnabledActions() != null)
            actions.addAll(node.getSelectionEnabledActions());
        Object actionBeans = createActionBeans(model, actions);
        actions = node.getSelectionlessEnabledActions() == null ? null : new ArrayList(node.getSelectionlessEnabledActions());
        if(actions != null && model.getViewMode().value() != ViewModeEnum._List && node.getSelectionEnabledActions() != null)
            actions.addAll(node.getSelectionEnabledActions());
        Object targetActions = createActionBeans(model, actions);
        return RendererUtil.createCallbackObject(node, actionBeans, targetActions, null);
    }

    /**
     * Null elements are skipped. Beans for which createActionBean returns null are left out. A
     * JSONException on one action is logged and only that action is dropped. The resource bundle
     * is fetched once per call and shared by every action.
     */
    public static Object createActionBeans(JSFRepositoryExplorerModel explorer, List actions)
    {
        if(actions != null)
        {
            JSONArray actionBeans = new JSONArray();
            ResourceBundle bundle = explorer.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources");
            IAction action;
            for(Iterator it = actions.iterator(); it.hasNext();)
            {
                action = (IAction)it.next();
                if(action != null)
                    try
                    {
                        JSONObject actionBean = createActionBean(explorer, action, bundle);
                        if(actionBean != null)
                            actionBeans.put(actionBean);
                    }
                    catch(JSONException e)
                    {
                        ExplorerUtils.logError(e, logger);
                    }
            }

            return actionBeans;
        } else
        {
            return JSONObject.NULL;
        }
    }

    /**
     * Source 1 actions take their label from the bundle, using the display name as the key, so a
     * missing key throws MissingResourceException. They get no URL, and their image is resolved
     * under the context path plus "ure/ure/images". Every other action is treated as a
     * BaseClientAction. It keeps its own label and tooltip if its usage is registered. Otherwise
     * they come from its override, and the method returns null when there is no override.
     */
    public static JSONObject createActionBean(JSFRepositoryExplorerModel explorer, IAction action, ResourceBundle bundle)
        throws JSONException
    {
        String actionTypeLabel = null;
        String name = action.getName();
        String imagePath;
        String tooltip;
        String label;
        String url;
        if(action.getSource() == 1)
        {
            String contextPath = explorer.getContextPath();
            label = bundle.getString(action.getDisplayName());
            tooltip = action.getTooltip();
            url = null;
            imagePath = RendererUtil.createActionBeanImagePath(explorer, action.getType(), action.getImage(), (new StringBuffer()).append(contextPath).append("ure/ure/images").toString());
        } else
        {
            String contextPath = explorer.getContextPath(((BaseClientAction)action).getContextPath());
            url = (new StringBuffer()).append(contextPath).append(action.getActionUrl()).toString();
            if(action.getImage() == null)
                imagePath = null;
            else
                imagePath = RendererUtil.createActionBeanImagePath(explorer, action.getType(), action.getImage(), contextPath);
            ClientActionUsage usage = (ClientActionUsage)explorer.getClientActionUsageMap().get(action.getUsage());
            if(usage != null)
            {
                label = action.getDisplayName();
                tooltip = action.getTooltip();
            } else
            {
                BaseClientAction clientAction = (BaseClientAction)action;
                ClientActionOverride override = (ClientActionOverride)explorer.getOverrides().get(clientAction);
                if(override == null)
                    return null;
                // ActionName, and any value not listed, uses the display name. ActionTooltip uses
                // the tooltip as the label, and Custom uses the override's own label.
                switch(override.getLabelType().value())
                {
                case ClientActionUsage.LabelType._ActionName:
                default:
                    label = action.getDisplayName();
                    break;

                case ClientActionUsage.LabelType._ActionTooltip:
                    label = action.getTooltip();
                    break;

                case ClientActionUsage.LabelType._Custom:
                    label = override.getLabel();
                    break;
                }
                // Unlike the label, an unlisted tooltip type gives no tooltip at all.
                switch(override.getTooltipType().value())
                {
                case ClientActionUsage.TooltipType._ActionTooltip:
                    tooltip = action.getTooltip();
                    break;

                case ClientActionUsage.TooltipType._Custom:
                    tooltip = override.getTooltip();
                    break;

                default:
                    tooltip = null;
                    break;
                }
                // "tl" is filled only when the override asks for an action-type override and the
                // client action map holds a generic action under the kind built from the override;
                // otherwise it stays null.
                if(override.isOverrideActionType())
                {
                    BaseClientAction genericAction = (BaseClientAction)explorer.getClientActionMap().get(RendererUtil.createClientActionKind(override));
                    if(genericAction != null)
                        actionTypeLabel = genericAction.getDisplayName();
                }
            }
        }
        // org.json's put removes the key when the value is null, so "tl", "p", "ur" and "tp" are
        // absent from the bean rather than sent as null.
        JSONObject bean = new JSONObject();
        bean.put("n", name);
        bean.put("l", label);
        bean.put("tl", actionTypeLabel);
        bean.put("t", action.getType());
        bean.put("c", new Integer(action.getSelectionCardinality()));
        bean.put("u", action.getUsage());
        if(action.getApplicableTypes() != null)
            if(action.getApplicableTypes().size() == 1)
                bean.put("k", action.getApplicableTypes().get(0).toString());
            else
            if(action.getApplicableTypes().size() > 1)
                bean.put("k", "multiple");
        bean.put("i", new Integer(action.getId()));
        bean.put("iot", action.isInvokedOnTarget());
        bean.put("p", imagePath);
        bean.put("op", new Integer(action.orderPreference()));
        bean.put("ur", url);
        bean.put("tp", tooltip);
        return bean;
    }

    /**
     * index is a one-element array so that every recursive call advances the same counter. Nodes
     * are numbered in pre-order: starting at 1, a node gets 1, its two children get 2 and 3, and
     * its next sibling gets 4. Each entry holds "o" (the node bean with its callback object), "e"
     * (the expanded flag) and "c" (the children, an empty array when there are none).
     */
    public static JSONArray createTreeNodesInternal(HttpServletRequest request, JSFRepositoryExplorerModel model, TreeContentModel treeModel, List nodes, List columns, int index[])
    {
        JSONArray result = new JSONArray();
        if(nodes != null)
        {
            for(Iterator it = nodes.iterator(); it.hasNext();)
            {
                UINode node = (UINode)it.next();
                JSONObject obj = new JSONObject();
                ServletContext context = request.getSession(true).getServletContext();
                JSONObject nodeBean = YuiContentTreeViewRenderer.createNodeBean(context, treeModel, model, node, columns, index[0]);
                // The counter moves before the children are built, giving a parent a lower number
                // than its descendants. The counter has already moved when a JSONException later
                // drops this node, so numbering still skips its number.
                index[0]++;
                // Tree entries carry both selection and selectionless actions, unlike list rows,
                // which carry selection actions only.
                List actions = joinActions(node.getSelectionEnabledActions(), node.getSelectionlessEnabledActions());
                Object actionBeans = createActionBeans(model, actions);
                Object targetActions = createActionBeans(model, joinActions(node.getEnabledTargetSelectionActions(), node.getEnabledTargetSelectionlessActions()));
                try
                {
                    JSONObject callbackBean = RendererUtil.createCallbackObject(node, actionBeans, targetActions, null);
                    nodeBean.put("callbackObject", callbackBean);
                    obj.put("o", nodeBean);
                    obj.put("e", node.getExpanded());
                    obj.put("c", createTreeNodesInternal(request, model, treeModel, node.getChildren(), columns, index));
                    result.put(obj);
                }
                catch(JSONException e)
                {
                    ExplorerUtils.logError(e, logger);
                }
            }

        }
        return result;
    }

    /**
     * A tree node's selection and selectionless actions in one list, as RepositoryExplorerRenderer
     * writes them for the current object: in Tree mode a tree node is both.
     */
    public static List joinActions(List selectionActions, List selectionlessActions)
    {
        List actions = new ArrayList();
        if(selectionActions != null)
            actions.addAll(selectionActions);
        if(selectionlessActions != null)
            actions.addAll(selectionlessActions);
        return actions;
    }

    /**
     * A model with no selected nodes gives an empty array.
     */
    public static JSONArray createSelectedNodes(JSFRepositoryExplorerModel model)
        throws JSONException
    {
        List selectedNodes = model.getSelectedNodes();
        return createCallbackObjects(model, selectedNodes);
    }

    /**
     * Emits three statements that set the disabled state of the search menu, text field and
     * button. For model id "x" and a node that is not searchable, the first is
     * getUniversalRepositoryExplorer('x').searchMenu.setDisabled(true);. The model id goes into
     * the single-quoted literal as it stands.
     */
    public static String createEnableSearchBar(JSFRepositoryExplorerModel model, SearchModel searchModel, UINode currentNode)
    {
        boolean disabled = !searchModel.isSearchable(currentNode);
        StringBuffer buffer = new StringBuffer();
        buffer.append("getUniversalRepositoryExplorer('");
        buffer.append(model.getId()).append("').searchMenu.setDisabled(").append(disabled).append(");\n");
        buffer.append("getUniversalRepositoryExplorer('");
        buffer.append(model.getId()).append("').searchTextField.setDisabled(").append(disabled).append(");\n");
        buffer.append("getUniversalRepositoryExplorer('");
        buffer.append(model.getId()).append("').searchButton.setDisabled(").append(disabled).append(");\n");
        return buffer.toString();
    }

    public static JSONObject createSearchMethodList(JSFRepositoryExplorerModel model, UINode currentNode)
        throws JSONException
    {
        return SearchBarRenderer.renderSearchMethodList(model.getSearchModel(), currentNode);
    }

    /**
     * Resolves this class by name once, caches it in ajaxRenderUtilClass and obtains the logger
     * used by the catch blocks above.
     */
    static 
    {
        logger = LoggerManager.getLogger(AjaxRenderUtil.ajaxRenderUtilClass == null ? (AjaxRenderUtil.ajaxRenderUtilClass = loadClass("com.torvevia.ajax.renderer.AjaxRenderUtil")) : AjaxRenderUtil.ajaxRenderUtilClass);
    }

    private static final ILogger logger;
    private static final String GET_URE_HELPER = "getUniversalRepositoryExplorer('";
    static Class ajaxRenderUtilClass;

    /**
     * A ClassNotFoundException is rethrown as a NoClassDefFoundError with the original exception
     * as its cause.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
        }
    }
}
