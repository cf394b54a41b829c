/*
 * Saves a SequenceFlowStateEntity row every time a sequence flow is taken, with the process's
 * business variables, the definition, and the flow's source and target activities. When the flow
 * leads to a user task, it first sets the FlowId and FlowName process variables, so they hold the
 * last flow that entered a user task.
 */
package com.garneno.wotu.camunda.bpm.listener;

import com.garneno.wotu.StringUtils;
import com.garneno.wotu.camunda.bpm.entity.SequenceFlowStateEntity;
import com.garneno.wotu.camunda.bpm.service.SequenceFlowStateService;

import java.util.Map;
import java.util.Optional;

import org.camunda.bpm.engine.RepositoryService;
import org.camunda.bpm.engine.delegate.DelegateExecution;
import org.camunda.bpm.engine.repository.ProcessDefinition;
import org.camunda.bpm.model.bpmn.instance.SequenceFlow;
import org.camunda.bpm.model.bpmn.instance.UserTask;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

/**
 * 流程线的监听类
 */
@Component
public class SequenceFlowListener {
    private static final Logger log = LoggerFactory.getLogger(SequenceFlowListener.class);

    @Autowired
    private SequenceFlowStateService sequenceFlowStateService;

    @Autowired
    private RepositoryService repositoryService;

    /**
     * 流程线被经过时，保存流程线状态，并在流程变量中记录所进入的流程线id和名称
     */
    @EventListener(condition = "#execution.eventName == 'take' && #execution.bpmnModelElementInstance.elementType.typeName== 'sequenceFlow'")
    public void onTransition(DelegateExecution execution) {
        // The cast relies on the listener condition, which admits only take events on sequenceFlow
        // elements.
        SequenceFlow flow = (SequenceFlow) execution.getBpmnModelElementInstance();
        if (flow.getTarget() instanceof UserTask) { // 仅在目标为用户任务时记录
            // A blank id or name becomes an empty string in the variable.
            execution.setVariable("FlowId", StringUtils.isBlank(flow.getId()) ? "" : flow.getId());
            execution.setVariable("FlowName", StringUtils.isBlank(flow.getName()) ? "" : flow.getName());
        }
        Map<String, Object> variables = execution.getVariables();
        // The definition's name and key are looked up by id through RepositoryService on every
        // taken flow.
        ProcessDefinition def = repositoryService.getProcessDefinition(execution.getProcessDefinitionId());
        // A new row is built on every take, so a flow passed twice in a loop yields two rows.
        SequenceFlowStateEntity entity = new SequenceFlowStateEntity();
        // A missing business variable becomes an empty string in the row.
        entity.setBranchId(Optional.ofNullable(variables.get("branchId")).orElse("").toString());
        entity.setStartId(Optional.ofNullable(variables.get("StartId")).orElse("").toString());
        entity.setBillTypeCode(Optional.ofNullable(variables.get("billTypeCode")).orElse("").toString());
        entity.setBillId(Optional.ofNullable(variables.get("billId")).orElse("").toString());
        entity.setProcDefName(def.getName());
        entity.setProcDefKey(def.getKey());
        entity.setProcDefId(def.getId());
        entity.setProcInstId(execution.getProcessInstanceId());
        // Type names are BPMN element type names, such as userTask or exclusiveGateway.
        entity.setSourceActId(flow.getSource().getId());
        entity.setSourceActName(flow.getSource().getName());
        entity.setSourceActType(flow.getSource().getElementType().getTypeName());
        entity.setTargetActId(flow.getTarget().getId());
        entity.setTargetActName(flow.getTarget().getName());
        entity.setTargetActType(flow.getTarget().getElementType().getTypeName());
        // Unlike the variables above, the flow id and name are stored as given, so a missing name
        // stays null.
        entity.setFlowId(flow.getId());
        entity.setFlowName(flow.getName());
        sequenceFlowStateService.save(entity);
    }
}
