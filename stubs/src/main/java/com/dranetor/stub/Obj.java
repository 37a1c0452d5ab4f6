/* Stand-in for the outside Enterprise SDK library (not the real library): in-process repository behind it. */
package com.dranetor.stub;

import java.util.List;

import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.plugin.desktop.report.IReport;
import com.dranetor.sdk.properties.IProperties;

/**
 * An object read from the repository. Every object is an IReport, because callers cast the children of a
 * report without a check; getReportAlerts is empty for all but reports with alerts.
 */
public class Obj implements IReport, ISchedulingInfo {
    private final Repository repository;
    private final Bag props;
    private final List reportAlerts;
    private boolean isNew;
    private boolean read;
    /** Changes not yet committed; null when none. */
    private String newTitle;
    private Integer newParent;
    private Boolean newRead;

    Obj(Repository repository, Bag props, List reportAlerts, boolean read, boolean isNew) {
        this.repository = repository;
        this.props = props;
        this.reportAlerts = reportAlerts;
        this.read = read;
        this.isNew = isNew;
    }

    boolean isNew() {
        return this.isNew;
    }

    String changedTitle() {
        return this.newTitle;
    }

    Integer changedParent() {
        return this.newParent;
    }

    Boolean changedRead() {
        return this.newRead;
    }

    /** After commit: the changes become the object's values. */
    void saved() {
        if (this.newTitle != null) {
            this.props.put("SI_NAME", this.newTitle);
            this.props.put("SI_TITLE", this.newTitle);
        }
        if (this.newParent != null) {
            this.props.put("SI_PARENTID", this.newParent);
        }
        if (this.newRead != null) {
            this.read = this.newRead.booleanValue();
        }
        this.isNew = false;
        this.newTitle = null;
        this.newParent = null;
        this.newRead = null;
    }

    private int intValue(String name, int absent) {
        Object v = this.props.value(name);
        return v instanceof Number ? ((Number) v).intValue() : absent;
    }

    public int getID() {
        return intValue("SI_ID", 0);
    }

    /** -1 for the top object, which has no parent. */
    public int getParentID() {
        return this.newParent != null ? this.newParent.intValue() : intValue("SI_PARENTID", -1);
    }

    public String getProgID() {
        return (String) this.props.value("SI_PROGID");
    }

    public IProperties properties() {
        return this.props;
    }

    public boolean isInstance() {
        return Boolean.TRUE.equals(this.props.value("SI_INSTANCE"));
    }

    /** Null when the object has no schedule status. */
    public ISchedulingInfo getSchedulingInfo() {
        return this.props.value("SI_SCHEDULE_STATUS") == null ? null : this;
    }

    public int getStatus() {
        return intValue("SI_SCHEDULE_STATUS", 0);
    }

    /** Read from the repository on each call; empty when the object has gone. */
    public IFiles getFiles() {
        return this.repository.files(getID());
    }

    public List getReportAlerts() {
        return this.reportAlerts;
    }

    public String getTitle() {
        return this.newTitle != null ? this.newTitle : (String) this.props.value("SI_NAME");
    }

    public void setTitle(String title) {
        this.newTitle = title == null ? "" : title;
    }

    public void setParentID(int parentID) {
        this.newParent = new Integer(parentID);
    }

    public boolean isMarkedAsRead() {
        return this.newRead != null ? this.newRead.booleanValue() : this.read;
    }

    public void setMarkedAsRead(boolean read) {
        this.newRead = Boolean.valueOf(read);
    }

    public String toString() {
        return getProgID() + " " + getID() + " " + this.props.value("SI_NAME");
    }
}
