/*
 * Saves and looks up pending records through PendingRepository and retries process starts for them
 * through BpmService. start keeps going past failures and gathers one line per record into a
 * single OperationResult.
 */
package com.garneno.wotu.camunda.bpm.service.impl;

import com.garneno.wotu.camunda.bpm.entity.PendingEntity;
import com.garneno.wotu.camunda.bpm.repository.PendingRepository;
import com.garneno.wotu.camunda.bpm.service.BpmService;
import com.garneno.wotu.camunda.bpm.service.PendingService;
import com.garneno.wotu.camunda.bpm.vo.OperationResult;
import com.garneno.wotu.camunda.bpm.vo.event.StartProcessInstance;

import java.util.Date;
import java.util.List;

import org.camunda.bpm.engine.runtime.ProcessInstance;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;

@Service
@Primary
public class PendingServiceImpl implements PendingService {
    @Autowired
    private PendingRepository pendingRepository;

    @Autowired
    private BpmService bpmService;

    @Override
    public PendingEntity save(PendingEntity pendingEntity) {
        // saveAndFlush writes immediately, so generated keys and constraint errors appear within
        // this call.
        return pendingRepository.saveAndFlush(pendingEntity);
    }

    @Override
    public PendingEntity getPending(Long pk) {
        // Returns null rather than an empty Optional when no row has this key.
        return pendingRepository.findById(pk).orElse(null);
    }

    @Override
    public List<PendingEntity> getPendings(Date startTime, Date endTime) {
        return pendingRepository.findByCreateTimeBetweenOrderByCreateTimeDesc(startTime, endTime);
    }

    @Override
    public List<PendingEntity> getPendings(String branchId) {
        return pendingRepository.findByBranchId(branchId);
    }

    @Override
    public OperationResult start(List<PendingEntity> pendings) {
        if(pendings.isEmpty()) {
            // An empty list still counts as success, with a message saying there is nothing to
            // compensate.
            return new OperationResult(true, "没有数据可补偿");
        }
        OperationResult result = new OperationResult(true, "");
        // Each start is caught on its own, so one failure does not stop the rest and the success
        // flag stays true; only the message text shows which pendings failed, with the exception
        // message written before the failing pending's key.
        for(PendingEntity pending : pendings){
            try {
                ProcessInstance procInst = bpmService.start(new StartProcessInstance(pending.getPk()));
                result.setMessage(result.getMessage() + "\r\n流程启动成功:ProcInstId-"+procInst.toString());
            }catch (Exception e){
                result.setMessage(result.getMessage() + e.getMessage() + "\r\n流程启动失败:PendingPk-"+pending.getPk());
            }
        }
        return result;
    }
}
