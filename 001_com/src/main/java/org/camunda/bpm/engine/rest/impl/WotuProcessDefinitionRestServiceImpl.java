package org.camunda.bpm.engine.rest.impl;

import com.garneno.wotu.camunda.bpm.service.ProcessDefinitionService;

import java.util.Dictionary;

import org.camunda.bpm.engine.rest.WotuProcessDefinitionRestService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring bean that passes process definition queries to ProcessDefinitionService.
 */
@Component
public class WotuProcessDefinitionRestServiceImpl implements WotuProcessDefinitionRestService {

    @Autowired
    private ProcessDefinitionService processDefinitionService;

    @Override
    public Dictionary<String,String> getUserTaskIdsOfProcDef(String processDefId) {
        // Returns the service's Dictionary as is; it is a legacy type, so entries cannot have null
        // keys or values.
        return processDefinitionService.getUserTaskIdsOfProcDef(processDefId);
    }

}
