/*
 * Declares read-only JAX-RS GETs under /process-definition-extend that return the extension values
 * of process definitions as JSON. The lookups go by startId, branchId, both of them, or
 * processDefinitionId, and each value comes from a query parameter. The methods that filter by a
 * single startId or branchId return lists, while those that take both ids or a definition id
 * return one entry.
 */
package org.camunda.bpm.engine.rest;

import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionExtend;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

/**
 * Process Definition Extend Rest Service: extension values of process definitions.
 */
@Produces({"application/json"})
@Path(ProcessDefinitionExtendRestService.PATH)
public interface ProcessDefinitionExtendRestService {
    String PATH = "/process-definition-extend";

    /**
     * Every version of the definitions of a startId and branch.
     */
    @GET
    @Path("/getProcessDefinitionAllExtendInfos")
    @Produces({"application/json"})
    List<ProcessDefinitionExtend> getProcessDefinitionAllExtendInfos(@QueryParam("startId") String startId, @QueryParam("branchId") String branchId);

    // Filters by startId alone and returns a list, whereas the lookup below that takes startId and
    // branchId returns one entry.
    @GET
    @Path("/getProcessDefinitionMaxVersionExtendInfosByStartId")
    @Produces({"application/json"})
    List<ProcessDefinitionExtend> getProcessDefinitionMaxVersionExtendInfosByStartId(@QueryParam("startId") String startId);

    // Filters by branchId alone and returns a list.
    @GET
    @Path("/getProcessDefinitionMaxVersionExtendInfosByBranchId")
    @Produces({"application/json"})
    List<ProcessDefinitionExtend> getProcessDefinitionMaxVersionExtendInfosByBranchId(@QueryParam("branchId") String branchId);

    // Needs both startId and branchId as query parameters and returns a single entry.
    @GET
    @Path("/getProcessDefinitionMaxVersionExtendInfo")
    @Produces({"application/json"})
    ProcessDefinitionExtend getProcessDefinitionMaxVersionExtendInfo(@QueryParam("startId") String startId, @QueryParam("branchId") String branchId);

    // Looks up by processDefinitionId and returns a single entry.
    @GET
    @Path("/getProcessDefinitionMaxVersionExtendInfoByProcessDefinitionId")
    @Produces({"application/json"})
    ProcessDefinitionExtend getProcessDefinitionMaxVersionExtendInfoByProcessDefinitionId(@QueryParam("processDefinitionId") String processDefinitionId);
}
