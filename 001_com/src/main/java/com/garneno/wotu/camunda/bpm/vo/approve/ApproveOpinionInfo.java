package com.garneno.wotu.camunda.bpm.vo.approve;

import java.io.Serializable;

/**
 * 审批意见. Stored as the Java-serialized process variable ApproveOpinionObject.
 */
public class ApproveOpinionInfo implements Serializable {
    /**
     * Fixed, so instances stored in process variables still read back after the class changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Keep field names and types unchanged. Stored instances are read back by Java serialization,
     * which matches fields by name and fails when a type has changed.
     */
    private String approveOpinion;

    /**
     * 驳回意见
     */
    private String rtOpinion;

    /**
     * 附件地址
     */
    private String fileUrl;

    public String getApproveOpinion() {
        return approveOpinion;
    }

    public String getRtOpinion() {
        return rtOpinion;
    }

    public String getFileUrl() {
        return fileUrl;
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
}
