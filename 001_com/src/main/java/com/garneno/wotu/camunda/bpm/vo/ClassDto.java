/*
 * Request body for ClassRestService: className selects one class for a metadata lookup, and
 * startId is passed on to fetch a list of class metadata.
 */
package com.garneno.wotu.camunda.bpm.vo;

import java.io.Serializable;

/**
 * Class Dto
 *
 */
public class ClassDto implements Serializable {
    private String className;
    private String startId;

    public String getClassName() {
        return className;
    }

    public String getStartId() {
        return startId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setStartId(String startId) {
        this.startId = startId;
    }
}
