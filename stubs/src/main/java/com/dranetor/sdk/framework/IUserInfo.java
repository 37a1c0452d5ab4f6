/* Stand-in for the outside Enterprise SDK library (not the real library): only the members the project calls. */
package com.dranetor.sdk.framework;

import com.dranetor.sdk.exception.SDKException;

public interface IUserInfo {
    int getUserID();

    /** 0 means the password has expired. */
    long getPasswordExpiry();

    void setPassword(String oldPassword, String newPassword) throws SDKException;
}
