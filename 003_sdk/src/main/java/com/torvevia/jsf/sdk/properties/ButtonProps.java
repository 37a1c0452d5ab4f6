package com.torvevia.jsf.sdk.properties;

import java.io.Serializable;

/**
 * The properties of a button: its text, its type (a <code>ButtonType</code> value) and, for an
 * image button, its image URL.
 */
public class ButtonProps implements Serializable
{
	private String text = null;
	private int type = ButtonType.Button;
	private String imageURL = null;

	public ButtonProps()
	{
	}

	/**
	 * @param text the button text
	 */
	public ButtonProps(String text)
	{
		this.text = text;
	}

	public String getText()
	{
		return this.text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	/**
	 * @return the <code>ButtonType</code> of the button
	 */
	public int getType()
	{
		return this.type;
	}

	/**
	 * Set the button type. Values other than the <code>ButtonType</code> constants are ignored.
	 */
	public void setType(int type)
	{
		if (ButtonType.Button <= type && type <= ButtonType.ImageButton)
			this.type = type;
	}

	public String getImageURL()
	{
		return this.imageURL;
	}

	public void setImageURL(String imageURL)
	{
		this.imageURL = imageURL;
	}
}
