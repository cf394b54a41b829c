/*
 * Keeps a per-task record of user task lifecycle through Spring event methods, each picking one
 * task event name. On create, it writes the cleaned task name and definition key onto the matching
 * process state row, then builds and saves a new task record from process variables and definition
 * data. On complete, it reloads that record by instance id and task id and fills the audit fields,
 * end time and duration. On delete, it removes the record. The complete step depends on the create
 * step's record and start time, and does nothing when no record is found.
 */
package com.garneno.wotu.camunda.bpm.listener;

import com.garneno.wotu.StringUtils;
import com.garneno.wotu.camunda.bpm.entity.ProcessStateEntity;
import com.garneno.wotu.camunda.bpm.entity.UserTaskStateEntity;
import com.garneno.wotu.camunda.bpm.repository.ProcessStateEntityRepository;
import com.garneno.wotu.camunda.bpm.repository.UserTaskStateEntityRepository;
import com.garneno.wotu.camunda.bpm.vo.approve.ApproveOpinionInfo;
import com.garneno.wotu.util.extension.DateUtil;

import java.util.Map;
import java.util.Optional;

import org.camunda.bpm.engine.RepositoryService;
import org.camunda.bpm.engine.delegate.DelegateTask;
import org.camunda.bpm.engine.repository.ProcessDefinition;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

/**
 * 任务生命周期
 **/
@Component
public class UserTaskBeginEndListener
{
  private static final Logger log = LoggerFactory.getLogger(UserTaskBeginEndListener.class);

  @Autowired
  private UserTaskStateEntityRepository userTaskStateEntityRepository;

  @Autowired
  private RepositoryService repositoryService;

  @Autowired
  private ProcessStateEntityRepository processStateEntityRepository;

  /**
   * The SpEL condition filters published DelegateTask events by their event name, so this method
   * runs only for task creation.
   */
  @EventListener(condition="#task.eventName == 'create'")
  public void onTaskBegin(DelegateTask task)
  {
    // Removing carriage returns, line feeds and tabs makes the name stored on both rows a single
    // line; "Approve\nstep" becomes "Approvestep".
    String taskName = task.getName().replaceAll("\r|\n|\t","");
    // The state row must match both definition id and instance id; when none exists the state
    // update is skipped and the task record gets no process version.
    ProcessStateEntity procEntity = processStateEntityRepository.findProcessStateEntityByProcDefIdAndProcInstId(task.getProcessDefinitionId(), task.getProcessInstanceId());
    if (procEntity != null)
    {
      procEntity.setState(taskName);
      procEntity.setStateTaskKey(task.getTaskDefinitionKey());
      processStateEntityRepository.saveAndFlush(procEntity);
    }

    Map<String, Object> variables = task.getVariables();
    ProcessDefinition def = repositoryService.getProcessDefinition(task.getProcessDefinitionId());
    UserTaskStateEntity taskEntity = new UserTaskStateEntity();
    // A variable that is absent becomes an empty string, so these columns are never left unset.
    taskEntity.setBranchId(variables.containsKey("branchId") ? variables.getOrDefault("branchId", "").toString() : "");
    taskEntity.setStartId(variables.containsKey("StartId") ? variables.getOrDefault("StartId", "").toString() : "");
    taskEntity.setBillTypeCode(variables.containsKey("billTypeCode") ? variables.getOrDefault("billTypeCode", "").toString() : "");
    taskEntity.setBillId(variables.containsKey("billId") ? variables.getOrDefault("billId", "").toString() : "");
    taskEntity.setProcDefName(def.getName());
    taskEntity.setProcDefKey(def.getKey());
    taskEntity.setProcDefId(def.getId());
    taskEntity.setProcInstId(task.getProcessInstanceId());
    taskEntity.setTaskName(taskName);
    taskEntity.setTaskKey(task.getTaskDefinitionKey());
    taskEntity.setTaskId(task.getId());
    // This start time is what onTaskEnd subtracts from to get the duration.
    taskEntity.setStartTime(DateUtil.now());

    taskEntity.setFlowId(variables.containsKey("FlowId") ? variables.getOrDefault("FlowId", "").toString() : "");
    taskEntity.setFlowName(variables.containsKey("FlowName") ? variables.getOrDefault("FlowName", "").toString() : "");
    if (procEntity != null)
    {
      taskEntity.setProcVersion(procEntity.getVersion());
    }

    userTaskStateEntityRepository.saveAndFlush(taskEntity);
  }

  @EventListener(condition="#task.eventName=='complete'")
  public void onTaskEnd(DelegateTask task)
  {
    // Only tasks that were recorded at creation are updated; an unknown task returns without
    // saving anything.
    UserTaskStateEntity taskEntity = userTaskStateEntityRepository.findUserTaskStateEntityByProcInstIdAndTaskId(task.getProcessInstanceId(), task.getId());
    if (taskEntity == null) return;

    Map<String, Object> variables = task.getVariables();
    // An absent or null auditor id is stored as an empty string.
    taskEntity.setAuditId(Optional.ofNullable(variables.get("AuditorId")).orElse("").toString());
    // The action is set only when the variable exists, so otherwise the stored value stays as it
    // was.
    if (variables.containsKey("IsApproved"))
    {
      taskEntity.setAuditAction((Boolean)variables.get("IsApproved"));
    }
    if (variables.containsKey("ApproveOpinionObject"))
    {
      ApproveOpinionInfo approveOpinion  = (ApproveOpinionInfo) variables.get("ApproveOpinionObject");
      // A null or blank opinion is ignored, so it never overwrites an earlier audit opinion.
      if (approveOpinion != null && !StringUtils.isBlank(approveOpinion.getApproveOpinion()))
      {
        taskEntity.setAuditOption(approveOpinion.getApproveOpinion());
      }
    }
    taskEntity.setEndTime(DateUtil.now());
    // Duration is in milliseconds: a start of 10:00:00.000 and an end of 10:00:05.250 give 5250.
    taskEntity.setDuration(taskEntity.getEndTime().getTime() - taskEntity.getStartTime().getTime());
    userTaskStateEntityRepository.saveAndFlush(taskEntity);
  }

  @EventListener(condition="#task.eventName=='delete'")
  public void onTaskDelete(DelegateTask task)
  {
    // Once the row is deleted, a later complete event finds no row and changes nothing.
    userTaskStateEntityRepository.deleteUserTaskStateEntityByProcInstIdAndTaskId(task.getProcessInstanceId(), task.getId());
  }
}
