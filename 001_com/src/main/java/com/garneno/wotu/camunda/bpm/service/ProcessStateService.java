package com.garneno.wotu.camunda.bpm.service;

import com.garneno.wotu.camunda.bpm.entity.ProcessStateEntity;

import java.util.List;

/**
 * Process state records for a business id under a given startId and version.
 */
public interface ProcessStateService {
    List<ProcessStateEntity> getProcessInstanceInfos(String startId, String bizId, int version);
}
