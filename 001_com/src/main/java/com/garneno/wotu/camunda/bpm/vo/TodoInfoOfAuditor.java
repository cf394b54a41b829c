/*
 * A serializable holder with no logic that identifies one task at three levels: the process
 * definition, the process instance running it and the task itself, each by id, with a name beside
 * the definition and the task.
 */
package com.garneno.wotu.camunda.bpm.vo;

import java.io.Serializable;

/**
 * One open task waiting at an activity that an auditor may approve.
 */
public class TodoInfoOfAuditor implements Serializable {
    private String processDefinitionId;

    private String processDefinitionName;

    private String processInstanceId;

    /**
     * Nothing links the ids to the names or to each other; whoever fills the object must copy them
     * from the same task, or the row points at one task while naming another.
     */
    private String taskId;

    private String taskName;

    public String getProcessDefinitionId() {
        return processDefinitionId;
    }

    public String getProcessDefinitionName() {
        return processDefinitionName;
    }

    public String getProcessInstanceId() {
        return processInstanceId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setProcessDefinitionId(String processDefinitionId) {
        this.processDefinitionId = processDefinitionId;
    }

    public void setProcessDefinitionName(String processDefinitionName) {
        this.processDefinitionName = processDefinitionName;
    }

    public void setProcessInstanceId(String processInstanceId) {
        this.processInstanceId = processInstanceId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }
}
