/* Stand-in for the outside Enterprise SDK library (not the real library): only the members the project calls. */
package com.dranetor.sdk.framework;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.stub.Repository;

public class CrystalEnterprise {
    private CrystalEnterprise() {
    }

    public static ISessionMgr getSessionMgr() throws SDKException {
        return Repository.get().getSessionMgr();
    }
}
