package com.garneno.wotu.camunda.bpm.service;

import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionExtend;

import java.util.List;

/**
 * Reads extension data of process definitions, either all versions or only the highest version.
 */
public interface ProcessDefinitionExtendService {
    /**
     * Returns extension rows across every version for a key and branch.
     */
    List<ProcessDefinitionExtend> getProcessDefinitionAllExtendInfos(String processDefinitionKey, String billTypeBranch);

    List<ProcessDefinitionExtend> getProcessDefinitionMaxVersionExtendInfosByStartId(String processDefinitionKey);

    List<ProcessDefinitionExtend> getProcessDefinitionMaxVersionExtendInfosByBranchId(String billTypeBranch);

    /**
     * Returns the highest-version extension for one key and branch.
     */
    ProcessDefinitionExtend getProcessDefinitionMaxVersionExtendInfo(String processDefinitionKey, String billTypeBranch);

    ProcessDefinitionExtend getProcessDefinitionExtendInfoByProcessDefinitionId(String processDefinitionId);

    List<ProcessDefinitionExtend> getBpmCfgInfosByBranchId(String branchId);

    List<String> getAllProcessDefinitionKeys();
}
