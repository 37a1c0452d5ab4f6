package com.torvevia.jsf.common;

import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.faces.application.Application;
import javax.faces.component.UIComponent;
import javax.faces.component.UIForm;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import javax.faces.webapp.UIComponentTag;

/**
 * define JSF utility functions.
 */
public class JSFUtil {

    /**
     * The attribute under which the form number is stored on a form component.
     */
    private static final String FORM_NUMBER_ATTR = "com.sun.faces.FormNumber";
    public static final String PARAM_NAME_SEPARATOR  = "_";
    
    final private static String CHS  = "chs";  //simplified Chinese
    final private static String CHT  = "cht";  //traditional Chinese    
    
    //
    // Set a component-scope attribute to an initial (default) value.
    // If the initial value is a value reference, create a value binding;
    // otherwise, put the value in the corresponding attribute argument,
    // converting type if necessary.
    //
    /**
     * define method setComponentInitialAttribute.
     * @param component
     * @param attribName
     * @param value
     */    
    public static void setComponentInitialAttribute(UIComponent component
        , String attribName, String value)
    {
        // A null name or value leaves the component untouched, so any earlier value stays.
        if (null == value || attribName == null) return;
    
        if (UIComponentTag.isValueReference(value)) {
            Application application =
                FacesContext.getCurrentInstance().getApplication();
            ValueBinding vb =
                application.createValueBinding(value);
            component.setValueBinding(attribName, vb);
        } else {
            component.getAttributes().put(attribName, value);
        }
    }

    /**
     * define method setComponentInitialAttributeBoolean.
     * @param component
     * @param attribName
     * @param value
     */    
    public static void setComponentInitialAttributeBoolean(UIComponent component
            , String attribName, String value)
    {

        if (null == value || attribName == null) return;
        
        if (UIComponentTag.isValueReference(value)) {
            Application application =
                FacesContext.getCurrentInstance().getApplication();
            ValueBinding vb =
                application.createValueBinding(value);
            component.setValueBinding(attribName, vb);
        } else {
            // Only "true", in any case, becomes TRUE. Every other literal is stored as FALSE.
            component.getAttributes().put(attribName, Boolean.valueOf(value));
        }
    
    }
    /**
     * define method setComponentInitialAttributeInt.
     * @param component
     * @param attribName
     * @param value
     */    
    public static void setComponentInitialAttributeInt(UIComponent component
            , String attribName, String value)
    {

        if (null == value || attribName == null) return;
        
        if (UIComponentTag.isValueReference(value)) {
            Application application =
                FacesContext.getCurrentInstance().getApplication();
            ValueBinding vb =
                application.createValueBinding(value);
            component.setValueBinding(attribName, vb);
        } else {
            // A literal that is not a decimal integer throws NumberFormatException, and the
            // attribute is left unset.
            component.getAttributes().put(attribName
                , Integer.valueOf(value));
        }
    
    }

    /**
     * define method getComponentAttributeString.
     * @param component
     * @param attribName
     * @param value
     * @return
     */    
    public static String getComponentAttributeString(UIComponent component
            , String attribName, String value)
    {
        // Only value bindings are read. A literal stored in the attribute map by
        // setComponentInitialAttribute is not seen here, so the default comes back.
        if (attribName == null) return value;
        ValueBinding vb = component.getValueBinding(attribName);
        if (vb == null) return value;
        return (String) vb.getValue(FacesContext.getCurrentInstance());
    }

    /**
     * define method getComponentAttributeBoolean.
     * @param component
     * @param attribName
     * @param value
     * @return
     */    
    public static  boolean getComponentAttributeBoolean(UIComponent component
            , String attribName,  boolean value)
    {
        if (attribName == null) return value;
        ValueBinding vb = component.getValueBinding(attribName);
        if (vb == null) return value;
        // Unboxing throws NullPointerException if the binding evaluates to null, and
        // ClassCastException if it yields a non-Boolean.
        return (Boolean) vb.getValue(FacesContext.getCurrentInstance());
    }
    
    /**
     * define method getComponentAttributeInt.
     * @param component
     * @param attribName
     * @param value
     * @return
     */    
    public static  int getComponentAttributeInt(UIComponent component
            , String attribName,  int value)
    {
        if (attribName == null) return value;
        ValueBinding vb = component.getValueBinding(attribName);
        if (vb == null) return value;
        // Unboxing throws NullPointerException if the binding evaluates to null, and
        // ClassCastException if it yields a non-Integer.
        return (Integer) vb.getValue(FacesContext.getCurrentInstance());
    }

    /**
     * define method getParentFormNumber.
     * @param component
     * @param defaultFormNum
     * @return
     */    
    public static int getParentFormNumber(UIComponent component,
                                          int defaultFormNum)
    {
        // The search starts at the parent, so a UIForm passed in is never matched itself. The
        // nearest enclosing form wins.
        UIComponent myForm = component.getParent();
        while (myForm != null)
        {
            if (myForm instanceof UIForm)
            {
                break;
            }
            myForm = myForm.getParent();
        }
        if (null == myForm)
        {
            return defaultFormNum;
        }

        Integer formsInt = (Integer)
            myForm.getAttributes().get(FORM_NUMBER_ATTR);
        // The default also covers a form that exists but has no stored number.
        if (null == formsInt)
        {
            return  defaultFormNum;
        }

        return formsInt;
    }
    
    /**
     * define method getParentFormName.
     * @param component
     * @param defaultFormName
     * @return
     */    
    public static String getParentFormName(UIComponent component,
            String defaultFormName)
    {
        UIComponent myForm = component.getParent();
        while (myForm != null)
        {
            if (myForm instanceof UIForm)
            {
                break;
            }
            myForm = myForm.getParent();
        }
        if (null == myForm)
        {
            return defaultFormName;
        }
        return myForm.getId();
        
    }
    
    /**
     * define method parseStringArrays.
     * @param value
     * @param delimiter
     * @return
     */    
    public static String[] parseStringArrays(
                String value, String delimiter)
    {
        // Each character of the delimiter is a separate separator, and runs of separators yield no
        // empty tokens: "a,,b" with "," gives ["a", "b"], and an empty value gives a zero-length
        // array.
        StringTokenizer token = new StringTokenizer(value, delimiter);

        String[] props = new String[token.countTokens()];
        int i = 0;
        while( token.hasMoreTokens() ) 
            props[i++] = token.nextToken();
        
        return props;
    }
    
    /**
     * define method replaceAll.
     * @param orgstr
     * @param oldsubstr
     * @param newsubstr
     * @return
     */    
    public static String replaceAll(String orgstr
            , String oldsubstr, String newsubstr)
    {
        // Matches are replaced left to right without overlap, and inserted text is never
        // rescanned: replaceAll("aaa", "aa", "b") gives "ba", and replaceAll("ab", "a", "aa")
        // gives "aab".
        StringBuffer result = new StringBuffer();
        StringBuffer unprocessed = new StringBuffer(orgstr);
        int index = unprocessed.toString().indexOf(oldsubstr);
        while (index != -1)
        {
            result.append(unprocessed.substring(0, index));
            // Drops the copied prefix so that the match starts at index 0, and the next delete can
            // then remove exactly oldsubstr.length() characters.
            unprocessed.delete(0, index);
            result.append(newsubstr);
            unprocessed.delete(0, oldsubstr.length());
            index = unprocessed.toString().indexOf(oldsubstr);
        }
        result.append(unprocessed.toString());
        return result.toString();
    }
    
    /**
     * define method createComponentParameter.
     * @param component
     * @param paramName
     * @return
     */
    public static String createComponentParameter(
            UIComponent component, String paramName)
    {
        // For example, id "viewer1" and paramName "page" give "viewer1_page".
        return new StringBuffer()
        .append(component.getId())
        .append(PARAM_NAME_SEPARATOR).append(paramName).toString();
    }
        
    /**
     * define method split.
     * @param indexstring
     * @param delim
     * @return
     */    
    public static List split(String indexstring, String delim){
        List stringArr = new Vector();
        int startIndex = 0;
        int lenDelim = delim.length();        
        // Unlike parseStringArrays, empty pieces are kept: split("a,,b,", ",") gives ["a", "",
        // "b", ""], and split("", ",") gives [""]. The delimiter is matched as a whole string.
        int nextIndex = indexstring.indexOf(delim, startIndex);        
        while (nextIndex != -1) {
            stringArr.add(indexstring.substring(startIndex, nextIndex));
            startIndex = nextIndex + lenDelim;
            nextIndex = indexstring.indexOf(delim, startIndex);
        }
        // Whatever follows the last delimiter is always added, so the list is never empty.
        stringArr.add(indexstring.substring(startIndex));
        return stringArr;
    }
    
    
    /**
     * define method getLocalePrefix. 
     * @param locale the <code>locale</code> to get prefix.
     * @return a <code>String</code>
     *          Notes: to keep Chinese consistent as ja/en/fr/ko/es/others
     */
    public static String getLocalePrefix(Locale locale) {
        String prefix = locale.getLanguage(); 
        
        // Only Chinese is remapped. Other locales return the bare language, for example en_US
        // gives "en".
        if (prefix.equals(Locale.CHINESE.getLanguage())){
            String country = locale.getCountry();
            
            //only country code for: Hong Kong, Taiwan and Macao are cht
            //others are chs.
            if (("HK".equalsIgnoreCase(country))
                || ("TW".equalsIgnoreCase(country))
                || ("MO".equalsIgnoreCase(country))){
                prefix = JSFUtil.CHT;
            } else {
                prefix = JSFUtil.CHS;
            }
        } 
        
        return prefix;
    }    
    
    /**
     * Get the init parameter from the deployment descriptor
     *
     * @param paramName
     *            - name of the parameter,such as
     *            org.apache.myfaces.NUMBER_OF_VIEWS_IN_SESSION
     * @param defaultValue
     *            - will be returned, if nothing is defined for the given
     *            paramName
     * @return the init parameter if not null, otherwise
     *         defaultValue
     */
    public static String getInitParameter(String paramName, String defaultValue)
    {
        
        String value =  
            FacesContext.getCurrentInstance().getExternalContext()
            .getInitParameter(paramName);
        // Only a parameter missing from the deployment descriptor falls back. Any value that is
        // present is returned unchanged.
        if(value == null) return defaultValue;
        return value;
    }
    
}
