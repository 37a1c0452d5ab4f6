/* Stand-in for the outside Enterprise SDK library (not the real library): only the members the project calls. */
package com.dranetor.sdk.occa.infostore;

import java.util.List;

import com.dranetor.sdk.exception.SDKException;

public interface IInfoObjects extends List {
    /** Adds obj itself to this collection (the stand-in makes no copy and ignores mode) and returns it. */
    IInfoObject copy(IInfoObject obj, int mode) throws SDKException;

    /** Adds a new object of the kind, owned by the store's user, with a fresh SI_ID and SI_CUID; IInfoStore.commit stores it. */
    IInfoObject add(String progID) throws SDKException;
}
