/*
 * Bean naming one user task of a process definition: the definition's id, key and name, plus the
 * activity's id and name, all filled through setters.
 */
package com.garneno.wotu.camunda.bpm.vo;

import java.io.Serializable;

/**
 * One user task of a process definition that an auditor may approve, directly or as a proxy.
 */
public class ProcessDefinitionInfoOfAuditor implements Serializable {
    /**
     * Id of one deployed version; the key beside it is shared by every version of the same
     * process.
     */
    private String processDefinitionId;

    private String processDefinitionKey;

    private String processDefinitionName;

    /**
     * BPMN id of the user task within that definition.
     */
    private String activityId;

    private String activityName;

    public String getProcessDefinitionId() {
        return processDefinitionId;
    }

    public String getProcessDefinitionKey() {
        return processDefinitionKey;
    }

    public String getProcessDefinitionName() {
        return processDefinitionName;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setProcessDefinitionId(String processDefinitionId) {
        this.processDefinitionId = processDefinitionId;
    }

    public void setProcessDefinitionKey(String processDefinitionKey) {
        this.processDefinitionKey = processDefinitionKey;
    }

    public void setProcessDefinitionName(String processDefinitionName) {
        this.processDefinitionName = processDefinitionName;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }
}
