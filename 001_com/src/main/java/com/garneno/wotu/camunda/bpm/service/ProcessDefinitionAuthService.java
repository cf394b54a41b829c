/*
 * Contract for per-activity authorization rows on process definitions. It can find the row for a
 * definition, activity and enabled flag, list a definition's rows, and save a batch with the
 * acting user id. It can also list the definitions and to-dos tied to one auditor.
 */
package com.garneno.wotu.camunda.bpm.service;

import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionAuth;
import com.garneno.wotu.camunda.bpm.vo.OperationResult;
import com.garneno.wotu.camunda.bpm.vo.ProcessDefinitionInfoOfAuditor;
import com.garneno.wotu.camunda.bpm.vo.TodoInfoOfAuditor;

import java.util.List;

public interface ProcessDefinitionAuthService {

    ProcessDefinitionAuth findByProcessDefinitionIdAndActivityIdAndEnabled(String processDefinitionId, String activityId, boolean enabled);

    List<ProcessDefinitionAuth> findProcessDefinitionAuthsByProcessDefinitionId(String processDefinitionId);

    OperationResult save(List<ProcessDefinitionAuth> processDefinitionAuths, String userId);

    List<ProcessDefinitionInfoOfAuditor> getProcessDefinitonInfosOfAuditor(String auditor);

    List<TodoInfoOfAuditor> getTodoInfosOfAuditor(String auditor);

}
