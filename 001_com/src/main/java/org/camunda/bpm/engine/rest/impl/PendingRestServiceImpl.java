/*
 * Backs the pending-entries REST interface by forwarding to the injected PendingService. One call
 * lists PendingEntity rows for a branch id; the other starts a given list and returns the
 * service's OperationResult.
 */
package org.camunda.bpm.engine.rest.impl;

import com.garneno.wotu.camunda.bpm.entity.PendingEntity;
import com.garneno.wotu.camunda.bpm.service.PendingService;
import com.garneno.wotu.camunda.bpm.vo.OperationResult;

import java.util.List;

import org.camunda.bpm.engine.rest.PendingRestService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PendingRestServiceImpl implements PendingRestService {

	@Autowired
	private PendingService pendingService;

	/**
	 * The branch id reaches the service's getPendings unchanged.
	 */
	@Override
	public List<PendingEntity> getByBranchId(String branchId) {
		return pendingService.getPendings(branchId);
	}

	@Override
    public OperationResult start(List<PendingEntity> pendings){
        return pendingService.start(pendings);
    }

}
