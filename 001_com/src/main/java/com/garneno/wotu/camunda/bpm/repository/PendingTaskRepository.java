/*
 * Spring Data repository for pending task entities, looked up by bill key.
 */
package com.garneno.wotu.camunda.bpm.repository;

import com.garneno.wotu.camunda.bpm.entity.PendingTaskEntity;
import com.garneno.wotu.data.jpa.DataBaseRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface PendingTaskRepository extends DataBaseRepository<PendingTaskEntity, Long> {
    /**
     * Returns null when no row has this billPk and throws when several do.
     */
    PendingTaskEntity findByBillPk(Long billPk);
}
