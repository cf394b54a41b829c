package com.garneno.wotu.camunda.bpm.listener;

import com.garneno.wotu.camunda.bpm.entity.AuditHistoryEntity;
import com.garneno.wotu.camunda.bpm.service.AuditHistoryService;
import com.garneno.wotu.camunda.bpm.service.ToDoService;
import com.garneno.wotu.camunda.bpm.vo.ConstKeys;
import com.garneno.wotu.camunda.bpm.vo.approve.ApproveOpinionInfo;

import java.util.Optional;

import org.camunda.bpm.engine.delegate.DelegateTask;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * 审核意见监听类
 */
@Component
public class ApproveListener {
    private static final Logger log = LoggerFactory.getLogger(ApproveListener.class);

    @Autowired
    private ToDoService toDoService;

    @Autowired
    private AuditHistoryService auditHistoryService;

    /**
     * 用户任务完成后保存审核意见
     */
    @Order(value = 10000)
    @EventListener(condition = "#taskDelegate.eventName == 'complete'")
    public void onTaskCompleteEvent(DelegateTask taskDelegate) {
        if (ConstKeys.SEND_BACK_AUDIT_NAME.equals(taskDelegate.getName())) {
            return;
        }
        // A task completed without an opinion object leaves no history row.
        if (taskDelegate.getVariable("ApproveOpinionObject") == null) {
            return;
        }
        // 流程实例Id
        String processInstanceId = taskDelegate.getProcessInstanceId();
        // branchId, StartId and AuditorId must be set, because calling toString on a missing one
        // throws NullPointerException and fails the completion event.
        String branchId = taskDelegate.getVariable("branchId").toString();
        String startId = taskDelegate.getVariable("StartId").toString(); // 具体业务对象名称
        // IsApproved may be null; only Boolean.TRUE later maps to auditAction 1, so both null and
        // false give 0.
        Boolean isApproved = (Boolean) taskDelegate.getVariable("IsApproved");
        String auditorId = taskDelegate.getVariable("AuditorId").toString(); // 处理人
        ApproveOpinionInfo approveOpinion = (ApproveOpinionInfo) taskDelegate.getVariable("ApproveOpinionObject");
        // Equipment code and source are optional, and an absent variable is stored as null rather
        // than as an empty string.
        String equipmentCode = Optional.ofNullable(taskDelegate.getVariable("EquipmentCode")).map(Object::toString).orElse(null);
        String source = Optional.ofNullable(taskDelegate.getVariable("Source")).map(Object::toString).orElse(null);
        AuditHistoryEntity auditHistory = new AuditHistoryEntity();
        // 分支id;
        auditHistory.setBranchId(branchId);
        // 意见描述
        auditHistory.setNote(approveOpinion.getApproveOpinion());
        // 审核意见
        auditHistory.setRtOpinion(approveOpinion.getRtOpinion());
        // 附件地址
        auditHistory.setFileUrl(approveOpinion.getFileUrl());
        // 流程实例Id
        auditHistory.setWorkFlowGuid(processInstanceId);
        // The business object id from StartId is kept as the workflow id, beside the process
        // instance id, which is kept as the workflow guid.
        auditHistory.setWorkFlowId(startId);
        // 是否同意: 1审核通过，0审核拒绝。
        auditHistory.setAuditAction(Boolean.TRUE.equals(isApproved) ? 1 : 0);
        // 审核人Id
        auditHistory.setAuditorId(auditorId);
        // 状态
        auditHistory.setState(taskDelegate.getName());
        // 设备编码
        auditHistory.setEquipmentCode(equipmentCode);
        // 来源
        auditHistory.setSource(source);
        // 任务ID
        auditHistory.setTaskId(taskDelegate.getId());
        //入库;
        auditHistoryService.save(auditHistory);
    }
}
