/*
 * Contract returning the stored user-task state rows of one process instance.
 */
package com.garneno.wotu.camunda.bpm.service;

import com.garneno.wotu.camunda.bpm.entity.UserTaskStateEntity;

import java.util.List;

public interface UserTaskStateService {
    List<UserTaskStateEntity> getProcessInstanceUserTaskStates(String processInstanceId);
}
