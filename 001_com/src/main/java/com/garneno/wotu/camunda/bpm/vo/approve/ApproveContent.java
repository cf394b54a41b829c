/*
 * Carries the arguments of one approval call as a plain serializable bean with no logic of its
 * own. Callers fill it either through the no-argument constructor and setters or through the
 * all-fields constructor, and read it back through the getters.
 */
package com.garneno.wotu.camunda.bpm.vo.approve;

import java.io.Serializable;

/**
 * 审批方法参数
 *
 */
public class ApproveContent implements Serializable{

    private String taskId;

    /**
     * Boxed Boolean, so it can be null when no decision was set; a caller that unboxes it needs a
     * null check first.
     */
    private Boolean isApproved;

    private String auditorId;

    private String approveOpinion;

    private String rtOpinion;

    private String fileUrl;

    public String getTaskId() {
        return taskId;
    }

    public Boolean getIsApproved() {
        return isApproved;
    }

    public String getAuditorId() {
        return auditorId;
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

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Paired with getIsApproved, this setter gives bean introspection one property named
     * isApproved, because the getter returns a Boolean object and not a primitive boolean.
     */
    public void setIsApproved(Boolean approved) {
        isApproved = approved;
    }

    public void setAuditorId(String auditorId) {
        this.auditorId = auditorId;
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

    public ApproveContent() {
    }

    /**
     * Fields are taken in declaration order and none is checked, so nulls are stored as given.
     */
    public ApproveContent(String taskId, Boolean isApproved, String auditorId, String approveOpinion, String rtOpinion, String fileUrl) {
        this.taskId = taskId;
        this.isApproved = isApproved;
        this.auditorId = auditorId;
        this.approveOpinion = approveOpinion;
        this.rtOpinion = rtOpinion;
        this.fileUrl = fileUrl;
    }
}
