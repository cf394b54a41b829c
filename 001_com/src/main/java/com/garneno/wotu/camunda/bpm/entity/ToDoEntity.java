/*
 * JPA row for ACT_RU_TODO holding one open to-do per user task and recipient. Each row carries
 * copies of the task's name and key and of its process, execution and business identifiers, next
 * to the recipient's user or group id. The numeric id comes from the custom generator, while rows
 * of one task share taskId, which is not unique here.
 */
package com.garneno.wotu.camunda.bpm.entity;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.GenericGenerator;

/**
 * One open to-do of a user task for its assignee or for one of its candidate users or groups; a
 * task may own several rows sharing its task id.
 */
@Entity
@Table(name = "ACT_RU_TODO")
public class ToDoEntity implements Serializable {

    /**
     * Generated on save; 0 until then.
     */
    @Id
    @GenericGenerator(name = "custom_id", strategy = "com.garneno.wotu.data.jpa.IdGenerator")
    @GeneratedValue(generator = "custom_id")
    private long id = 0L;

    private String branchId;

    /**
     * TIMESTAMP keeps the time of day in the database. The JsonFormat zone sets the offset Jackson
     * uses when it writes the date as text, so the date is shown in GMT+8 whatever the server
     * zone.
     */
    @JsonFormat(timezone = "GMT+8")
    @Temporal(TemporalType.TIMESTAMP)
    private Date createDate;

    /**
     * Task name.
     */
    private String name;

    /**
     * "assignee", or the identity link type such as "candidate".
     */
    private String type;

    private String groupId;

    private String userId;

    private String processDefinitionId;

    private String processInstanceId;

    private String executionId;

    /**
     * The engine task id. Several rows carry the same value, one per recipient, so look up or
     * delete a task's to-dos by this column rather than by id.
     */
    private String taskId;

    /**
     * The task definition key, which is the BPMN id of the user task and is shared by every task
     * made from that activity.
     */
    private String taskDefKey;

    /**
     * Business key of the process instance the task belongs to, copied onto each of the task's
     * rows.
     */
    private String businessKey;

    public long getId() {
        return id;
    }

    public String getBranchId() {
        return branchId;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getUserId() {
        return userId;
    }

    public String getProcessDefinitionId() {
        return processDefinitionId;
    }

    public String getProcessInstanceId() {
        return processInstanceId;
    }

    public String getExecutionId() {
        return executionId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskDefKey() {
        return taskDefKey;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setProcessDefinitionId(String processDefinitionId) {
        this.processDefinitionId = processDefinitionId;
    }

    public void setProcessInstanceId(String processInstanceId) {
        this.processInstanceId = processInstanceId;
    }

    public void setExecutionId(String executionId) {
        this.executionId = executionId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskDefKey(String taskDefKey) {
        this.taskDefKey = taskDefKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

}
