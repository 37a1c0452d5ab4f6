/* Stand-in for the outside Enterprise SDK library (not the real library): only the members the project calls. */
package com.dranetor.sdk.plugin.desktop.report;

import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.plugin.desktop.common.IReportProcessingInfo;

public interface IReport extends IInfoObject, IReportProcessingInfo {
}
