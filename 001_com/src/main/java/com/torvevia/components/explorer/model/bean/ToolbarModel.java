/*
 * Holds the state of one toolbar: its index, a name built from that index, and whether it should
 * be shown at all.
 */
package com.torvevia.components.explorer.model.bean;

import java.util.Iterator;
import java.util.List;

/**
 * 
 * Model for the toolbar.
 * Includes the state about each individual toolbar components
 *
 */
public class ToolbarModel extends BaseComponentModel
{
    /**
     * The serialVersionUID
     */
    private static final long serialVersionUID = 1335623718567967533L;
    
    // Index of the toolbar
    private int index;
       

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
    
    
    public String getToolbarName() {
        // The name is "toolbar" followed by the index, so index 2 gives "toolbar2".
        return new StringBuffer().append("toolbar").append(this.index).toString();
    }
    
    public boolean isShowToolbar() {
        
        List children = getChildren();   
        Iterator it = children.iterator();
        
        while (it.hasNext())
        {
            // Each child must be an IToolbarComponentModel. The first child with content shows the
            // toolbar, and an empty child list hides it.
            IToolbarComponentModel toolbarComponent = (IToolbarComponentModel) it.next();
            if (toolbarComponent.hasContentToRender())
            {
                return true;
            }
        }
        
        return false;
    }

}
