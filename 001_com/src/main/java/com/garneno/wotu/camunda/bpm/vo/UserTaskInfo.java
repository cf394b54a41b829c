package com.garneno.wotu.camunda.bpm.vo;

import java.io.Serializable;

/**
 * One user task of a process definition that auditors can be assigned to.
 */
public class UserTaskInfo implements Serializable {
    /**
     * Activity id of the task.
     */
    private String id;

    /**
     * Task name, or the activity id when the task has no name.
     */
    private String name;

    /**
     * 1 when the task is authorised per branch (BranchAuthorization), else 0.
     */
    private int branchAuthorization;

    /**
     * Fields are set only here and have no setters. branchAuthorization is not checked, so any int
     * passes through unchanged.
     */
    public UserTaskInfo(String id, String name, int branchAuthorization) {
        this.id = id;
        this.name = name;
        this.branchAuthorization = branchAuthorization;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * An int rather than a boolean, so it serializes as 0 or 1.
     */
    public int getBranchAuthorization() {
        return branchAuthorization;
    }
}
