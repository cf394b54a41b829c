package com.garneno.wotu.camunda.bpm.vo.event;

import com.garneno.wotu.camunda.bpm.vo.approve.ApproveOpinionInfo;

import java.io.Serializable;

/**
 * Event "approve the task of this audit node": the tasks are found by process instance, task name
 * and auditor.
 */
public class ApproveProcessInstance implements Serializable {
    /**
     * Tasks are matched by name, not by activity id. If the model renames the audit node, events
     * that carry the old name no longer find its tasks.
     */
    private String processInstanceId;

    /**
     * Name of the user task (audit node) to approve.
     */
    private String auditName;

    /**
     * Assignee or candidate of the task. For the node 发回修改 it may be blank; the process starter is
     * used then.
     */
    private String auditorId;

    /**
     * Boxed like in ApproveParameter, so null means no decision was given, not a rejection.
     */
    private Boolean isApproved;

    private String equipmentCode;

    private String source;

    /**
     * May be null when the approval carries no opinion text.
     */
    private ApproveOpinionInfo approveOpinion;

    public String getProcessInstanceId() {
        return processInstanceId;
    }

    public String getAuditName() {
        return auditName;
    }

    public String getAuditorId() {
        return auditorId;
    }

    public Boolean getIsApproved() {
        return isApproved;
    }

    public String getEquipmentCode() {
        return equipmentCode;
    }

    public String getSource() {
        return source;
    }

    public ApproveOpinionInfo getApproveOpinion() {
        return approveOpinion;
    }

    public void setProcessInstanceId(String processInstanceId) {
        this.processInstanceId = processInstanceId;
    }

    public void setAuditName(String auditName) {
        this.auditName = auditName;
    }

    public void setAuditorId(String auditorId) {
        this.auditorId = auditorId;
    }

    public void setIsApproved(Boolean isApproved) {
        this.isApproved = isApproved;
    }

    public void setEquipmentCode(String equipmentCode) {
        this.equipmentCode = equipmentCode;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setApproveOpinion(ApproveOpinionInfo approveOpinion) {
        this.approveOpinion = approveOpinion;
    }
}
