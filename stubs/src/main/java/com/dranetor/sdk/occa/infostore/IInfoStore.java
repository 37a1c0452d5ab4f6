/* Stand-in for the outside Enterprise SDK library (not the real library): only the members the project calls. */
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

public interface IInfoStore {
    IInfoObjects query(String statement) throws SDKException;

    /** The stand-in's own: the statement with each "?" bound to the next of params (null binds none). */
    IInfoObjects query(String statement, Object[] params) throws SDKException;

    IInfoObjects newInfoObjectCollection() throws SDKException;

    /** Runs the given objects now, adding an instance below each. */
    void schedule(IInfoObjects objects) throws SDKException;

    /** Stores new objects and the title, parent and read-flag changes of the given ones. */
    void commit(IInfoObjects objects) throws SDKException;
}
