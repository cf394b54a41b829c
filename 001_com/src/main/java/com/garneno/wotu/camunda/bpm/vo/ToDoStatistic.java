/*
 * A plain serializable bean with no logic: each field is set and read on its own, nothing is
 * checked or defaulted, so any field left unfilled stays null.
 */
package com.garneno.wotu.camunda.bpm.vo;

import java.io.Serializable;

/**
 * Number of open to-dos of a user for one startId. ToDoModule groups these rows by module name.
 */
public class ToDoStatistic implements Serializable {
    private String moduleName;

    /**
     * startId
     */
    private String startId;

    private String processDefinitionName;

    /**
     * 待办数量
     */
    private Integer count;

    public String getModuleName() {
        return moduleName;
    }

    public String getStartId() {
        return startId;
    }

    public String getProcessDefinitionName() {
        return processDefinitionName;
    }

    /**
     * count is an Integer, so it is null until set; adding it into an int sum unboxes it and
     * throws NullPointerException for such a row.
     */
    public Integer getCount() {
        return count;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setStartId(String startId) {
        this.startId = startId;
    }

    public void setProcessDefinitionName(String processDefinitionName) {
        this.processDefinitionName = processDefinitionName;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
