package org.camunda.bpm.engine.rest.impl;

import com.garneno.wotu.camunda.bpm.service.DeploymentService;
import com.garneno.wotu.camunda.bpm.vo.DeploymentData;
import com.garneno.wotu.camunda.bpm.vo.OperationResult;

import java.lang.reflect.UndeclaredThrowableException;

import lombok.SneakyThrows;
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
    @SneakyThrows
    public OperationResult deploy(DeploymentData dto) {
        // The dto goes to the service as received, and its result comes back unchanged. A refusal
        // the service's proxy wrapped goes to the engine REST's exception handler with its message.
        try {
            return deploymentService.deploy(dto);
        } catch (UndeclaredThrowableException e) {
            throw e.getUndeclaredThrowable();
        }
    }

}
