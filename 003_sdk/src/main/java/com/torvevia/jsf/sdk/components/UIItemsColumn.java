package com.torvevia.jsf.sdk.components;

import com.torvevia.jsf.common.JSFUtil;
import com.dranetor.sdk.occa.infostore.IInfoObject;

import javax.faces.context.FacesContext;

/**
 * A column control holding a field name, header text, a hyperlink flag and row and column indices;
 * its getters prefer component attributes and fall back to these fields.
 */
public class UIItemsColumn extends UIBaseControl
{

    public static String TYPE="ItemsColumn";
    
    /**
     * Not written by saveState, so it is null after a restore until set again.
     */
    private IInfoObject infoObject = null;    
    private String field =null;
    private String headerText = null;
    
    private boolean hyperlink = true;
    
    /**
     * Both indices start at -1 until set and survive saveState and restoreState.
     */
    private int columnIndex = -1;
    private int rowIndex = -1;
    
    
    /**
     * @return Returns the headerText.
     */
    public String getHeaderText()
    {
        return JSFUtil.getComponentAttributeString(this, "headerText", headerText);
    }
    /**
     * @param headerText The headerText to set.
     */
    public void setHeaderText(String headerText)
    {
        this.headerText = headerText;
    }
    
    /**
     * @return Returns the field.
     */
    public String getField()
    {
        return JSFUtil.getComponentAttributeString(this, "field", field);
    }
    /**
     * @param field The field to set.
     */
    public void setField(String field)
    {
        this.field = field;
    }
    
    
    
    /**
     * @return the hyperlink
     */
    public boolean isHyperlink()
    {
        return JSFUtil.getComponentAttributeBoolean(this, "hyperlink", hyperlink);
    }
    /**
     * @param hyperlink the hyperlink to set
     */
    public void setHyperlink(boolean hyperlink)
    {
        this.hyperlink = hyperlink;
    }
    
    
    
    
    
    /**
     * Set the info object.
     * 
     * @param value The info object to set.
     */
    public void setInfoObject(IInfoObject value)
    {
        infoObject = value;
    }
    
    /**
     * Get the info object.
     * 
     * @return The IInfoObject.
     */
    public IInfoObject getInfoObject()
    {
        return infoObject;
    }
    
    
    /**
     * @return the columnIndex
     */
    public int getColumnIndex()
    {
        return columnIndex;
    }
    
    /**
     * @param columnIndex the columnIndex to set
     */
    public void setColumnIndex(int columnIndex)
    {
        this.columnIndex = columnIndex;
    }
    
    
    
    /**
     * @return the rowIndex
     */
    public int getRowIndex()
    {
        return rowIndex;
    }
    
    
    /**
     * @param rowIndex the rowIndex to set
     */
    public void setRowIndex(int rowIndex)
    {
        this.rowIndex = rowIndex;
    }
    
    /**
     * This is overloaded from the default implementation.
     * This column reads no request parameters.
     * 
     * @param context
     * @see javax.faces.component.UIComponent#decode(javax.faces.context.FacesContext)
     */
    public void decode(FacesContext context)
    {
        // Required by the UIComponent.decode contract; the method reads no request parameters
        // after this.
        if (context == null)
        {
            throw new NullPointerException();
        }
        
        if (!isEnabled())
            return;
        
    }
    
    
    
    
    
    public String getFamily()
    {
        return TYPE;
    }
    
    
    
    public Object saveState(FacesContext context)
    {
        // remove the default actionlistener
        removeDefaultActionListener(context);
        
        // The default listener is detached before super.saveState so it is not recorded;
        // restoreState does not attach it. Slot order must match restoreState, and infoObject is
        // left out.
        Object values[] = new Object[6];
        values[0] = super.saveState(context);
        values[1] = field;
        values[2] = headerText;
        values[3] = new Boolean(hyperlink);
        values[4] = new Integer(rowIndex);
        values[5] = new Integer(columnIndex);
        
        // add back an actionlistener
        addDefaultActionListener(context);
        
        return values;
    }
    
    public void restoreState(FacesContext context, Object state)
    {
        // remove the default actionListener
        removeDefaultActionListener(context);
        
        Object values[] = (Object[]) state;
        super.restoreState(context, values[0]);
        
        field = (String) values[1];
        headerText = (String) values[2];
        // Slots 3 to 5 are unboxed, so a null entry throws here.
        hyperlink = (Boolean) values[3];
        rowIndex = (Integer) values[4];
        columnIndex = (Integer) values[5];
    }
}
