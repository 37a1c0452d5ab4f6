/* Stand-in for the outside Enterprise SDK library (not the real library): only the members the project calls. */
package com.dranetor.client.logic;

import java.util.Locale;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.stub.InfoStore;

/** Hands each operation on to the store's repository; the flag and locale are not used by the stand-in. */
public class AdministrationLogic implements IAdministrationLogic {
    private static final AdministrationLogic INSTANCE = new AdministrationLogic();

    public static IAdministrationLogic getInstance() {
        return INSTANCE;
    }

    private static InfoStore store(IInfoStore store) throws SDKException {
        if (!(store instanceof InfoStore)) {
            throw new SDKException("The info store is not valid.");
        }
        return (InfoStore) store;
    }

    public void deleteInfoObjects(IInfoStore store, int[] ids) throws SDKException {
        store(store).repository().delete(ids, store(store).userId());
    }

    public void pauseScheduledObjects(IInfoStore store, int[] ids) throws SDKException {
        store(store).repository().setStatus(ids, InfoStore.STATUS_PENDING, InfoStore.STATUS_PAUSED, store(store).userId());
    }

    public void resumePausedObjects(IInfoStore store, int[] ids) throws SDKException {
        store(store).repository().setStatus(ids, InfoStore.STATUS_PAUSED, InfoStore.STATUS_PENDING, store(store).userId());
    }

    public void createShortcuts(IInfoStore store, int[] ids, int destId, boolean flag, Locale locale) throws SDKException {
        store(store).repository().shortcut(ids, destId, store(store).userId());
    }

    public void moveInfoObjects(IInfoStore store, int[] ids, int destId, boolean flag, Locale locale) throws SDKException {
        store(store).repository().move(ids, destId, store(store).userId());
    }

    public void copyInfoObjects(IInfoStore store, int[] ids, int destId, boolean flag, Locale locale) throws SDKException {
        store(store).repository().copy(ids, destId, store(store).userId());
    }
}
