/*
 * Exposes three GET endpoints under /async that hand straight to ApproveService: list error-state
 * asynchronous approval records for a branch, or approve or ignore one record by its primary key.
 * Errors are not caught here, so a service exception reaches the JAX-RS runtime instead of a
 * result object.
 */
package org.camunda.bpm.engine.rest;

import com.garneno.wotu.camunda.bpm.entity.AsyncApproveEntity;
import com.garneno.wotu.camunda.bpm.service.ApproveService;
import com.garneno.wotu.camunda.bpm.vo.OperationResult;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Async Approve Rest Service
 *
 */
@Component
@Produces({"application/json"})
@Path(AsyncApproveRestService.PATH)
public class AsyncApproveRestService {
    public static final String PATH = "/async";

    @Autowired
    private ApproveService approveService;
    
    @GET
    @Path("/getErrorAsyncApproveEntities")
    @Produces({"application/json"})
    public List<AsyncApproveEntity> getErrorAsyncApproveEntities(@QueryParam("branchId") String branchId) {
    	return approveService.getErrorAsyncApproveEntities(branchId);
    }
    
    @GET
    @Path("/approve")
    @Produces({"application/json"})
    public OperationResult approve(@QueryParam("pk") long asyncApproveEntityPk) {
    	approveService.approve(asyncApproveEntityPk);
    	// The success result with an empty message is built only after approve returns normally.
    	return new OperationResult(true,"");
    }
    @GET
    @Path("/ignore")
    @Produces({"application/json"})
    public OperationResult ignore (@QueryParam("pk") long asyncApproveEntityPk) {
    	approveService.ignore(asyncApproveEntityPk); 
    	return new OperationResult(true,"");
    }
}
