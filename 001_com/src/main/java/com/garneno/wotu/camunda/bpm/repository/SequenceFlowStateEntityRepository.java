/*
 * Spring Data repository for flow-state rows, keyed by pk, with finders derived from their method
 * names.
 */
package com.garneno.wotu.camunda.bpm.repository;

import com.garneno.wotu.camunda.bpm.entity.SequenceFlowStateEntity;
import com.garneno.wotu.data.jpa.DataBaseRepository;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface SequenceFlowStateEntityRepository extends DataBaseRepository<SequenceFlowStateEntity, Long> {

    /**
     * Equality match on procInstId; an unknown id yields an empty list, not null.
     */
    List<SequenceFlowStateEntity> findSequenceFlowStateEntitiesByProcInstId(String procInstId);
    List<SequenceFlowStateEntity> findSequenceFlowStateEntitiesByBillId(String billId);
}
