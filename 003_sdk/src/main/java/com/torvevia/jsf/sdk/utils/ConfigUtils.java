package com.torvevia.jsf.sdk.utils;

import com.torvevia.jsf.sdk.components.UIBaseControl;
import com.torvevia.jsf.sdk.model.IIdentity;
import com.torvevia.jsf.sdk.model.IItemSource;

import java.io.InputStream;
import java.util.Locale;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ConfigUtils
{
    public static final String SCHEDULE_RESOURCE = "com.torvevia.jsf.sdk.components.ScheduleResources";
    public static final String INFOSTORE = "IStore";
    public static final String IMAGE_NOT_FOUND = "IMAGE_NOT_FOUND";
    public static final String IMAGE_ROOT = "IMAGE_ROOT";
    public static final String IMAGE_MY_FOLDERS = "IMAGE_MY_FOLDERS";
    public static final String THUMBNAIL_NOT_FOUND = "THUMBNAIL_NOT_FOUND";
    public static final String IMAGE_ALERTS = "IMAGE_ALERTS";

    /**
     * The component's own locale takes precedence; the request locale is used only when that is
     * null.
     */
    public static Locale getLocaleFromComponentOrContext( UIBaseControl comp )
    {
        if(comp.getLocale() != null) return comp.getLocale();
        // This assumes a servlet environment, because the request is cast to HttpServletRequest.
        return ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).getLocale();
    }

    public static Locale getLocaleFromContext()
    {
         return ((HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest()).getLocale();
    }

    public static void putInSession(String name, Object object)
    {
        // getSession() with no argument creates a session if there is none, so this call never
        // stores into a missing session.
        HttpSession session = ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).getSession();
        session.setAttribute(name, object);
    }

    public static Object getFromSession(String name)
    {
        // Reading also creates a session when none exists yet.
        return ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).getSession().getAttribute(name);
    }

    /**
     * Return a fully qualified image handler path including the image ID, image type, and program ID
     * @param imageID the object id
     * @param imageType the image type
     * @param progID the key used to look up the image
     * @return the image handler path
     */
    public static String getImageHandlerPath(int imageID, int imageType, String progID)
    {
        // Example: context path "/app", imageID 12, imageType 1 and progID
        // "CrystalEnterprise.Report" give
        // "/app/imageHandler?id=12&type=1&key=CrystalEnterprise.Report".
        StringBuffer buffer = new StringBuffer();

        // The image is produced by the image handler in the servlet.
        // The image handler servlet is expecting the following query parameters:
        // 1. <id: Object id>
        // 2. <type: Image type>
        //        1 - progID
        //        2 - Thumbnail
        // 3. <key: Key used to look up the image when the type is progID>

        FacesContext context = FacesContext.getCurrentInstance();
        ExternalContext extContext = context.getExternalContext();

        buffer.append(extContext.getRequestContextPath());
        buffer.append(ImageHandlerServlet.NAME);
        buffer.append("?");

        buffer.append(ImageHandlerServlet.OBJECT_ID);
        buffer.append("=");
        buffer.append(imageID);
        buffer.append("&");

        buffer.append(ImageHandlerServlet.IMAGE_TYPE);
        buffer.append("=");
        buffer.append(imageType);
        buffer.append("&");

        buffer.append(ImageHandlerServlet.OBJECT_KEY);
        buffer.append("=");
        // A null progID becomes the text "null". The servlet has no mapping for it and falls back
        // to its default image.
        buffer.append(progID);

        return buffer.toString();
    }

    public static InputStream getResourceAsStream(Class curClass, String resource)
    {
        StringBuffer buffer = new StringBuffer();
        // Example: resource "folder.gif" resolves to
        // "com/torvevia/jsf/sharedresources/folder.gif" on curClass's loader. The result is
        // null if nothing is found.
        buffer.append("com/torvevia/jsf/sharedresources/");
        buffer.append(resource);
        ClassLoader loader = curClass.getClassLoader();
        InputStream stream = loader.getResourceAsStream(buffer.toString());
        return stream;
    }
    
    /**
     * Validate item source and see if we are logged on
     * @param itemSource the item source to check
     * @return true if the item source has a logged on identity
     */
    public static boolean checkItemSource(IItemSource itemSource)
    {
        // A null source, a null identity or an identity that is not logged on all count as not
        // usable.
        if ( (itemSource == null) ||
             (itemSource.getIdentity() == null) ||
             (!itemSource.getIdentity().isLoggedOnAuto()) )
        {
            // Can't perform any operations if not logged on
            return false;
        }
        
        return true;
    }

    public static String getRootItemID(int defaultParentType, IIdentity identity)
    {
        String rootItemID = null;

        // Without an identity no root is resolved, even for the fixed-ID cases.
        if (identity == null)
        {
            return null;
        }

        switch(defaultParentType)
        {
        case 3:
            rootItemID = "0";
            break;

        case 5:
            rootItemID = "45";
            break;

        case 6:
            rootItemID = "47";
            break;

        case 7: // User root folder
            rootItemID = identity.getUserRootFolder();
            break;

        case 8: // User root category
            rootItemID = identity.getUserRootCategory();
            break;
        }
        // Types with no case leave the result null.
        return rootItemID;
    }
}
