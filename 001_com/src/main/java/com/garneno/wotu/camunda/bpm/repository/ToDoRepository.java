/*
 * Spring Data repository for to-do entities, found by process instance and task, or deleted by
 * task.
 */
package com.garneno.wotu.camunda.bpm.repository;

import com.garneno.wotu.camunda.bpm.entity.ToDoEntity;
import com.garneno.wotu.data.jpa.DataBaseRepository;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ToDoRepository extends DataBaseRepository<ToDoEntity, Long> {
    /**
     * findFirst takes the first match, so duplicate rows for an instance and task do not throw;
     * null when none exist.
     */
    ToDoEntity findFirstByProcessInstanceIdAndTaskId(String processInstanceId, String taskId);

    /**
     * Bulk JPQL delete by task id across every process instance; returns rows removed and needs a
     * transaction.
     */
    @Modifying
    @Query("delete from ToDoEntity t where t.taskId = :taskId")
    int deleteByTaskId(@Param("taskId") String taskId);
}
