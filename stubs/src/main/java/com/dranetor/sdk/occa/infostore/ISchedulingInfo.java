/* Stand-in for the outside Enterprise SDK library (not the real library): only the members the project calls. */
package com.dranetor.sdk.occa.infostore;

public interface ISchedulingInfo {
    /** SI_SCHEDULE_STATUS; 1 = succeeded. */
    int getStatus();
}
