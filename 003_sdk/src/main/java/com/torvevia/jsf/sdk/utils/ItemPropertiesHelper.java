/*
 * Helpers for page text that names an item property in the form [SI_NAME]: one recognizes the
 * form, the other strips the brackets and reads that property from an item as a string.
 */
package com.torvevia.jsf.sdk.utils;

import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;

public class ItemPropertiesHelper
{
    public static boolean isGetItemProperty(String sVal)
    {
        if ( sVal.startsWith("[SI_") && sVal.endsWith("]") ) {
            return true;
        } else {
            return false;
        }
    }
    
    public static String getItemProperty(IInfoObject item, String sProp)
    {
        String sVal = "";
        IProperties props = item.properties();
        if (null != props) {
            IProperty prop = null;
            // For "[SI_NAME]" the lookup key is "SI_NAME"; a missing properties set or property
            // yields an empty string.
            prop = props.getProperty(sProp.substring(1,sProp.length()-1));
            if (null != prop) {
                sVal = prop.getValue().toString();
            }
        }
        return sVal;
    }
}
