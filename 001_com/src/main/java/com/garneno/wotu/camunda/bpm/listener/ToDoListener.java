package com.garneno.wotu.camunda.bpm.listener;

import com.garneno.wotu.camunda.bpm.entity.ToDoEntity;
import com.garneno.wotu.camunda.bpm.service.ToDoService;
import com.garneno.wotu.camunda.bpm.vo.ConstKeys;
import com.garneno.wotu.mq.kafka.core.entity.KafkaProducerReport;
import com.garneno.wotu.mq.kafka.core.service.KafkaProducerReportBuilder;
import com.garneno.wotu.mq.kafka.core.service.KafkaProducerReportService;
import com.garneno.wotu.mq.kafka.core.vo.DefaultKafkaJsonKey;

import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.camunda.bpm.engine.delegate.DelegateTask;
import org.camunda.bpm.engine.impl.persistence.entity.IdentityLinkEntity;
import org.camunda.bpm.engine.impl.persistence.entity.TaskEntity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.event.EventListener;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * TodoItem数据监听类
 */
@Component
public class ToDoListener {
    private static final Logger log = LoggerFactory.getLogger(ToDoListener.class);

    @Autowired
    private ToDoService toDoService;

    @Autowired
    private KafkaProducerReportService kafkaProducerReportService;

    /**
     * Defaults to false, so no Kafka reports are recorded unless the property is set.
     */
    @Value("${camunda.bpm.kafka.taskArrivedMsg:false}")
    private boolean taskArrivedMsg;

    /**
     * 在未完成的任务表中，保存等待用户处理的事项
     */
    @EventListener(condition = "#taskDelegate.eventName == 'create'")
    public void onTaskCreateEvent(DelegateTask taskDelegate) {
        // Send-back audit tasks get no to-do rows.
        if (ConstKeys.SEND_BACK_AUDIT_NAME.equals(taskDelegate.getName())) {
            return;
        }
        // branchId must be set, because a missing one throws NullPointerException here and fails
        // task creation.
        String branchId = taskDelegate.getVariable("branchId").toString();
        // businessKey is read only from the task's local variables, and its absence gives an empty
        // string.
        Object bKey = taskDelegate.getVariableLocal("businessKey");
        String businessKey = bKey != null ? bKey.toString() : "";
        // A blank or null assignee adds no assignee row, but the identity link rows below are
        // still written.
        if(!StringUtils.isBlank(taskDelegate.getAssignee())){
            ToDoEntity toDoEntity = new ToDoEntity();
            toDoEntity.setBranchId(branchId);
            toDoEntity.setCreateDate(new Date());
            toDoEntity.setName(taskDelegate.getName());
            // Assignee rows carry the type assignee and no group.
            toDoEntity.setType("assignee");
            toDoEntity.setGroupId(null);
            toDoEntity.setUserId(taskDelegate.getAssignee());
            toDoEntity.setProcessDefinitionId(taskDelegate.getProcessDefinitionId());
            toDoEntity.setProcessInstanceId(taskDelegate.getProcessInstanceId());
            toDoEntity.setExecutionId(taskDelegate.getExecutionId());
            toDoEntity.setTaskId(taskDelegate.getId());
            toDoEntity.setTaskDefKey(taskDelegate.getTaskDefinitionKey());
            toDoEntity.setBusinessKey(businessKey);
            // The entity returned by save is kept, because its id keys the Kafka report.
            toDoEntity = toDoService.save(toDoEntity);
            if(taskArrivedMsg){
                // The report targets topic BpmTaskArrived through the
                // wtCamundaBpmKafkaJkJvProducer bean, uses the to-do id as the unique key and
                // inside the JSON key, and carries the row itself as data.
                KafkaProducerReportBuilder builder = KafkaProducerReport.createBuilder()
                        .setScene("TaskArrived")
                        .setProducerBean("wtCamundaBpmKafkaJkJvProducer")
                        .setUniqueKey(String.valueOf(toDoEntity.getId()))
                        .setTopic("BpmTaskArrived")
                        .setKey(new DefaultKafkaJsonKey("TaskArrived", String.valueOf(toDoEntity.getId())))
                        .setData(toDoEntity);
                kafkaProducerReportService.record(builder);
            }

        }

        // The delegate is cast to TaskEntity to reach its identity links; for example, an assignee
        // plus two links yields three rows for one task.
        TaskEntity task = (TaskEntity) taskDelegate;
        for (IdentityLinkEntity identityLink : task.getIdentityLinks()) {
            ToDoEntity toDoEntity = new ToDoEntity();
            toDoEntity.setBranchId(branchId);
            toDoEntity.setCreateDate(new Date());
            toDoEntity.setName(taskDelegate.getName());
            // Type, group and user are copied from the link.
            toDoEntity.setType(identityLink.getType());
            toDoEntity.setGroupId(identityLink.getGroupId());
            toDoEntity.setUserId(identityLink.getUserId());
            toDoEntity.setProcessDefinitionId(taskDelegate.getProcessDefinitionId());
            toDoEntity.setProcessInstanceId(taskDelegate.getProcessInstanceId());
            toDoEntity.setExecutionId(taskDelegate.getExecutionId());
            toDoEntity.setTaskId(taskDelegate.getId());
            toDoEntity.setTaskDefKey(taskDelegate.getTaskDefinitionKey());
            toDoEntity.setBusinessKey(businessKey);
            toDoEntity = toDoService.save(toDoEntity);
            // This is the same report as for the assignee row, keyed by this row's id.
            if(taskArrivedMsg){
                KafkaProducerReportBuilder builder = KafkaProducerReport.createBuilder()
                        .setScene("TaskArrived")
                        .setProducerBean("wtCamundaBpmKafkaJkJvProducer")
                        .setUniqueKey(String.valueOf(toDoEntity.getId()))
                        .setTopic("BpmTaskArrived")
                        .setKey(new DefaultKafkaJsonKey("TaskArrived", String.valueOf(toDoEntity.getId())))
                        .setData(toDoEntity);
                kafkaProducerReportService.record(builder);
            }
        }
    }

    /**
     * 任务完成删除待办记录
     */
    @Order(value = 11000)
    @EventListener(condition = "#taskDelegate.eventName == 'complete'")
    public void onTaskCompleteEvent(DelegateTask taskDelegate) {
        // Removes all rows for the task id, assignee and link rows alike.
        toDoService.deleteByTaskId(taskDelegate.getId());
    }

    /**
     * 任务删除时删除待办记录
     */
    @EventListener(condition = "#taskDelegate.eventName == 'delete'")
    public void onTaskDeleteEvent(DelegateTask taskDelegate) {
        // A deleted task loses its rows the same way a completed one does.
        toDoService.deleteByTaskId(taskDelegate.getId());
    }
}
