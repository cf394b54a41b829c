package com.garneno.wotu.camunda.bpm.vo.event;

import java.io.Serializable;

/**
 * Event "start the workflow for this pending row". Sent as the JSON value of the StartBpm message.
 */
public class StartProcessInstance implements Serializable {
    /**
     * pk of the PendingEntity (ACT_RU_PENDING) row to start.
     */
    private Long pendingPk;

    /**
     * Boxed, so a message without pendingPk reads as null here, not 0.
     */
    public Long getPendingPk() {
        return pendingPk;
    }

    public void setPendingPk(Long pendingPk) {
        this.pendingPk = pendingPk;
    }

    public StartProcessInstance() {
    }

    public StartProcessInstance(Long pendingPk) {
        this.pendingPk = pendingPk;
    }
}
