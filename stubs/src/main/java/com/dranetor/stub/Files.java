/* Stand-in for the outside Enterprise SDK library (not the real library): in-process repository behind it. */
package com.dranetor.stub;

import java.util.ArrayList;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IRemoteFile;

/** The files of an object, in order; each element is an IRemoteFile. */
public class Files extends ArrayList implements IFiles {
    static final class RemoteFile implements IRemoteFile {
        private final String name;
        private final byte[] data;

        RemoteFile(String name, byte[] data) {
            this.name = name;
            this.data = data == null ? new byte[0] : data;
        }

        public long getSize() {
            return this.data.length;
        }

        public void download(byte[] buffer) throws SDKException {
            if (buffer == null || buffer.length < this.data.length) {
                throw new SDKException("The buffer is too small for file " + this.name + ".");
            }
            System.arraycopy(this.data, 0, buffer, 0, this.data.length);
        }

        /** Nothing was changed on the copy, so there is nothing to send back. */
        public void commit() {
        }
    }
}
