/*
 * Declares one JAX-RS GET, /org/getOrgInfos, that takes no parameters and returns the organisation
 * tree as a JSON list of OrgInfo.
 */
package org.camunda.bpm.engine.rest;

import com.garneno.wotu.camunda.bpm.vo.OrgInfo;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

/**
 * Org Rest Service: the organisation tree.
 */
@Produces({"application/json"})
@Path(OrgRestService.PATH)
public interface OrgRestService {
    String PATH = "/org";

    @GET
    @Path("/getOrgInfos")
    @Produces({"application/json"})
    List<OrgInfo> getOrgInfos();
}
