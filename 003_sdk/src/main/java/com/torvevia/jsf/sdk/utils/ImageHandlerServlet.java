/*
 * Streams small icons and report thumbnails for URLs built by ConfigUtils.getImageHandlerPath,
 * which supplies the id, type and key query parameters named by the constants below. Type 1 maps
 * the key through the static imageMap to a GIF file name and serves that file from the shared
 * resources folder on the classpath, caching its bytes in the servlet context. Type 2 looks up the
 * object with the given id in the store held in the session under ConfigUtils.INFOSTORE and sends
 * its thumbnail as a JPEG. When a thumbnail cannot be produced, the GIF mapped to
 * THUMBNAIL_NOT_FOUND is sent instead.
 */
package com.torvevia.jsf.sdk.utils;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.properties.IProperty;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ImageHandlerServlet extends HttpServlet
{
    /**
     * These four values are package-visible so ConfigUtils can build request URLs with the same
     * path and parameter names this servlet reads.
     */
    static final String NAME = "/imageHandler";
    static final String OBJECT_ID = "id";
    static final String IMAGE_TYPE = "type";
    static final String OBJECT_KEY = "key";

    /**
     * Filled once by the static block at class load and only read afterwards; keys are type
     * strings or ConfigUtils image keys, values are resource file names.
     */
    private static Map imageMap = null;

    private static String IMG_FOLDER = "folder.gif";
    private static String IMG_FAV_FOLDER = "favfolder.gif";
    private static String IMG_EXCEL = "excel.gif";
    private static String IMG_WORD = "word.gif";
    private static String IMG_RTF = "rtf.gif"; //$NON-NLS-1$
    private static String IMG_POWERPOINT = "powerpoint.gif";
    private static String IMG_PDF = "pdf.gif";
    private static String IMG_TEXT = "txt.gif"; //$NON-NLS-1$
    private static String IMG_HYPERLINK = "hyperlink.gif";
    private static String IMG_OBJECT_PACKAGE = "package.gif";
    private static String IMG_PROGRAM = "program.gif";
    private static String IMG_REPORT = "report.gif";
    private static String IMG_REPORT_ANALYSIS = "report_analysis.gif";
    private static String IMG_UNKNOWN = "object.gif";
    private static String IMG_GEN_THUMBNAIL = "rpt_tn.gif";
    private static String IMG_ROOT = "home.gif";
    private static String IMG_ALERTS = "bell.gif";
    /**
     * Several keys share a file: my folders, inbox and folder objects all map to folder.gif, and
     * both category kinds to categories.gif, so they also share one cached entry.
     */
    private static String IMG_MY_FOLDERS = "folder.gif";
    private static String IMG_INBOX = "folder.gif";
    private static String IMG_CATEGORIES = "categories.gif";
    private static String IMG_MYINFOVIEW = "myinfoview.gif";
    private static String IMG_WEBI = "webi.gif"; //$NON-NLS-1$

    static
    {
        imageMap = new HashMap();
        
        imageMap.put(ConfigUtils.IMAGE_ROOT, IMG_ROOT);
        imageMap.put(ConfigUtils.IMAGE_NOT_FOUND, IMG_UNKNOWN);
        imageMap.put(ConfigUtils.THUMBNAIL_NOT_FOUND, IMG_GEN_THUMBNAIL);
        imageMap.put(ConfigUtils.IMAGE_ALERTS, IMG_ALERTS);
        imageMap.put("CrystalEnterprise.Folder", IMG_FOLDER);
        imageMap.put("CrystalEnterprise.FavoritesFolder", IMG_FAV_FOLDER);
        imageMap.put("CrystalEnterprise.Excel", IMG_EXCEL);
        imageMap.put("CrystalEnterprise.Word", IMG_WORD);
        imageMap.put("CrystalEnterprise.Rtf", IMG_RTF); //$NON-NLS-1$
        imageMap.put("CrystalEnterprise.Powerpoint", IMG_POWERPOINT);
        imageMap.put("CrystalEnterprise.Pdf", IMG_PDF);
        imageMap.put("CrystalEnterprise.Txt", IMG_TEXT); //$NON-NLS-1$
        imageMap.put("CrystalEnterprise.Hyperlink", IMG_HYPERLINK);
        imageMap.put("CrystalEnterprise.ObjectPackage", IMG_OBJECT_PACKAGE);
        imageMap.put("CrystalEnterprise.Program", IMG_PROGRAM);
        imageMap.put("CrystalEnterprise.Report", IMG_REPORT);
        imageMap.put("CrystalEnterprise.Analysis", IMG_REPORT_ANALYSIS);
        imageMap.put(ConfigUtils.IMAGE_MY_FOLDERS, IMG_MY_FOLDERS);
        imageMap.put("CrystalEnterprise.Category",IMG_CATEGORIES);
        imageMap.put("CrystalEnterprise.PersonalCategory",IMG_CATEGORIES);
        imageMap.put("CrystalEnterprise.Inbox",IMG_INBOX);
        imageMap.put("CrystalEnterprise.MyInfoView",IMG_MYINFOVIEW);
        imageMap.put("CrystalEnterprise.Webi",IMG_WEBI); //$NON-NLS-1$
    }

    protected void doGet( HttpServletRequest request,
                          HttpServletResponse response ) throws ServletException, IOException
    {
        IInfoObjects iobjs;
        IInfoStore iStore = null;

        String id = request.getParameter(OBJECT_ID);
        String type = request.getParameter(IMAGE_TYPE);
        String progid = request.getParameter(OBJECT_KEY);

        // Without a type parameter nothing is written and the container sends an empty response; a
        // type other than 1, or type 2 without an id, likewise writes nothing.
        if ( type == null ) {
            return;
        }
        
        int imageType = Integer.parseInt(type);

        // Type 1 needs no session or store: a missing or unmapped key still yields the default
        // object.gif icon through getImageFileName.
        if ( imageType == 1 )
        {
            // Get the progID image from the list of .gif images
            retrieveImage(response, getImageFileName(progid));
            return;
        } else if ( (imageType == 2) && (id != null) ) {
            try
            {
                // The store must already be in the session under ConfigUtils.INFOSTORE, for
                // example placed there by ConfigUtils.putInSession; without it the fallback
                // thumbnail is sent.
                iStore = (IInfoStore)request.getSession().getAttribute(ConfigUtils.INFOSTORE);
                
                if (iStore == null)
                {
                    // If the info store is not found then just return the not found thumbnail
                    retrieveImage(response, getImageFileName(ConfigUtils.THUMBNAIL_NOT_FOUND));
                    return;
                }

                // Only a numeric id may go into the query
                int objectID;
                try
                {
                    objectID = Integer.parseInt(id);
                }
                catch (NumberFormatException nfe)
                {
                    retrieveImage(response, getImageFileName(ConfigUtils.THUMBNAIL_NOT_FOUND));
                    return;
                }

                // For id "123" the query reads SELECT SI_FILES, SI_TURNONTHUMBNAIL, SI_PROGID FROM
                // CI_INFOOBJECTS WHERE SI_ID=123, with the number appended from the parsed int
                // rather than the raw parameter.
                StringBuffer qstrBuffer = new StringBuffer();
                qstrBuffer.append("SELECT ");
                qstrBuffer.append("SI_FILES, SI_TURNONTHUMBNAIL, SI_PROGID ");
                qstrBuffer.append("FROM CI_INFOOBJECTS ");
                qstrBuffer.append("WHERE SI_ID=");
                qstrBuffer.append(objectID);
                String qstr = qstrBuffer.toString();
                iobjs = iStore.query(qstr);
                if (iobjs.size() == 0)
                {
                    // If the object is not found then just return the not found thumbnail
                    retrieveImage(response, getImageFileName(ConfigUtils.THUMBNAIL_NOT_FOUND));
                    return;
                }
            
                // Only the first returned object is examined; its SI_TURNONTHUMBNAIL property
                // decides whether a stored thumbnail is sent, and a missing property counts as
                // off.
                IInfoObject boinfoObj = (IInfoObject) iobjs.get(0);
                IProperty myProp = boinfoObj.properties().getProperty(CePropertyID.SI_TURNONTHUMBNAIL);
            
                if ( (myProp != null) && (((Boolean)myProp.getValue()).booleanValue()) )
                {
                    IFiles files = boinfoObj.getFiles();
                    
                    // The thumbnail is taken from the object's second file, index 1, so an object
                    // with zero or one file gets the fallback image.
                    if (files.size() < 2)
                    {
                        // If the thumbnail image is not found then just return the not found thumbnail
                        retrieveImage(response, getImageFileName(ConfigUtils.THUMBNAIL_NOT_FOUND));
                        return;
                    }
                    
                    IRemoteFile file = (IRemoteFile)files.get(1);
                    // The file size is cast to int and the download buffer is allocated from it;
                    // exactly iSize bytes are then written as image/jpeg.
                    int iSize = (int)file.getSize();
                    byte[] bigbro = new byte[iSize+1];
                    file.download(bigbro);
                    file.commit();
                    
                    response.setContentType("image/jpeg");
                    OutputStream outputstream = response.getOutputStream();
                    outputstream.write(bigbro, 0, iSize);
                }
                else
                {
                    // If the thumbnail image is not found then just return the not found thumbnail
                    retrieveImage(response, getImageFileName(ConfigUtils.THUMBNAIL_NOT_FOUND));
                    return;
                }
            } catch (SDKException sdke) { 
                retrieveImage(response, getImageFileName(ConfigUtils.THUMBNAIL_NOT_FOUND));
                return;
            }
        }
    }

    protected void doPost( HttpServletRequest httpServletRequest,
                           HttpServletResponse httpServletResponse ) throws ServletException, IOException
    {
        // POST reuses GET so the same id, type and key parameters work whether they arrive in the
        // query string or a form body.
        doGet(httpServletRequest, httpServletResponse);
    }

    private void retrieveImage( HttpServletResponse response, String imageKey ) throws IOException
    {
        final String IMAGE_CONTENT_TYPE = "image/gif";

        // Check if image exists in application scope already
        Object cachedImage = retrieveImageFromApplication(ImageHandlerServlet.NAME + imageKey);
        // The cache attribute name is NAME plus the file name: IMAGE_ROOT maps to home.gif and is
        // cached under "/imageHandlerhome.gif". The instanceof check makes any other kind of
        // object stored under that name count as a miss.
        byte[] array = null;
        
        if ( (cachedImage != null) &&
             (cachedImage instanceof byte[]) )
        {
            // Get the cached image
            array = (byte[]) cachedImage;
        }
        else
        {
            // On a miss the file is read from com/torvevia/jsf/sharedresources/ through this
            // class's loader and fully buffered, then stored in the servlet context so later
            // requests for any key mapped to the same file skip the read.
            InputStream image = ConfigUtils.getResourceAsStream(this.getClass(), imageKey);
            try
            {
                // The stream is read to its end in chunks.
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int size;
                while ((size = image.read(chunk)) != -1)
                {
                    buffer.write(chunk, 0, size);
                }
                array = buffer.toByteArray();
            }
            finally
            {
                // The stream is closed in finally so a read failure does not leave it open; the
                // IOException still propagates and nothing is cached.
                image.close();
            }
            
            // Save this image in the application scope
            saveImageToApplication(ImageHandlerServlet.NAME + imageKey, array);
        }
        
        // Cached and freshly read images both end here, sent as GIF with the whole array written.
        response.setContentType(IMAGE_CONTENT_TYPE);
        OutputStream outputstream = response.getOutputStream();
        outputstream.write(array, 0, array.length);
    }
    
    private Object retrieveImageFromApplication(String name)
    {
        ServletContext servContext = this.getServletContext();
        return servContext.getAttribute(name);
    }

    private void saveImageToApplication(String name, Object image)
    {
        ServletContext servContext = this.getServletContext();
        servContext.setAttribute(name, image);
    }

    private static String getImageFileName(String progID)
    {
        // Lookup uses the raw key; a null key or one absent from the map returns IMG_UNKNOWN, so
        // callers always get a file name.
        String filename = (String)imageMap.get(progID);
        if (filename == null)
        {
            // If the image mapping is not found then return the default image
            filename = IMG_UNKNOWN;
        }
        return filename;
    }
}
