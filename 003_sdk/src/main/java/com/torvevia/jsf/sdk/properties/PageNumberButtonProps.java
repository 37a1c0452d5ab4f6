package com.torvevia.jsf.sdk.properties;

import java.io.Serializable;

/**
 * The properties of the pager's page number buttons: their text and their
 * <code>PageNumberButtonType</code>.
 */
public class PageNumberButtonProps implements Serializable
{
	private String text = null;
	private int type = PageNumberButtonType.LinkButton;

	/**
	 * @param text the button text
	 */
	public PageNumberButtonProps(String text)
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

	public int getType()
	{
		return this.type;
	}

	public void setType(int type)
	{
		this.type = type;
	}
}
