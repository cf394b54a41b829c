/*
 * A serializable pair of plain Strings with no checks, the instance id and the reason; it has only
 * the implicit no-argument constructor, so it is filled through its setters.
 */
package com.garneno.wotu.camunda.bpm.vo.event;

import java.io.Serializable;

/**
 * Event "delete this process instance", with the reason recorded by the engine.
 */
public class DeleteProcessInstance implements Serializable {
    private String processInstanceId;

    private String deleteReason;

    public String getProcessInstanceId() {
        return processInstanceId;
    }

    public String getDeleteReason() {
        return deleteReason;
    }

    public void setProcessInstanceId(String processInstanceId) {
        this.processInstanceId = processInstanceId;
    }

    public void setDeleteReason(String deleteReason) {
        this.deleteReason = deleteReason;
    }
}
