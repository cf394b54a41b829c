/*
 * Spring Data repository for audit history entities with Long keys, using only the inherited
 * repository operations.
 */
package com.garneno.wotu.camunda.bpm.repository;

import com.garneno.wotu.camunda.bpm.entity.AuditHistoryEntity;
import com.garneno.wotu.data.jpa.DataBaseRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface AuditHistoryRepository extends DataBaseRepository<AuditHistoryEntity, Long> {
}
