/*
 * Spring Data repository for process definition extension entities, found by one definition id or
 * listed by definition key.
 */
package com.garneno.wotu.camunda.bpm.repository;

import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionExtend;
import com.garneno.wotu.data.jpa.DataBaseRepository;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface ProcessDefinitionExtendRepository extends DataBaseRepository<ProcessDefinitionExtend, String> {
    /**
     * Returns the single match or null; duplicates throw.
     */
    ProcessDefinitionExtend findProcessDefinitionExtendByProcessDefinitionId(String processDefinitionId);

    /**
     * Returns every extension entity sharing this key, or an empty list.
     */
    List<ProcessDefinitionExtend> findProcessDefinitionExtendsByProcessDefinitionKey(String processDefinitionKey);
}
