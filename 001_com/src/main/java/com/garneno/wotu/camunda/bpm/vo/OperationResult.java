/*
 * Simple two-field bean returned to callers. Either constructor may be used, and the empty one is
 * then filled through the setters.
 */
package com.garneno.wotu.camunda.bpm.vo;

import java.io.Serializable;

/**
 * Result of an operation: whether it succeeded, and a message for the caller.
 */
public class OperationResult implements Serializable {
    private boolean success;

    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Starts as a failure with a null message until the setters run.
     */
    public OperationResult() {
    }

    public OperationResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
