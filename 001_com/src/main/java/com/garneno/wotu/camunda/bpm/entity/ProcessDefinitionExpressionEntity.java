/*
 * JPA entity for ACT_RE_PROCDEF_EXP: one expression text attached to an activity of a process
 * definition. The row is identified by the definition's key, name, branch id and start id, and
 * carries the activity's id, name and element type. There is no generator and no constraint, so
 * the caller supplies the id and nothing stops several rows for the same activity.
 */
package com.garneno.wotu.camunda.bpm.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "ACT_RE_PROCDEF_EXP")
public class ProcessDefinitionExpressionEntity implements Serializable {

    /**
     * String id set by the caller before persisting.
     */
    @Id
    private String id;

    /**
     * Each explicit column name maps a camel-case field to an underscore column; a new field
     * without one falls back to the default naming.
     */
    @Column(name = "PROC_DEF_KEY")
    private String processDefinitionKey;

    @Column(name = "PROC_DEF_NAME")
    private String processDefinitionName;

    @Column(name = "BRANCH_ID")
    private String branchId;

    @Column(name = "START_ID")
    private String startId;

    @Column(name = "ACTIVITY_ID")
    private String activityId;

    @Column(name = "ACTIVITY_NAME")
    private String activityName;

    /**
     * No column annotation, so it maps to a column named after the field under the default naming
     * strategy.
     */
    private String expression;

    @Column(name = "ELEMENT_TYPE")
    private String elementType;

    public String getId() {
        return id;
    }

    public String getProcessDefinitionKey() {
        return processDefinitionKey;
    }

    public String getProcessDefinitionName() {
        return processDefinitionName;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getStartId() {
        return startId;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getExpression() {
        return expression;
    }

    public String getElementType() {
        return elementType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProcessDefinitionKey(String processDefinitionKey) {
        this.processDefinitionKey = processDefinitionKey;
    }

    public void setProcessDefinitionName(String processDefinitionName) {
        this.processDefinitionName = processDefinitionName;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public void setStartId(String startId) {
        this.startId = startId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public void setElementType(String elementType) {
        this.elementType = elementType;
    }

}
