/*
 * Spring Data repository for process state entities, found by definition id and instance id
 * together.
 */
package com.garneno.wotu.camunda.bpm.repository;

import com.garneno.wotu.camunda.bpm.entity.ProcessStateEntity;
import com.garneno.wotu.data.jpa.DataBaseRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface ProcessStateEntityRepository extends DataBaseRepository<ProcessStateEntity, Long> {
    /**
     * Both ids must match; no match gives null, duplicates throw.
     */
    ProcessStateEntity findProcessStateEntityByProcDefIdAndProcInstId(String procDefId, String procInstId);
}
