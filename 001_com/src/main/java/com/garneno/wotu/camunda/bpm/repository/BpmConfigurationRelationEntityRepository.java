/*
 * Spring Data repository for BPM configuration relation entities, looked up by start id.
 */
package com.garneno.wotu.camunda.bpm.repository;

import com.garneno.wotu.camunda.bpm.entity.BpmConfigurationRelationEntity;
import com.garneno.wotu.data.jpa.DataBaseRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface BpmConfigurationRelationEntityRepository extends DataBaseRepository<BpmConfigurationRelationEntity, Long> {
    /**
     * Returns the single match or null; duplicates for a startId make the lookup throw.
     */
    public BpmConfigurationRelationEntity findBpmConfigurationRelationEntityByStartId(String startId);
}
