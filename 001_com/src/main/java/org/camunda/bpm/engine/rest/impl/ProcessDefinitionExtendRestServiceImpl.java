/*
 * Answers REST queries for ProcessDefinitionExtend records by delegating each query to the
 * injected ProcessDefinitionExtendService and returning its result unchanged. Lookups go by start
 * id, branch id, both together, or process definition id. Some return every matching record and
 * others only the variants named for the maximum version. The class holds no state beyond the
 * service.
 */
package org.camunda.bpm.engine.rest.impl;

import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionExtend;
import com.garneno.wotu.camunda.bpm.service.ProcessDefinitionExtendService;

import java.util.List;

import org.camunda.bpm.engine.rest.ProcessDefinitionExtendRestService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ProcessDefinitionExtendRestServiceImpl implements ProcessDefinitionExtendRestService {
    @Autowired
    private ProcessDefinitionExtendService processDefinitionExtendService;

    @Override
    public List<ProcessDefinitionExtend> getProcessDefinitionAllExtendInfos(String startId, String branchId) {
        return processDefinitionExtendService.getProcessDefinitionAllExtendInfos(startId, branchId);
    }

    @Override
    public List<ProcessDefinitionExtend> getProcessDefinitionMaxVersionExtendInfosByStartId(String startId) {
        return processDefinitionExtendService.getProcessDefinitionMaxVersionExtendInfosByStartId(startId);
    }

    @Override
    public List<ProcessDefinitionExtend> getProcessDefinitionMaxVersionExtendInfosByBranchId(String branchId) {
        return processDefinitionExtendService.getProcessDefinitionMaxVersionExtendInfosByBranchId(branchId);
    }

    /**
     * Both ids go to the service together, and unlike the by-start-id and by-branch-id lookups
     * this one returns a single record rather than a list.
     */
    @Override
    public ProcessDefinitionExtend getProcessDefinitionMaxVersionExtendInfo(String startId, String branchId) {
        return processDefinitionExtendService.getProcessDefinitionMaxVersionExtendInfo(startId, branchId);
    }

    /**
     * Delegates to the service's getProcessDefinitionExtendInfoByProcessDefinitionId, which takes
     * only the definition id and returns a single record.
     */
    @Override
    public ProcessDefinitionExtend getProcessDefinitionMaxVersionExtendInfoByProcessDefinitionId(String processDefinitionId) {
        return processDefinitionExtendService.getProcessDefinitionExtendInfoByProcessDefinitionId(processDefinitionId);
    }
}
