/*
 * Collects one approval request as a serializable bean with no logic: the process instance and the
 * ids of its tasks, who approves, the decision, the opinion and an optional updated bill. Setters
 * keep what they are given by reference, so the taskIds list and the opinion object stay shared
 * with the caller.
 */
package com.garneno.wotu.camunda.bpm.vo.approve;

import java.io.Serializable;
import java.util.List;

/**
 * 审批参数: the tasks of one process instance to complete, with the approval given for them.
 */
public class ApproveParameter implements Serializable {
    /**
     * A primitive, so it reads false when never set, while isApproved can be null.
     */
    private boolean async;

    private String processInstanceId;

    private String auditorId;

    /**
     * Boxed, so null means no decision was given.
     */
    private Boolean isApproved;

    private String equipmentCode;

    private String source;

    /**
     * JSON of the updated bill, saved before the tasks are completed; may be empty.
     */
    private String billJsonString;

    private ApproveOpinionInfo approveOpinion;

    /**
     * Null until set; the list is kept as passed, not copied.
     */
    private List<String> taskIds;

    public boolean isAsync() {
        return async;
    }

    public String getProcessInstanceId() {
        return processInstanceId;
    }

    public String getAuditorId() {
        return auditorId;
    }

    /**
     * Code that writes if (p.getIsApproved()) unboxes the value and throws NullPointerException
     * when no decision was given.
     */
    public Boolean getIsApproved() {
        return isApproved;
    }

    public String getEquipmentCode() {
        return equipmentCode;
    }

    public String getSource() {
        return source;
    }

    public String getBillJsonString() {
        return billJsonString;
    }

    public ApproveOpinionInfo getApproveOpinion() {
        return approveOpinion;
    }

    public List<String> getTaskIds() {
        return taskIds;
    }

    public void setAsync(boolean async) {
        this.async = async;
    }

    public void setProcessInstanceId(String processInstanceId) {
        this.processInstanceId = processInstanceId;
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

    public void setBillJsonString(String billJsonString) {
        this.billJsonString = billJsonString;
    }

    public void setApproveOpinion(ApproveOpinionInfo approveOpinion) {
        this.approveOpinion = approveOpinion;
    }

    public void setTaskIds(List<String> taskIds) {
        this.taskIds = taskIds;
    }
}
