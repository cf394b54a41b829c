package org.camunda.bpm.engine.rest.impl;

import com.garneno.wotu.camunda.bpm.service.DeploymentService;
import com.garneno.wotu.camunda.bpm.vo.DeploymentData;
import com.garneno.wotu.camunda.bpm.vo.OperationResult;

import org.camunda.bpm.engine.rest.WotuDeploymentRestService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring bean that passes deployment requests to DeploymentService.
 */
@Component
public class WotuDeploymentRestServiceImpl implements WotuDeploymentRestService {

    @Autowired
    private DeploymentService deploymentService;

    @Override
    public OperationResult deploy(DeploymentData dto) {
        // The dto goes to the service as received, and its result comes back unchanged.
        return deploymentService.deploy(dto);
    }

}
