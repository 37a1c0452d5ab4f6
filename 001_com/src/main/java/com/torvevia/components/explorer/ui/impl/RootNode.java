package com.torvevia.components.explorer.ui.impl;

import java.io.Serializable;
import java.util.List;

import com.torvevia.components.explorer.model.IContainerDataSource;
import com.torvevia.components.explorer.model.INodeSearchableController;
import com.torvevia.components.explorer.model.INodeSelectionController;
import com.torvevia.components.explorer.model.IRootNode;
import com.torvevia.components.explorer.model.bean.RepositoryExplorerModel;
import com.torvevia.components.explorer.ui.UINodeFactory;

/**
 * A root of the explorer as the application describes it: a repository object (by id or cuid)
 * or a custom node with a title and custom children.
 */
public class RootNode
    implements
        IRootNode,
        Serializable
{

    private static final long serialVersionUID = -6180983301926622541L;

    /** The start location that names the root node itself. */
    public static final String ROOT_LOCATION = "0";

    /** The id of a root node given by cuid or a custom root node. */
    public static final int NO_ID = -1;

    private int id = NO_ID;
    private String cuid;
    private String title;
    private String kind = "Folder";
    private String startLocation;
    private int startLocationMarker = -1;
    private List customChildren;
    private ViewTagEnum viewTag = ViewTagEnum.Folder;
    private ColumnList listColumns;
    private IContainerDataSource containerDataSource;
    private List containerKinds;
    private INodeSelectionController selectionController;
    private INodeSearchableController searchableController;
    private Integer iconType = RootNodeIconTypeEnum.Default;
    private String iconPath;

    /**
     * A custom root node unless an id or cuid is set.
     */
    public RootNode() {
    }

    /**
     * The repository object with this id.
     */
    public RootNode(int id) {
        this.id = id;
    }

    /**
     * The repository object with this cuid.
     */
    public RootNode(String cuid) {
        this.cuid = cuid;
    }

    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    public String getCUID() {
        return cuid;
    }

    /**
     * @return true when the node has neither id nor cuid: it is defined here, not read from the
     *         repository.
     */
    public boolean isCustomNode() {
        return id == NO_ID && cuid == null;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the kind of a custom node, "Folder" unless set.
     */
    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    /**
     * @return ROOT_LOCATION, an id or a cuid of the object shown first, or null.
     */
    public String getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }

    /**
     * @return the index of the custom child that holds the start location, -1 for none.
     */
    public int getStartLocationMarker() {
        return startLocationMarker;
    }

    /**
     * @return the RootNode children of a custom node, or null.
     */
    public List getCustomChildren() {
        return customChildren;
    }

    public ViewTagEnum getViewTag() {
        return viewTag;
    }

    public void setViewTag(ViewTagEnum viewTag) {
        this.viewTag = viewTag;
    }

    public ColumnList getListColumns() {
        return listColumns;
    }

    public void setListColumns(ColumnList listColumns) {
        this.listColumns = listColumns;
    }

    public IContainerDataSource getContainerDataSource() {
        return containerDataSource;
    }

    /**
     * @return the kinds that hold children, or null.
     */
    public List getContainerKinds() {
        return containerKinds;
    }

    public void setContainerKinds(List containerKinds) {
        this.containerKinds = containerKinds;
    }

    public INodeSelectionController getSelectionController() {
        return selectionController;
    }

    public INodeSearchableController getSearchableController() {
        return searchableController;
    }

    /**
     * @return RootNodeIconTypeEnum.Default (the kind icon) or Custom (getIconPath()).
     */
    public Integer getIconType() {
        return iconType;
    }

    public void setIconType(Integer iconType) {
        this.iconType = iconType;
    }

    /**
     * @return the icon image relative to the context path, used with the Custom icon type.
     */
    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public UINodeFactory createUINodeFactory(RepositoryExplorerModel model) {
        return new DefaultUINodeFactory(model);
    }

    public String toString() {
        return "RootNode[" + (isCustomNode() ? title : id != NO_ID ? String.valueOf(id) : cuid) + "]";
    }

    /**
     * The hierarchy a root node belongs to. A Java 1.4 enum-like class.
     */
    public static class ViewTagEnum
        implements
            Serializable
    {

        private static final long serialVersionUID = 5671389210843370455L;

        public static final int _Folder = 1;
        public static final int _Category = 2;

        public static final ViewTagEnum Folder = new ViewTagEnum(_Folder);
        public static final ViewTagEnum Category = new ViewTagEnum(_Category);

        private final int _ViewTagEnum;

        private ViewTagEnum(int enumVal) {
            _ViewTagEnum = enumVal;
        }

        public int value() {
            return _ViewTagEnum;
        }

        public boolean equals(Object o) {
            return o instanceof ViewTagEnum && ((ViewTagEnum) o)._ViewTagEnum == _ViewTagEnum;
        }

        public int hashCode() {
            return _ViewTagEnum;
        }

        public final String toString() {
            return _ViewTagEnum == _Folder ? "Folder" : "Category";
        }
    }
}
