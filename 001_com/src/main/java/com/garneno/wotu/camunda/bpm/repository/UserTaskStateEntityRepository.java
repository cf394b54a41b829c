/*
 * Spring Data repository for user task state entities, keyed per process instance and task.
 */
package com.garneno.wotu.camunda.bpm.repository;

import com.garneno.wotu.camunda.bpm.entity.UserTaskStateEntity;
import com.garneno.wotu.data.jpa.DataBaseRepository;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface UserTaskStateEntityRepository extends DataBaseRepository<UserTaskStateEntity, Long> {
    /**
     * instId binds to ProcInstId by position; null on no match.
     */
    UserTaskStateEntity findUserTaskStateEntityByProcInstIdAndTaskId(String instId, String taskId);
    /**
     * Derived delete that loads matches before removing them, so it needs a transaction.
     */
    void deleteUserTaskStateEntityByProcInstIdAndTaskId(String instId, String taskId);
    /**
     * Returns the instance's task states newest first.
     */
    List<UserTaskStateEntity> findUserTaskStateEntitiesByProcInstIdOrderByCreateTimeDesc(String instId);
}
