/*
 * Spring Data repository for configuration entities keyed by a start id, a branch id and a process
 * definition key together.
 */
package com.garneno.wotu.camunda.bpm.repository;

import com.garneno.wotu.camunda.bpm.entity.BpmConfigurationProcDefBranchEntity;
import com.garneno.wotu.data.jpa.DataBaseRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface BpmConfigurationProcDefBranchEntityRepository extends DataBaseRepository<BpmConfigurationProcDefBranchEntity, Long> {
    /**
     * All three values must match exactly; no match gives null, and several matches throw.
     */
    public BpmConfigurationProcDefBranchEntity findBpmConfigurationProcDefBranchEntityByStartIdAndBranchIdAndProcDefKey(String startId, String branchId, String procDefKey);
}
