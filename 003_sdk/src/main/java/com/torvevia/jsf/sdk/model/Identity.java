/*
 * Holds one user's logon state on a server and rebuilds the session on demand. Getters that need a
 * session call establishSession, which reuses the live session, else logs on again with the cached
 * logon token, else tries auto logon when it is enabled. logon stores the credentials, clears
 * cached data through reset, opens a new session and writes the token to an HTTP-only cookie.
 * logoff releases the token, closes the session and blanks the cookie. logon, logoff and autoLogon
 * need a current JSF FacesContext, and registered item sources have their persisted state cleared
 * on each reset.
 */
package com.torvevia.jsf.sdk.model;

import com.torvevia.jsf.common.CookieHelper;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.ISessionMgr;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.faces.context.FacesContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Identity
        implements IIdentity {
    private final String COOKIE_DFLT_PATH = "/";
    private final String COOKIE_DFLT_NAME = "IdentityCookie";
    private final int TOKEN_DFLT_EXPIRY = 60;
    private final String ID_FOLDER_USER_FOLDERS = "18";

    private String id = null;

    private String m_cms = "";

    private String m_user = "";

    private String m_password = "";

    private String m_auth = "";

    /**
     * Null means no live session; reestablishSession treats any non-null value as logged on.
     */
    private IEnterpriseSession m_session = null;

    private IInfoStore m_infoStore = null;

    private String m_errorMsg = "";

    private Locale m_locale = null;

    private boolean m_pwdExpired = false;

    /**
     * Created lazily by getToken and cleared by reset, so each logon gets a fresh token;
     * reestablishSession also uses it to rebuild a lost session.
     */
    private String m_logonToken = null;

    private String m_cookieName = "IdentityCookie";

    private int m_tokenExpiry = 60;

    private boolean m_loggedOn = false;

    private boolean m_enableAutoLogon = false;

    private String m_userRootFolder = null;

    // 0 = not yet checked, 1 = visible, -1 = not visible
    private int m_userCanSeeUserFolders = 0;

    private String[] m_visibleAuthentications = null;

    /**
     * Item sources registered through addRemoveItemSource, with no duplicates; reset calls
     * clearPersistedState on each one.
     */
    private ArrayList itemList = null;

    private String m_userRootCategory = null;

    public Identity() {
        this.itemList = new ArrayList();
    }

    public void setID(String newId) {
        this.id = newId;
    }

    public String getID() {
        return this.id;
    }

    public String getSystem() {
        return this.m_cms;
    }

    public void setSystem(String cms) {
        this.m_cms = cms;
    }

    public String getUserName() {
        return this.m_user;
    }

    public void setUserName(String user) {
        this.m_user = user;
    }

    public String getPassword() {
        return this.m_password;
    }

    public void setPassword(String password) {
        this.m_password = password;
    }

    public boolean getPwdExpired() {
        return this.m_pwdExpired;
    }

    public void setPwdExpired(boolean value) {
        this.m_pwdExpired = value;
    }

    public String getSelectedAuthentication() {
        return this.m_auth;
    }


    public void setSelectedAuthentication(String auth) {
        this.m_auth = auth;
    }

    public int getTokenExpiry() {
        return this.m_tokenExpiry;
    }

    public void setTokenExpiry(int tokenExpiry) {
        // Values of zero or below are clamped to 0; for example, -5 is stored as 0 and 30 is kept
        // as 30.
        if (tokenExpiry > 0) {
            this.m_tokenExpiry = tokenExpiry;
        } else {
            this.m_tokenExpiry = 0;
        }
    }

    public boolean isEnableAutoLogon() {
        return this.m_enableAutoLogon;
    }

    public void setEnableAutoLogon(boolean enableAutoLogon) {
        this.m_enableAutoLogon = enableAutoLogon;
    }


    /**
     * Only checks the live session or the cached token and never triggers auto logon, unlike
     * isLoggedOnAuto.
     */
    public boolean isLoggedOn() {
        return reestablishSession();
    }


    public boolean isLoggedOnAuto() {
        return establishSession();
    }


    public String getErrorMsg() {
        // The message can be read once: it is cleared after it is returned, so a second call gives
        // "" until the next failure.
        String temp = this.m_errorMsg;
        this.m_errorMsg = "";
        return temp;
    }


    public Locale getLocale() {
        return this.m_locale;
    }

    public void setLocale(Locale value) {
        this.m_locale = value;
    }


    public String getToken() {
        if (establishSession()) {
            // The token is created once per session and reused; if creation throws, the exception
            // is swallowed, the token stays null and the next call tries again.
            if (this.m_logonToken == null) {
                try {
                    ILogonTokenMgr ltm = this.m_session.getLogonTokenMgr();
                    this.m_logonToken = ltm.createLogonToken("", this.m_tokenExpiry, -1);
                } catch (SDKException e) {
                }
            }
            return this.m_logonToken;
        }
        return null;
    }


    public String getCookieName() {
        return this.m_cookieName;
    }

    public void setCookieName(String value) {
        this.m_cookieName = value;
    }


    public IEnterpriseSession getEnterpriseSession() {
        return this.m_session;
    }


    public IInfoStore getInfoStore() throws SDKException {
        // Without a session the cached store is dropped so that a stale service is never returned;
        // otherwise the service is looked up once and cached until reset.
        if (!establishSession()) {
            this.m_infoStore = null;
        } else if (this.m_infoStore == null) {
            this.m_infoStore = (IInfoStore) this.m_session.getService("InfoStore");
        }

        return this.m_infoStore;
    }


    public String getUserRootFolder() {
        try {
            // Computed only once a session exists and only until a value is found; when no value
            // is found the next call queries again.
            if ((establishSession()) && (this.m_userRootFolder == null)) {
                int userId = this.m_session.getUserInfo().getUserID();
                // For user ID 11 no query runs and the result stays null.
                if (userId != 11) {
                    IInfoObjects fav = getInfoStore().query(
                            "SELECT SI_ID FROM CI_INFOOBJECTS WHERE SI_PROGID='CrystalEnterprise.FavoritesFolder' AND SI_OWNERID=" + userId);

                    // Only a single match is accepted; zero or several matching folders leave the
                    // value null.
                    if (((List) fav).size() == 1) {
                        this.m_userRootFolder = Integer.toString(((IInfoObject) ((List) fav).get(0)).getID());
                    }
                }
            }
        } catch (SDKException e) {
            this.m_userRootFolder = null;
        }

        return this.m_userRootFolder;
    }

    public boolean isUserCanSeeUserFolders() {
        // The tri-state cache is filled only when a session is available; without one the flag
        // stays 0 and the check runs again on the next call.
        if (this.m_userCanSeeUserFolders == 0) {
            try {
                if (establishSession()) {
                    IInfoObjects userFolder = getInfoStore().query(
                            "SELECT SI_ID FROM CI_INFOOBJECTS WHERE SI_ID=18");

                    if (((List) userFolder).size() == 1)
                        this.m_userCanSeeUserFolders = 1;
                    else
                        this.m_userCanSeeUserFolders = -1;
                }
            } catch (SDKException e) {
                // A failed query caches "not visible" until reset sets the flag back to 0.
                this.m_userCanSeeUserFolders = -1;
            }
        }

        return this.m_userCanSeeUserFolders > 0;
    }


    public String[] getVisibleAuthentications() {
        return this.m_visibleAuthentications;
    }

    public void setVisibleAuthentications(String[] visibleAuthentications) {
        this.m_visibleAuthentications = visibleAuthentications;
    }


    public boolean logon() throws SDKException {
        try {
            // Any existing session is closed first so that two sessions are never held at once.
            if (this.m_session != null) {
                this.m_session.logoff();
                this.m_session = null;
            }

            // Must run before the new logon: it nulls the old token, so getToken, called while
            // saving the cookie, creates one for the new session.
            reset();

            ISessionMgr sessionMgr = CrystalEnterprise.getSessionMgr();
            this.m_session = sessionMgr.logon(this.m_user, this.m_password, this.m_cms, this.m_auth);
            // The password counts as expired when the expiry reported for a user other than ID 11
            // is exactly 0.
            if ((this.m_session.getUserInfo().getUserID() != 11) && (this.m_session.getUserInfo().getPasswordExpiry() == 0L))
                this.m_pwdExpired = true;
            else {
                this.m_pwdExpired = false;
            }

            // The cookie write calls getToken, which finds m_session already set and creates the
            // token; this needs a current FacesContext.
            saveLogonTokenCookie();
            this.m_loggedOn = true;
            return true;
        } catch (SDKException e) {
            this.m_errorMsg = e.getMessage(this.m_locale);
            throw e;
        }
    }


    public boolean logon(String name, String password) throws SDKException {
        // The credentials are stored before the attempt and stay set even when logon throws.
        this.m_user = name;
        this.m_password = password;
        return logon();
    }


    public boolean logon(String name, String password, String system) throws SDKException {
        this.m_user = name;
        this.m_password = password;
        this.m_cms = system;
        return logon();
    }


    public boolean logon(String name, String password, String system, String authentication) throws SDKException {
        this.m_user = name;
        this.m_password = password;
        this.m_cms = system;
        this.m_auth = authentication;
        return logon();
    }

    private void saveLogonTokenCookie() {
        HttpServletResponse response = (HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();

        // If token creation failed, getToken returns null and that value is passed as the cookie
        // value.
        CookieHelper.addHttpOnlyCookie(response, this.m_cookieName, getToken(), "/", 0);
    }


    public void logoff() throws SDKException {
        if (this.m_session != null) {
            try {
                ILogonTokenMgr tokenMgr = this.m_session.getLogonTokenMgr();
                // A failure while releasing the token is ignored so that the session logoff still
                // runs.
                if ((this.m_logonToken != null) && (this.m_logonToken.length() > 0))
                    tokenMgr.releaseToken(this.m_logonToken);
            } catch (Exception e) {
            }

            this.m_session.logoff();
            this.m_session = null;
        }

        reset();

        HttpServletResponse response = (HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();
        // Overwrites the cookie with an empty value so that the browser drops the old token.
        CookieHelper.addHttpOnlyCookie(response, this.m_cookieName, "");
    }


    private boolean establishSession() {
        // Order matters: the cheap check of the existing session or token comes first, and auto
        // logon, which may open a new session, runs only when that fails.
        if (reestablishSession()) {
            return true;
        }
        if (reestablishSessionAuto()) {
            return true;
        }
        return (this.m_session != null) && (this.m_loggedOn);
    }


    private boolean reestablishSession() {
        if (this.m_session != null) {
            return true;
        }
        // With a token but no session, the code tries to log on with the token; m_loggedOn is
        // cleared first so that a failed attempt never leaves it true.
        if (this.m_logonToken != null) {
            try {
                this.m_loggedOn = false;

                ISessionMgr sessionMgr = CrystalEnterprise.getSessionMgr();
                this.m_session = sessionMgr.logonWithToken(this.m_logonToken);
                if (this.m_session == null) {
                    return false;
                }

                this.m_loggedOn = true;
                if ((this.m_session.getUserInfo().getUserID() != 11) && (this.m_session.getUserInfo().getPasswordExpiry() == 0L))
                    this.m_pwdExpired = true;
                else {
                    this.m_pwdExpired = false;
                }

                return true;
            } catch (SDKException e) {
                // A token that fails is discarded so later calls do not retry it; auto logon can
                // then take over in establishSession.
                this.m_logonToken = null;
            }
        }

        return false;
    }


    private boolean reestablishSessionAuto() {
        // Any SDKException is turned into false here; autoLogon has already stored its message for
        // getErrorMsg.
        if (!this.m_enableAutoLogon)
            return false;
        try {
            autoLogon(this.m_auth);
        } catch (SDKException e) {
            return false;
        }

        return (this.m_session != null) && (this.m_loggedOn);
    }

    void addRemoveItemSource(IItemSource itemSource, boolean toAdd) {
        if (itemSource == null) {
            return;
        }
        // indexOf compares with equals, so an equal item already present is not added twice, and
        // removing an absent item does nothing.
        int index = this.itemList.indexOf(itemSource);
        if (toAdd) {
            if (index == -1) {
                this.itemList.add(itemSource);
            }
        } else if (index >= 0)
            this.itemList.remove(index);
    }


    public void autoLogon(String authType) throws SDKException {
        // For "secLDAP", the SMSESSION cookie value is used as the user name with an empty
        // password, and m_auth becomes "secLDAP" through logon.
        if ("secLDAP".equals(authType)) {
            HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();

            Cookie[] cookies = request.getCookies();
            // With no cookies or an empty ticket the method returns without logging on or
            // throwing, so reestablishSessionAuto then reports false.
            if (cookies == null) {
                return;
            }

            // the session ticket from the SMSESSION cookie is used as the user name
            String sessionTicket = CookieHelper.getCookieValue(cookies, "SMSESSION");
            if ((sessionTicket == null) || (sessionTicket.length() == 0)) {
                return;
            }

            try {
                logon(sessionTicket, "", this.m_cms, authType);
                return;
            } catch (SDKException e) {
                this.m_errorMsg = e.getMessage(this.m_locale);
                throw e;
            }
        }
        // For any other authType the argument is ignored and logon runs with the stored user,
        // password, system and m_auth.
        try {
            logon();
            return;
        } catch (SDKException e) {
            this.m_errorMsg = e.getMessage(this.m_locale);
            throw e;
        }
    }


    /**
     * Clears only derived caches and the token; the credentials, m_session and m_pwdExpired are
     * left as they are, which is why logon and logoff null the session themselves.
     */
    private void reset() {
        this.m_infoStore = null;
        this.m_loggedOn = false;
        this.m_logonToken = null;
        this.m_userRootFolder = null;
        this.m_userRootCategory = null;
        this.m_userCanSeeUserFolders = 0;

        // Item sources must drop their state too, because it belonged to the previous session.
        for (int i = 0; i < this.itemList.size(); i++) {
            IItemSource item = (IItemSource) this.itemList.get(i);
            item.clearPersistedState();
        }
    }


    public String getUserRootCategory() {
        try {
            // Same caching and single-match rule as getUserRootFolder, but it selects the object
            // owned by the user whose parent ID is 47.
            if ((establishSession()) && (this.m_userRootCategory == null)) {
                int userId = this.m_session.getUserInfo().getUserID();
                if (userId != 11) {
                    IInfoObjects fav = getInfoStore().query(
                            "SELECT SI_ID FROM CI_INFOOBJECTS WHERE SI_PARENTID='47' AND SI_OWNERID=" + userId);

                    if (((List) fav).size() == 1) {
                        this.m_userRootCategory = Integer.toString(((IInfoObject) ((List) fav).get(0)).getID());
                    }
                }
            }
        } catch (SDKException e) {
            this.m_userRootCategory = null;
        }

        return this.m_userRootCategory;
    }
}
