/*
 * Tag handler that turns a page's explorer tag into a configured UIRepositoryExplorer component.
 * The JSP container calls one setter per attribute written on the tag, and each setter only stores
 * the raw string. When the framework creates or updates the component, setProperties copies every
 * stored string onto it through JSFUtil. Each attribute goes through a plain, boolean or integer
 * helper, chosen per attribute. setProperties then asks the explorer to reinitialize so it starts
 * from the full set of values. getRendererType picks a normal or debug renderer from a context
 * init parameter, and the static logger is set up through loadClass.
 */
package com.torvevia.jsf.explorer.taglib;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.jsf.explorer.components.UIRepositoryExplorer;
import com.torvevia.jsf.explorer.components.UREComponentException;

import javax.faces.component.UIComponent;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.webapp.UIComponentTag;

/**
 * Repository-Explorer-Component-tag library.
 *
 */
public class RepositoryExplorerTag extends UIComponentTag
{

    /**
     * Runs during static initialization, before the later field repositoryExplorerTagClass has any
     * value. That field has no initializer, so it is still null here, and the class is looked up
     * by its own name and cached in it. If that field were given an explicit initializer, the
     * language would run it after this line and overwrite the cached class, because static
     * initializers run in text order.
     */
    private static final ILogger m_log = LoggerManager.getLogger( RepositoryExplorerTag.repositoryExplorerTagClass == null ? (RepositoryExplorerTag.repositoryExplorerTagClass = loadClass( "com.torvevia.jsf.explorer.taglib.RepositoryExplorerTag" ))
            : RepositoryExplorerTag.repositoryExplorerTagClass );

    /**
     * Each field holds the raw attribute text exactly as the container passed it, and stays null
     * when the page leaves the attribute out. No parsing happens until setProperties hands the
     * value to the matching JSFUtil helper.
     */
    private String height;
    private String width;
    private String communicationMode;
    private String enterpriseSession;
    /**
     * Flags such as this one are stored as text and go through the boolean helper in
     * setProperties. The helper, not this class, decides how text like "true" or "yes" is read.
     */
    private String showToolbar;
    private String showFooter;
    private String showSearch;
    private String defaultSearch;
    private String searchTypeList;
    private String showClientActionSearch;
    private String showSearchMatchingScheme;
    private String customSearchTypeList;
    private String searchListColumns;
    private String showNavigation;
    private String viewMode;
    private String listColumns;
    private String folderTreeColumns;
    private String categoryTreeColumns;
    private String showSuperRootNode;
    private String superRootTitle;
    private String superRootIcon;
    private String rootNodes;
    private String initialViewType;
    private String preSelectedNodes;
    private String scope;
    private String uniqueId;
    private String useViewState;
    /**
     * These four size and count fields go through the integer helper in setProperties. Any number
     * format rules or errors come from that helper, not from the setter.
     */
    private String itemsPerPage;
    private String treeChildrenThreshold;
    private String treeTooManyChildrenThreshold;
    private String cacheSize;
    private String allowMultipleSelection;
    private String retainSelection;
    private String onSelect;
    private String onSelectValidation;
    private String onCafInvocation;
    private String onAdvancedSearch;
    private String actionListeners;
    private String postActionListeners;
    private String clientSideActionListener;
    private String invokeActionOnRowDoubleClick;
    /**
     * Kept as text here like width, but unlike width it is passed to the integer helper in
     * setProperties.
     */
    private String treePaneWidth;
    private String contextMenuEnabled;
    private String cacheQueryResults;
    private String cachingMode;
    private String cafApplicationKind;
    private String toolbars;
    private String imagesURL;
    private String preferredViewingLocale;
    private String productLocale;
    private String supportLocalizedObjects;
    private String languageCode;
    private String showOnlyContainerKindsInTree;
    private String showScrollBars;
    private String tableStyleClass;
    private String rowStyleClass;
    private String rowAlternatingStyleClass;
    private String rowSelectedFocusedStyleClass;
    private String rowSelectedUnfocusedStyleClass;
    private String treeSelectedFocusedStyleClass;
    private String treeSelectedUnfocusedStyleClass;
    private String headingRowStyleClass;
    private String cellStyleClass;
    private String headerStyleClass;
    private String resizeBarStyleClass;
    private String listTableStyleClass;
    private String startLocation;
    // ajax attributes
    private String ajaxMode;
    private String ajaxActionListeners;
    private String ajaxPostActionListeners;
    // lazily resolved class used for the logger
    static Class repositoryExplorerTagClass;

    /**
     * JSF asks the tag for the renderer of the component it creates. The context-wide init
     * parameter debugMode switches between the normal and the debug renderer id for every explorer
     * tag in the application.
     */
    public String getRendererType()
    {
        // Any failure while reading the context falls back to the normal renderer, so rendering
        // never depends on the parameter being readable. For example, with no current FacesContext
        // the next line returns null and the call on the line after throws, and the catch returns
        // "RepositoryExplorerRenderer".
        try
        {
            FacesContext facesContext = FacesContext.getCurrentInstance();
            ExternalContext externalContext = facesContext.getExternalContext();

            String debugModeStr = externalContext.getInitParameter( "debugMode" );

            // Calling equals on the literal keeps a missing parameter (null) from throwing. The
            // match is exact and case-sensitive: "true" selects the debug renderer, while "TRUE",
            // "yes", an empty value or no value all give the normal one.
            if( !"true".equals( debugModeStr ) )
            {
                return "RepositoryExplorerRenderer";
            }
            else
            {
                return "RepositoryExplorerDebugRenderer";
            }
        }
        catch( Throwable t )
        {
            return ("RepositoryExplorerRenderer");
        }

    }

    /**
     * The framework uses this type to create the component. setProperties casts the component to
     * UIRepositoryExplorer, so the type registered under this name must be that class or a
     * subclass.
     */
    public String getComponentType()
    {
        return UIRepositoryExplorer.TYPE;
    }

    /**
     * The container calls this and the other setters only for attributes present on the tag.
     * Values pass through unchecked; validation and conversion are left to setProperties and the
     * component.
     */
    public void setHeight( final String height )
    {
        this.height = height;
    }

    public void setWidth( final String width )
    {
        this.width = width;
    }

    /**
     * The listener attributes are kept as opaque strings and passed to the component under the
     * same names. Nothing in this class splits or resolves them.
     */
    public void setActionListeners( final String actionListeners )
    {
        this.actionListeners = actionListeners;
    }

    public void setPostActionListeners( final String postActionListeners )
    {
        this.postActionListeners = postActionListeners;
    }

    public void setClientSideActionListener( final String clientSideActionListener )
    {
        this.clientSideActionListener = clientSideActionListener;
    }

    public void setInvokeActionOnRowDoubleClick( final String invokeActionOnRowDoubleClick )
    {
        this.invokeActionOnRowDoubleClick = invokeActionOnRowDoubleClick;
    }

    public void setToolbars( final String toolbars )
    {
        this.toolbars = toolbars;
    }

    public void setShowFooter( final String showFooter )
    {
        this.showFooter = showFooter;
    }

    public void setStartLocation( final String startLocation )
    {
        this.startLocation = startLocation;
    }

    public void setAllowMultipleSelection( final String allowMultipleSelection )
    {
        this.allowMultipleSelection = allowMultipleSelection;
    }

    public void setRetainSelection( final String retainSelection )
    {
        this.retainSelection = retainSelection;
    }

    /**
     * The tree pane width is later sent through the integer helper, so a value like "250px"
     * depends on that helper's handling. Plain width and height stay text.
     */
    public void setTreePaneWidth( final String treePaneWidth )
    {
        this.treePaneWidth = treePaneWidth;
    }

    public void setCacheQueryResults( final String cacheQueryResults )
    {
        this.cacheQueryResults = cacheQueryResults;
    }

    public void setCachingMode( final String cachingMode )
    {
        this.cachingMode = cachingMode;
    }

    public void setCafApplicationKind( final String cafApplicationKind )
    {
        this.cafApplicationKind = cafApplicationKind;
    }

    public void setCommunicationMode( final String communicationMode )
    {
        this.communicationMode = communicationMode;
    }

    public void setEnterpriseSession( final String enterpriseSession )
    {
        this.enterpriseSession = enterpriseSession;
    }

    public void setImagesURL( final String imagesURL )
    {
        this.imagesURL = imagesURL;
    }

    /**
     * Sent through the integer helper under the name "itemsPerPage" in setProperties, so the tag
     * text should be a whole number such as "25".
     */
    public void setItemsPerPage( final String itemsPerPage )
    {
        this.itemsPerPage = itemsPerPage;
    }

    public void setCacheSize( final String cacheSize )
    {
        this.cacheSize = cacheSize;
    }

    public void setOnAdvancedSearch( final String onAdvancedSearch )
    {
        this.onAdvancedSearch = onAdvancedSearch;
    }

    public void setOnCafInvocation( final String onCafInvocation )
    {
        this.onCafInvocation = onCafInvocation;
    }

    public void setOnSelect( final String onSelect )
    {
        this.onSelect = onSelect;
    }

    public void setOnSelectValidation( final String onSelectValidation )
    {
        this.onSelectValidation = onSelectValidation;
    }

    public void setRootNodes( final String rootNodes )
    {
        this.rootNodes = rootNodes;
    }

    public void setSearchListColumns( final String searchListColumns )
    {
        this.searchListColumns = searchListColumns;
    }

    public void setShowNavigation( final String showNavigation )
    {
        this.showNavigation = showNavigation;
    }

    public void setShowSearch( final String showSearch )
    {
        this.showSearch = showSearch;
    }

    public void setDefaultSearch( final String defaultSearch )
    {
        this.defaultSearch = defaultSearch;
    }

    public void setSearchTypeList( final String searchTypeList )
    {
        this.searchTypeList = searchTypeList;
    }

    public void setShowClientActionSearch( final String showClientActionSearch )
    {
        this.showClientActionSearch = showClientActionSearch;
    }

    public void setShowSearchMatchingScheme( final String showSearchMatchingScheme )
    {
        this.showSearchMatchingScheme = showSearchMatchingScheme;
    }

    public void setCustomSearchTypeList( final String customSearchTypeList )
    {
        this.customSearchTypeList = customSearchTypeList;
    }

    public void setSuperRootIcon( final String superRootIcon )
    {
        this.superRootIcon = superRootIcon;
    }

    public void setShowSuperRootNode( final String showSuperRootNode )
    {
        this.showSuperRootNode = showSuperRootNode;
    }

    public void setSuperRootTitle( final String superRootTitle )
    {
        this.superRootTitle = superRootTitle;
    }

    public void setShowToolbar( final String showToolbar )
    {
        this.showToolbar = showToolbar;
    }

    public void setPreSelectedNodes( final String preSelectedNodes )
    {
        this.preSelectedNodes = preSelectedNodes;
    }

    public void setInitialViewType( final String initialViewType )
    {
        this.initialViewType = initialViewType;
    }

    public void setTreeChildrenThreshold( final String treeChildrenThreshold )
    {
        this.treeChildrenThreshold = treeChildrenThreshold;
    }

    public void setTreeTooManyChildrenThreshold( final String treeTooManyChildrenThreshold )
    {
        this.treeTooManyChildrenThreshold = treeTooManyChildrenThreshold;
    }

    public void setListColumns( final String listColumns )
    {
        this.listColumns = listColumns;
    }

    /**
     * The parameter name differs from the field. The value ends up under the component attribute
     * "folderTreeColumns".
     */
    public void setFolderTreeColumns( final String columns )
    {
        this.folderTreeColumns = columns;
    }

    /**
     * Like setFolderTreeColumns, this stores into its own field. The value is passed to the
     * component as "categoryTreeColumns".
     */
    public void setCategoryTreeColumns( final String columns )
    {
        this.categoryTreeColumns = columns;
    }

    public void setViewMode( final String viewMode )
    {
        this.viewMode = viewMode;
    }

    public void setScope( final String scope )
    {
        this.scope = scope;
    }

    public void setUniqueId( final String uniqueId )
    {
        this.uniqueId = uniqueId;
    }

    public void setUseViewState( final String useViewState )
    {
        this.useViewState = useViewState;
    }

    /**
     * Stored as the raw locale text. setProperties passes it unchanged under
     * "preferredViewingLocale", so any locale parsing happens in the component.
     */
    public void setPreferredViewingLocale( final String locale )
    {
        this.preferredViewingLocale = locale;
    }

    /**
     * Same pattern as the preferred viewing locale, but written to the separate "productLocale"
     * attribute.
     */
    public void setProductLocale( final String locale )
    {
        this.productLocale = locale;
    }

    public void setSupportLocalizedObjects( final String supportLocalizedObjects )
    {
        this.supportLocalizedObjects = supportLocalizedObjects;
    }

    public void setLanguageCode( final String languageCode )
    {
        this.languageCode = languageCode;
    }

    public void setShowOnlyContainerKindsInTree( final String showOnlyContainerKindsInTree )
    {
        this.showOnlyContainerKindsInTree = showOnlyContainerKindsInTree;
    }

    public void setTableStyleClass( final String tableStyleClass )
    {
        this.tableStyleClass = tableStyleClass;
    }

    public void setRowStyleClass( final String rowStyleClass )
    {
        this.rowStyleClass = rowStyleClass;
    }

    public void setRowAlternatingStyleClass( final String rowAlternatingStyleClass )
    {
        this.rowAlternatingStyleClass = rowAlternatingStyleClass;
    }

    public void setRowSelectedFocusedStyleClass( final String rowSelectedFocusedStyleClass )
    {
        this.rowSelectedFocusedStyleClass = rowSelectedFocusedStyleClass;
    }

    public void setRowSelectedUnfocusedStyleClass( final String rowSelectedUnfocusedStyleClass )
    {
        this.rowSelectedUnfocusedStyleClass = rowSelectedUnfocusedStyleClass;
    }

    public void setTreeSelectedFocusedStyleClass( final String treeSelectedFocusedStyleClass )
    {
        this.treeSelectedFocusedStyleClass = treeSelectedFocusedStyleClass;
    }

    public void setTreeSelectedUnfocusedStyleClass( final String treeSelectedUnfocusedStyleClass )
    {
        this.treeSelectedUnfocusedStyleClass = treeSelectedUnfocusedStyleClass;
    }

    public void setHeadingRowStyleClass( final String headingRowStyleClass )
    {
        this.headingRowStyleClass = headingRowStyleClass;
    }

    public void setCellStyleClass( final String cellStyleClass )
    {
        this.cellStyleClass = cellStyleClass;
    }

    public void setHeaderStyleClass( final String headerStyleClass )
    {
        this.headerStyleClass = headerStyleClass;
    }

    public void setResizeBarStyleClass( final String resizeBarStyleClass )
    {
        this.resizeBarStyleClass = resizeBarStyleClass;
    }

    public void setListTableStyleClass( final String listTableStyleClass )
    {
        this.listTableStyleClass = listTableStyleClass;
    }

    /**
     * Accepted tag attribute that is ignored.
     * 
     * @param styleClass
     */
    public void setSelectedFocusedCellStyleClass( final String styleClass )
    {
        // nothing to do here
    }

    /**
     * Accepted tag attribute that is ignored.
     * 
     * @param styleClass
     */
    public void setSelectedUnfocusedCellStyleClass( final String styleClass )
    {
        // nothing to do here
    }

    /**
     * The parameter name is generic, but the value is applied with the boolean helper as
     * "showScrollBars".
     */
    public void setShowScrollBars( final String value )
    {
        this.showScrollBars = value;
    }

    /**
     * The three ajax setters follow the same store-only pattern. Their values are copied as plain
     * strings just before treePaneWidth in setProperties.
     */
    public void setAjaxMode( final String ajaxMode )
    {
        this.ajaxMode = ajaxMode;
    }

    public void setAjaxActionListeners( final String ajaxActionListeners )
    {
        this.ajaxActionListeners = ajaxActionListeners;
    }

    public void setAjaxPostActionListeners( final String ajaxPostActionListeners )
    {
        this.ajaxPostActionListeners = ajaxPostActionListeners;
    }

    public void setContextMenuEnabled( final String contextMenuEnabled )
    {
        this.contextMenuEnabled = contextMenuEnabled;
    }

    /**
     * Called by the JSF tag lifecycle once the component exists. By then every setter for
     * attributes present on the tag has run, so the fields reflect the page.
     */
    protected void setProperties( final UIComponent component )
    {
        // Lets the base tag apply its own standard properties before the explorer-specific
        // attributes are written.
        super.setProperties( component );

        // The cast runs before any attribute is written. A component of the wrong type fails with
        // a ClassCastException without being partly configured.
        UIRepositoryExplorer explorer = (UIRepositoryExplorer)component;

        // Set properties one by one.
        JSFUtil.setComponentAttribute( component, "height", height );
        // Every attribute is passed, including null values for attributes the page omitted. How
        // null is treated (skipped, cleared or stored) is up to JSFUtil.
        JSFUtil.setComponentAttribute( component, "width", width );
        JSFUtil.setComponentAttribute( component, "communicationMode", communicationMode );
        JSFUtil.setComponentAttribute( component, "enterpriseSession", enterpriseSession );
        // Boolean-typed attributes use a separate helper, so the component receives a converted
        // value rather than the raw text.
        JSFUtil.setComponentAttributeBoolean( component, "showToolbar", showToolbar );
        JSFUtil.setComponentAttributeBoolean( component, "showFooter", showFooter );
        JSFUtil.setComponentAttributeBoolean( component, "showSearch", showSearch );
        JSFUtil.setComponentAttribute( component, "defaultSearch", defaultSearch );
        JSFUtil.setComponentAttribute( component, "searchTypeList", searchTypeList );
        JSFUtil.setComponentAttributeBoolean( component, "showClientActionSearch", showClientActionSearch );
        JSFUtil.setComponentAttribute( component, "showSearchMatchingScheme", showSearchMatchingScheme );
        JSFUtil.setComponentAttribute( component, "customSearchTypeList", customSearchTypeList );
        JSFUtil.setComponentAttribute( component, "searchListColumns", searchListColumns );
        JSFUtil.setComponentAttributeBoolean( component, "showNavigation", showNavigation );
        JSFUtil.setComponentAttribute( component, "viewMode", viewMode );
        JSFUtil.setComponentAttribute( component, "listColumns", listColumns );
        JSFUtil.setComponentAttribute( component, "folderTreeColumns", folderTreeColumns );
        JSFUtil.setComponentAttribute( component, "categoryTreeColumns", categoryTreeColumns );
        JSFUtil.setComponentAttributeBoolean( component, "showSuperRootNode", showSuperRootNode );
        JSFUtil.setComponentAttribute( component, "superRootTitle", superRootTitle );
        JSFUtil.setComponentAttribute( component, "superRootIcon", superRootIcon );
        JSFUtil.setComponentAttribute( component, "rootNodes", rootNodes );
        JSFUtil.setComponentAttribute( component, "initialViewType", initialViewType );
        JSFUtil.setComponentAttribute( component, "preSelectedNodes", preSelectedNodes );
        JSFUtil.setComponentAttribute( component, "scope", scope );
        JSFUtil.setComponentAttribute( component, "uniqueId", uniqueId );
        JSFUtil.setComponentAttributeBoolean( component, "useViewState", useViewState );
        // The first of the integer-converted attributes. itemsPerPage, both tree thresholds,
        // cacheSize and treePaneWidth are the only ones sent through this helper.
        JSFUtil.setComponentAttributeInteger( component, "itemsPerPage", itemsPerPage );
        JSFUtil.setComponentAttributeInteger( component, "treeChildrenThreshold", treeChildrenThreshold );
        JSFUtil.setComponentAttributeInteger( component, "treeTooManyChildrenThreshold", treeTooManyChildrenThreshold );

        // The blank line above only groups the calls. The relative order of these attribute writes
        // has no dependency visible here, because each one targets a distinct attribute name.
        JSFUtil.setComponentAttributeInteger( component, "cacheSize", cacheSize );
        JSFUtil.setComponentAttributeBoolean( component, "allowMultipleSelection", allowMultipleSelection );
        JSFUtil.setComponentAttributeBoolean( component, "retainSelection", retainSelection );
        JSFUtil.setComponentAttribute( component, "onSelect", onSelect );
        JSFUtil.setComponentAttribute( component, "onSelectValidation", onSelectValidation );
        JSFUtil.setComponentAttribute( component, "onCafInvocation", onCafInvocation );
        JSFUtil.setComponentAttribute( component, "onAdvancedSearch", onAdvancedSearch );
        JSFUtil.setComponentAttribute( component, "actionListeners", actionListeners );
        JSFUtil.setComponentAttribute( component, "postActionListeners", postActionListeners );
        JSFUtil.setComponentAttribute( component, "clientSideActionListener", clientSideActionListener );
        JSFUtil.setComponentAttributeBoolean( component, "invokeActionOnRowDoubleClick", invokeActionOnRowDoubleClick );
        JSFUtil.setComponentAttributeBoolean( component, "cacheQueryResults", cacheQueryResults );
        JSFUtil.setComponentAttribute( component, "cachingMode", cachingMode );
        JSFUtil.setComponentAttribute( component, "cafApplicationKind", cafApplicationKind );
        JSFUtil.setComponentAttribute( component, "toolbars", toolbars );
        JSFUtil.setComponentAttribute( component, "imagesURL", imagesURL );
        JSFUtil.setComponentAttribute( component, "preferredViewingLocale", preferredViewingLocale );
        JSFUtil.setComponentAttribute( component, "productLocale", productLocale );
        JSFUtil.setComponentAttributeBoolean( component, "supportLocalizedObjects", supportLocalizedObjects );
        JSFUtil.setComponentAttribute( component, "languageCode", languageCode );
        JSFUtil.setComponentAttributeBoolean( component, "showOnlyContainerKindsInTree", showOnlyContainerKindsInTree );
        JSFUtil.setComponentAttribute( component, "tableStyleClass", tableStyleClass );
        JSFUtil.setComponentAttribute( component, "rowStyleClass", rowStyleClass );
        JSFUtil.setComponentAttribute( component, "rowAlternatingStyleClass", rowAlternatingStyleClass );
        JSFUtil.setComponentAttribute( component, "rowSelectedFocusedStyleClass", rowSelectedFocusedStyleClass );
        JSFUtil.setComponentAttribute( component, "rowSelectedUnfocusedStyleClass", rowSelectedUnfocusedStyleClass );
        JSFUtil.setComponentAttribute( component, "treeSelectedFocusedStyleClass", treeSelectedFocusedStyleClass );
        JSFUtil.setComponentAttribute( component, "treeSelectedUnfocusedStyleClass", treeSelectedUnfocusedStyleClass );
        JSFUtil.setComponentAttribute( component, "headingRowStyleClass", headingRowStyleClass );
        JSFUtil.setComponentAttribute( component, "cellStyleClass", cellStyleClass );
        JSFUtil.setComponentAttribute( component, "headerStyleClass", headerStyleClass );
        JSFUtil.setComponentAttribute( component, "resizeBarStyleClass", resizeBarStyleClass );
        JSFUtil.setComponentAttribute( component, "listTableStyleClass", listTableStyleClass );
        JSFUtil.setComponentAttribute( component, "startLocation", startLocation );
        JSFUtil.setComponentAttributeBoolean( component, "showScrollBars", showScrollBars );
        // ajax
        JSFUtil.setComponentAttribute( component, "ajaxMode", ajaxMode );
        JSFUtil.setComponentAttribute( component, "ajaxActionListeners", ajaxActionListeners );
        JSFUtil.setComponentAttribute( component, "ajaxPostActionListeners", ajaxPostActionListeners );

        // Applied near the end, but after all the other attributes and before reinitialize, like
        // every write. Moving it after the reinitialize call would leave the component built
        // without it.
        JSFUtil.setComponentAttributeInteger( component, "treePaneWidth", treePaneWidth );
        JSFUtil.setComponentAttributeBoolean( component, "contextMenuEnabled", contextMenuEnabled );

        // Reinitializing must come after all attribute writes so the explorer rebuilds from the
        // complete configuration. Calling it earlier would initialize from old or missing values.
        try
        {
            // re-initialize the URE
            explorer.reinitialize();
        }
        catch( UREComponentException e )
        {
            // The level check avoids building the log call when fatal logging is off. The
            // exception is rethrown either way, so logging never hides the failure.
            if( m_log.isFatalEnabled() )
                m_log.fatal( "exception from UIRepositoryExplorer#reinitialize().", e );
            // The overridden setProperties declares no checked exceptions, so the component's
            // checked failure is wrapped in an unchecked one that keeps it as the cause.
            throw new RuntimeException( "URE initialization failed!", e );
        }
    }

    /**
     * Looks up a class by name for the logger setup. A missing class becomes a
     * NoClassDefFoundError with the lookup failure attached as its cause.
     */
    static Class loadClass( final String className )
    {

        try
        {
            {
                try
                {
                    // The one-argument form loads and initializes the class through the caller's
                    // class loader. Here the name is this class itself, so the lookup is expected
                    // to succeed.
                    return Class.forName( className );
                }
                catch( final ClassNotFoundException e )
                {
                    // initCause returns a plain Throwable, so the cast restores the error type for
                    // the throw. The original ClassNotFoundException stays reachable through
                    // getCause.
                    throw (NoClassDefFoundError)new NoClassDefFoundError().initCause( e );
                }
            }
        }
        catch( Throwable _t )
        {
            // Passes on whatever was thrown, including the NoClassDefFoundError above, without
            // wrapping it. Writing throw in front of the call tells the compiler this path never
            // returns normally.
            throw rethrow( _t );
        }
    }

    /**
     * Generic rethrow: after type erasure the cast to T checks nothing, so any Throwable, checked
     * or not, leaves the method unchanged without being declared. The RuntimeException return type
     * is never actually returned; it exists so callers can write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow( final Throwable throwable ) throws T
    {
        throw (T)throwable;
    }
}
