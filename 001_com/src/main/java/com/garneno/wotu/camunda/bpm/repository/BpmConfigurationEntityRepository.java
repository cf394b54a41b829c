/*
 * Spring Data repository for BPM configuration entities, looked up by start id.
 */
package com.garneno.wotu.camunda.bpm.repository;

import com.garneno.wotu.camunda.bpm.entity.BpmConfigurationEntity;
import com.garneno.wotu.data.jpa.DataBaseRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface BpmConfigurationEntityRepository extends DataBaseRepository<BpmConfigurationEntity, Long> {
    /**
     * Returns the one match or null; two rows with the same startId make Spring Data throw.
     */
    public BpmConfigurationEntity findBpmConfigurationEntityByStartId(String startId);
}
