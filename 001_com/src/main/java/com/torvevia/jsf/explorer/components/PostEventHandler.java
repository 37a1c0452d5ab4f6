/*
 * Runs after a repository explorer event and rebuilds the displayed items of every actions list
 * the explorer holds. For each list it creates an ActionListFactory from the explorer and the
 * model of the list's parent toolbar. It then replaces the list's items with what the factory
 * produces from the list's configured actions. Failures are queued on the explorer as ErrorEvents
 * instead of propagating, except FacesException, which is rethrown. Being an
 * InternalActionListener, it also receives the event types that BaseRepositoryExplorerEvent
 * withholds from application listeners.
 */
package com.torvevia.jsf.explorer.components;

import com.torvevia.components.explorer.model.bean.ToolbarModel;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.jsf.explorer.components.factory.ActionListFactory;
import com.torvevia.jsf.explorer.event.ErrorEvent;
import com.torvevia.jsf.explorer.utils.ExplorerUtils;

import java.io.Serializable;
import java.util.Iterator;

import javax.faces.FacesException;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;

/**
 * UIComponent Event / Tree Cache management
 */
public class PostEventHandler implements ActionListener, Serializable, InternalActionListener
{
    private static final long serialVersionUID = 4188793899619218677L;
    /**
     * Not serialized, so after deserialization this is null until setExplorer supplies the
     * explorer again.
     */
    private transient UIRepositoryExplorer explorer;
	private static final ILogger m_log = LoggerManager.getLogger(PostEventHandler.class);

	/**
	 * Create an PostEventHandler object.
	 * 
	 * @param explorer
	 */
    public PostEventHandler(UIRepositoryExplorer explorer)
    {
       this.explorer = explorer;
    }
    
    /**
     * Sets the explorer
     * 
     * @param explorer
     */
    public void setExplorer(UIRepositoryExplorer explorer) { this.explorer = explorer; }
    
    /**
     * @see javax.faces.event.ActionListener#processAction(javax.faces.event.ActionEvent)
     */
    public void processAction(ActionEvent actionEvent) throws AbortProcessingException
    { 
       // Action events that are not repository explorer events are ignored.
       if(actionEvent instanceof BaseRepositoryExplorerEvent) 
       {
           try
           {
        	   for ( final Iterator iter = explorer.getUIActionsLists().iterator(); iter.hasNext(); )
        	   {
        		   // The casts assume each list's parent is a UIToolbar whose model is a
        		   // ToolbarModel; a mismatch throws ClassCastException, which lands in the
        		   // Throwable branch.
        		   final UIActionsList actionsList = (UIActionsList)iter.next();
        		   final ActionListFactory factory =
        			   new ActionListFactory( explorer,
        							          (ToolbarModel)((UIToolbar)actionsList.getParent()).getModel() );
        		   
        		   actionsList.setItems( factory.createActions( actionsList.getActions() ) );
        	   }
           }
           catch( UREActionExecutionException rae )
           {
               // The loop stops at the failing list, so lists after it keep their previous items.
               explorer.queueEvent(new ErrorEvent(explorer, rae));
           }
           catch(FacesException e)
           {
               // Rethrown before the Throwable branch so framework failures are not turned into
               // ErrorEvents.
               throw e;
           }
           catch( Throwable t )
           {
               // Any other failure is logged, then wrapped with the unexpected-decoding message
               // key from the explorer's resource bundle.
               ExplorerUtils.logError(t,m_log);
               explorer.queueEvent( 
                   new ErrorEvent( explorer, 
                                   new UREComponentException( explorer.getBundle("com.torvevia.jsf.explorer.resource.ApplicationResources"), 
                                                              "ure_exception.unexpected.decoding.error",
                                                              t ) ) );
           }
       }

    }
}
