/* Stand-in for the outside Enterprise SDK library (not the real library): only the members the project calls. */
package com.dranetor.client.logic;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;

public interface ITraversalLogic {
    IInfoObjects getInfoObjects(IInfoStore store, Query query) throws SDKException;

    /** The first range of pages of the query's result. */
    Index getQueryIndex(IInfoStore store, Query query, int pageSize, int rangeSize) throws SDKException;
}
