/*
 * Event base class that stores a RepositoryExplorerModel as its EventObject source, with an
 * EventTypeEnum tag; getModel casts the source back.
 */
package com.torvevia.components.explorer.model.event;

import com.torvevia.components.explorer.model.bean.RepositoryExplorerModel;
import com.torvevia.jsf.explorer.event.IRepositoryExplorerEvent.EventTypeEnum;

import java.util.EventObject;

/**
 * Super class for all action events fired by the Repository Explorer
 * 
 *
 */
public class ActionEvent extends EventObject
{
	private static final long serialVersionUID = 4965757627624620917L;
	
	private EventTypeEnum type;
	
	public ActionEvent(RepositoryExplorerModel model, EventTypeEnum type)
	{
		// EventObject throws IllegalArgumentException on a null source, so model must not be null.
		super(model);
		this.type = type;
	}
	
	public EventTypeEnum getType()
	{
		return this.type;
	}
	
	public RepositoryExplorerModel getModel()
	{
		// The cast holds because the only constructor takes a RepositoryExplorerModel as source.
		return (RepositoryExplorerModel) getSource();
	}
	
	/**
	 * Accepts every listener; subclasses that do not override this reach all of them.
	 */
	public boolean isAppropriateListener(ActionListener listener)
	{
		return true;
	}
}
