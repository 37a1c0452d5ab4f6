/* Stand-in for the outside Enterprise SDK library (not the real library): only the members the project calls. */
package com.dranetor.client.logic;

import java.util.Locale;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoStore;

public interface IAdministrationLogic {
    /** Deletes the objects and everything below them. */
    void deleteInfoObjects(IInfoStore store, int[] ids) throws SDKException;

    void pauseScheduledObjects(IInfoStore store, int[] ids) throws SDKException;

    void resumePausedObjects(IInfoStore store, int[] ids) throws SDKException;

    void createShortcuts(IInfoStore store, int[] ids, int destId, boolean flag, Locale locale) throws SDKException;

    void moveInfoObjects(IInfoStore store, int[] ids, int destId, boolean flag, Locale locale) throws SDKException;

    void copyInfoObjects(IInfoStore store, int[] ids, int destId, boolean flag, Locale locale) throws SDKException;
}
