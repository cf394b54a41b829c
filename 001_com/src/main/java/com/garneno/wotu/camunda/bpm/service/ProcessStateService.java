package com.garneno.wotu.camunda.bpm.service;

import com.garneno.wotu.camunda.bpm.entity.ProcessStateEntity;

import java.util.List;

/**
 * Process state records for a bill under a given process definition, filtered by state.
 */
public interface ProcessStateService {
    List<ProcessStateEntity> getProcessInstanceInfos(String procDefId, String billId, int state);
}
