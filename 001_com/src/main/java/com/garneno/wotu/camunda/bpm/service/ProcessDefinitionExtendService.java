package com.garneno.wotu.camunda.bpm.service;

import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionExtend;

import java.util.List;

/**
 * Reads extension data of process definitions, either all versions or only the highest version.
 */
public interface ProcessDefinitionExtendService {
    /**
     * Returns extension rows across every version for a start id and branch.
     */
    List<ProcessDefinitionExtend> getProcessDefinitionAllExtendInfos(String startId, String branchId);

    List<ProcessDefinitionExtend> getProcessDefinitionMaxVersionExtendInfosByStartId(String startId);

    List<ProcessDefinitionExtend> getProcessDefinitionMaxVersionExtendInfosByBranchId(String branchId);

    /**
     * Returns the highest-version extension for one start id and branch.
     */
    ProcessDefinitionExtend getProcessDefinitionMaxVersionExtendInfo(String startId, String branchId);

    ProcessDefinitionExtend getProcessDefinitionExtendInfoByProcessDefinitionId(String processDefinitionId);

    List<ProcessDefinitionExtend> getBpmCfgInfosByBranchId(String branchId);

    List<String> getAllProcessDefinitionKeys();
}
