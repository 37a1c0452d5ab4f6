package com.torvevia.components.explorer.model.actions;

import java.io.Serializable;
import java.util.List;

/**
 * An action offered on nodes: a built-in server action (source 1) or a client action.
 */
public interface IAction extends Serializable
{
    int getId();

    String getName();

    /** Display name; a bundle key when getSource() is 1. */
    String getDisplayName();

    /** Built-in type: delete, rename, copy, move, createshortcut, createfolder, ... */
    String getType();

    /** -1 always, 0 without selection, 1 for one selected node, 2 for any selection. */
    int getSelectionCardinality();

    /** OBJ.*, NEW.* or GEN.* */
    String getUsage();

    /** The kinds the action applies to; empty means all. */
    List getApplicableTypes();

    int orderPreference();

    String getActionUrl();

    String getImage();

    /** 1 for built-in actions. */
    int getSource();

    String getTooltip();

    boolean isInvokedOnTarget();

    int getActionSet();
}
