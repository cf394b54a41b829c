/*
 * Serves process-instance state lookups as the primary ProcessStateService bean by passing the
 * definition id, bill id and state straight to ProcessStateMapper and returning its list without
 * change.
 */
package com.garneno.wotu.camunda.bpm.service.impl;

import com.garneno.wotu.camunda.bpm.entity.ProcessStateEntity;
import com.garneno.wotu.camunda.bpm.mapper.ProcessStateMapper;
import com.garneno.wotu.camunda.bpm.service.ProcessStateService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;

@Primary
@Service
public class ProcessStateServiceImpl implements ProcessStateService {

    @Autowired
    private ProcessStateMapper processStateMapper;

    @Override
    public List<ProcessStateEntity> getProcessInstanceInfos(String procDefId, String billId, int state) {
        return processStateMapper.getProcessInstanceInfos(procDefId, billId, state);
    }
}
