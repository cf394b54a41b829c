/*
 * Serves the case executions of one case instance as JSON, each enriched with a type and labels
 * taken from the CMMN model. The resource holds the engine name and the case instance id.
 * findTasks queries the executions and converts them, then reads the case model once. For each
 * plan item it follows the definitionRef to the referenced element before enriching.
 */
package org.camunda.bpm.cockpit.plugin.acm;

import java.io.InputStream;
import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.camunda.bpm.cockpit.plugin.resource.AbstractCockpitPluginResource;
import org.camunda.bpm.engine.runtime.CaseExecution;
import org.camunda.bpm.model.cmmn.Cmmn;
import org.camunda.bpm.model.cmmn.CmmnModelInstance;
import org.camunda.bpm.model.cmmn.impl.instance.PlanItemImpl;
import org.camunda.bpm.model.xml.instance.ModelElementInstance;

public class CaseExecutionDetailedResource extends AbstractCockpitPluginResource{

  private final static String DEFINITION_REF = "definitionRef";

  /**
   * Case instance id that filters the execution query.
   */
  private final String id;

  public CaseExecutionDetailedResource(String engineName, String id) {
    super(engineName);
    this.id = id;
  }

  @GET
  @Produces(MediaType.APPLICATION_JSON)
  public List<DetailedCaseExecution> findTasks() {

    // Look for case executions with that case instance id
    List<CaseExecution> executions = getProcessEngine().getCaseService().createCaseExecutionQuery()
        .caseInstanceId(id).list();

    // Turn them into DetailedCaseExecutions
    List<DetailedCaseExecution> detailedExecutions = DetailedCaseExecution.fromExecutions(executions);

    // Enrich them with label and type information from case model
    if (!detailedExecutions.isEmpty()) {
      // Only the first execution's definition is loaded, so every execution of the instance is
      // resolved against this one model.
      String caseDefinition = detailedExecutions.get(0).getCaseDefinitionId();
      InputStream caseModel = getProcessEngine().getRepositoryService().getCaseModel(caseDefinition);
      CmmnModelInstance modelInstance = Cmmn.readModelFromStream(caseModel);

      for (DetailedCaseExecution detailed : detailedExecutions) {
        ModelElementInstance activityElement = modelInstance.getModelElementById(detailed.getActivityId());
        // A null lookup fails instanceof, so unknown or non-plan-item activity ids are returned
        // without type or labels.
        if (activityElement instanceof PlanItemImpl) {

          // in case of plan item, get definitionRef attribute and lookup element
          PlanItemImpl planItem = (PlanItemImpl)activityElement;
          String attributeValue = planItem.getAttributeValue(DEFINITION_REF);
          ModelElementInstance definitionElement = modelInstance.getModelElementById(attributeValue);
          // lookup label and type
          detailed.enrichType(definitionElement);
          detailed.enrichLabels(definitionElement);
        } 
      }
    }

    // With no executions this is an empty list, and no model is read.
    return detailedExecutions;
  }
}
