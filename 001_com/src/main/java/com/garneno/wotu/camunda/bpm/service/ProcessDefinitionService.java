package com.garneno.wotu.camunda.bpm.service;

import com.garneno.wotu.camunda.bpm.vo.UserTaskInfo;

import java.util.List;

/**
 * Paged listing of user tasks in a process definition.
 */
public interface ProcessDefinitionService {

    List<UserTaskInfo> getUserTaskIdsOfProcDef(String processDefinitionId, int pageNo, int pageSize);
}
