/*
 * JPA entity mapped to table TB_SYS_WORKFLOW_PROCSTATE that holds one row of process-level state:
 * the branch and bill that started a process, its definition and instance ids, start and end
 * times, a duration, a state string and the key of the last task it passed through. Hibernate
 * fills the key, the version and both audit timestamps when the entity is written. Every other
 * field is set only through the setters, with no logic between them. Jackson renders all four
 * dates in GMT+8.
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
import javax.persistence.Version;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.UpdateTimestamp;
import org.springframework.data.annotation.CreatedDate;

/**
 * The type Process state data entity.
 */
@Entity
@Table(name = "TB_SYS_WORKFLOW_PROCSTATE")
public class ProcessStateEntity implements Serializable {

    /**
     * 主键
     */
    @Id
    @GenericGenerator(name = "custom_id", strategy = "com.garneno.wotu.data.jpa.IdGenerator")
    @GeneratedValue(generator = "custom_id")
    private long pk = 0L;

    /**
     * 版本
     */
    @Version
    private int version = 1;

    /**
     * 创建时间
     */
    @JsonFormat(timezone = "GMT+8")
    @CreatedDate
    @Temporal(TemporalType.TIMESTAMP)
    @CreationTimestamp
    private Date createTime = new Date();

    /**
     * 更新时间
     */
    @JsonFormat(timezone = "GMT+8")
    @Temporal(TemporalType.TIMESTAMP)
    @UpdateTimestamp
    private Date lastModifyTime = new Date();

    /**
     * 货主代码
     */
    private String branchId;

    /**
     * 业务单据号
     */
    private String startId;

    /**
     * 业务类型
     */
    private String billTypeCode;

    /**
     * 业务类型Id
     */
    private String billId;

    /**
     * 流程发起人code
     */
    private String startUserId;

    /**
     * 流程节点名称
     */
    private String procDefName;

    /**
     * 流程节点标识
     */
    private String procDefKey;

    /**
     * 流程节点id
     */
    private String procDefId;

    /**
     * 流程节点实例id
     */
    private String procInstId;

    /**
     * 流程开始时间
     */
    @JsonFormat(timezone = "GMT+8")
    @Temporal(TemporalType.TIMESTAMP)
    private Date startTime;

    /**
     * 流程结束时间
     */
    @JsonFormat(timezone = "GMT+8")
    @Temporal(TemporalType.TIMESTAMP)
    private Date endTime;

    /**
     * 流程历时
     */
    private Long duration;

    /**
     * 流程状态
     */
    private String state;

    /**
     * 最后流转的task节点标识
     */
    private String stateTaskKey;

    /**
     * wotu的视图标识
     */
    private Boolean wotu = true;

    /**
     * Holds 0 on a new instance until the custom generator named in the mapping assigns the key
     * when the entity is persisted.
     */
    public long getPk() {
        return pk;
    }

    /**
     * Hibernate raises this on each update and checks it in the update's WHERE clause, so if the
     * row changed after it was loaded, the update fails with an optimistic-lock error instead of
     * overwriting the newer data.
     */
    public int getVersion() {
        return version;
    }

    public Date getCreateTime() {
        return createTime;
    }

    /**
     * Hibernate writes the current time here on insert and on each flushed update, so a value
     * given to the setter does not survive the next write.
     */
    public Date getLastModifyTime() {
        return lastModifyTime;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getStartId() {
        return startId;
    }

    public String getBillTypeCode() {
        return billTypeCode;
    }

    public String getBillId() {
        return billId;
    }

    public String getStartUserId() {
        return startUserId;
    }

    public String getProcDefName() {
        return procDefName;
    }

    public String getProcDefKey() {
        return procDefKey;
    }

    public String getProcDefId() {
        return procDefId;
    }

    public String getProcInstId() {
        return procInstId;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    /**
     * Returned exactly as stored and null until set; nothing here derives it from startTime and
     * endTime.
     */
    public Long getDuration() {
        return duration;
    }

    public String getState() {
        return state;
    }

    public String getStateTaskKey() {
        return stateTaskKey;
    }
    /**
     * Boxed, so it reads null after setWotu(null); a new instance starts at true.
     */
    public Boolean getWotu() {
        return wotu;
    }

    public void setPk(long pk) {
        this.pk = pk;
    }

    /**
     * Putting an older version on a detached copy makes its next merge fail the optimistic-lock
     * check rather than overwrite the current row.
     */
    public void setVersion(int version) {
        this.version = version;
    }
    /**
     * Jackson merges this annotation with the field's, so when JSON is read, date strings that
     * carry no zone are parsed as GMT+8.
     */
    @JsonFormat(timezone = "GMT+8")
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
    @JsonFormat(timezone = "GMT+8")
    public void setLastModifyTime(Date lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public void setStartId(String startId) {
        this.startId = startId;
    }

    public void setBillTypeCode(String billTypeCode) {
        this.billTypeCode = billTypeCode;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public void setStartUserId(String startUserId) {
        this.startUserId = startUserId;
    }

    public void setProcDefName(String procDefName) {
        this.procDefName = procDefName;
    }

    public void setProcDefKey(String procDefKey) {
        this.procDefKey = procDefKey;
    }

    public void setProcDefId(String procDefId) {
        this.procDefId = procDefId;
    }

    public void setProcInstId(String procInstId) {
        this.procInstId = procInstId;
    }
    /**
     * Same zone rule as the other date setters: incoming zone-less strings are read as GMT+8.
     */
    @JsonFormat(timezone = "GMT+8")
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }
    @JsonFormat(timezone = "GMT+8")
    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateTaskKey(String stateTaskKey) {
        this.stateTaskKey = stateTaskKey;
    }

    public void setWotu(Boolean wotu) {
        this.wotu = wotu;
    }
}
