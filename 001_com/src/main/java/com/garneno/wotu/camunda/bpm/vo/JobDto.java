/*
 * Plain serializable holder that copies an engine job's identifiers, failure details and
 * scheduling state into bean properties for display. Its primitive fields default to 0 or false
 * when not set, so an unset retries reads as 0 rather than as missing.
 */
package com.garneno.wotu.camunda.bpm.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * Flat view of an engine job for the failed-jobs list.
 */
public class JobDto implements Serializable {
    private String id;

    private String jobDefinitionId;

    private String processInstanceId;

    private String processDefinitionId;

    private String processDefinitionKey;

    private String executionId;

    /**
     * Message of the last exception the job threw; null when the job has not failed.
     */
    private String exceptionMessage;

    /**
     * Id of the BPMN activity where the job last failed.
     */
    private String failedActivityId;

    /**
     * Retries left. In the engine, a job that reaches 0 stops being executed and raises an
     * incident, which is what marks it as failed.
     */
    private int retries;

    /**
     * When the job becomes due; null means it may run at once.
     */
    private Date dueDate;

    /**
     * Suspended jobs are not picked up by the job executor until they are activated.
     */
    private boolean suspended;

    /**
     * Higher values are acquired first when the engine orders job acquisition by priority.
     */
    private long priority;

    private Date createTime;

    public String getId() {
        return id;
    }

    public String getJobDefinitionId() {
        return jobDefinitionId;
    }

    public String getProcessInstanceId() {
        return processInstanceId;
    }

    public String getProcessDefinitionId() {
        return processDefinitionId;
    }

    public String getProcessDefinitionKey() {
        return processDefinitionKey;
    }

    public String getExecutionId() {
        return executionId;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public String getFailedActivityId() {
        return failedActivityId;
    }

    public int getRetries() {
        return retries;
    }

    public Date getDueDate() {
        return dueDate;
    }

    public boolean isSuspended() {
        return suspended;
    }

    public long getPriority() {
        return priority;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJobDefinitionId(String jobDefinitionId) {
        this.jobDefinitionId = jobDefinitionId;
    }

    public void setProcessInstanceId(String processInstanceId) {
        this.processInstanceId = processInstanceId;
    }

    public void setProcessDefinitionId(String processDefinitionId) {
        this.processDefinitionId = processDefinitionId;
    }

    public void setProcessDefinitionKey(String processDefinitionKey) {
        this.processDefinitionKey = processDefinitionKey;
    }

    public void setExecutionId(String executionId) {
        this.executionId = executionId;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    public void setFailedActivityId(String failedActivityId) {
        this.failedActivityId = failedActivityId;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public void setPriority(long priority) {
        this.priority = priority;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
