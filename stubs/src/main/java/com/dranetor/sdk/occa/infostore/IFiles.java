/* Stand-in for the outside Enterprise SDK library (not the real library): only the members the project calls. */
package com.dranetor.sdk.occa.infostore;

import java.util.List;

/** The files of an object as IRemoteFile elements; index 1 of a report is its thumbnail. */
public interface IFiles extends List {
}
