package com.torvevia.components.explorer.ui.impl;

import java.io.Serializable;

/**
 * What a column renders for one cell: a text, an image path or raw markup, with an optional
 * second value (overlay icon), tooltip and kind icon.
 */
public class CellValue
    implements
        Serializable
{

    private static final long serialVersionUID = -1200567407829102317L;

    /** The shared empty cell; renderers compare with it by identity. */
    public static final CellValue EMPTY_CELL = new CellValue("", CellType.Text);

    private String value;
    private String value2;
    private String tooltip;
    private String kindIcon;
    private String actionExtraParameters;
    private Integer iconType;
    private CellType type;

    public CellValue(String value, CellType type) {
        this.value = value;
        this.type = type;
    }

    public CellValue(String value, String value2, String tooltip, CellType type) {
        this(value, type);
        this.value2 = value2;
        this.tooltip = tooltip;
    }

    public String getValue() {
        return value;
    }

    /**
     * @return the second value: an overlay icon path for an image cell.
     */
    public String getValue2() {
        return value2;
    }

    public String getTooltip() {
        return tooltip;
    }

    public CellType getType() {
        return type;
    }

    public String getKindIcon() {
        return kindIcon;
    }

    public void setKindIcon(String kindIcon) {
        this.kindIcon = kindIcon;
    }

    public String getActionExtraParameters() {
        return actionExtraParameters;
    }

    /**
     * @return one of the RootNodeIconTypeEnum values, or null.
     */
    public Integer getIconType() {
        return iconType;
    }

    public void setIconType(Integer iconType) {
        this.iconType = iconType;
    }

    /**
     * The kind of a cell value: escaped text, image path or raw markup. A Java 1.4 enum-like
     * class.
     */
    public static class CellType
        implements
            Serializable
    {

        private static final long serialVersionUID = 3315873416218719386L;

        public static final int _Text = 1;
        public static final int _Image = 2;
        public static final int _Markup = 3;

        public static final CellType Text = new CellType(_Text);
        public static final CellType Image = new CellType(_Image);
        public static final CellType Markup = new CellType(_Markup);

        private final int _CellType;

        private CellType(int enumVal) {
            _CellType = enumVal;
        }

        public int value() {
            return _CellType;
        }

        public boolean equals(Object o) {
            return o instanceof CellType && ((CellType) o)._CellType == _CellType;
        }

        public int hashCode() {
            return _CellType;
        }

        public final String toString() {
            switch (_CellType) {
                case _Text:
                    return "Text";
                case _Image:
                    return "Image";
                case _Markup:
                    return "Markup";
                default:
                    break;
            }
            return "unknown";
        }
    }
}
