package com.torvevia.components.explorer.ui.toolbar;

import java.io.Serializable;

/**
 * A toolbar button for one client action, named by usage and either action type or action name,
 * with its own label, tooltip and icon settings.
 */
public class ClientActionOverride
    implements
        IToolbarComponent,
        IToolbarMenuItem,
        Serializable
{

    private static final long serialVersionUID = 3489062241380990734L;

    private String usageName;
    private String name;
    private boolean overrideActionType;
    private boolean showIcon = true;
    private String label;
    private String tooltip;
    private ClientActionUsage.LabelType labelType = ClientActionUsage.LabelType.ActionName;
    private ClientActionUsage.TooltipType tooltipType = ClientActionUsage.TooltipType.ActionTooltip;
    private String onSelectionChange;
    private ContextMenuConfiguration contextMenuConfiguration;

    public ClientActionOverride() {
    }

    /**
     * @param usageName the usage of the action
     * @param name the action type when overrideActionType is true, else the action name
     * @param overrideActionType whether name is an action type
     */
    public ClientActionOverride(String usageName, String name, boolean overrideActionType) {
        this.usageName = usageName;
        this.name = name;
        this.overrideActionType = overrideActionType;
    }

    public String getUsageName() {
        return usageName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isOverrideActionType() {
        return overrideActionType;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public ClientActionUsage.LabelType getLabelType() {
        return labelType;
    }

    public void setLabelType(ClientActionUsage.LabelType labelType) {
        this.labelType = labelType;
    }

    public ClientActionUsage.TooltipType getTooltipType() {
        return tooltipType;
    }

    public void setTooltipType(ClientActionUsage.TooltipType tooltipType) {
        this.tooltipType = tooltipType;
    }

    /**
     * @return the name of a client function called when the selection changes, or null.
     */
    public String getOnSelectionChange() {
        return onSelectionChange;
    }

    public void setOnSelectionChange(String onSelectionChange) {
        this.onSelectionChange = onSelectionChange;
    }

    public ContextMenuConfiguration getContextMenuConfiguration() {
        return contextMenuConfiguration;
    }

    public void setContextMenuConfiguration(ContextMenuConfiguration contextMenuConfiguration) {
        this.contextMenuConfiguration = contextMenuConfiguration;
    }
}
