/*
 * Holds one entry of an instance's audit history as a serializable bean with no logic: the task
 * name, who acted, the outcome, both opinions, an attachment and the time of the action.
 */
package com.garneno.wotu.camunda.bpm.vo.approve;

import java.io.Serializable;
import java.util.Date;

/**
 * One approval of a process instance, read from the audit history.
 */
public class AuditHistoriesInfo implements Serializable {
    /**
     * Name of the task that was approved.
     */
    private String state;

    private String auditorId;

    /**
     * 1 approved, 0 rejected.
     */
    private int auditAction;

    /**
     * 审批意见
     */
    private String note;

    /**
     * 驳回意见
     */
    private String rtOpinion;

    private String fileUrl;

    private Date createTime;

    public String getState() {
        return state;
    }

    public String getAuditorId() {
        return auditorId;
    }

    /**
     * An int, so a row whose action was never set reads 0, the same as rejected; the setter
     * accepts any int without a check.
     */
    public int getAuditAction() {
        return auditAction;
    }

    public String getNote() {
        return note;
    }

    public String getRtOpinion() {
        return rtOpinion;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    /**
     * Date is mutable and kept by reference both ways, so changing the returned object changes
     * this row's time.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setAuditorId(String auditorId) {
        this.auditorId = auditorId;
    }

    public void setAuditAction(int auditAction) {
        this.auditAction = auditAction;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setRtOpinion(String rtOpinion) {
        this.rtOpinion = rtOpinion;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
