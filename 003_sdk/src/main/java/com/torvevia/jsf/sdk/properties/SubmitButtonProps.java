package com.torvevia.jsf.sdk.properties;

import java.io.Serializable;

/**
 * This class lists the properties of the Submit button. 
 * It specifies whether the button appears and its alignment (none, left, center, right, or justify).
 */
public class SubmitButtonProps extends ButtonProps implements Serializable
{
	private static final boolean DEFAULT_VISIBLE = true;

    private boolean visible = DEFAULT_VISIBLE;

    /**
     * Right-aligned by default, not NotSet.
     */
    private int alignment = HorizontalAlign.Right;

    public SubmitButtonProps()
    {
        super();
    }

	/**
     * 
     * @param text the button text
     */
    public SubmitButtonProps(String text)
    {
        super(text);
    }

    /**
     * Checks whether the submit button is visible.
     * 
     * @return
     *         a boolean representing whether the submit button is visible.
     */
    public boolean isVisible()
    {
        return this.visible;
    }

    /**
     * Set the visibility of the submit button.
     * 
     * @param visible
     *            a <code>boolean</code> value
     */
    public void setVisible( boolean visible )
    {
        this.visible = visible;
    }

    /**
     * Get the alignment of the submit button. Note: Valid choices are specified by the <code>HorizontalAlign</code> constants.
     * 
     * @return 
     *         the desired submit button alignment.
     */
    public int getAlignment()
    {
        return this.alignment;
    }

    /**
     * Set the alignment of the submit button. Note: Valid choices are specified by the <code>HorizontalAlign</code> constants.
     * 
     * @param alignment
     *            the desired submit button alignment.
     */
    public void setAlignment( int alignment )
    {
		// Relies on the HorizontalAlign codes being contiguous from NotSet (0) to Justify (4). An
		// out-of-range value is silently ignored and the current alignment is kept.
		if(HorizontalAlign.NotSet <= alignment && 
				alignment <= HorizontalAlign.Justify)	
			this.alignment = alignment;
    }
}
