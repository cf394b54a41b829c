/*
 * Implements the service by handing every call straight to the repository, with no checks or
 * transformation in between.
 */
package com.garneno.wotu.camunda.bpm.service.impl;

import com.garneno.wotu.camunda.bpm.entity.SequenceFlowStateEntity;
import com.garneno.wotu.camunda.bpm.repository.SequenceFlowStateEntityRepository;
import com.garneno.wotu.camunda.bpm.service.SequenceFlowStateService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;

/**
 * Marked primary so this bean is injected wherever several SequenceFlowStateService beans would
 * otherwise be ambiguous.
 */
@Primary
@Service
public class SequenceFlowStateServiceImpl implements SequenceFlowStateService {

    @Autowired
    private SequenceFlowStateEntityRepository sequenceFlowStateEntityRepository;

    @Override
    public SequenceFlowStateEntity save(SequenceFlowStateEntity entity) {
        // Flushes at once, so the write and its version check run here rather than at commit; keep
        // the returned instance, which carries the generated pk.
        return sequenceFlowStateEntityRepository.saveAndFlush(entity);
    }

    @Override
    public List<SequenceFlowStateEntity> findSequenceFlowStateEntitiesByProcInstId(String procInstId) {
        return sequenceFlowStateEntityRepository.findSequenceFlowStateEntitiesByProcInstId(procInstId);
    }

    @Override
    public List<SequenceFlowStateEntity> findSequenceFlowStateEntitiesByBillId(String billId) {
        return sequenceFlowStateEntityRepository.findSequenceFlowStateEntitiesByBillId(billId);
    }
}
