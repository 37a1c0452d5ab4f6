package com.torvevia.jsf.sdk.properties;

import java.io.Serializable;

/**
 * The properties of the logon's system (server) field: its label text, whether it appears and
 * whether it is read only.
 */
public class SystemProps implements Serializable
{
	private String text = null;
	private boolean visible = true;
	private boolean readOnly = false;

	public String getText()
	{
		return this.text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	/**
	 * @return whether the system field is visible
	 */
	public boolean isVisible()
	{
		return this.visible;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	/**
	 * @return whether the system field is read only
	 */
	public boolean isReadOnly()
	{
		return this.readOnly;
	}

	public void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
	}
}
