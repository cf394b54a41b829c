/*
 * Deploys a two-level CMMN case on an in-memory engine and starts one instance. It then checks
 * that the resource gives each plan item the type and name of the element it refers to. The case
 * plan model execution gets neither. An unknown case instance id yields an empty list rather than
 * an error.
 */
package org.camunda.bpm.cockpit.plugin.acm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.TreeMap;

import org.camunda.bpm.cockpit.Cockpit;
import org.camunda.bpm.cockpit.impl.DefaultCockpitRuntimeDelegate;
import org.camunda.bpm.cockpit.plugin.spi.CockpitPlugin;
import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.impl.cfg.StandaloneInMemProcessEngineConfiguration;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Reaches the resource as Cockpit does: plug-in found through the SPI, its root resource, engine "default".
 */
class CaseExecutionDetailedResourceTest {

  /**
   * Plan item pi_check has a name of its own, yet the expected label is "Check order", so the
   * label comes from the referenced humanTask and not the plan item. pi_pack sits inside stage
   * ship, which covers nested executions.
   */
  private static final String CMMN = "<definitions xmlns=\"http://www.omg.org/spec/CMMN/20151109/MODEL\""
      + " id=\"defs\" targetNamespace=\"http://wotu/acm\">"
      + "<case id=\"order\"><casePlanModel id=\"plan\" name=\"Order\">"
      + "<planItem id=\"pi_check\" name=\"Plan item name\" definitionRef=\"check\"/>"
      + "<planItem id=\"pi_ship\" definitionRef=\"ship\"/>"
      + "<humanTask id=\"check\" name=\"Check order\"/>"
      + "<stage id=\"ship\" name=\"Shipping\">"
      + "<planItem id=\"pi_pack\" definitionRef=\"pack\"/><humanTask id=\"pack\" name=\"Pack goods\"/></stage>"
      + "</casePlanModel></case></definitions>";

  private static ProcessEngine engine;

  @BeforeAll
  static void startEngine() {
    // The engine is built without a name, so it registers as "default", the engine name resource()
    // passes. DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections.
    engine = new StandaloneInMemProcessEngineConfiguration()
        .setJdbcUrl("jdbc:h2:mem:acm;DB_CLOSE_DELAY=-1")
        .buildProcessEngine();
    // resource() reaches the plug-in registry through Cockpit.getRuntimeDelegate(), which needs
    // this delegate to be set first.
    Cockpit.setCockpitRuntimeDelegate(new DefaultCockpitRuntimeDelegate());
  }

  @AfterAll
  static void closeEngine() {
    engine.close();
  }

  @Test
  void enrichesPlanItemsFromTheirDefinitionAndAnswersEmptyForUnknownInstance() throws Exception {
    engine.getRepositoryService().createDeployment().addString("order.cmmn", CMMN).deploy();
    String caseInstanceId = engine.getCaseService().createCaseInstanceByKey("order").getId();

    Map<String, String> found = new TreeMap<>();
    for (DetailedCaseExecution execution : resource(caseInstanceId).findTasks()) {
      found.put(execution.getActivityId(), execution.getType() + "/" + execution.getLabel());
    }

    // The case plan model execution "plan" is not a plan item, so its type and label stay null and
    // concatenate to "null/null".
    assertEquals(Map.of("plan", "null/null", "pi_check", "humanTask/Check order", "pi_ship", "stage/Shipping",
        "pi_pack", "humanTask/Pack goods"), found);
    assertTrue(resource("unknown").findTasks().isEmpty());
  }

  private CaseExecutionDetailedResource resource(String caseInstanceId) throws Exception {
    CockpitPlugin plugin = Cockpit.getRuntimeDelegate().getAppPluginRegistry().getPlugin(AcmPlugin.ID);
    AcmPluginRootResource root = (AcmPluginRootResource) plugin.getResourceClasses().iterator().next()
        .getDeclaredConstructor().newInstance();
    return root.getCaseExecutionDetailedResource("default", caseInstanceId);
  }
}
