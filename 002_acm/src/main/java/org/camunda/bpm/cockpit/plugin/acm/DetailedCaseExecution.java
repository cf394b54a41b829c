package org.camunda.bpm.cockpit.plugin.acm;

import java.util.ArrayList;
import java.util.List;

import org.camunda.bpm.engine.rest.dto.runtime.CaseExecutionDto;
import org.camunda.bpm.engine.runtime.CaseExecution;
import org.camunda.bpm.model.xml.instance.ModelElementInstance;

/**
 * A case execution as the engine REST API shows it, plus the type and label of the CMMN element
 * its plan item refers to (both stay empty for executions that are not plan items).
 */
public class DetailedCaseExecution extends CaseExecutionDto {

  private final static String NAME = "name";

  private String type;

  private String label;

  /**
   * Copies the engine execution fields into a new DTO for each execution, keeping the input order.
   * An empty list gives an empty list. Type and label stay null until one of the enrich methods is
   * called.
   */
  public static List<DetailedCaseExecution> fromExecutions(List<CaseExecution> executions) {
    List<DetailedCaseExecution> detailedExecutions = new ArrayList<>();
    for (CaseExecution execution : executions) {
      DetailedCaseExecution detailed = new DetailedCaseExecution();
      detailed.id = execution.getId();
      detailed.caseInstanceId = execution.getCaseInstanceId();
      detailed.caseDefinitionId = execution.getCaseDefinitionId();
      detailed.activityId = execution.getActivityId();
      detailed.activityName = execution.getActivityName();
      detailed.activityType = execution.getActivityType();
      detailed.activityDescription = execution.getActivityDescription();
      detailed.parentId = execution.getParentId();
      detailed.tenantId = execution.getTenantId();
      detailed.required = execution.isRequired();
      detailed.enabled = execution.isEnabled();
      detailed.active = execution.isActive();
      detailed.disabled = execution.isDisabled();
      detailedExecutions.add(detailed);
    }
    return detailedExecutions;
  }

  /**
   * Takes the type from the CMMN element type, e.g. humanTask or stage.
   */
  public void enrichType(ModelElementInstance element) {
    // Uses the XML type name of the element passed in, so a plan item's referenced definition
    // gives humanTask or stage.
    type = element.getElementType().getTypeName();
  }

  /**
   * Takes the label from the name of the element.
   */
  public void enrichLabels(ModelElementInstance element) {
    // Reads the name attribute of the element passed in, not of the plan item, so a plan item's
    // own name is not used here.
    label = element.getAttributeValue(NAME);
  }

  public String getType() {
    return type;
  }

  public String getLabel() {
    return label;
  }
}
