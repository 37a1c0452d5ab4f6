/* Stand-in for the outside Enterprise SDK library (not the real library): in-process repository behind it. */
package com.dranetor.stub;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.ISessionMgr;

public class SessionMgr implements ISessionMgr {
    private final Repository repository;

    SessionMgr(Repository repository) {
        this.repository = repository;
    }

    public IEnterpriseSession logon(String user, String password, String system, String authentication)
            throws SDKException {
        return this.repository.logon(user, password, system, authentication);
    }

    public IEnterpriseSession logonWithToken(String token) throws SDKException {
        return this.repository.logonWithToken(token);
    }

    public String[] getInstalledAuthIDs() {
        return this.repository.authIds();
    }

    public String nameFromProgID(String progID) throws SDKException {
        return this.repository.authName(progID);
    }
}
