/*
 * Spring Data repository for process definition expression entities with String keys, listed by
 * process definition key.
 */
package com.garneno.wotu.camunda.bpm.repository;

import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionExpressionEntity;
import com.garneno.wotu.data.jpa.DataBaseRepository;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface ProcessDefinitionExpressionEntityRepository extends DataBaseRepository<ProcessDefinitionExpressionEntity, String> {
    /**
     * Returns every expression entity for the key, or an empty list.
     */
    List<ProcessDefinitionExpressionEntity> findByProcessDefinitionKey(String processDefinitionKey);
}
