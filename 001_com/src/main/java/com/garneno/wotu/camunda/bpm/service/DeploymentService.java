/*
 * Contract for deploying process definitions. It can deploy supplied data, read a definition's
 * deployment data back, and copy definitions from one branch to another. It can also list a
 * branch's definition expressions filtered by an expression string, and deploy a start id together
 * with a list of those expression infos.
 */
package com.garneno.wotu.camunda.bpm.service;

import com.garneno.wotu.camunda.bpm.vo.DeploymentData;
import com.garneno.wotu.camunda.bpm.vo.OperationResult;
import com.garneno.wotu.camunda.bpm.vo.ProcessDefinitionExpressionInfo;

import java.util.List;

public interface DeploymentService {

    OperationResult deploy(DeploymentData deploymentData);

    DeploymentData getProcessDefinitionDeploymentData(String processDefinitionId, int processBusinessDeployed);

    OperationResult copy(String fromBranchId, String toBranchId, int processBusinessDeployed);

    List<ProcessDefinitionExpressionInfo> getProcessDefinitionExpressions(String branchId, String expression);

    OperationResult deployWithExpressions(String startId, int processBusinessDeployed,
                                          List<ProcessDefinitionExpressionInfo> processDefinitionExpressionInfos);
}
