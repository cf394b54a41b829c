/*
 * Declares JAX-RS endpoints under /pending for workflow starts that are still waiting: a GET that
 * lists the waiting entries of one branch, and a POST that starts a list of them.
 */
package org.camunda.bpm.engine.rest;

import com.garneno.wotu.camunda.bpm.entity.PendingEntity;
import com.garneno.wotu.camunda.bpm.vo.OperationResult;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

/**
 * Pending Rest Service: workflow starts still waiting, and starting them.
 */
@Produces({"application/json"})
@Path(PendingRestService.PATH)
public interface PendingRestService {
    String PATH = "/pending";

    @GET
    @Path("/getByBranchId")
    @Produces({"application/json"})
    List<PendingEntity> getByBranchId(@QueryParam("branchId") String branchId);

    // Reads a JSON array of PendingEntity from the request body and answers with a single
    // OperationResult for the whole batch.
    @POST
    @Path("/start")
    @Produces({"application/json"})
    @Consumes("application/json")
    OperationResult start(List<PendingEntity> pendings);
}
