package org.camunda.bpm.engine.rest;

import com.garneno.wotu.camunda.bpm.vo.DeploymentData;
import com.garneno.wotu.camunda.bpm.vo.OperationResult;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

/**
 * Wotu Deployment Rest Service: deploys a BPMN model with its extension values, auditor
 * permissions and configuration.
 */
@Produces({"application/json"})
@Path(WotuDeploymentRestService.PATH)
public interface WotuDeploymentRestService {
    String PATH = "/wotu-deployment";

    // The whole deployment is posted as one JSON body, DeploymentData.
    @POST
    @Path("/deploy")
    @Produces({"application/json"})
    @Consumes("application/json")
    OperationResult deploy(DeploymentData dto);
}
