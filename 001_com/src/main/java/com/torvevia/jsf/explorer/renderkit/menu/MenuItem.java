package com.torvevia.jsf.explorer.renderkit.menu;

/**
 * An item in a menu container.
 */

public interface MenuItem {
   /**
    * Get the parent menu container.
    * @return parent
    */
   public MenuContainer getParent();

   /**
    * Set the parent menu container.
    * @param parent
    */
   public void setParent(MenuContainer parent);

   public String getLabel();

   /**
    * index is the item's position in the parent's item list, matching its slot in the parent's
    * item array.
    */
   public String render(int index);

   /* (non-Javadoc)
    * @see com.torvevia.jsf.explorer.renderkit.menu.DefaultMenuItem#getAdditionalRenderString()
    */
   public String getAdditionalRenderString();

   /**
    * The shown implementations return "" rather than null when there is no extra code.
    */
   public String renderAdditionalString();
}
