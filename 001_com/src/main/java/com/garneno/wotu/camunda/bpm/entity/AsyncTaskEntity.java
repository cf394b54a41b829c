/*
 * Stores one workflow task id that belongs to an AsyncApproveEntity, as a row in its own table.
 * The parent's one-to-many mapping writes the fk column that links the two. Of these rows, approve
 * reads only taskId when it builds the list of tasks to act on.
 */
package com.garneno.wotu.camunda.bpm.entity;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.UpdateTimestamp;
import org.springframework.data.annotation.CreatedDate;

@Entity
@Table(name = "TB_SYS_WORKFLOW_ASYNC_TASK")
public class AsyncTaskEntity {

    /**
     * Generated on insert by the same IdGenerator strategy as the parent record.
     */
    @Id
    @GenericGenerator(name = "custom_id", strategy = "com.garneno.wotu.data.jpa.IdGenerator")
    @GeneratedValue(generator = "custom_id")
    private long pk = 0L;
    /**
     * Transient, so this field is neither saved nor loaded; the database fk column is set through
     * the parent's collection, and this value stays 0 unless a caller sets it.
     */
    @Transient
    private long fk =0L;

    /**
     * Optimistic-lock counter that Hibernate increments on each update.
     */
    @Version
    private int version = 1;

    /**
     * Set by Hibernate on insert and serialized to JSON in GMT+8.
     */
    @CreatedDate
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    @CreationTimestamp
    @JsonFormat(timezone = "GMT+8")
    private Date createTime = new Date();

    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    @UpdateTimestamp
    @JsonFormat(timezone = "GMT+8")
    private Date lastModifyTime = new Date();

    private String processInstanceId;

    private String taskId;

    public long getPk() {
        return pk;
    }

    public long getFk() {
        return fk;
    }

    public int getVersion() {
        return version;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getLastModifyTime() {
        return lastModifyTime;
    }

    public String getProcessInstanceId() {
        return processInstanceId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setPk(long pk) {
        this.pk = pk;
    }

    public void setFk(long fk) {
        this.fk = fk;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @JsonFormat(timezone = "GMT+8")
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    @JsonFormat(timezone = "GMT+8")
    public void setLastModifyTime(Date lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public void setProcessInstanceId(String processInstanceId) {
        this.processInstanceId = processInstanceId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
