package com.garneno.wotu.camunda.bpm.listener;

import com.garneno.wotu.StringUtils;

import org.camunda.bpm.engine.delegate.DelegateExecution;
import org.camunda.bpm.model.bpmn.instance.SequenceFlow;
import org.camunda.bpm.model.bpmn.instance.UserTask;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

/**
 * 流程线的监听类
 */
@Component
public class SequenceFlowListener {
    private static final Logger log = LoggerFactory.getLogger(SequenceFlowListener.class);

    /**
     * 流程线被经过时，在流程变量中记录所进入的流程线id和名称
     */
    @EventListener(condition = "#execution.eventName == 'take' && #execution.bpmnModelElementInstance.elementType.typeName== 'sequenceFlow'")
    public void onTransition(DelegateExecution execution) {
        SequenceFlow flow = (SequenceFlow) execution.getBpmnModelElementInstance();
        // The FlowId and FlowName variables are only overwritten when the flow leads to a user
        // task, so they hold the last flow into a user task.
        if (flow.getTarget() instanceof UserTask) { // 仅在目标为用户任务时记录
            // A blank id or name is stored as an empty string, never null.
            execution.setVariable("FlowId", StringUtils.isBlank(flow.getId()) ? "" : flow.getId());
            execution.setVariable("FlowName", StringUtils.isBlank(flow.getName()) ? "" : flow.getName());
        }
    }
}
