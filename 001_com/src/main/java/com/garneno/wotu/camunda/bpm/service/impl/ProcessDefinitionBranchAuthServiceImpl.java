/*
 * Uses the same replace-style save as the definition-level auth service, but rules are scoped to
 * one branch as well as one process definition. Lookups pass straight to the repository. save
 * deletes the branch's stored rules for the definition, fills blank ids from the Camunda
 * IdGenerator and writes the list, all in one transaction.
 */
package com.garneno.wotu.camunda.bpm.service.impl;

import com.garneno.wotu.StringUtils;
import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionBranchAuth;
import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionBranchAuthProxy;
import com.garneno.wotu.camunda.bpm.repository.ProcessDefinitionBranchAuthRepository;
import com.garneno.wotu.camunda.bpm.service.ProcessDefinitionBranchAuthService;
import com.garneno.wotu.camunda.bpm.vo.OperationResult;

import java.util.List;

import org.camunda.bpm.engine.impl.cfg.IdGenerator;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Primary
public class ProcessDefinitionBranchAuthServiceImpl implements ProcessDefinitionBranchAuthService {
    @Autowired
    private ProcessDefinitionBranchAuthRepository processDefinitionBranchAuthRepository;

    @Autowired
    private IdGenerator idGenerator;

    @Override
    public ProcessDefinitionBranchAuth findByBranchIdAndProcessDefinitionIdAndActivityIdAndEnabled(String branchId, String processDefinitionId, String activityId, boolean enabled) {
        return processDefinitionBranchAuthRepository.findByBranchIdAndProcessDefinitionIdAndActivityIdAndEnabled(branchId, processDefinitionId,activityId,enabled);
    }

    @Override
    public List<ProcessDefinitionBranchAuth> findProcessDefinitionBranchAuthsByBranchIdAndProcessDefinitionId(String branchId, String processDefinitionId) {
        return processDefinitionBranchAuthRepository.findProcessDefinitionBranchAuthsByBranchIdAndProcessDefinitionId(branchId, processDefinitionId);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public OperationResult save(List<ProcessDefinitionBranchAuth> processDefinitionBranchAuthList, String processDefinitionId) {
        // The branch to clear comes from the first list item only, so all items must share one
        // branch, and with a non-null processDefinitionId the list must be non-empty, since get()
        // on an empty Optional throws NoSuchElementException. Rules of other branches for the same
        // definition are left alone.
        if(processDefinitionId != null){
            String branchId = processDefinitionBranchAuthList.stream().findFirst().get().getBranchId();
            List<ProcessDefinitionBranchAuth> oldAuths = findProcessDefinitionBranchAuthsByBranchIdAndProcessDefinitionId(branchId, processDefinitionId);
            processDefinitionBranchAuthRepository.deleteAll(oldAuths);
        }
        for(ProcessDefinitionBranchAuth auth : processDefinitionBranchAuthList){
            // A new proxy gets both a fresh id and its rule's id; proxies that already have ids
            // keep their authId.
            if (StringUtils.isBlank(auth.getId())) {
                auth.setId(idGenerator.getNextId());
            }
            for (ProcessDefinitionBranchAuthProxy proxy: auth.getProxies()){
                if (StringUtils.isBlank(proxy.getId())) {
                    proxy.setId(idGenerator.getNextId());
                    proxy.setAuthId(auth.getId());
                }
            }
        }

        processDefinitionBranchAuthRepository.saveAll(processDefinitionBranchAuthList);
        // Flushing inside the transaction makes write errors surface before the success result,
        // which rolls back the deletion as well.
        processDefinitionBranchAuthRepository.flush();
        return new OperationResult(true,"保存成功");
    }
}
