/*
 * Declares the contract for one user's logon state on a server: credentials, system,
 * authentication type, token and cookie settings, session and info-store access, and logon and
 * logoff. Methods declared with SDKException pass failures from the SDK on to the caller.
 */
package com.torvevia.jsf.sdk.model;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoStore;

import java.util.Locale;

public interface IIdentity {
    void setID(String ID);

    String getID();

    String getSystem();

    void setSystem(String s);

    String getUserName();

    void setUserName(String u);

    String getSelectedAuthentication();

    void setSelectedAuthentication(String id);

    String getPassword();

    void setPassword(String p);

    int getTokenExpiry();

    void setTokenExpiry(int t);

    boolean isEnableAutoLogon();

    void setEnableAutoLogon(boolean a);

    boolean isLoggedOn();

    boolean isLoggedOnAuto();

    boolean isUserCanSeeUserFolders();

    Locale getLocale();

    void setLocale(Locale l);

    String getToken();

    String getCookieName();

    void setCookieName(String c);

    String getErrorMsg();

    IEnterpriseSession getEnterpriseSession();

    /**
     * Unlike getEnterpriseSession, this one declares SDKException, so callers must handle a
     * failure to obtain the service.
     */
    IInfoStore getInfoStore() throws SDKException;

    String getUserRootFolder();

    String[] getVisibleAuthentications();

    void setVisibleAuthentications(String[] v);

    /**
     * The overloads differ only in how many of user, password, system and authentication they
     * take.
     */
    boolean logon() throws SDKException;

    boolean logon(String u, String p) throws SDKException;

    boolean logon(String u, String p, String cms) throws SDKException;

    boolean logon(String u, String p, String cms, String auth) throws SDKException;

    void logoff() throws SDKException;

    String getUserRootCategory();

    void autoLogon(String auth) throws SDKException;
}
