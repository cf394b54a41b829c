package com.garneno.wotu.camunda.bpm.vo.event;

import java.io.Serializable;
import java.util.Map;

/**
 * Message thrown by a message end event, sent to Kafka as JSON: the message name as written in the
 * model, and the variables of the execution.
 */
public class MessageThrowEvent implements Serializable {
    private String messageName;

    /**
     * Values must be writable as JSON, because the event goes to Kafka as JSON.
     */
    private Map<String, Object> variables;

    public String getMessageName() {
        return messageName;
    }

    public Map<String, Object> getVariables() {
        return variables;
    }

    public void setMessageName(String messageName) {
        this.messageName = messageName;
    }

    public void setVariables(Map<String, Object> variables) {
        this.variables = variables;
    }

    /**
     * The no-argument constructor and the setters let a JSON reader build the event.
     */
    public MessageThrowEvent() {
    }

    public MessageThrowEvent(String messageName, Map<String, Object> variables) {
        this.messageName = messageName;
        this.variables = variables;
    }
}
