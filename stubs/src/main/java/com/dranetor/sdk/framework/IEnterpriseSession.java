/* Stand-in for the outside Enterprise SDK library (not the real library): only the members the project calls. */
package com.dranetor.sdk.framework;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;

public interface IEnterpriseSession {
    Object getService(String name) throws SDKException;

    Object getService(String server, String name) throws SDKException;

    IUserInfo getUserInfo() throws SDKException;

    ILogonTokenMgr getLogonTokenMgr() throws SDKException;

    void logoff();
}
