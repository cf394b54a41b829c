package org.camunda.bpm.engine.rest.impl;

import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionAuth;
import com.garneno.wotu.camunda.bpm.service.ProcessDefinitionAuthService;

import java.util.Collections;
import java.util.List;

import org.camunda.bpm.engine.rest.ProcessDefinitionAuthRestService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring bean that passes process definition authorization reads and saves to
 * ProcessDefinitionAuthService.
 */
@Component
public class ProcessDefinitionAuthRestServiceImpl implements ProcessDefinitionAuthRestService {

    @Autowired
    private ProcessDefinitionAuthService processDefinitionAuthService;

    @Override
    public List<ProcessDefinitionAuth> getByProcessDefinitionId(String processDefinitionId){
        // Lookup by process definition id; the id is not validated here.
        return processDefinitionAuthService.findProcessDefinitionAuthsByProcessDefinitionId(processDefinitionId);
    }


    @Override
    public ProcessDefinitionAuth save(ProcessDefinitionAuth processDefinitionAuth) {
        // Saves the one row without touching the definition's other rows; the argument comes back
        // with its id and its new proxies' ids filled in.
        processDefinitionAuthService.save(Collections.singletonList(processDefinitionAuth), null);
        return processDefinitionAuth;
    }
}
