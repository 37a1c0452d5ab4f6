/*
 * Event of type Error holding a Throwable, a message, or both. The two shorter constructors
 * delegate to the full one and pass null for the part they omit, so either getter may return null.
 */
package com.torvevia.components.explorer.model.event;

import com.torvevia.components.explorer.model.bean.RepositoryExplorerModel;
import com.torvevia.jsf.explorer.event.IRepositoryExplorerEvent.EventTypeEnum;

/**
 * Event describing an error to be displayed in the UI.
 * 
 *
 */
public class ErrorActionEvent extends ActionEvent
{
	private static final long serialVersionUID = 8146268769202291310L;
	
	private Throwable exception;
	private String message;
	
	public ErrorActionEvent(RepositoryExplorerModel model, Throwable exception, String message)
	{
		super(model, EventTypeEnum.Error);
		this.exception = exception;
		this.message = message;
	}
	
	public ErrorActionEvent(RepositoryExplorerModel model, Throwable exception)
	{
		// The message stays null here; it is not taken from the exception's own message.
		this(model, exception, null);
	}
	
	public ErrorActionEvent(RepositoryExplorerModel model, String message)
	{
		this(model, null, message);
	}
	
	public Throwable getException()
	{
		return this.exception;
	}
	
	public String getMessage()
	{
		return this.message;
	}
}
