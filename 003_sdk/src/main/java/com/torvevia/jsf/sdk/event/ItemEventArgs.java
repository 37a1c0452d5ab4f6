package com.torvevia.jsf.sdk.event;

/**
 * It encapsulates information about an item and generally is accompanied by some 
 * events to tell which item such events target at. 
 *
 */
public class ItemEventArgs
{
    
    //---------------------- Private Data Members --------------------------------------//
    
    private String itemID = null;
    private String itemType = null;
    /**
     * -1 means no column was supplied, either from the two-argument constructor or from a rejected
     * id.
     */
    private int columnIndex = -1;
    
    //---------------------- Construction --------------------------------------//

    /**
     * Constructor
     */
    public ItemEventArgs(String id, String type){
    	// A null or empty id discards the type as well. For example ("", "folder") yields a null
    	// id and a null type.
    	if (id != null && id.length() > 0){
	    	itemID = id;
	    	itemType = type;
    	}    	
    }
    
    /**
     * Constructor
     */
    public ItemEventArgs(String id, String type, int index){
    	// With a null or empty id, the index is dropped too, so getColumnIndex stays -1.
    	if (id != null && id.length() > 0){
	    	itemID = id;
	    	itemType = type;
	    	columnIndex = index;
    	}    	
    }
    
    //---------------------- Properties --------------------------------------//
    
    /**
     * Get the item ID of this event
     * @return the item id
     */
    public String getItemID(){
    	return itemID;
    }
    
    /**
     * Get the item type of this event  
     * @return the item type
     */
    public String getItemType(){
    	return itemType;
    }

    /**
     * Get the column index that this component is in
     * @return index the column index of the item
     */
    public int getColumnIndex(){
        return columnIndex;
    }
    
}
