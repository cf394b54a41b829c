/*
 * A serializable bean naming the instance to reset and the reason, built either empty and filled
 * by setters or in one step through the two-argument constructor.
 */
package com.garneno.wotu.camunda.bpm.vo.event;

import java.io.Serializable;

/**
 * Event "delete this process instance and start it again with the same variables".
 */
public class ResetProcessInstance implements Serializable {
    private String originalProcessInstanceId;

    private String reason;

    public String getOriginalProcessInstanceId() {
        return originalProcessInstanceId;
    }

    public String getReason() {
        return reason;
    }

    public void setOriginalProcessInstanceId(String originalProcessInstanceId) {
        this.originalProcessInstanceId = originalProcessInstanceId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Lets a deserializer that needs a no-argument constructor create the event and then fill it
     * through the setters.
     */
    public ResetProcessInstance() {
    }

    public ResetProcessInstance(String originalProcessInstanceId, String reason) {
        this.originalProcessInstanceId = originalProcessInstanceId;
        this.reason = reason;
    }
}
