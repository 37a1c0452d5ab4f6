/* Stand-in for the outside Enterprise SDK library (not the real library): in-process repository behind it. */
package com.dranetor.stub;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.IUserInfo;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.managedreports.IReportSourceFactory;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;

/** A logged-on user's session; also its user info, token manager and report source factory. */
public class Session implements IEnterpriseSession, IUserInfo, ILogonTokenMgr, IReportSourceFactory {
    private final Repository repository;
    private final int userId;
    private final String userName;
    private InfoStore infoStore;
    private boolean open = true;

    Session(Repository repository, int userId, String userName) {
        this.repository = repository;
        this.userId = userId;
        this.userName = userName;
    }

    Repository repository() {
        return this.repository;
    }

    void checkOpen() throws SDKException {
        if (!this.open) {
            throw new SDKException("The session of " + this.userName + " has been logged off.");
        }
    }

    public Object getService(String name) throws SDKException {
        return getService("", name);
    }

    public Object getService(String server, String name) throws SDKException {
        checkOpen();
        if ("InfoStore".equals(name)) {
            if (this.infoStore == null) {
                this.infoStore = new InfoStore(this);
            }
            return this.infoStore;
        }
        if ("RASReportFactory".equals(name) || "PSReportFactory".equals(name)) {
            return this;
        }
        throw new SDKException("The service " + name + " is not available.");
    }

    public IUserInfo getUserInfo() throws SDKException {
        checkOpen();
        return this;
    }

    public ILogonTokenMgr getLogonTokenMgr() throws SDKException {
        checkOpen();
        return this;
    }

    public void logoff() {
        this.open = false;
    }

    public int getUserID() {
        return this.userId;
    }

    public long getPasswordExpiry() {
        return this.repository.passwordExpiry(this.userId);
    }

    public void setPassword(String oldPassword, String newPassword) throws SDKException {
        checkOpen();
        this.repository.setPassword(this.userId, oldPassword, newPassword);
    }

    public String createLogonToken(String clientName, int validMinutes, int maxUses) throws SDKException {
        checkOpen();
        return this.repository.createToken(this.userId, validMinutes, maxUses);
    }

    public void releaseToken(String token) {
        this.repository.releaseToken(token);
    }

    /** A description of the opened report: its id, name, the server kind and the locale. */
    public Object openReportSource(IInfoObject report, Locale locale) throws SDKException {
        checkOpen();
        if (report == null || !"CrystalEnterprise.Report".equals(report.getProgID())) {
            throw new SDKException("Only a report can be opened as a report source.");
        }
        if (((InfoStore) getService("InfoStore")).query("SELECT SI_ID FROM CI_INFOOBJECTS WHERE SI_ID=" + report.getID()).isEmpty()) {
            throw new SDKException("The report " + report.getID() + " was not found.");
        }
        Map source = new LinkedHashMap();
        source.put("SI_ID", new Integer(report.getID()));
        source.put("SI_NAME", report.properties().getProperty("SI_NAME").getValue());
        source.put("locale", locale);
        return source;
    }
}
