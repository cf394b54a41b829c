/*
 * Branch-scoped authorization rows for process definition activities. It can find one row by
 * branch, definition, activity and enabled flag, list a branch's rows for a definition, and save a
 * batch with the acting user id.
 */
package com.garneno.wotu.camunda.bpm.service;

import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionBranchAuth;
import com.garneno.wotu.camunda.bpm.vo.OperationResult;

import java.util.List;

public interface ProcessDefinitionBranchAuthService {
    ProcessDefinitionBranchAuth findByBranchIdAndProcessDefinitionIdAndActivityIdAndEnabled(String branchId, String processDefinitionId, String activityId, boolean enabled);

    List<ProcessDefinitionBranchAuth> findProcessDefinitionBranchAuthsByBranchIdAndProcessDefinitionId(String branchId, String processDefinitionId);

    OperationResult save(List<ProcessDefinitionBranchAuth> processDefinitionBranchAuths, String userId);
}
