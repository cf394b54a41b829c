/*
 * Roots the acm plug-in's REST resources at plugin/acm. A request under
 * {engineName}/case-instance/{id}/case-executions gets a new CaseExecutionDetailedResource for
 * that engine and case instance, passed through the inherited subResource with the engine name.
 */
package org.camunda.bpm.cockpit.plugin.acm;

import javax.ws.rs.Path;
import javax.ws.rs.PathParam;

import org.camunda.bpm.cockpit.plugin.resource.AbstractCockpitPluginRootResource;

/**
 * Root of the plug-in's resources under Cockpit's plug-in API.
 */
@Path("plugin/" + AcmPlugin.ID)
public class AcmPluginRootResource extends AbstractCockpitPluginRootResource {

  public AcmPluginRootResource() {
    super(AcmPlugin.ID);
  }

  @Path("{engineName}/case-instance/{id}/case-executions")
  public CaseExecutionDetailedResource getCaseExecutionDetailedResource(@PathParam("engineName") String engineName,
      @PathParam("id") String id) {
    return subResource(new CaseExecutionDetailedResource(engineName, id), engineName);
  }
}
