/* Stand-in for the outside Enterprise SDK library (not the real library): only the members the project calls. */
package com.dranetor.sdk.framework;

import com.dranetor.sdk.exception.SDKException;

public interface ISessionMgr {
    IEnterpriseSession logon(String user, String password, String system, String authentication) throws SDKException;

    IEnterpriseSession logonWithToken(String token) throws SDKException;

    String[] getInstalledAuthIDs() throws SDKException;

    String nameFromProgID(String progID) throws SDKException;
}
