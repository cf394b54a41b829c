/*
 * Maps the workflow REST operations onto the injected WorkFlowService. Reset, recalculate and
 * delete calls pass a definition or instance id through and return the service's OperationResult
 * as is. modifyAuthProxy is the only one that reshapes its input: it reduces the given records to
 * their process definition ids before calling the service, and builds its reply itself.
 */
package org.camunda.bpm.engine.rest.impl;

import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionExtend;
import com.garneno.wotu.camunda.bpm.service.WorkFlowService;
import com.garneno.wotu.camunda.bpm.vo.OperationResult;

import java.util.List;
import java.util.stream.Collectors;

import org.camunda.bpm.engine.rest.WorkFlowRestService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class WorkFlowRestServiceImpl implements WorkFlowRestService {
	@Autowired
	private WorkFlowService workFlowService;

	@Override
	public OperationResult resetByProcDefId(String processDefinitionId){
		return workFlowService.resetByProcDefId(processDefinitionId);
	}

	@Override
	public OperationResult resetByProcInstId(String processInstanceId){
		return workFlowService.resetByProcInstId(processInstanceId);
	}

	@Override
	public OperationResult recalculateByProcDefId(String processDefinitionId){
		return workFlowService.recalculateByProcDefId(processDefinitionId);
	}

	@Override
	public OperationResult recalculateByProcInstId(String processInstanceId){
		return workFlowService.recalculateByProcInstId(processInstanceId);
	}

	@Override
	public OperationResult deleteByProcInstId(String processInstanceId) {
		return workFlowService.deleteByProcInstId(processInstanceId);
	}

	@Override
	public OperationResult modifyAuthProxy(List<ProcessDefinitionExtend> processDefinitionExtends, String originalUserId, String newUserId, String newUserName){
		// Only getProcessDefinitionId of each record is used. The list keeps order and duplicates,
		// and a null list throws NullPointerException before the service is reached.
		workFlowService.modifyAuthProxy(processDefinitionExtends.stream().map(ProcessDefinitionExtend::getProcessDefinitionId).collect(Collectors.toList()), originalUserId, newUserId, newUserName);
		// The service call's outcome is not inspected, so the reply is success with an empty
		// message unless that call throws.
		return new OperationResult(true, "");
	}
}
