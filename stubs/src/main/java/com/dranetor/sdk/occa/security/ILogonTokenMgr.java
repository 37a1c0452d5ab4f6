/* Stand-in for the outside Enterprise SDK library (not the real library): only the members the project calls. */
package com.dranetor.sdk.occa.security;

import com.dranetor.sdk.exception.SDKException;

public interface ILogonTokenMgr {
    String createLogonToken(String clientName, int validMinutes, int maxUses) throws SDKException;

    void releaseToken(String token) throws SDKException;
}
