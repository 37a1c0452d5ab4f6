/*
 * Builds the drill path menu of the explorer's toolbar as client-side script. encodeBegin renders
 * it only in list view, through renderPather, which creates the menu and stores it in
 * ure.drillPathMenu. renderUpdatePather returns script that empties that stored menu and adds
 * freshly rendered items, so it depends on renderPather's output already being on the page. Both
 * use createMenu, which can list a super root entry followed by one item per node on the drill
 * path.
 */
package com.torvevia.jsf.explorer.renderkit;

import com.torvevia.components.explorer.model.bean.PathNavigationModel;
import com.torvevia.components.explorer.model.bean.ToolbarModel;
import com.torvevia.components.explorer.model.impl.ModelUtil;
import com.torvevia.components.explorer.ui.ViewModeEnum;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.components.explorer.ui.toolbar.ClientActionUsage;
import com.torvevia.jsf.explorer.components.UIPather;
import com.torvevia.jsf.explorer.components.UIRepositoryExplorer;
import com.torvevia.jsf.explorer.components.UIToolbar;
import com.torvevia.jsf.explorer.model.JSFRepositoryExplorerModel;
import com.torvevia.jsf.explorer.renderkit.menu.DefaultMenuItem;
import com.torvevia.jsf.explorer.renderkit.menu.Menu;
import com.torvevia.jsf.explorer.taglib.JSFUtil;
import com.torvevia.jsf.explorer.utils.ExplorerUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

/**
 * Renders the drill path menu of a toolbar.
 * <strong>Warning:</strong> every pather writes to the same global
 * ure.drillPathMenu variable, so several toolbars on one page share it.
 */
public class PatherRenderer extends Renderer
{
    /**
     * Renders drill path menu
     */
    @Override
    public void encodeBegin(FacesContext context, UIComponent component) throws IOException
    {
        ResponseWriter rw = context.getResponseWriter();

        UIPather uiPather = (UIPather)component;

        PathNavigationModel pathModel = (PathNavigationModel)uiPather.getModel();
        UIToolbar uiToolbar = (UIToolbar)uiPather.getParent();
        ToolbarModel toolbarModel = (ToolbarModel) uiToolbar.getModel();

        // The casts assume the pather's parent is a toolbar and its grandparent is the explorer.
        UIRepositoryExplorer uiRepositoryExplorer = (UIRepositoryExplorer)uiPather.getParent().getParent();

        if (!ViewModeEnum.List.equals(uiRepositoryExplorer.getViewMode()))
            return;

        rw.startElement("script", component);
        rw.writeAttribute("type", "text/javascript", "type");
        rw.write("\n");
        rw.write(renderPather(uiRepositoryExplorer.getModel(), pathModel, toolbarModel));
        rw.endElement("script");
        rw.write("\n");
        rw.write("\n");
        rw.writeComment(" --- end drill path --- ");
        rw.write("\n");
    }

    private static Menu createMenu(JSFRepositoryExplorerModel explorerModel, PathNavigationModel pathModel, ToolbarModel toolbarModel)
    {
        // The menu is attached to the toolbar's client menu bar by its index, for example
        // "ure.menuBars[1]".
        String menuBarIndexReference = "ure.menuBars["+toolbarModel.getIndex()+"]";

        int pathIndex = pathModel.getCurrentPathIndex();

        List pathNodes = pathModel.getDrillPath();

        String pathMenuVariableName = "drillPathTemp";
        String uniqueDrillPathsIndexArrayName = "ure.drillPathMenuItems";

        String pathName = JSFUtil.createComponentParameter(explorerModel.getId(), "drillPath");

        boolean isNavigationToSuperRootEnabled = pathModel.getControl().isNavigationToSuperRoot();

        // For example, with super root navigation enabled and path index 2, menu position 3 is
        // selected.
        int currentlySelected = isNavigationToSuperRootEnabled ? pathIndex + 1 : pathIndex; //the super root entry takes the first menu position
        String handlerFunction = "ure.createFunctionWrapper(performDrillPath)";

        Menu menu = new Menu(pathMenuVariableName, menuBarIndexReference,
                                uniqueDrillPathsIndexArrayName, pathName, null,
                                " ", null, currentlySelected, true,
                                ClientActionUsage.MenuItemIconType.Default);
        // The capacity leaves room for the optional super root entry in front of the path nodes.
        List menuItems = new ArrayList(pathNodes.size() + 1);
        menu.setMenuItems(menuItems);

        if(isNavigationToSuperRootEnabled)
        {
            String superRootTitle = explorerModel.getSuperRootTitle();

            // An explicit super root title from the model takes precedence; otherwise the
            // localized "pather.root.label" text is used.
            if (null == superRootTitle)
            {
                ResourceBundle bundle = explorerModel.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources");
                superRootTitle = bundle.getString("pather.root.label");
            }

            DefaultMenuItem menuItem = new DefaultMenuItem(menu, ExplorerUtils.PARAM_ROOT, superRootTitle, handlerFunction, false);
            menuItems.add(menuItem);
        }

        for (Iterator iter = pathNodes.iterator(); iter.hasNext();)
        {
            UINode node = (UINode) iter.next();

            // Each item's value is the node's unique ID, and every item calls performDrillPath
            // when chosen.
            DefaultMenuItem menuItem = new DefaultMenuItem(menu, ModelUtil.getUniqueID(node), node.getTitle(), handlerFunction, false);
            menuItems.add(menuItem);
        }
        return menu;
    }

    public static String renderPather(JSFRepositoryExplorerModel explorerModel, PathNavigationModel pathModel, ToolbarModel toolbarModel)
    {
        Menu menu = createMenu(explorerModel, pathModel, toolbarModel);

        StringBuffer sb = new StringBuffer(menu.render());
        // "drillPathTemp" must match the variable name given to the Menu in createMenu.
        sb.append("ure.drillPathMenu = drillPathTemp;\n");

        return sb.toString();
    }


    public static String renderUpdatePather(JSFRepositoryExplorerModel explorerModel, PathNavigationModel pathModel, ToolbarModel toolbarModel)
    {
        Menu menu = createMenu(explorerModel, pathModel, toolbarModel);

        StringBuffer sb = new StringBuffer();

        sb.append(RendererUtil.createGetURE(explorerModel));
        // The existing client menu is bound to the menu's variable name, and its items are removed
        // before the new items are rendered, so the menu itself is not created again.
        sb.append("var drillPathTemp = ure.drillPathMenu;\n");
        sb.append("var menu = drillPathTemp.getMenu();\n");
        sb.append("if (menu) {menu.removeAll();}\n");
        sb.append(menu.renderMenuItems());

        return sb.toString();
    }

}
