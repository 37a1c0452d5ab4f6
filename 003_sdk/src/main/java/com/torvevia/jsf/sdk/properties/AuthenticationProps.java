package com.torvevia.jsf.sdk.properties;

import java.io.Serializable;

/**
 * The properties of the logon's authentication selector: its label text and whether it appears.
 */
public class AuthenticationProps implements Serializable
{
	private String text = null;
	private boolean visible = true;

	public String getText()
	{
		return this.text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	/**
	 * @return whether the authentication selector is visible
	 */
	public boolean isVisible()
	{
		return this.visible;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}
}
