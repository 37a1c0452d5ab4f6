/*
 * Declares a source of items bound to an IIdentity, with an ID, field list, folder path and
 * schedule and commit operations; clearPersistedState lets the identity drop its cached state.
 */
package com.torvevia.jsf.sdk.model;

import com.dranetor.sdk.exception.SDKException;

import java.util.List;

public interface IItemSource {
    void setID(String ID);

    String getID();

    IIdentity getIdentity();

    void setIdentity(IIdentity i);

    String[] getFields();

    void setFields(String[] ids);

    List getPathToFolder();

    void schedule() throws SDKException;

    void commit() throws SDKException;

    void clearPersistedState();

    boolean getContentChanged();
}
