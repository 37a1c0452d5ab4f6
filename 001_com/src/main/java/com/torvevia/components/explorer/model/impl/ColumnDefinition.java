package com.torvevia.components.explorer.model.impl;

import com.torvevia.components.explorer.model.ILocalizable;
import com.torvevia.components.explorer.ui.impl.CellValue;
import com.torvevia.components.explorer.ui.impl.RootNodeIconTypeEnum;
import com.torvevia.components.explorer.ui.impl.UINode;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The kinds of column an application can show. Each one makes its own target column class.
 */
public class ColumnDefinition implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int _Name = 1;
    public static final int _Kind = 2;
    public static final int _LastModified = 5;
    public static final int _MarkedAsRead = 6;
    public static final int _Checkbox = 7;
    public static final int _KindIcon = 8;

    public static final ColumnDefinition Name = new ColumnDefinition(_Name);
    public static final ColumnDefinition Kind = new ColumnDefinition(_Kind);
    public static final ColumnDefinition LastModified = new ColumnDefinition(_LastModified);
    public static final ColumnDefinition MarkedAsRead = new ColumnDefinition(_MarkedAsRead);
    public static final ColumnDefinition Checkbox = new ColumnDefinition(_Checkbox);
    /** The kind icon the tree shows before the node's other columns. */
    public static final ColumnDefinition KindIcon = new ColumnDefinition(_KindIcon);

    private static final String[] NAMES = { null, "Name", "Kind", null, null, "LastModified",
            "MarkedAsRead", "Checkbox", "KindIcon" };

    private final int value;

    private ColumnDefinition(int value)
    {
        this.value = value;
    }

    public int value()
    {
        return value;
    }

    public static ColumnDefinition fromInt(int value)
    {
        switch (value) {
            case _Name: return Name;
            case _Kind: return Kind;
            case _LastModified: return LastModified;
            case _MarkedAsRead: return MarkedAsRead;
            case _Checkbox: return Checkbox;
            case _KindIcon: return KindIcon;
        }
        throw new IndexOutOfBoundsException("Invalid enum index " + value);
    }

    private Object readResolve()
    {
        return fromInt(value);
    }

    public String toString()
    {
        return NAMES[value];
    }

    /**
     * The column for this definition with the given settings (info may be null).
     */
    public ColumnWrapper createColumn(ColumnInfo info, ILocalizable localizable)
    {
        return new ColumnWrapper(createTarget(localizable), info == null ? new ColumnInfo() : info, localizable);
    }

    private BaseColumn createTarget(ILocalizable l)
    {
        switch (value) {
            case _Name: return new NameColumn(l);
            case _Kind: return new KindColumn(l);
            case _LastModified: return new LastModifiedColumn(l);
            case _MarkedAsRead: return new MarkedAsReadColumn(l);
            case _KindIcon: return new KindIconColumn(l);
            default: return new CheckboxColumn(l);
        }
    }

    /** The object's title, with its kind icon. */
    public static class NameColumn extends BaseColumn
    {
        private static final long serialVersionUID = 1L;

        public NameColumn(ILocalizable l) { super("SI_NAME", "name", l); }

        public CellValue render(UINode node)
        {
            return new CellValue(node.getTitle() == null ? "" : node.getTitle(), CellValue.CellType.Text);
        }

        public boolean shouldShowKindIcon() { return true; }
    }

    /** The object's kind. */
    public static class KindColumn extends BaseColumn
    {
        private static final long serialVersionUID = 1L;

        public KindColumn(ILocalizable l) { super("SI_KIND", "kind", l); }

        public CellValue render(UINode node)
        {
            return new CellValue(node.getKind() == null ? "" : node.getKind(), CellValue.CellType.Text);
        }
    }

    /** The time of the last change, in the viewing locale. */
    public static class LastModifiedColumn extends BaseColumn
    {
        private static final long serialVersionUID = 1L;

        public LastModifiedColumn(ILocalizable l) { super("SI_UPDATE_TS", "lastmodified", l); }

        public CellValue render(UINode node)
        {
            Object v = node.getDataNode() == null ? null : node.getDataNode().getValue(getProperty());
            if (!(v instanceof Date))
                return super.render(node);
            Locale locale = getLocalizable() == null ? null : getLocalizable().getPreferredViewingLocale();
            DateFormat f = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT,
                    locale == null ? Locale.getDefault() : locale);
            return new CellValue(f.format((Date) v), CellValue.CellType.Text);
        }
    }

    /** "true" when the user has read the object, "false" when not; empty for other nodes. */
    public static class MarkedAsReadColumn extends BaseColumn implements IMarkedAsReadColumn
    {
        private static final long serialVersionUID = 1L;

        public MarkedAsReadColumn(ILocalizable l) { super(PROPERTY, "markedasread", l); }

        public CellValue render(UINode node)
        {
            Object v = node.getDataNode() == null ? null : node.getDataNode().getValue(PROPERTY);
            return v == null ? CellValue.EMPTY_CELL : new CellValue(v.toString(), CellValue.CellType.Text);
        }

        public boolean isSortable() { return false; }
    }

    /**
     * The icon of the node's kind ("kind/&lt;kind&gt;"), or for a root node with a custom icon that
     * icon's path.
     */
    public static class KindIconColumn extends BaseColumn
    {
        private static final long serialVersionUID = 1L;

        /** Overlay icon (relative to the context) drawn over a shortcut's kind icon. */
        public static final String SHORTCUT_OVERLAY = "ure/ure/images/shortcut_overlay.gif";

        private String rootIconPath;

        public KindIconColumn(ILocalizable l) { super(null, "kindicon", l); }

        /** Shows the given path (relative to the context) for the root node itself. */
        public void setRootIconPath(String iconPath) { this.rootIconPath = iconPath; }

        public CellValue render(UINode node)
        {
            if (rootIconPath != null && node.getParent() == null) {
                CellValue v = new CellValue(rootIconPath, CellValue.CellType.Image);
                v.setIconType(RootNodeIconTypeEnum.Custom);
                return v;
            }
            // a shortcut (its source is another object) gets the shortcut overlay as second icon
            return new CellValue("kind/" + node.getKind(), node.getSourceID() != node.getID() ? SHORTCUT_OVERLAY
                    : null, null, CellValue.CellType.Image);
        }

        public CellValue renderHeader() { return CellValue.EMPTY_CELL; }
    }
}
