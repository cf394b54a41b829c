/*
 * Serializable value object that pairs a module name with its list of to-do statistics; the
 * no-argument constructor keeps an empty ArrayList, while the two-argument constructor stores the
 * caller's list.
 */
package com.garneno.wotu.camunda.bpm.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 待办统计模块VO
 */
public class ToDoModule  implements Serializable {

    /**
     * 模块名称
     */
    private String moduleName;

    /**
     * 各种模块的待办
     */
    private List<ToDoStatistic> toDos = new ArrayList<ToDoStatistic>();

    public String getModuleName() {
        return moduleName;
    }

    /**
     * Returns the held list itself, so callers that add to it change this object.
     */
    public List<ToDoStatistic> getToDos() {
        return toDos;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setToDos(List<ToDoStatistic> toDos) {
        this.toDos = toDos;
    }

    public ToDoModule() {

    }

    public ToDoModule(String moduleName, List<ToDoStatistic> toDos) {
        this.moduleName = moduleName;
        this.toDos = toDos;
    }
}
