/*
 * Holds the rendering state of a JSF repository explorer: CSS class names that start from the
 * DEFAULT_ constants, Ajax mode, listeners and timeout, a context path, an instance id and an
 * image map. Most members simply store and return a field, and a few getters return fixed values
 * with no field behind them. setContextPath derives a cached prefix that getContextPath(String)
 * later reads, so it must be called first. convertStringToNode turns a comma-separated ID string
 * into nodes, resolving each ID against the tree content model (or the list content model when
 * there is no tree) and then against the current selection.
 */
package com.torvevia.jsf.explorer.model;

import com.torvevia.ajax.util.AjaxMode;
import com.torvevia.components.explorer.model.bean.BaseContentModel;
import com.torvevia.components.explorer.model.bean.RepositoryExplorerModel;
import com.torvevia.components.explorer.model.event.ActionListener;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.jsf.explorer.components.PostEventHandler;
import com.torvevia.jsf.explorer.utils.ExplorerUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * 
 * This class hold all the attributes of the GUI model that are not directly related
 * to entities that the user usually manipulates.
 * 
 * Those are the rendering attributes. This conveniently localize the datastore 
 * needed by the UI elements. Some of those attributes are only available on JSF
 */
public class JSFRepositoryExplorerModel extends RepositoryExplorerModel
{
    
    /**
     * Java serialization compares this value when reading an instance back, so changing it makes
     * earlier serialized forms of the model fail to load.
     */
    private static final long serialVersionUID = -4948037603758514897L;
    /**
     * logger
     */
    private static final ILogger logger = LoggerManager
            .getLogger(JSFRepositoryExplorerModel.class);

    /**
     * Default CSS Class values for the various UI renderable elements of the
     * RepositoryExplorer.
     */
    public static final String DEFAULT_TABLE_STYLE_CLASS                  = "table";                        //$NON-NLS-1$
    public static final String DEFAULT_ROWSTYLE_CLASS                     = "row";                          //$NON-NLS-1$
    public static final String DEFAULT_ROW_ALTERNATING_STYLE_CLASS        = "alternateRow";                 //$NON-NLS-1$
    public static final String DEFAULT_ROW_SELECTED_FOCUSED_STYLE_CLASS   = "selectedFocusedRow";          //$NON-NLS-1$
    public static final String DEFAULT_ROW_SELECTED_UNFOCUSED_STYLE_CLASS = "selectedUnfocusedRow";        //$NON-NLS-1$
    public static final String DEFAULT_HEADING_ROW_STYLE_CLASS            = "headingRow1";                  //$NON-NLS-1$
    public static final String DEFAULT_CELL_STYLE_CLASS                   = "cell";                         //$NON-NLS-1$
    public static final String DEFAULT_HEADER_STYLE_CLASS                 = "headingRowCell";               //$NON-NLS-1$
    public static final String DEFAULT_RESIZE_BAR_STYLE_CLASS             = "resizeBar";                    //$NON-NLS-1$
    public static final String DEFAULT_LIST_TABLE_STYLE_CLASS             = "listTable";                    //$NON-NLS-1$
    
   
    private String             id;                          // The component identifier
    private String             title;
    private String             clientSideActionListener;
    /**
     * Each style-class field starts at its matching DEFAULT_ constant, so the getters return that
     * constant until a setter replaces it.
     */
    private String             tableStyleClass              = DEFAULT_TABLE_STYLE_CLASS;
    private String             rowStyleClass                = DEFAULT_ROWSTYLE_CLASS;
    private String             rowAlternatingStyleClass     = DEFAULT_ROW_ALTERNATING_STYLE_CLASS;
    private String             rowSelectedFocusedStyleClass = DEFAULT_ROW_SELECTED_FOCUSED_STYLE_CLASS;
    private String             rowSelectedUnfocusedStyleClass = DEFAULT_ROW_SELECTED_UNFOCUSED_STYLE_CLASS;
    /**
     * The two tree selection classes have no default and stay null until they are set.
     */
    private String             treeSelectedFocusedStyleClass;
    private String             treeSelectedUnfocusedStyleClass;
    private String             headingRowStyleClass         = DEFAULT_HEADING_ROW_STYLE_CLASS;
    private String             cellStyleClass               = DEFAULT_CELL_STYLE_CLASS;
    private String             headerStyleClass             = DEFAULT_HEADER_STYLE_CLASS;
    private String             resizeBarStyleClass          = DEFAULT_RESIZE_BAR_STYLE_CLASS;
    private String             listTableStyleClass          = DEFAULT_LIST_TABLE_STYLE_CLASS;
    
    // Context path of the RepositoryExplorer being rendered
    private String contextPath;
    /**
     * Always contextPath followed by "..", written only by setContextPath; it must be set before
     * getContextPath(String) is used.
     */
    private String contextPathCache;

    private PostEventHandler postEventHandler;
    /**
     * A null mode (the default) makes isRetrievingAllActionsDelayed return false.
     */
    private AjaxMode         ajaxMode                       = null;
    /**
     * Both listener arrays start as null, and their getters return the stored array itself, so
     * callers that change its elements change the model.
     */
    private ActionListener[] actionListeners = null;
    private ActionListener[] postActionListeners = null;
    /**
     * Defaults to 86400000, which is 24 hours if read as milliseconds.
     */
    private int              ajaxTimeoutMS                  = 86400000;
    private String           instanceId                     = null;    // instance identifier for serving image
    private Map              imageMap                       = null;    // image cache for serving image
    
    // ************************************************************************
    // RepositoryExplorerModel methods
    // ************************************************************************
    
    public String getId()
    {
        return this.id;
    }
    
    public void setId(String id)
    {
        this.id = id;
    }
    
    public String getTitle()
    {
        return this.title;
    }
    
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    public String getClientSideActionListener()
    {
        return this.clientSideActionListener;
    }
    
    public void setClientSideActionListener(String clientSideActionListener)
    {
        this.clientSideActionListener = clientSideActionListener;
    }
    
    public String getTableStyleClass()
    {
        return this.tableStyleClass;
    }
    
    public void setTableStyleClass(String tableStyleClass)
    {
        this.tableStyleClass = tableStyleClass;
    }
    
    public String getRowStyleClass()
    {
        return this.rowStyleClass;
    }
    
    public void setRowStyleClass(String rowStyleClass)
    {
        this.rowStyleClass = rowStyleClass;
    }
    
    public String getRowAlternatingStyleClass()
    {
        return this.rowAlternatingStyleClass;
    }
    
    public void setRowAlternatingStyleClass(String rowAlternatingStyleClass)
    {
        this.rowAlternatingStyleClass = rowAlternatingStyleClass;
    }
    
    public String getRowSelectedFocusedStyleClass()
    {
        return this.rowSelectedFocusedStyleClass;
    }
    
    public void setRowSelectedFocusedStyleClass(String rowSelectedFocusedStyleClass)
    {
        this.rowSelectedFocusedStyleClass = rowSelectedFocusedStyleClass;
    }
    
    public String getRowSelectedUnfocusedStyleClass()
    {
        return this.rowSelectedUnfocusedStyleClass;
    }
    
    public void setRowSelectedUnfocusedStyleClass(String rowSelectedUnfocusedStyleClass)
    {
        this.rowSelectedUnfocusedStyleClass = rowSelectedUnfocusedStyleClass;
    }
    
    public String getTreeSelectedFocusedStyleClass()
    {
        return this.treeSelectedFocusedStyleClass;
    }
    
    public void setTreeSelectedFocusedStyleClass(String treeSelectedFocusedStyleClass)
    {
        this.treeSelectedFocusedStyleClass = treeSelectedFocusedStyleClass;
    }
    
    public String getTreeSelectedUnfocusedStyleClass()
    {
        return this.treeSelectedUnfocusedStyleClass;
    }
    
    public void setTreeSelectedUnfocusedStyleClass(String treeSelectedUnfocusedStyleClass)
    {
        this.treeSelectedUnfocusedStyleClass = treeSelectedUnfocusedStyleClass;
    }
    
    public String getHeadingRowStyleClass()
    {
        return this.headingRowStyleClass;
    }
    
    public void setHeadingRowStyleClass(String headingRowStyleClass)
    {
        this.headingRowStyleClass = headingRowStyleClass;
    }
    
    public String getCellStyleClass()
    {
        return this.cellStyleClass;
    }
    
    public void setCellStyleClass(String cellStyleClass)
    {
        this.cellStyleClass = cellStyleClass;
    }
    
    public String getHeaderStyleClass()
    {
        return this.headerStyleClass;
    }
    
    public void setHeaderStyleClass(String headerStyleClass)
    {
        this.headerStyleClass = headerStyleClass;
    }
    
    public String getResizeBarStyleClass()
    {
        return this.resizeBarStyleClass;
    }
    
    public void setResizeBarStyleClass(String resizeBarStyleClass)
    {
        this.resizeBarStyleClass = resizeBarStyleClass;
    }
    
    public String getListTableStyleClass()
    {
        return this.listTableStyleClass;
    }
    
    public void setListTableStyleClass(String listTableStyleClass)
    {
        this.listTableStyleClass = listTableStyleClass;
    }
    
    public PostEventHandler getPostEventHandler()
    {
        return this.postEventHandler;
    }
    
    public void setPostEventHandler(PostEventHandler postEventHandler)
    {
        this.postEventHandler = postEventHandler;
    }
    
    public com.torvevia.ajax.util.AjaxMode getAjaxMode()
    {
        return this.ajaxMode;
    }
    
    public void setAjaxMode(com.torvevia.ajax.util.AjaxMode ajaxMode)
    {
        this.ajaxMode = ajaxMode;
    }
    
    public ActionListener[] getAjaxActionListeners()
    {
        return this.actionListeners;
    }
    
    public void setAjaxActionListeners(ActionListener[] actionListeners)
    {
        this.actionListeners = actionListeners;
    }
    
    public ActionListener[] getAjaxPostActionListeners()
    {
        return this.postActionListeners;
    }
    
    public void setAjaxPostActionListeners(ActionListener[] actionListeners)
    {
        this.postActionListeners = actionListeners;
    }       
    
    public int getAjaxTimeoutMS()
    {
        return this.ajaxTimeoutMS;
    }
    
    public void setAjaxTimeoutMS(int ajaxTimeoutMS)
    {
        this.ajaxTimeoutMS = ajaxTimeoutMS;
    }
    
    /**
     * These four flags have no backing field and return false whatever the model holds.
     */
    public boolean isCacheQueryResults()
    {
        return false;
    }
    
    public boolean isShowToolbar()
    {
        return false;
    }
    
    public boolean getShowSuperRootNode()
    {
        return false;
    }
    
    public boolean getShowToolbar()
    {
        return false;
    }

    public String getStartLocation() {
       return null;
    }
    
    public void setStartLocation(String startLocation){
        
    }
    
    /**
     * True only when a mode is set and its value differs from AjaxMode._NoAjax; with the default
     * null mode it is false, and the null check stops value() from being called on null.
     */
    public boolean isRetrievingAllActionsDelayed()
    {
        // every Ajax mode other than value 3 delays the retrieval of all actions
        return getAjaxMode() != null && getAjaxMode().value() != AjaxMode._NoAjax;
    }

    /**
     * Get the context path of the RepositoryExplorer being rendered.
     */
    public String getContextPath()
    {
        return this.contextPath;
    }
    
    /**
     * Set the context path and cache it with ".." appended.
     */
    public void setContextPath(String contextPath)
    {
        this.contextPath = contextPath;
        // Precomputed once so getContextPath(String) only has to append; with a null contextPath,
        // string concatenation stores "null..".
        this.contextPathCache = contextPath + "..";
    }
    
    /**
     * 
     * This method append a relative path to the cached context path
     * (the context path followed by "..").
     *  
     * @param classPath the relative path to append
     */
    public String getContextPath(String classPath)
    {
        // No separator is added between the prefix and classPath: contextPath "/ctx/" with
        // classPath "/res/a.js" gives "/ctx/../res/a.js".
        StringBuffer buf = new StringBuffer().append(this.contextPathCache);
        buf.append(classPath);
        return buf.toString();
    }
    
    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }
    
    public String getInstanceId() {
        return this.instanceId;
    }
    
    /**
     * 
     * @param map the image map of this instance
     */
    public void setImageMap(Map map) {
        // The map is stored as given and getImageMap hands back that same reference.
        this.imageMap = map;
    }
    
    public Map getImageMap() {
        return this.imageMap;
    }

    /**
     * Given a CSV string from rendered html page, return a list of UINodes
     * Check the two model tree
     * @param copiedNodes a string containing node IDs separated by comma
     * @return Array containing the nodes whose ID found in the input string
     */
    public UINode[] convertStringToNode(String copiedNodes)
    {
        // convert the nodeIdList string into a StringTokenizer for parsing
        StringTokenizer st = new StringTokenizer(copiedNodes, ","); //$NON-NLS-1$
        // Collects resolved nodes in token order; duplicate IDs in the input give duplicate
        // entries, because nothing removes repeats.
        List list = new LinkedList();
        // The tree model is preferred, and the list model is used only when no tree model is set;
        // at least one of them must be present whenever the string has a token. A null copiedNodes
        // fails in the StringTokenizer constructor, and an empty string yields an empty array
        // without touching either model.
        BaseContentModel model = getTreeContentModel();
        model = model == null ? getListContentModel() : model;
        // resolve each token into a node
        while (st.hasMoreTokens())
        {
            String token  = st.nextToken();
            // Tokens are used as they stand: StringTokenizer skips empty fields, so "1,,2" gives
            // "1" and "2", but "1, 2" gives "1" and " 2" with its leading space.
            UINode node = model.findUINode(token, true);
            if (node == null)
            {
                try
                {
                    // Fallback for IDs the content model does not know: the token must parse as an
                    // int and match getID() of a currently selected node, and only the first such
                    // node is added. " 2" fails to parse here and so is dropped.
                    int id = Integer.parseInt(token);
                    Iterator i = getSelectedNodes().iterator();
                    // Look for a selected node with this ID.
                    while (i.hasNext())
                    {
                        UINode n = (UINode)i.next();
                        if (n.getID() == id)
                        {
                            list.add(n);
                            break;
                        }
                    }
                }
                catch (NumberFormatException e)
                {
                    // A token that is neither found in the model nor numeric is logged and left
                    // out, so the returned array can be shorter than the token count.
                    ExplorerUtils.logError(e, logger);
                }
                // Skips the add below, because node is null on this path.
                continue;
            }
            // The returned array is sized to the number of nodes resolved, in the same order as
            // their tokens.
            list.add(node);
        }
        
        // convert the list into a array and return it
        return (UINode[])list.toArray(new UINode[list.size()]);
    }}
