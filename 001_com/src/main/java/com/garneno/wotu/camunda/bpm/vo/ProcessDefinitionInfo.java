package com.garneno.wotu.camunda.bpm.vo;

import java.io.Serializable;

/**
 * BPM configuration of one startId for one branch: whether it is centrally managed, and the
 * process definition key assigned to the branch when it is.
 */
public class ProcessDefinitionInfo implements Serializable {
    /**
     * Key joining this configuration to the start of a workflow.
     */
    private String startId;

    private String name;

    /**
     * The same startId can have one row per branch.
     */
    private String branchId;

    /**
     * 1 when the process is centrally managed. Primitive, so it is 0 when the row has no value.
     */
    private int centralized;

    /**
     * Key of the centrally managed definition assigned to the branch; null when none is assigned.
     */
    private String procDefKey;

    public String getStartId() {
        return startId;
    }

    public String getName() {
        return name;
    }

    public String getBranchId() {
        return branchId;
    }

    /**
     * Test for 1; any other value means not centrally managed.
     */
    public int getCentralized() {
        return centralized;
    }

    public String getProcDefKey() {
        return procDefKey;
    }

    public void setStartId(String startId) {
        this.startId = startId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public void setCentralized(int centralized) {
        this.centralized = centralized;
    }

    public void setProcDefKey(String procDefKey) {
        this.procDefKey = procDefKey;
    }
}
