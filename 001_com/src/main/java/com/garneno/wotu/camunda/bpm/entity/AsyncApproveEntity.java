/*
 * Persists one approval decision that is applied later, together with the workflow task ids it
 * targets. ApproveServiceImpl.approve loads a row by pk. It copies the decision fields, opinion
 * text, file URL, bill JSON and task ids into an ApproveParameter. If that fails, it writes
 * hasError and errorInfo back in a separate transaction. The tasks collection owns its
 * AsyncTaskEntity rows through the fk column, so saving or deleting this record saves or deletes
 * its tasks as well.
 */
package com.garneno.wotu.camunda.bpm.entity;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.Version;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.UpdateTimestamp;
import org.springframework.data.annotation.CreatedDate;

@Entity
@Table(name = "TB_SYS_WORKFLOW_ASYNC_APPROVE")
public class AsyncApproveEntity implements Serializable {

    /**
     * Primary key assigned on insert by the IdGenerator strategy named here, not by the database;
     * the initial 0 is replaced when the entity is first persisted.
     */
    @Id
    @GenericGenerator(name = "custom_id", strategy = "com.garneno.wotu.data.jpa.IdGenerator")
    @GeneratedValue(generator = "custom_id")
    private long pk = 0L;
    /**
     * Optimistic-lock counter: Hibernate increments it on each update and rejects an update made
     * from a copy that holds an older value.
     */
    @Version
    private int version = 1;

    /**
     * Hibernate fills this on insert; the initializer only gives unsaved instances a value, and
     * JSON renders it in the GMT+8 zone.
     */
    @CreatedDate
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    @CreationTimestamp
    @JsonFormat(timezone = "GMT+8")
    private Date createTime = new Date();

    /**
     * Refreshed by Hibernate on every update of the row.
     */
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    @UpdateTimestamp
    @JsonFormat(timezone = "GMT+8")
    private Date lastModifyTime = new Date();

    private String processInstanceId = null;

    private String auditorId = null;

    /**
     * Defaults to an approving decision when no value is given; approve passes it on unchanged.
     */
    private Boolean isApproved = true;

    private String equipmentCode;

    private String source = null;

    /**
     * Large-object column for the bill payload; approve forwards it only when it is non-null and
     * non-empty, so an empty string leaves the parameter's own default in place.
     */
    @Lob
    private String billJsonString = null;

    private String approveOpinion = null;

    @Lob
    private String rtOpinion = null;

    private String fileUrl = null;

    /**
     * Loaded eagerly with a join; the fk join column lives in the task table. Cascade ALL with
     * orphanRemoval means a task removed from this set is deleted from the database, and deleting
     * this record deletes all its tasks. JSON input is read into a LinkedHashSet, which keeps the
     * array order, and approve sends the task ids in the set's iteration order.
     */
    @Fetch(FetchMode.JOIN)
    @OneToMany(targetEntity = AsyncTaskEntity.class,cascade = CascadeType.ALL,fetch = FetchType.EAGER,orphanRemoval = true)
    @JoinColumn(name="fk")
    @JsonDeserialize(as = LinkedHashSet.class)
    @com.garneno.wotu.data.annotation.Cascade
    private Set<AsyncTaskEntity> tasks = new LinkedHashSet<>();

    /**
     * 0 while no failure is recorded; approve sets it to 1 when pushing the approval throws.
     */
    private Integer hasError = 0;

    /**
     * Holds the combined exception messages, which approve cuts to at most 2000 characters.
     */
    private String errorInfo = null;

    /**
     * Query key for AsyncApproveEntityRepository.findAllByBranchId.
     */
    private String branchId;

    private String billTypeCode;

    private String startId;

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

    public String getProcessInstanceId() {
        return processInstanceId;
    }

    public String getAuditorId() {
        return auditorId;
    }

    public Boolean getIsApproved() {
        return isApproved;
    }

    public String getEquipmentCode() {
        return equipmentCode;
    }

    public String getSource() {
        return source;
    }

    public String getBillJsonString() {
        return billJsonString;
    }

    public String getApproveOpinion() {
        return approveOpinion;
    }

    public String getRtOpinion() {
        return rtOpinion;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public Set<AsyncTaskEntity> getTasks() {
        return tasks;
    }

    public Integer getHasError() {
        return hasError;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getBillTypeCode() {
        return billTypeCode;
    }

    public String getStartId() {
        return startId;
    }

    public void setPk(long pk) {
        this.pk = pk;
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

    public void setAuditorId(String auditorId) {
        this.auditorId = auditorId;
    }

    public void setIsApproved(Boolean approved) {
        isApproved = approved;
    }

    public void setEquipmentCode(String equipmentCode) {
        this.equipmentCode = equipmentCode;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setBillJsonString(String billJsonString) {
        this.billJsonString = billJsonString;
    }

    public void setApproveOpinion(String approveOpinion) {
        this.approveOpinion = approveOpinion;
    }

    public void setRtOpinion(String rtOpinion) {
        this.rtOpinion = rtOpinion;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    @JsonDeserialize(as = LinkedHashSet.class)
    public void setTasks(Set<AsyncTaskEntity> tasks) {
        this.tasks = tasks;
    }

    public void setHasError(Integer hasError) {
        this.hasError = hasError;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public void setBillTypeCode(String billTypeCode) {
        this.billTypeCode = billTypeCode;
    }

    public void setStartId(String startId) {
        this.startId = startId;
    }
}
