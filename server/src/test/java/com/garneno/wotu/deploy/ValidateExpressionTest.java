/*
 * Deploys a gateway model with one condition that reads the bill and one that names an undefined
 * variable. It then starts an instance with the bill's variables and has
 * BpmService.startWithValidateExpression check the stored conditions against that instance. The
 * Bill entity is saved through EntityService under its class name, the same name the
 * BillEntityType variable carries, with BillPk matching its key.
 */
package com.garneno.wotu.deploy;

import static org.assertj.core.api.Assertions.assertThat;

import com.garneno.wotu.WotuTestBase;
import com.garneno.wotu.camunda.bpm.service.BpmService;
import com.garneno.wotu.data.jpa.EntityService;

import java.util.Map;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.camunda.bpm.engine.RuntimeService;
import org.camunda.bpm.model.bpmn.Bpmn;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;

/**
 * BpmService.startWithValidateExpression on an instance of a bill.
 */
class ValidateExpressionTest extends WotuTestBase {

    /**
     * A bill of the host application.
     */
    @Entity
    @Table(name = "TEST_VALIDATE_BILL")
    public static class Bill {
        @Id
        private Long pk;

        private int amount;

        private String workFlowGuid;

        public Long getPk() {
            return pk;
        }

        public int getAmount() {
            return amount;
        }
    }

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private RuntimeService runtimeService;

    @Autowired
    private EntityService<Long> entityService;

    @Autowired
    private BpmService bpmService;

    /**
     * The instance is started again for its bill, and of the stored conditions only the one that
     * cannot be evaluated on it is reported.
     */
    @Test
    void reportsConditionsThatFailOnTheInstance() {
        // The broken flow's expression uses a variable, missing, that none of the start variables
        // provides, so it is the condition expected to fail.
        String xml = Bpmn.convertToString(Bpmn.createExecutableProcess("VAL-B1").startEvent().userTask("fill").exclusiveGateway()
                .condition("big", "${domain.amount > 100}").endEvent("end")
                .moveToLastGateway().condition("broken", "${missing > 1}").connectTo("end").done());
        rest.postForObject("/engine-rest/wotu-deployment/deploy", DeployTest.deploymentData("VAL", "B1", "VAL-B1", xml), Map.class);
        Bill bill = new Bill();
        bill.pk = 9001L;
        bill.amount = 500;
        // The bill is saved before the instance starts, under pk 9001, which is the value BillPk
        // carries.
        entityService.save(bill, Bill.class.getName());
        // The instance is started directly on the RuntimeService and not through a processor, so
        // every variable the start needs, including processDefinitionKey, is passed here.
        String processInstanceId = runtimeService.startProcessInstanceByKey("VAL-B1", Map.of("StartId", "VAL", "branchId", "B1",
                "billTypeCode", "T", "BillPk", 9001L, "BillEntityType", Bill.class.getName(), "authenticatedUserId", "u1",
                "processDefinitionKey", "VAL-B1")).getId();

        Map<String, String> failures = bpmService.startWithValidateExpression("VAL", processInstanceId);

        // A failure key is the definition key and the expression joined by a dash, so VAL-B1 with
        // ${missing > 1} gives VAL-B1-${missing > 1}. The big condition, 500 > 100 on this bill,
        // adds no entry.
        assertThat(failures).containsOnlyKeys("VAL-B1-${missing > 1}");
        assertThat(failures.get("VAL-B1-${missing > 1}")).contains("missing");
        // The given instance is gone while one VAL-B1 instance still exists, so the call replaced
        // the instance instead of adding a second one.
        assertThat(runtimeService.createProcessInstanceQuery().processInstanceId(processInstanceId).count()).isZero();
        assertThat(runtimeService.createProcessInstanceQuery().processDefinitionKey("VAL-B1").count()).isEqualTo(1);
    }
}
