/*
 * JPA entity mapped to table TB_SYS_WORKFLOW_USERTASKSTATE that records one user task inside a
 * process. It holds the branch and bill the task belongs to, the process definition and instance
 * ids, the task's name, key and id, the auditor, the audit outcome and its reason text, times,
 * duration, flow id and name, and a process version. Hibernate fills the key, the version and both
 * audit timestamps on write. All other fields pass through plain accessors with no checks, and
 * Jackson renders the four dates in GMT+8.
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
 * The type User task state data entity.
 */
@Entity
@Table(name = "TB_SYS_WORKFLOW_USERTASKSTATE")
public class UserTaskStateEntity implements Serializable {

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
     * 任务名称
     */
    private String taskName;

    /**
     * 任务标识
     */
    private String taskKey;

    /**
     * 任务id
     */
    private String taskId;

    /**
     * 审核人
     */
    private String auditId;

    /**
     * 审核操作
     */
    private Boolean auditAction;

    /**
     * 审核拒绝原因
     */
    private String auditOption;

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
     * 流转标识
     */
    private String flowId;

    /**
     * 流转名称
     */
    private String flowName;

    /**
     * 流程版本
     */
    private int procVersion;

    /**
     * Holds 0 until the custom id generator assigns the key at persist time.
     */
    public long getPk() {
        return pk;
    }

    /**
     * Used for optimistic locking: Hibernate raises it on each update, and an update carrying a
     * stale value fails instead of overwriting.
     */
    public int getVersion() {
        return version;
    }


    public Date getCreateTime() {
        return createTime;
    }

    /**
     * Hibernate writes the current time here on insert and on every flushed update.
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

    public String getTaskName() {
        return taskName;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getAuditId() {
        return auditId;
    }

    /**
     * Boxed Boolean with three readings: null while no audit has been recorded, then true or false
     * as passed to setAuditAction. Callers that unbox it must handle the null case.
     */
    public Boolean getAuditAction() {
        return auditAction;
    }

    public String getAuditOption() {
        return auditOption;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    /**
     * Returned exactly as stored and null until set; it is not computed from startTime and endTime
     * anywhere in this class.
     */
    public Long getDuration() {
        return duration;
    }

    public String getFlowId() {
        return flowId;
    }

    public String getFlowName() {
        return flowName;
    }

    /**
     * Primitive, so a new instance holds 0 until set, and a NULL in this column cannot be loaded
     * into the field; Hibernate rejects the load.
     */
    public int getProcVersion() {
        return procVersion;
    }

    public void setPk(long pk) {
        this.pk = pk;
    }

    /**
     * Setting an older version on a detached copy makes the next merge fail the optimistic-lock
     * check.
     */
    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Whatever is set here is replaced by the insert time when the row is first written.
     */
    @JsonFormat(timezone = "GMT+8")
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
    /**
     * The value set here is overwritten with the current time on the next insert or update.
     */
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

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setAuditId(String auditId) {
        this.auditId = auditId;
    }

    public void setAuditAction(Boolean auditAction) {
        this.auditAction = auditAction;
    }

    public void setAuditOption(String auditOption) {
        this.auditOption = auditOption;
    }

    /**
     * Jackson merges this with the field annotation, so date strings without a zone are parsed as
     * GMT+8 when JSON is read.
     */
    @JsonFormat(timezone = "GMT+8")
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    /**
     * Same zone rule as setStartTime for JSON input.
     */
    @JsonFormat(timezone = "GMT+8")
    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public void setFlowName(String flowName) {
        this.flowName = flowName;
    }

    public void setProcVersion(int procVersion) {
        this.procVersion = procVersion;
    }
}
