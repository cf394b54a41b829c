package com.garneno.wotu.camunda.bpm.service;

import com.garneno.wotu.camunda.bpm.vo.UserTaskInfo;

import java.util.List;

/**
 * Listing of the user tasks of a process definition that are offered for assignment.
 */
public interface ProcessDefinitionService {

    List<UserTaskInfo> getUserTaskIdsOfProcDef(String processDefinitionId, int isBranch, int centralized);
}
