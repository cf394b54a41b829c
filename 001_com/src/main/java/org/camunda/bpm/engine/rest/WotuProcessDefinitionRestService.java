package org.camunda.bpm.engine.rest;

import java.util.Dictionary;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

/**
 * Wotu Process Definition Rest Service
 */
@Produces({"application/json"})
@Path(WotuProcessDefinitionRestService.PATH)
public interface WotuProcessDefinitionRestService {
    // Served below the REST application's root, so in the server the full path starts with
    // /engine-rest followed by this value.
    String PATH = "/wotu-process-definition";

    /**
     * The user tasks of a process definition, activity id to name.
     */
    @GET
    @Path("/getUserTaskIdsOfProcDef")
    @Produces({"application/json"})
    Dictionary<String, String> getUserTaskIdsOfProcDef(@QueryParam("processDefinitionId") String processDefId);
}
