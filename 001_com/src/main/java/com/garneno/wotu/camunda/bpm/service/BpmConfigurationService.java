/*
 * Contract for reading and maintaining BPM configurations keyed by start id and branch. It covers
 * listing process definition infos, loading and saving a full configuration, issuing
 * configurations to branches, and ext-oriented lookups filtered by data source and centralized
 * flags.
 */
package com.garneno.wotu.camunda.bpm.service;

import com.garneno.wotu.camunda.bpm.vo.BpmConfigurationInfo;
import com.garneno.wotu.camunda.bpm.vo.BpmIssueInfo;
import com.garneno.wotu.camunda.bpm.vo.OperationResult;
import com.garneno.wotu.camunda.bpm.vo.ProcessDefinitionInfo;

import java.util.List;

public interface BpmConfigurationService {
    List<ProcessDefinitionInfo> getBpmConfigurations();

    ProcessDefinitionInfo getBpmConfiguration(String startId, String branchId);

    BpmConfigurationInfo getBpmConfiguration(String startId);

    OperationResult save(BpmConfigurationInfo bpmConfigurationInfo);

    OperationResult issue(BpmIssueInfo data);

    List<ProcessDefinitionInfo> getProcessDefinitionInfosOfBranch(String branchId);

    List<ProcessDefinitionInfo> getBpmConfigurationsToExt(String branchId, int dataSource, int centralized);
}
