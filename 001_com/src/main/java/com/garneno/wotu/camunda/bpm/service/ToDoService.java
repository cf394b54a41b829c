/*
 * Contract for to-do records tied to Camunda tasks. It can save one, delete by task id, fetch by
 * process instance and task, and read an instance's audit name and status. It also gives per-user
 * statistics and a to-do list filtered by keyword and custom fields.
 */
package com.garneno.wotu.camunda.bpm.service;

import com.garneno.wotu.camunda.bpm.entity.ToDoEntity;
import com.garneno.wotu.camunda.bpm.vo.CustomQueryField;
import com.garneno.wotu.camunda.bpm.vo.ProcessStatus;
import com.garneno.wotu.camunda.bpm.vo.ToDoBillList;
import com.garneno.wotu.camunda.bpm.vo.ToDoStatistic;

import java.util.List;

public interface ToDoService {

    /**
     * 保存
     *
     * @param toDoEntity
     * @return
     */
    ToDoEntity save(ToDoEntity toDoEntity);

    void deleteByTaskId(String taskId);

    ToDoEntity getToDoByProcessInstanceIdAndTaskId(String processInstanceId, String taskId);

    String getAuditName(String processInstanceId);

    List<ToDoStatistic> getToDoStatistics(String userId);

    ToDoBillList getToDoList(String userId, String keyword, List<CustomQueryField> customQueryFields);

    ProcessStatus getProcessStatus(String processInstanceId);
}
