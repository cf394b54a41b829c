/*
 * Reads and replaces per-activity approval rules, ProcessDefinitionAuth with its proxies, for a
 * process definition, and passes auditor queries through to ProcessDefinitionAuthMapper. save
 * works as a replace: inside one transaction it removes the definition's stored rules, gives blank
 * ids fresh values from the Camunda IdGenerator and writes the submitted list.
 */
package com.garneno.wotu.camunda.bpm.service.impl;

import com.garneno.wotu.StringUtils;
import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionAuth;
import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionAuthProxy;
import com.garneno.wotu.camunda.bpm.mapper.ProcessDefinitionAuthMapper;
import com.garneno.wotu.camunda.bpm.repository.ProcessDefinitionAuthRepository;
import com.garneno.wotu.camunda.bpm.service.ProcessDefinitionAuthService;
import com.garneno.wotu.camunda.bpm.vo.OperationResult;
import com.garneno.wotu.camunda.bpm.vo.ProcessDefinitionInfoOfAuditor;
import com.garneno.wotu.camunda.bpm.vo.TodoInfoOfAuditor;

import java.util.List;

import org.camunda.bpm.engine.impl.cfg.IdGenerator;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Primary
public class ProcessDefinitionAuthServiceImpl implements ProcessDefinitionAuthService {
    @Autowired
    private ProcessDefinitionAuthRepository processDefinitionAuthRepository;

    @Autowired
    private ProcessDefinitionAuthMapper processDefinitionAuthMapper;

    @Autowired
    private IdGenerator idGenerator;

    @Override
    public ProcessDefinitionAuth findByProcessDefinitionIdAndActivityIdAndEnabled(String processDefinitionId, String activityId, boolean enabled) {
        return processDefinitionAuthRepository.findByProcessDefinitionIdAndActivityIdAndEnabled(processDefinitionId,activityId,enabled);
    }

    @Override
    public List<ProcessDefinitionAuth> findProcessDefinitionAuthsByProcessDefinitionId(String processDefinitionId) {
        return processDefinitionAuthRepository.findProcessDefinitionAuthsByProcessDefinitionId(processDefinitionId);
    }

    /**
     * rollbackFor Exception makes checked exceptions roll back too, so a failed write also undoes
     * the deletion of the old rules.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public OperationResult save(List<ProcessDefinitionAuth> processDefinitionAuthList, String processDefinitionId) {
        // With a null processDefinitionId nothing is deleted and the list is only saved; otherwise
        // every stored rule of that definition is removed first, including rules absent from the
        // new list.
        if(processDefinitionId != null){
            List<ProcessDefinitionAuth> oldAuths = findProcessDefinitionAuthsByProcessDefinitionId(processDefinitionId);
            processDefinitionAuthRepository.deleteAll(oldAuths);
        }
        for(ProcessDefinitionAuth auth : processDefinitionAuthList){
            // Ids are assigned before saving so that a new proxy can carry its rule's id; a proxy
            // that already has an id keeps its existing authId.
            if (StringUtils.isBlank(auth.getId())) {
                auth.setId(idGenerator.getNextId());
            }
            for (ProcessDefinitionAuthProxy proxy: auth.getProxies()){
                if (StringUtils.isBlank(proxy.getId())) {
                    proxy.setId(idGenerator.getNextId());
                    proxy.setAuthId(auth.getId());
                }
            }
        }

        processDefinitionAuthRepository.saveAll(processDefinitionAuthList);
        // flush sends the SQL now, so database errors surface inside the transaction before the
        // success result is returned.
        processDefinitionAuthRepository.flush();
        return new OperationResult(true,"保存成功");
    }

    @Override
    public List<ProcessDefinitionInfoOfAuditor> getProcessDefinitonInfosOfAuditor(String userId) {
        // Both auditor queries return the mapper's result unchanged, with no filtering here.
        return processDefinitionAuthMapper.getProcessDefinitonInfosOfAuditor(userId);
    }

    @Override
    public List<TodoInfoOfAuditor> getTodoInfosOfAuditor(String userId) {
        return processDefinitionAuthMapper.getTodoInfosOfAuditor(userId);
    }
}
