package com.torvevia.jsf.explorer.utils;

import com.torvevia.components.explorer.model.bean.RepositoryExplorerModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Class used to manage and register the instances of the RepositoryExplorerModel class.
 * It builds a unique key based on a combination of the Session ID and the component ID
 */
public class UREInstanceManager implements Serializable
{
    private static final long serialVersionUID = -7675397713810931889L;

    /**
     * Delimiter use as separator.
     */
    public static final char  SEPARATOR = '_';
    
    /**
     * Map of all registered instances
     */
    private Map instanceMap = new HashMap();

    /**
     * Get an instance of RepositoryExplorerModel from the manager
     * @param request The current http servlet request 
     * @param id The id of the rendered component
     * @return the instance found
     */
    public synchronized RepositoryExplorerModel getModel(HttpServletRequest request, String id)
    {
        // Returns null when no model was added under this request's session and id.
        return (RepositoryExplorerModel)instanceMap.get(createInternalId(request, id));
    }

    /**
     * Add a new instance into the state manager
     * @param request The current http servlet request 
     * @param id the unique id of the component
     * @param model The instance of RepositoryExplorerModel to add
     */
    public synchronized void addModel(HttpServletRequest request, String id, RepositoryExplorerModel model)
    {
        // A second add under the same session and id replaces the earlier model.
        instanceMap.put(createInternalId(request, id), model);
    }

    /**
     * Create the internal id that is used internaly
     * @param request The current http servlet request 
     * @param id the attribute ID of the component
     * @return the internal String that represent the key
     */
    private static String createInternalId(HttpServletRequest request, String id)
    {
        // Key is session ID, SEPARATOR, then component id, so one component id maps to a separate
        // model in each session. getSession(true) creates a session if none exists, so even a
        // lookup can start one.
        return new StringBuffer().append(request.getSession(true).getId()).append(SEPARATOR).append(id).toString();    
    }
    
    /**
     * Create the unique id from the request and the id of the ure tag
     * @param request The current http servlet request
     * @param ureId the attribute ID of the ure component
     * @param uniqueId unique id for the component, if rendered multiple times in a single page
     * @return the unique id, or null if the request has no URI
     */
    public static String createId(HttpServletRequest request, String ureId, String uniqueId)
    {
    	// Generate a unique id based on the request uri
    	String path = request.getRequestURI();
    	
    	// The null check guards the append below, which would otherwise add the text "null".
    	if (path == null) {
    		// No request uri available
    		return null;
    	}
    	
        StringBuffer buffer = new StringBuffer();
		buffer.append(path);
		buffer.append('_');
		buffer.append(ureId);
        
        // A null or empty uniqueId adds nothing. "/app/p.jsp", "ure1" and "2" give
        // "/app/p.jsp_ure1_2", while a null uniqueId gives "/app/p.jsp_ure1".
        if(uniqueId != null && uniqueId.length() > 0)
        {
            buffer.append(SEPARATOR).append(uniqueId);
        }
        return buffer.toString();
    }
}
