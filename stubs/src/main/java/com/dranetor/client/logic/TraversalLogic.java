/* Stand-in for the outside Enterprise SDK library (not the real library): only the members the project calls. */
package com.dranetor.client.logic;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;

public class TraversalLogic implements ITraversalLogic {
    private static final TraversalLogic INSTANCE = new TraversalLogic();

    public static ITraversalLogic getInstance() {
        return INSTANCE;
    }

    public IInfoObjects getInfoObjects(IInfoStore store, Query query) throws SDKException {
        return store.query(query.toString(), query.params);
    }

    public Index getQueryIndex(IInfoStore store, Query query, int pageSize, int rangeSize) throws SDKException {
        return new Index(query, pageSize, rangeSize, 1, store.query(query.toString(), query.params).size());
    }
}
