/* Stand-in for the outside Enterprise SDK library (not the real library): only the members the project calls. */
package com.dranetor.sdk.plugin.desktop.common;

import java.util.List;

public interface IReportProcessingInfo {
    /** The alert names defined on the report; empty when none. */
    List getReportAlerts();
}
