package com.torvevia.jsf.explorer.listener;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.jsf.explorer.renderkit.RendererUtil;
import com.torvevia.jsf.explorer.taglib.JSFUtil;
import com.torvevia.jsf.explorer.utils.ExplorerUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;
import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Class to catch requests to get resources added for this component and generate the content.
 */
public class ResourceWriter implements PhaseListener
{

    /**
	 * Generated serial version UID
	 */
    private static final long serialVersionUID = 2771353879684261096L;

    /**
     * Logger for this class
     */
    private static final ILogger LOG = LoggerManager.getLogger(ResourceWriter.class);

    /**
     * Location of the resources when they are redirected to the downloader servlet.
     */
    public static final String RESOURCE_DIR = "/META-INF";


    /**
     * Internal path indicating that the resource has to be served from Http session scope
     */
    public static final String URE_CACHED_IMAGE_PATH = "/ure/cache/images/";


    /**
	 * Define the encoding for overlay images.
	 */
    private static final String MIME_TYPE_GIF = "image/gif";
    
    /**
     * Return the phase of the view that we are interested in
     * @return RESTORE_VIEW phase
     * @see PhaseListener#getPhaseId()
     */
    public PhaseId getPhaseId()
    {
        // Serving during RESTORE_VIEW and calling responseComplete() lets resource requests skip
        // every later JSF phase.
        return PhaseId.RESTORE_VIEW;
    }

    /**
     * After the restore view phase of jsf, check if there is something related to resources,
     * if not return, otherwise, execute the body of the method.
     * @see PhaseListener#afterPhase(PhaseEvent)
     */
    public void afterPhase(PhaseEvent phaseEvent)
    {
        FacesContext context = phaseEvent.getFacesContext();
        HttpServletResponse response = (HttpServletResponse) context.getExternalContext().getResponse();
        HttpServletRequest request = (HttpServletRequest) context.getExternalContext().getRequest();
        // This is null when the request carries no extra path information. In that case only the
        // path-info checks below apply.
        String path = request.getPathTranslated();

        InputStream in = null;
        if(path != null)
        {
            File webInfFile = new File(path);
            // The file is written only if it lies inside the web root and outside WEB-INF and
            // META-INF.
            if (webInfFile.exists() && isServableFile(context, webInfFile))
            {
                // JSP pages are not served here
                if ((webInfFile.getPath().endsWith(".jsp")) || (webInfFile.getPath().endsWith(".jspx")))
                {
                   return;
                }
    
                try
                {
                    in = new FileInputStream(webInfFile);
                    writeContent(response, in, ((ServletContext) context.getExternalContext().getContext()).getMimeType(webInfFile.getName()));
                }
                catch (FileNotFoundException ex)
                {
                    ExplorerUtils.logError(ex, LOG);
                }
                catch (IOException ex)
                {
                    ExplorerUtils.logError(ex, LOG);
                }
                finally
                {
                    if (in != null)
                    {
                        try
                        {
                            in.close();
                        }
                        catch (IOException ex)
                        {
                            ExplorerUtils.logError(ex, LOG);
                        }
                    }
                }
                // The response is completed even when writing failed, so JSF never renders a view
                // over partial output.
                context.responseComplete();
                return;
            }            
        }

        // The remaining cases match on the request path info instead of a file on disk.
        path = context.getExternalContext().getRequestPathInfo();
        if(path == null) 
        {
            return;
        }

        // check for images
        Map cacheMap = JSFUtil.getImageMap(context);
        // Overlay image requests are recognised by this marker anywhere in the path.
        int resourceIndex = path.indexOf("Overlayed_ICON_");        
        if (resourceIndex >= 0)
        {
            
            String resKey = RendererUtil.extractImageKeyFromOverlayImagePath(path);
            Object resImgInfoObj = cacheMap.get(resKey);
            if (null != resImgInfoObj)
            {
                byte[] content;
                String mimeType;
                // A cache entry is either an ImageDataInfo or raw bytes. Any other type makes the
                // byte[] cast below throw ClassCastException.
                if (resImgInfoObj instanceof RendererUtil.ImageDataInfo)
                {
                    RendererUtil.ImageDataInfo resImgInfo =
                        (RendererUtil.ImageDataInfo) resImgInfoObj;
                    // Get the content and mime type of the image from the RendererUtil.ImageDataInfo.
                    content = resImgInfo.getImageData();
                    mimeType = resImgInfo.getMimeType();
                }
                else
                { // raw image bytes are served as gif
                    content = (byte[]) resImgInfoObj;
                    mimeType = MIME_TYPE_GIF;
                }
                try
                {
                    // write the image data out
                    writeContent(response, content, mimeType);
                }
                catch (IOException ex)
                {
                    ExplorerUtils.logError(ex, LOG);
                }
                context.responseComplete();
                return;
            }
        }
        
        // Cached images
        resourceIndex = path.indexOf(URE_CACHED_IMAGE_PATH);
        if (resourceIndex != -1)
        {
            // For example, "/x/ure/cache/images/abc" yields the key "abc".
            String resKey = path.substring(resourceIndex + URE_CACHED_IMAGE_PATH.length());
            byte[] content = (byte[]) cacheMap.get(resKey);
            if (null == content)
            {
                // An unknown key returns without completing, so the request continues through the
                // normal lifecycle.
                return;
            }
            try
            {
                // write the image data out
                writeContent(response, content, MIME_TYPE_GIF);
            }
            catch (IOException ex)
            {
                ExplorerUtils.logError(ex, LOG);
            }
            context.responseComplete();
            return;
        }   
        
        /*
         * Handle The case where the path info is something like
         * /AppName/ServletName/ure/img/blah.gif
         */
        resourceIndex = path.lastIndexOf("/ure/");
        if (resourceIndex != -1)
        {
            // Adding 4 keeps the leading slash. For "/a/ure/img/x.gif", lastIndexOf gives 2 and
            // the result is "/img/x.gif".
            path = path.substring(resourceIndex + 4);

            // the MIME type comes from the extension, the resource is looked up under RESOURCE_DIR
            String mimeType = getContentType(path);
            String resourcePath = getResourcePath(path);

            in = getClass().getResourceAsStream(resourcePath);
            // Unsupported extensions and missing class-path resources fall through to normal JSF
            // processing.
            if (mimeType == null || in == null)
            {
                return;
            }

            try
            {
                writeContent(response, in, mimeType);
            }
            catch (IOException ex)
            {
                ExplorerUtils.logError(ex, LOG);
            }
            finally
            {
                try
                {
                    in.close();
                }
                catch (IOException ex)
                {
                    ExplorerUtils.logError(ex, LOG);
                }
            }
            context.responseComplete();
            return;
        }
    }

    /**
     * Write the content of the resource in the response
     * @param response The response where to write the content
     * @param buffer The content of the resource
     * @param contentType The MIME type of the resource
     * @throws IOException if there is an error writing the content
     */
    private void writeContent(HttpServletResponse response, byte[] buffer, String contentType) throws IOException
    {
        // The type and status must be set before the output stream is taken and written.
        response.setContentType(contentType);
        response.setStatus(HttpServletResponse.SC_OK);
        ServletOutputStream out = null;
        try
        {
            out = response.getOutputStream();
            out.write(buffer);
            out.flush();
        }
        finally
        {
            try
            {
                if (out != null)
                {
                    // Closing the output stream ends the response body.
                    out.close();
                }
            }
            catch (IOException ioe)
            {
                ExplorerUtils.logError(ioe, LOG);
            }
        }
    }

    /**
     * Write the content of the resource in the response
     * @param response The response where to write the content
     * @param _in The content of the resource
     * @param contentType The MIME type of the resource
     * @throws IOException if there is an error writing the content
     */
    private void writeContent(HttpServletResponse response, InputStream _in, String contentType) throws IOException
    {
        // The caller owns _in and closes it. The wrapper is left unclosed, since closing it would
        // close _in too.
        final BufferedInputStream in = new BufferedInputStream(_in);
        // The content is copied in chunks of at most 512 bytes.
        final int bufSize = 512;
        final byte buffer[] = new byte[bufSize];
        int len;

        response.setContentType(contentType);
        response.setStatus(HttpServletResponse.SC_OK);
        ServletOutputStream out = null;
        try
        {
            out = response.getOutputStream();
            // read returns -1 only at end of stream, and may return fewer bytes than the buffer
            // holds.
            while((len = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, len);
            }
            out.flush();
        }
        finally
        {
            try
            {
                if (out != null)
                {
                    out.close();
                }
            }
            catch (IOException ioe)
            {
                ExplorerUtils.logError(ioe, LOG);
            }
        }
    }

    /**
     * Check that the file lies inside the web application root and outside
     * its WEB-INF and META-INF folders.
     * @param context The current faces context
     * @param file The requested file
     * @return true if the file may be written to the response
     */
    private static boolean isServableFile(FacesContext context, File file)
    {
        Object servletContext = context.getExternalContext().getContext();
        if (!(servletContext instanceof ServletContext))
        {
            return false;
        }
        // getRealPath returns null when the application is not unpacked on the file system, and
        // then nothing is served from disk.
        String rootPath = ((ServletContext) servletContext).getRealPath("/");
        if (rootPath == null)
        {
            return false;
        }
        try
        {
            // Canonical paths resolve ".." and symbolic links, so "root/../other" cannot pass the
            // prefix test.
            String root = new File(rootPath).getCanonicalPath();
            // The trailing separator stops a sibling such as "/srv/app2" from matching the root
            // "/srv/app".
            String prefix = root.endsWith(File.separator) ? root : root + File.separator;
            String target = file.getCanonicalPath();
            if (!target.startsWith(prefix))
            {
                return false;
            }
            String relative = target.substring(prefix.length());
            int sep = relative.indexOf(File.separatorChar);
            // A file directly under the root has no separator, so its whole name is the first
            // segment.
            String first = (sep == -1) ? relative : relative.substring(0, sep);
            // The comparison ignores case. For example, "/srv/app/web-inf/x.xml" has first segment
            // "web-inf" and is refused.
            return !first.equalsIgnoreCase("WEB-INF") && !first.equalsIgnoreCase("META-INF");
        }
        catch (IOException ex)
        {
            ExplorerUtils.logError(ex, LOG);
            // A path that cannot be resolved is refused.
            return false;
        }
    }

    /**
     * Translate the pathInfo to resource path.
     * @param path The url path
     * @return The resource path
     */
    private String getResourcePath(String path)
    {
        // For example, "/img/x.gif" becomes "/META-INF/img/x.gif". The leading slash makes
        // getResourceAsStream resolve from the class-path root.
        return (new StringBuffer(RESOURCE_DIR)).append(path).toString();
    }

    /**
     * Determine the content type of the resource.
     * @param path The url path
     * @return The content type of the resource
     */
    private String getContentType(String path)
    {
        // Only these four extensions are served. Matching is case-sensitive, and anything else
        // returns null.
        String contentType = null;
        if (path.endsWith(".gif"))
        {
            contentType = "image/gif";
        }
        else if (path.endsWith(".js"))
        {
            contentType = "text/javascript";
        }
        else if (path.endsWith(".css"))
        {
            contentType = "text/css";
        }
        else if (path.endsWith(".html"))
        {
            contentType = "text/html";
        }
        return contentType;
    }

    /**
     * @see PhaseListener#beforePhase(PhaseEvent) 
     */
    public void beforePhase(PhaseEvent phaseEvent)
    {
        // This guard avoids the request lookup and string building when debug output is off.
        if (LOG.isDebugEnabled())
        {
            FacesContext context = phaseEvent.getFacesContext();
            HttpServletRequest request = (HttpServletRequest) context.getExternalContext().getRequest();
            LOG.debug("Path requested: " + request.getPathTranslated());
            LOG.debug("Restore view started at: " + System.currentTimeMillis());
        }
    }
}
