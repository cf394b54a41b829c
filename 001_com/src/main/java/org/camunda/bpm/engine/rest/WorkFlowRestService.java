/*
 * Declares JAX-RS POST endpoints under /workflow that reset, recalculate or delete process
 * instances, and one that moves auditor authority between users. Reset and recalculate each come
 * in two forms, one for every instance of a definition and one for a single instance. Every call
 * answers with an OperationResult as JSON. All parameters come from the query string, except the
 * definitions for modifyAuthProxy, which arrive as a JSON body.
 */
package org.camunda.bpm.engine.rest;

import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionExtend;
import com.garneno.wotu.camunda.bpm.vo.OperationResult;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

/**
 * Work Flow Rest Service: maintenance of process instances and of auditor authorities.
 */
@Produces({"application/json"})
@Path(WorkFlowRestService.PATH)
public interface WorkFlowRestService {
    String PATH = "/workflow";

    // Selects the instances through processDefinitionId; resetByProcInstId below does the same for
    // one instance.
    @POST
    @Path("/resetByProcDefId")
    @Produces({"application/json"})
    OperationResult resetByProcDefId(@QueryParam("processDefinitionId") String processDefinitionId);

    @POST
    @Path("/resetByProcInstId")
    @Produces({"application/json"})
    OperationResult resetByProcInstId(@QueryParam("processInstanceId") String processInstanceId);

    // Selects through the processDefinitionId query parameter; recalculateByProcInstId below
    // narrows it to one instance.
    @POST
    @Path("/recalculateByProcDefId")
    @Produces({"application/json"})
    OperationResult recalculateByProcDefId(@QueryParam("processDefinitionId") String processDefinitionId);

    @POST
    @Path("/recalculateByProcInstId")
    @Produces({"application/json"})
    OperationResult recalculateByProcInstId(@QueryParam("processInstanceId") String processInstanceId);

    // Deletion is a POST with the instance id in the query string, like the other operations here,
    // not an HTTP DELETE.
    @POST
    @Path("/deleteByProcInstId")
    @Produces({"application/json"})
    OperationResult deleteByProcInstId(@QueryParam("processInstanceId") String processInstanceId);

    /**
     * Moves the authority of originalUserId on the posted definitions to newUserId.
     */
    @POST
    @Path("/modifyAuthProxy")
    @Produces({"application/json"})
    @Consumes("application/json")
    OperationResult modifyAuthProxy(List<ProcessDefinitionExtend> processDefinitionExtends, @QueryParam("originalUserId") String originalUserId,
                                    @QueryParam("newUserId") String newUserId, @QueryParam("newUserName") String newUserName);
}
