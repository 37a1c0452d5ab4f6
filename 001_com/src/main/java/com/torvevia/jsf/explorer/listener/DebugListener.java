package com.torvevia.jsf.explorer.listener;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import javax.faces.context.FacesContext;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;
import javax.servlet.http.HttpServletRequest;

/**
 * Debugging listener that will mark the time when the page has been delivered.
 */
public class DebugListener implements PhaseListener
{

    /**
	 * Generated serial version UID
	 */
    private static final long serialVersionUID = -7957348000209777813L;

    /**
     * Logger associated to this class
     */
    private final static ILogger LOG = LoggerManager.getLogger(DebugListener.class);

    /**
     * @see PhaseListener#afterPhase(PhaseEvent) 
     */
    public void afterPhase(PhaseEvent phaseEvent)
    {
        // This guard skips the clock read, the string building and the request lookup when debug
        // output is off.
        if (LOG.isDebugEnabled())
        {
            LOG.debug("Render response ended at: " + System.currentTimeMillis());
            FacesContext context = phaseEvent.getFacesContext();
            // The cast assumes a servlet request. Any other request object throws
            // ClassCastException.
            HttpServletRequest request = (HttpServletRequest) context.getExternalContext().getRequest();
            LOG.debug("Path requested: " + request.getPathTranslated());
        }
    }

    /**
     * @see PhaseListener#beforePhase(PhaseEvent) 
     */
    public void beforePhase(PhaseEvent phaseEvent)
    {
        
    }

    /**
     * @see PhaseListener#getPhaseId() 
     */
    public PhaseId getPhaseId()
    {
        // afterPhase therefore runs once rendering has finished, so the logged time marks the end
        // of the render.
        return PhaseId.RENDER_RESPONSE;
    }
}
