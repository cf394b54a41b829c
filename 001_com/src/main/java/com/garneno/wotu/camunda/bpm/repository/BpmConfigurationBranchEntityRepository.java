/*
 * Spring Data repository for branch-level BPM configuration entities with Long keys.
 */
package com.garneno.wotu.camunda.bpm.repository;

import com.garneno.wotu.camunda.bpm.entity.BpmConfigurationBranchEntity;
import com.garneno.wotu.data.jpa.DataBaseRepository;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface BpmConfigurationBranchEntityRepository extends DataBaseRepository<BpmConfigurationBranchEntity, Long> {
    /**
     * Derived query that returns every branch entity with this startId, as an empty list when none
     * match.
     */
    List<BpmConfigurationBranchEntity> findBpmConfigurationBranchEntitiesByStartId(String startId);
}
