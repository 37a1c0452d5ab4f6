/* Stand-in for the outside Enterprise SDK library (not the real library): only the members the project calls. */
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;

public interface IInfoObject {
    int getID();

    int getParentID();

    String getProgID() throws SDKException;

    IProperties properties();

    boolean isInstance();

    ISchedulingInfo getSchedulingInfo();

    IFiles getFiles();

    /** SI_NAME. */
    String getTitle();

    /** Takes effect on IInfoStore.commit. */
    void setTitle(String title);

    /** Takes effect on IInfoStore.commit. */
    void setParentID(int parentID);

    /** Whether the store's user has marked the object as read. */
    boolean isMarkedAsRead();

    /** Takes effect on IInfoStore.commit. */
    void setMarkedAsRead(boolean read);
}
