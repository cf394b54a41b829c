package com.garneno.wotu.camunda.bpm.vo;

import java.io.Serializable;

/**
 * One row of task-completion counts for a single transition between two actions within a process.
 */
public class CompletionStatistic implements Serializable {
    private String moduleName;

    /**
     * startId
     */
    private String startId;

    /**
     * 流程实例名称
     */
    private String processDefinitionName;

    /**
     * 前一个环节
     */
    private String preAction;

    /**
     * 后一个环节
     */
    private String nextAction;

    /**
     * 任务完成数量
     */
    private Integer count;

    /**
     * @return the moduleName
     */
    public String getModuleName() {
        return moduleName;
    }

    /**
     * @return the startId
     */
    public String getStartId() {
        return startId;
    }

    /**
     * @return the processDefinitionName
     */
    public String getProcessDefinitionName() {
        return processDefinitionName;
    }

    /**
     * @return the preAction
     */
    public String getPreAction() {
        return preAction;
    }

    /**
     * @return the nextAction
     */
    public String getNextAction() {
        return nextAction;
    }

    /**
     * @return the count
     */
    public Integer getCount() {
        // May return null, and unboxing it directly into an int throws a NullPointerException.
        return count;
    }

    /**
     * @param moduleName the moduleName to set
     */
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * @param startId the startId to set
     */
    public void setStartId(String startId) {
        this.startId = startId;
    }

    /**
     * @param processDefinitionName the processDefinitionName to set
     */
    public void setProcessDefinitionName(String processDefinitionName) {
        this.processDefinitionName = processDefinitionName;
    }

    /**
     * @param preAction the preAction to set
     */
    public void setPreAction(String preAction) {
        this.preAction = preAction;
    }

    /**
     * @param nextAction the nextAction to set
     */
    public void setNextAction(String nextAction) {
        this.nextAction = nextAction;
    }

    /**
     * @param count the count to set
     */
    public void setCount(Integer count) {
        this.count = count;
    }
}
