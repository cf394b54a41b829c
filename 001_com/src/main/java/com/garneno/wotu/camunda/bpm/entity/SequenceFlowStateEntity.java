/*
 * Maps one row of TB_SYS_WORKFLOW_FLOWSTATE, recording one pass along a process flow: the process
 * definition and instance, the business bill, and the activities the flow left and entered. It
 * holds plain state; the repository below persists and queries it, and the service passes calls
 * through to that repository. Hibernate fills the key, version and both timestamps when a row is
 * written.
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

@Entity
@Table(name = "TB_SYS_WORKFLOW_FLOWSTATE")
public class SequenceFlowStateEntity implements Serializable {

    @Id
    @GenericGenerator(name = "custom_id", strategy = "com.garneno.wotu.data.jpa.IdGenerator")
    @GeneratedValue(generator = "custom_id")
    private long pk = 0L;
    /**
     * Optimistic-lock counter: the JPA provider checks it on each update and raises it by one, so
     * an update carrying an outdated value fails instead of overwriting another writer's change.
     */
    @Version
    private int version = 1; // 版本号
    /**
     * Hibernate replaces the construction-time default with the insert time; the JSON annotation
     * makes Jackson write the value in GMT+8 rather than UTC.
     */
    @JsonFormat(timezone = "GMT+8")
    @CreatedDate
    @Temporal(TemporalType.TIMESTAMP)
    @CreationTimestamp
    private Date createTime = new Date();
    /**
     * Set by Hibernate on insert and again on every update, so hand-written values are replaced at
     * flush time.
     */
    @JsonFormat(timezone = "GMT+8")
    @Temporal(TemporalType.TIMESTAMP)
    @UpdateTimestamp
    private Date lastModifyTime = new Date();
    /**
     * Context strings tying the row to a bill and a process definition and instance; procInstId
     * and billId are the two fields the repository queries on.
     */
    private String branchId;
    private String startId;
    private String billTypeCode;
    private String billId;
    private String procDefName;
    private String procDefKey;
    private String procDefId;
    private String procInstId;

    /**
     * The activity the flow left, by id, name and type.
     */
    private String sourceActId;
    private String sourceActName;
    private String sourceActType;

    /**
     * The activity the flow entered, in the same three parts as the source.
     */
    private String targetActId;
    private String targetActName;
    private String targetActType;

    /**
     * Id and name of the sequence flow itself, which joins the source and target activities.
     */
    private String flowId;
    private String flowName;

    public long getPk() {
        return pk;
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

    public String getSourceActId() {
        return sourceActId;
    }

    public String getSourceActName() {
        return sourceActName;
    }

    public String getSourceActType() {
        return sourceActType;
    }

    public String getTargetActId() {
        return targetActId;
    }

    public String getTargetActName() {
        return targetActName;
    }

    public String getTargetActType() {
        return targetActType;
    }

    public String getFlowId() {
        return flowId;
    }

    public String getFlowName() {
        return flowName;
    }

    public void setPk(long pk) {
        this.pk = pk;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Repeats the zone on the setter so JSON read into this property is also taken as GMT+8.
     */
    @JsonFormat(timezone = "GMT+8")
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    /**
     * Same zone as createTime; a value set here is still overwritten by Hibernate on the next
     * flush.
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

    public void setSourceActId(String sourceActId) {
        this.sourceActId = sourceActId;
    }

    public void setSourceActName(String sourceActName) {
        this.sourceActName = sourceActName;
    }

    public void setSourceActType(String sourceActType) {
        this.sourceActType = sourceActType;
    }

    public void setTargetActId(String targetActId) {
        this.targetActId = targetActId;
    }

    public void setTargetActName(String targetActName) {
        this.targetActName = targetActName;
    }

    public void setTargetActType(String targetActType) {
        this.targetActType = targetActType;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public void setFlowName(String flowName) {
        this.flowName = flowName;
    }
}
