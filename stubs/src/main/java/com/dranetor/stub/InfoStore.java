/* Stand-in for the outside Enterprise SDK library (not the real library): in-process repository behind it. */
package com.dranetor.stub;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;

/** The store as one session sees it; it stops working when the session logs off. */
public class InfoStore implements IInfoStore {
    /** SI_SCHEDULE_STATUS values. */
    public static final int STATUS_SUCCESS = 1, STATUS_PAUSED = 8, STATUS_PENDING = 9;

    private final Session session;

    InfoStore(Session session) {
        this.session = session;
    }

    public Repository repository() throws SDKException {
        this.session.checkOpen();
        return this.session.repository();
    }

    public int userId() {
        return this.session.getUserID();
    }

    public IInfoObjects query(String statement) throws SDKException {
        return repository().query(statement, null, this);
    }

    public IInfoObjects query(String statement, Object[] params) throws SDKException {
        return repository().query(statement, params, this);
    }

    public IInfoObjects newInfoObjectCollection() {
        return new InfoObjects(this);
    }

    public void schedule(IInfoObjects objects) throws SDKException {
        Repository repo = repository();
        for (int i = 0; i < objects.size(); i++) {
            repo.runNow(((IInfoObject) objects.get(i)).getID(), userId());
        }
    }

    public void commit(IInfoObjects objects) throws SDKException {
        Repository repo = repository();
        for (int i = 0; i < objects.size(); i++) {
            if (!(objects.get(i) instanceof Obj)) {
                throw new SDKException("The object " + objects.get(i) + " does not come from this store.");
            }
            repo.commit((Obj) objects.get(i), userId());
        }
    }
}
