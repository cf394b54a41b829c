/*
 * Carries the ids for a change that replaces one user with another on a task definition of a
 * process definition: the original user id plus the new user's id and name. It only holds values.
 * Nothing here checks or defaults them, so any field stays null until its setter runs.
 */
package com.garneno.wotu.camunda.bpm.vo;

public class ModifyAuthAndProxyDto {

    /**
     * 流程定义id
     */
    private String procDefId;
    /**
     * 任务定义id
     */
    private String taskDefId;
    /**
     * 原人员id
     */
    private String originalUserId;
    /**
     * 新的人员id
     */
    private String newUserId;
    /**
     * 新的人员名称
     */
    private String newUserName;

    public String getProcDefId() {
        return procDefId;
    }

    public String getTaskDefId() {
        return taskDefId;
    }

    public String getOriginalUserId() {
        return originalUserId;
    }

    public String getNewUserId() {
        return newUserId;
    }

    public String getNewUserName() {
        return newUserName;
    }

    public void setProcDefId(String procDefId) {
        this.procDefId = procDefId;
    }

    public void setTaskDefId(String taskDefId) {
        this.taskDefId = taskDefId;
    }

    public void setOriginalUserId(String originalUserId) {
        this.originalUserId = originalUserId;
    }

    public void setNewUserId(String newUserId) {
        this.newUserId = newUserId;
    }

    public void setNewUserName(String newUserName) {
        this.newUserName = newUserName;
    }
}
