/*
 * Static helpers for moving attribute values between JSF tags, components and the generated page.
 * The three set methods take a tag string and store either a ValueBinding, when the string is a
 * value reference, or a literal of the requested type. The matching get methods consult only the
 * value binding and fall back to the caller's default when none is set. Other helpers add and
 * strip component-id prefixes on parameter names, compose unique ids, find the enclosing form,
 * compute a relative path back to the context root, and hand out one lazily created image map for
 * the whole web application.
 */
package com.torvevia.jsf.explorer.taglib;

import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.jsf.explorer.components.UIRepositoryExplorer;
import com.torvevia.jsf.explorer.renderkit.StringAppender;
import com.torvevia.webutil.clientaction.ActionHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.UIForm;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import javax.faces.webapp.UIComponentTag;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public class JSFUtil {
   /**  separates the component id from the parameter name in component parameters */
    public static final String PARAM_NAME_SEPARATOR = "_";
    /**
     * Servlet-context attribute name under which getImageMap stores the shared map, so every
     * request finds the same instance.
     */
    private static final String IMAGE_MAP_ID = "ure_image_map";
    
    private static final ILogger LOGGER = LoggerManager.getLogger(JSFUtil.class);

	/**
	 * A null value or null name is ignored silently, leaving any existing attribute as it was. A
	 * value reference becomes a ValueBinding built by the current application, so the expression
	 * is evaluated later rather than now; any other string is stored as a literal.
	 */
	public static void setComponentAttribute(UIComponent component,
    		String attribName, String value) {
    	if (null == value) {
    		return;
    	}
    	if (null == attribName) {
    		return;
    	}
    	if (true == UIComponentTag.isValueReference(value)) {
    	  ValueBinding vb = FacesContext.getCurrentInstance().getApplication().createValueBinding(value);
    	  component.setValueBinding(attribName, vb);
    	} else {
    	  component.getAttributes().put(attribName, value);
    	}
    }

    public static void setComponentAttributeBoolean(UIComponent component, 
            String attribName, String value) {
    	if (null == value) {
    		return;
    	}
    	if (null == attribName) {
    		return;
    	}
    	if (UIComponentTag.isValueReference(value) == true) {
    	  ValueBinding vb = FacesContext.getCurrentInstance()
              .getApplication().createValueBinding(value);
    	  component.setValueBinding(attribName, vb);    		
    	} else {
    	  // Boolean.valueOf yields true only for "true" in any case, so a literal such as "yes" or
    	  // "1" is stored as false without error.
    	  component.getAttributes().put(attribName, Boolean.valueOf(value));
    	}
    }

    public static void setComponentAttributeInteger(UIComponent component, 
            String attribName, String value) {
    	if (null == value) {
    		return;
    	}
    	if (null == attribName) {
    		return;
    	}
    	if (UIComponentTag.isValueReference(value) == true) {
    	  ValueBinding vb = FacesContext.getCurrentInstance()
              .getApplication().createValueBinding(value);
    	  component.setValueBinding(attribName, vb);
    	} else {
    	  try {
    	    // A literal that is not a decimal int, such as "12px" or "", makes Integer.valueOf
    	    // throw; it is logged and rethrown as IllegalArgumentException without the original
    	    // exception as cause.
    	    component.getAttributes().put(attribName, Integer.valueOf(value));
    	  } catch (NumberFormatException nfe) {
    		String errorMessage = createIntegerAttributeErrorMessage(
    				attribName,
    				value);
    		if (LOGGER.isFatalEnabled()) {
    		  LOGGER.fatal(errorMessage, nfe);
    		}
    	    throw new IllegalArgumentException(errorMessage);
    	  }
    	}
    }
    
    /**
     * value is the fallback returned when the attribute has no binding; a binding that evaluates
     * to null returns null, not the fallback.
     */
    public static Object getTypedComponentAttribute(UIComponent component, 
    		String attribName, Class clazz, Object value) {
        /*
         * Trying to get the attribute via the value binding here, but looks like 
         * the component tag should have already done this once.
         */
        ValueBinding vb = component.getValueBinding(attribName);
        if(vb == null) return value;
        Object ret = vb.getValue(FacesContext.getCurrentInstance());
        if(ret == null) return null;
        // isAssignableFrom also accepts subclasses, so clazz Number with an Integer result passes;
        // any other type ends in IllegalArgumentException.
        if(clazz.isAssignableFrom(ret.getClass()) == true) {    
            return ret;
        }
        String errorMessage = createTypedAttributeErrorMessage(attribName, clazz, ret);
        if(LOGGER.isFatalEnabled()) LOGGER.fatal(errorMessage);
        throw new IllegalArgumentException(errorMessage);
    }
    
    public static String getComponentAttribute(UIComponent component, 
            String attribName, String value) {
        if(attribName == null) return value;

        /*
         * Trying to get the attribute via the value binding here, but looks like 
         * the component tag should have already done this once.
         */
        ValueBinding vb = component.getValueBinding(attribName);
        if(vb == null) return value;

        // A binding result that is not a String makes this cast throw ClassCastException, not the
        // IllegalArgumentException the typed getters raise.
        String ret = (String)vb.getValue(FacesContext.getCurrentInstance());
        return ret;
    }
 
    public static boolean getComponentAttributeBoolean(UIComponent component, 
            String attribName, boolean value) {
        if(attribName == null) return value;

        /*
         * Trying to get the attribute via the value binding here, but looks like 
         * the component tag should have already done this once.
         */
        ValueBinding vb = component.getValueBinding(attribName);
        if(vb == null) return value;

        Object ret = vb.getValue(FacesContext.getCurrentInstance());
        // A null result is not a Boolean, so a binding that evaluates to null ends in the
        // exception below rather than in the default.
        if(ret instanceof Boolean) {
            return ((Boolean)ret).booleanValue();
        }
        String errorMessage = createBooleanAttributeErrorMessage(attribName, ret);
        if(LOGGER.isFatalEnabled()) LOGGER.fatal(errorMessage);
        throw new IllegalArgumentException(errorMessage);
    }
     
    public static int getComponentAttributeInteger(UIComponent component, 
            String attribName, int value) {
        if(attribName == null) return value;

        /*
         * Trying to get the attribute via the value binding here, but looks like 
         * the component tag should have already done this once.
         */
        ValueBinding vb = component.getValueBinding(attribName);
        if(vb == null) return value;

        Object ret = vb.getValue(FacesContext.getCurrentInstance());
        // Only an Integer result is accepted, so a null or a Long result also throws.
        if(ret instanceof Integer) {
            return ((Integer)ret).intValue();
        }
        String errorMessage = createIntegerAttributeErrorMessage(attribName, ret);
        if(LOGGER.isFatalEnabled()) LOGGER.fatal(errorMessage);
        throw new IllegalArgumentException(errorMessage);
    }


    
    /**
     * attributeValue is dereferenced, so it must be non-null; getTypedComponentAttribute returns
     * early on null before calling this.
     */
    public static String createTypedAttributeErrorMessage(String attributeName, Class clazz, 
    		Object attributeValue) {
    	StringAppender builder = new StringAppender();
    	builder.append("attribute ");
    	builder.append(attributeName);
    	builder.append(" expects the type ");
    	builder.append(clazz.toString()).append("!  the type specified: ");
    	builder.append(attributeValue.getClass().toString());
    	return builder.toString();
    }
    
    private static String createIntegerAttributeErrorMessage(String attributeName, Object attributeValue) {
    	StringAppender builder = new StringAppender();
    	builder.append("attribute ");
    	builder.append(attributeName);
    	builder.append(" only takes an integer value! value specified: ");
    	builder.append(String.valueOf(attributeValue));
    	return builder.toString();
    }

    private static String createBooleanAttributeErrorMessage(String attributeName, Object attributeValue) {
    	StringAppender builder = new StringAppender();
    	builder.append("attribute ");
    	builder.append(attributeName);
    	builder.append(" only takes a boolean value! value specified: ");
    	builder.append(String.valueOf(attributeValue));
    	return builder.toString();
    }

    /**
     * Joins id and name with the separator; "explorer1" and "sort" give "explorer1_sort", which
     * restoreComponentParameter reverses.
     */
    public static String createComponentParameter( String id, String paramName) {
        return new StringBuffer().append( id).append( PARAM_NAME_SEPARATOR).append( paramName).toString();
    }

    public static String createComponentParameter(UIComponent explorer, String paramName) {
        return new StringBuffer().append( explorer.getId()).append( PARAM_NAME_SEPARATOR).append( paramName).toString();
    }

    public static String restoreComponentParameter(UIComponent explorer, String wrappedParamName) {
        return restoreComponentParameter( explorer.getId(), wrappedParamName);
    }

    /**
     * Strips the id-plus-separator prefix, so "explorer1_sort" gives "sort"; a null name or one
     * without that prefix, such as "other_sort", gives null.
     */
    public static String restoreComponentParameter(String id, String wrappedParamName) {
        if( null== wrappedParamName) { return null;}
        String startStr = new StringBuffer().append( id).append( PARAM_NAME_SEPARATOR).toString();
        if( wrappedParamName.startsWith( startStr)) {
            return( wrappedParamName.substring( startStr.length()));
        }
        return null;
    }

    /**
     * Joins the explorer id, the component's client id and the given id with underscores, so the
     * result differs per explorer and per component.
     */
    public static String getUniqueComponentId( FacesContext context, UIRepositoryExplorer explorer, UIComponent component, String id) {
        StringBuffer bf= new StringBuffer();
        bf.append( explorer.getId()).append( "_");
        bf.append( component.getClientId( context)).append( "_");
        bf.append( id);
        return bf.toString();
    }

    /**
     * 
     * @param component - the current component. Will walk up its parents until
     *     it finds a form.
     * @param defaultFormName - the form name to use by default
     * @return the id of the enclosing form, or defaultFormName if there is none
     */
    public static String getParentFormName(UIComponent component, String defaultFormName) {
        // The search starts at the parent, so a UIForm passed in itself is never returned; only
        // ancestors count.
        UIComponent myForm = component.getParent();
        while((myForm != null) && 
        		((myForm instanceof UIForm) == false)) {
            myForm = myForm.getParent();
        }
        if(null == myForm) {
            return defaultFormName;
        } else {
        	return myForm.getId();
        }
    }    

    public static ValueBinding getValueBinding( UIComponent component, String attributeName) {
        return( component.getValueBinding( attributeName));
    }
    
    public static String getContextPath(FacesContext context) {
    	HttpServletRequest request = (HttpServletRequest)context.
				    getExternalContext().getRequest();
    	
    	StringBuffer result = new StringBuffer();
    	String realContext = request.getContextPath();
    	String realURI = request.getRequestURI();
    	
    	// Takes the part of the URI after the context path and emits one "../" per directory
    	// level. Context "/app" with URI "/app/pages/admin/view.jsf" gives
    	// "/pages/admin/view.jsf", which splits into ["", "pages", "admin", "view.jsf"], length 4,
    	// so the loop runs twice and returns "../../". A page directly under the root returns "".
    	String path = realURI.substring(realURI.indexOf(realContext)+realContext.length());
    	// split drops trailing empty strings, so a URI ending in "/" counts one directory level
    	// fewer.
    	String[] parts = path.split("/");
    	for (int i = 0;i<parts.length-2;i++) {
    		result.append("../");
    	}
    	
	    return result.toString();
    }
    
    public static String getContextPath(HttpServletRequest request) {
    	StringBuffer result = new StringBuffer();
    	String realContext = request.getContextPath();
    	String realURI = request.getRequestURI();
    	
    	// Same computation as the FacesContext overload, applied to a request the caller already
    	// holds.
    	String path = realURI.substring(realURI.indexOf(realContext)+realContext.length());
    	String[] parts = path.split("/");
    	for (int i = 0;i<parts.length-2;i++) {
    		result.append("../");
    	}
    	return result.toString();
    }
    
    /**
     * get the context path for the given path, using the request of the jsf context
     * @param context
     * @param contextPath
     * @return
     */
    public static String getContextPath( FacesContext context, String contextPath) {
    	HttpServletRequest request = (HttpServletRequest)context.
	    getExternalContext().getRequest();
    	// Only extracts the servlet request; the path itself is computed by ActionHelper.
    	return ActionHelper.getContextPath(request, contextPath);
    }

    public static String getUniqueID( List nodes) {
        StringBuffer bf= new StringBuffer();
        for( Iterator it= nodes.iterator(); it.hasNext(); ) {
            DataNode dn= ( DataNode)it.next();
            // Each ID and a separator are inserted at the front, so nodes come out in reverse
            // order: IDs a, b, c build "_c_b_a".
            bf.insert( 0, dn.getID());
            bf.insert( 0, "_");
        }
        // Dropping the first character removes the leading separator, giving "c_b_a". An empty
        // list leaves the buffer empty, and substring(1, 0) then throws
        // StringIndexOutOfBoundsException, so at least one node is required; each element must be
        // a DataNode or the cast fails.
        return bf.toString().substring( 1, bf.length());
    }
    
    public static Map getImageMap(ServletContext servletContext) {
    	// Locking the servlet context makes the lookup and creation one step, so two first
    	// requests cannot each create and store a different map. The map is also wrapped with
    	// synchronizedMap because it is used outside this lock once returned.
    	synchronized (servletContext) {
    		Map map = (Map) servletContext.getAttribute(IMAGE_MAP_ID);
    		if (map == null) {
    			map = Collections.synchronizedMap(new HashMap());
    			servletContext.setAttribute(IMAGE_MAP_ID, map);
    		}
    		
    		return map;
    	}
    }
    
    public static Map getImageMap(FacesContext context) {
    	// The external context object is cast to ServletContext, so this overload works only in a
    	// servlet environment.
    	ServletContext servletContext = 
    					(ServletContext)context.getExternalContext().getContext();
    	return getImageMap(servletContext);
    }
}
