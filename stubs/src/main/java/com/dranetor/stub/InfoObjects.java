/* Stand-in for the outside Enterprise SDK library (not the real library): in-process repository behind it. */
package com.dranetor.stub;

import java.util.ArrayList;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;

/** Objects in query order. */
public class InfoObjects extends ArrayList implements IInfoObjects {
    private final InfoStore store;

    InfoObjects(InfoStore store) {
        this.store = store;
    }

    public IInfoObject add(String progID) throws SDKException {
        IInfoObject obj = this.store.repository().newObject(progID, this.store.userId());
        add(obj);
        return obj;
    }

    public IInfoObject copy(IInfoObject obj, int mode) {
        add(obj);
        return obj;
    }
}
