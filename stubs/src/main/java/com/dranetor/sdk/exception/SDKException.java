/* Stand-in for the outside Enterprise SDK library (not the real library): only the members the project calls. */
package com.dranetor.sdk.exception;

import java.util.Locale;

public class SDKException extends Exception {
    public SDKException(String message) {
        super(message);
    }

    public SDKException(String message, Throwable cause) {
        super(message, cause);
    }

    /** The stand-in has one message text for every locale. */
    public String getMessage(Locale locale) {
        return getMessage();
    }
}
