package com.torvevia.jsf.explorer.error;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Utility class to define error code and localized messages
 */
public final class ErrorCode
{

  public static final int SESSION_TIMEOUT = 0;

  /**
   * Gets the localized message based on the error code
   *  
   * @return the localized message 
   */
  public static String getLocalizedMessage(Locale locale, int errorcode)
  {
    // Loaded on every call; a missing bundle or key throws MissingResourceException.
    ResourceBundle resourcebundle = ResourceBundle.getBundle(
      "com.torvevia.jsf.explorer.resource.ApplicationResources", locale);
    switch (errorcode)
    {
      case SESSION_TIMEOUT:
        return resourcebundle.getString("ure_exception.session.timeout");

      // Any code other than SESSION_TIMEOUT yields the invalid-code message rather than an
      // exception.
      default:
        return resourcebundle.getString("ure_exception.invalid.error.code");
    }
  }
}
