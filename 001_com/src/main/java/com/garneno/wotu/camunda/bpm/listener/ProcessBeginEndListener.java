/*
 * Keeps one ProcessStateEntity row per process instance. The row is created when the instance
 * starts. When the instance ends, the row either gets its end time and duration or, if the
 * instance was canceled, is deleted. Both handlers react only to events whose source is the
 * ProcessDefinitionEntity, meaning the process as a whole and not one of its activities. They find
 * the row by process definition id and instance id.
 */
package com.garneno.wotu.camunda.bpm.listener;

import com.garneno.wotu.camunda.bpm.entity.ProcessStateEntity;
import com.garneno.wotu.camunda.bpm.repository.ProcessStateEntityRepository;
import com.garneno.wotu.util.extension.DateUtil;

import java.util.Map;
import java.util.Optional;

import org.camunda.bpm.engine.RepositoryService;
import org.camunda.bpm.engine.delegate.DelegateExecution;
import org.camunda.bpm.engine.impl.core.instance.CoreExecution;
import org.camunda.bpm.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.camunda.bpm.engine.repository.ProcessDefinition;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

/**
 * 流程开始和结束监听 保存流程状态
 */
@Component
public class ProcessBeginEndListener {
    private static final Logger log = LoggerFactory.getLogger(ProcessBeginEndListener.class);

    @Autowired
    private ProcessStateEntityRepository processStateEntityRepository;

    @Autowired
    private RepositoryService repositoryService;

    /**
     * 流程开始
     */
    @EventListener(condition = "#execution.eventName == 'start'")
    public void onProcessStartEvent(DelegateExecution execution) {
        if (((CoreExecution) execution).getEventSource() instanceof ProcessDefinitionEntity) { // 流程定义
            // An existing row for this definition and instance is kept as is, so a repeated start
            // event creates no duplicate.
            if (null != processStateEntityRepository.findProcessStateEntityByProcDefIdAndProcInstId(execution.getProcessDefinitionId(), execution.getProcessInstanceId())) {
                return;
            }
            Map<String, Object> variables = execution.getVariables();
            ProcessDefinition def = repositoryService.getProcessDefinition(execution.getProcessDefinitionId());
            ProcessStateEntity entity = new ProcessStateEntity();
            // A missing variable is stored as an empty string rather than as null.
            entity.setBranchId(Optional.ofNullable(variables.get("branchId")).orElse("").toString());
            entity.setStartId(Optional.ofNullable(variables.get("StartId")).orElse("").toString());
            entity.setBillTypeCode(Optional.ofNullable(variables.get("billTypeCode")).orElse("").toString());
            entity.setBillId(Optional.ofNullable(variables.get("billId")).orElse("").toString());
            // The starter's id is read from the authenticatedUserId process variable.
            entity.setStartUserId(Optional.ofNullable(variables.get("authenticatedUserId")).orElse("").toString());
            entity.setProcDefName(def.getName());
            entity.setProcDefKey(def.getKey());
            entity.setProcDefId(def.getId());
            entity.setProcInstId(execution.getProcessInstanceId());
            entity.setStartTime(DateUtil.now());
            entity.setState("流程启动");
            processStateEntityRepository.saveAndFlush(entity);
        }
    }

    /**
     * 更新流程状态
     */
    @EventListener(condition = "#execution.eventName=='end'")
    public void onProcessEndEvent(DelegateExecution execution) {
        if (((CoreExecution) execution).getEventSource() instanceof ProcessDefinitionEntity) { // 流程定义
            ProcessStateEntity entity = processStateEntityRepository.findProcessStateEntityByProcDefIdAndProcInstId(execution.getProcessDefinitionId(), execution.getProcessInstanceId());
            // An end event with no matching row does nothing.
            if (null == entity) {
                return;
            }
            // A canceled instance leaves no state row behind.
            if (execution.isCanceled()) {
                processStateEntityRepository.delete(entity);
            } else {
                entity.setEndTime(DateUtil.now());
                // Duration is the difference of the two Date values in milliseconds; an end 90.5
                // seconds after the start stores 90500.
                entity.setDuration(entity.getEndTime().getTime() - entity.getStartTime().getTime());
                entity.setState("流程结束");
                // The state task key is cleared because no task is current once the process has
                // ended.
                entity.setStateTaskKey("");
                processStateEntityRepository.saveAndFlush(entity);
            }
        }
    }
}
