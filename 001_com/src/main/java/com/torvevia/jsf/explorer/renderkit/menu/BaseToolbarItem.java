package com.torvevia.jsf.explorer.renderkit.menu;

/**
 * Shared state for toolbar items that render themselves as JavaScript: the variable name the item
 * is declared as, the toolbar variable it is added to, and an id. The id has no setter, so it
 * stays fixed after construction.
 */
public abstract class BaseToolbarItem implements ToolbarItem {

    /**
     * The javascript toolbar element reference.
     */
    private String reference;

    /**
     * The javascript toolbar reference.
     */
    private String toolbarReference;

    /**
     * The toolbar item identifier.
     */
    private String id;

    /**
     * Constructor.
     * @param reference     The toolbar element reference
     * @param toolbarReference   The toolbar reference
     * @param id             The item identifier
     */
    protected BaseToolbarItem( String reference, String toolbarReference, String id ) {
        // No argument is checked here. A null reference or toolbar reference is written into the
        // script as the text "null".
        this.reference = reference;
        this.toolbarReference = toolbarReference;
        this.id = id;
    }

    /**
    * Get the item reference.
    * @return The reference
    */
    public String getReference() {
        return reference;
    }

    /**
     * Set the item reference.
     * @param reference The reference
     */
    public void setReference( String reference ) {
        this.reference = reference;
    }

    /**
     * Get the toolbar reference.
     * @return The reference
     */
    public String getToolbarReference() {
        return toolbarReference;
    }

    /**
     * Set the toolbar reference.
     * @param toolbarReference The reference
     */
    public void setToolbarReference( String toolbarReference ) {
        this.toolbarReference = toolbarReference;
    }

    /**
     * Get the toolbar item ID.
     * @return The ID
     */
    public String getId() {
        return id;
    }
}
