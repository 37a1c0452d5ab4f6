/* Stand-in for the outside Enterprise SDK library (not the real library): only the members the project calls. */
package com.dranetor.sdk.occa.managedreports;

import java.util.Locale;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

public interface IReportSourceFactory {
    Object openReportSource(IInfoObject report, Locale locale) throws SDKException;
}
