package org.camunda.bpm.engine.rest.impl;

import com.garneno.wotu.camunda.bpm.service.ProcessDefinitionService;

import java.util.Dictionary;
import java.util.Hashtable;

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
        // Task id to task name of every assignable user task; a Dictionary is a legacy type, so
        // entries cannot have null keys or values.
        Dictionary<String,String> userTasks = new Hashtable<>();
        processDefinitionService.getUserTaskIdsOfProcDef(processDefId, 0, 0).forEach(t -> userTasks.put(t.getId(), t.getName()));
        return userTasks;
    }

}
