package com.garneno.wotu.camunda.bpm.vo;

import com.garneno.wotu.camunda.bpm.vo.approve.AuditHistoriesInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Status page of one process instance: its current status rows, its approval history, and the
 * workflow name and state taken from the first status row.
 */
public class ProcessStatus implements Serializable {
    private String processInstanceId;

    /**
     * One map per status row, in the given order. The first row supplies the workflow name and
     * state.
     */
    private List<Map<String, Object>> status;

    private List<AuditHistoriesInfo> auditHistories;

    /**
     * Day the status was read.
     */
    private String date;

    private String workflowName;

    private String workflowState;

    /**
     * Keeps the given lists, so later changes to them show here. With no setters, only this
     * constructor sets the fields.
     */
    public ProcessStatus(String processInstanceId, List<Map<String, Object>> status, List<AuditHistoriesInfo> auditHistories, String date, String workflowName, String workflowState) {
        this.processInstanceId = processInstanceId;
        this.status = status;
        this.auditHistories = auditHistories;
        this.date = date;
        this.workflowName = workflowName;
        this.workflowState = workflowState;
    }

    public String getProcessInstanceId() {
        return processInstanceId;
    }

    public List<Map<String, Object>> getStatus() {
        return status;
    }

    public List<AuditHistoriesInfo> getAuditHistories() {
        return auditHistories;
    }

    /**
     * Text, not a Date.
     */
    public String getDate() {
        return date;
    }

    public String getWorkflowName() {
        return workflowName;
    }

    public String getWorkflowState() {
        return workflowState;
    }
}
