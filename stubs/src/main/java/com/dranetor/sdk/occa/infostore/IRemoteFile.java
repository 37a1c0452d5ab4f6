/* Stand-in for the outside Enterprise SDK library (not the real library): only the members the project calls. */
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

public interface IRemoteFile {
    long getSize();

    /** Copies the file content into the start of buffer. */
    void download(byte[] buffer) throws SDKException;

    void commit() throws SDKException;
}
