/*
 * Declares JAX-RS endpoints under /process-definition-auth that read and save the auditor
 * permissions of a process definition as JSON.
 */
package org.camunda.bpm.engine.rest;

import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionAuth;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

/**
 * Process Definition Auth Rest Service: auditor permissions of a process definition.
 */
@Produces({"application/json"})
@Path(ProcessDefinitionAuthRestService.PATH)
public interface ProcessDefinitionAuthRestService {
    String PATH = "/process-definition-auth";

    // Filters by the processDefinitionId query parameter and returns every matching permission as
    // a list.
    @GET
    @Path("/getByProcessDefinitionId")
    @Produces({"application/json"})
    List<ProcessDefinitionAuth> getByProcessDefinitionId(@QueryParam("processDefinitionId") String processDefinitionId);

    // Takes one ProcessDefinitionAuth as a JSON body and returns the saved record, also as JSON.
    @POST
    @Path("/save")
    @Produces({"application/json"})
    @Consumes("application/json")
    ProcessDefinitionAuth save(ProcessDefinitionAuth processDefinitionAuth);
}
