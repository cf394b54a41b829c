/*
 * Contract for storing flow-state records and listing them by process instance or by bill id.
 */
package com.garneno.wotu.camunda.bpm.service;

import com.garneno.wotu.camunda.bpm.entity.SequenceFlowStateEntity;

import java.util.List;

public interface SequenceFlowStateService {

    SequenceFlowStateEntity save(SequenceFlowStateEntity entity);

    List<SequenceFlowStateEntity> findSequenceFlowStateEntitiesByProcInstId(String procInstId);

    List<SequenceFlowStateEntity> findSequenceFlowStateEntitiesByBillId(String billId);
}
