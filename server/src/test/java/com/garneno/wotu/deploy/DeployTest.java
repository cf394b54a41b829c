/*
 * Runs the Wotu deployment path end to end on the shared context. Deploying through
 * /wotu-deployment/deploy stores one process definition, its extension row, and one expression row
 * per conditional flow. Running the process then shows the program's expression functions, the
 * gateway's flow order, extension properties and the Kafka message sent by a message end event. It
 * also checks the key format the deploy resource demands and its refusal of incomplete extension
 * data.
 */
package com.garneno.wotu.deploy;

import static org.assertj.core.api.Assertions.assertThat;

import com.garneno.wotu.WotuTestBase;
import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionExpressionEntity;
import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionExtend;
import com.garneno.wotu.camunda.bpm.repository.ProcessDefinitionExpressionEntityRepository;
import com.garneno.wotu.camunda.bpm.service.ProcessDefinitionExtendService;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.stream.StreamSupport;

import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.camunda.bpm.engine.task.Task;
import org.camunda.bpm.model.bpmn.Bpmn;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.kafka.core.DefaultKafkaConsumerFactory;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.utils.KafkaTestUtils;

/**
 * A model deployed through REST /wotu-deployment/deploy, then run through the engine's REST API.
 */
class DeployTest extends WotuTestBase {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private ProcessEngine processEngine;

    @Autowired
    private ProcessDefinitionExpressionEntityRepository expressionRepository;

    /**
     * Gives access to the Wotu data written at deployment: one row per flow condition and the
     * extension info per start and branch id.
     */
    @Autowired
    private ProcessDefinitionExtendService extendService;

    @Autowired
    private EmbeddedKafkaBroker broker;

    /**
     * Topic suffix: the message end event publishes to MessageThrowEvent-<env>.
     */
    @Value("${camunda.bpm.kafka.env}")
    private String env;

    /**
     * The gateway lists "large" before "small", the flows come the other way round in the XML.
     */
    static String model(String key) {
        // The string:, math: and convert: functions and environment are resolved by the program's
        // expression manager. For owner u1, ${convert:NS(owner)} yields assignee u1. The
        // auditLevel property becomes an activity property of the deployed definition.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<definitions xmlns=\"http://www.omg.org/spec/BPMN/20100524/MODEL\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:camunda=\"http://camunda.org/schema/1.0/bpmn\" targetNamespace=\"wotu\">"
                + "<message id=\"done\" name=\"OrderDone\"/>"
                + "<process id=\"" + key + "\" name=\"Order\" isExecutable=\"true\">"
                + "<startEvent id=\"start\"/><sequenceFlow id=\"toGateway\" sourceRef=\"start\" targetRef=\"gateway\"/>"
                + "<exclusiveGateway id=\"gateway\"><outgoing>large</outgoing><outgoing>small</outgoing></exclusiveGateway>"
                + "<sequenceFlow id=\"small\" name=\"Small\" sourceRef=\"gateway\" targetRef=\"end\"><conditionExpression xsi:type=\"tFormalExpression\">"
                + "${amount &lt;= 100 and !string:isBlank(environment.getProperty('camunda.bpm.kafka.env'))}</conditionExpression></sequenceFlow>"
                + "<sequenceFlow id=\"large\" name=\"Large\" sourceRef=\"gateway\" targetRef=\"approve\"><conditionExpression xsi:type=\"tFormalExpression\">"
                + "${math:max(amount, 0) &gt;= 100}</conditionExpression></sequenceFlow>"
                + "<userTask id=\"approve\" name=\"Approve\" camunda:assignee=\"${convert:NS(owner)}\"><extensionElements><camunda:properties>"
                + "<camunda:property name=\"auditLevel\" value=\"2\"/></camunda:properties></extensionElements></userTask>"
                + "<sequenceFlow id=\"toEnd\" sourceRef=\"approve\" targetRef=\"end\"/>"
                + "<endEvent id=\"end\"><messageEventDefinition messageRef=\"done\"/></endEvent>"
                + "</process></definitions>";
    }

    /**
     * The JSON body of /wotu-deployment/deploy for a new model whose process key is key.
     */
    static Map<String, Object> deploymentData(String startId, String branchId, String key, String xml) {
        // The XML is URL-encoded into byteString. key takes the StartId-BranchId form the deploy
        // resource demands, and also serves as the resource name and workFlowId.
        return Map.of("definitionFrom", "new",
                "resource", Map.of("name", key, "byteString", URLEncoder.encode(xml, StandardCharsets.UTF_8)),
                "processDefinitionExtend", Map.of("startId", startId, "branchId", branchId, "workFlowId", key, "workFlowName", "Order"));
    }

    @Test
    void deploysOnceStoresConditionsAndRunsWithExtensions() {
        Map<?, ?> result = rest.postForObject("/engine-rest/wotu-deployment/deploy", deploymentData("DPL", "B1", "DPL-B1", model("DPL-B1")), Map.class);
        assertThat(result.get("success")).isEqualTo(true);
        // On success, message carries the new process definition id. It is compared with the
        // extension row and used to read back the parsed definition.
        String definitionId = (String) result.get("message");

        // A single definition for the key shows the deployment happened once.
        assertThat(rest.getForObject("/engine-rest/process-definition?key=DPL-B1", List.class)).hasSize(1);
        List<ProcessDefinitionExtend> extensions = extendService.getProcessDefinitionAllExtendInfos("DPL", "B1");
        assertThat(extensions).singleElement().satisfies(e -> {
            assertThat(e.getProcessDefinitionId()).isEqualTo(definitionId);
            assertThat(e.getWorkFlowName()).isEqualTo("Order");
        });
        List<ProcessDefinitionExpressionEntity> expressions = expressionRepository.findByProcessDefinitionKey("DPL-B1");
        // Only the two conditional flows are stored, each tagged with the deployment's startId and
        // branchId.
        assertThat(expressions).extracting(ProcessDefinitionExpressionEntity::getActivityId).containsExactlyInAnyOrder("small", "large");
        assertThat(expressions).allSatisfy(e -> assertThat(e.getStartId() + "/" + e.getBranchId()).isEqualTo("DPL/B1"));

        // amount 100 meets both conditions: the gateway takes "large", the first in the model's
        // order; the program's task listeners need branchId
        Map<?, ?> instance = rest.postForObject("/engine-rest/process-definition/key/DPL-B1/start", Map.of("variables", Map.of(
                "amount", Map.of("value", 100), "owner", Map.of("value", "u1"), "branchId", Map.of("value", "B1"), "StartId", Map.of("value", "DPL"))), Map.class);
        String processInstanceId = (String) instance.get("id");
        // singleResult is valid because the gateway took exactly one flow and only approve creates
        // a task.
        Task task = processEngine.getTaskService().createTaskQuery().processInstanceId(processInstanceId).singleResult();
        assertThat(task.getTaskDefinitionKey()).isEqualTo("approve");
        // convert:NS(owner) turned the owner value u1 into assignee u1.
        assertThat(task.getAssignee()).isEqualTo("u1");
        ProcessDefinitionEntity definition = (ProcessDefinitionEntity) processEngine.getRepositoryService().getProcessDefinition(definitionId);
        // The camunda:property auditLevel is read back as a property of the approve activity, with
        // value "2".
        assertThat(definition.findActivity("approve").getProperty("auditLevel")).isEqualTo("2");

        // Completing the task reaches the message end event, which publishes a record to Kafka.
        processEngine.getTaskService().complete(task.getId());
        // Consumer group deploy-test with auto commit "false". KafkaTestUtils.consumerProps also
        // sets the offset reset to earliest, so records sent before subscribe are still read.
        Map<String, Object> props = KafkaTestUtils.consumerProps("deploy-test", "false", broker);
        try (Consumer<String, String> consumer = new DefaultKafkaConsumerFactory<>(props, new StringDeserializer(), new StringDeserializer()).createConsumer()) {
            consumer.subscribe(List.of("MessageThrowEvent-" + env));
            // Other tests may write to this topic on the shared broker, so records are filtered by
            // a key containing this process instance id. Exactly one must match, carrying the
            // message name OrderDone and the owner variable.
            assertThat(StreamSupport.stream(KafkaTestUtils.getRecords(consumer).spliterator(), false)
                    .filter(r -> r.key().contains(processInstanceId)).map(ConsumerRecord::value))
                    .singleElement().asString().contains("\"messageName\":\"OrderDone\"", "\"owner\":\"u1\"");
        }

        // math:round takes the double overload: 123456789.4 as a float would round to 123456792
        String rounding = Bpmn.convertToString(Bpmn.createExecutableProcess("RND-B1").startEvent().exclusiveGateway()
                .condition("rounded", "${math:round(amount) == 123456789}").endEvent("end").moveToLastGateway().condition("never", "${false}").connectTo("end").done());
        // Deployed through the same REST path as the first model, so the program's expression
        // functions apply to its conditions.
        rest.postForObject("/engine-rest/wotu-deployment/deploy", deploymentData("RND", "B1", "RND-B1", rounding), Map.class);
        // isEnded shows the gateway took "rounded", since the other flow is ${false}. If neither
        // condition held, the gateway would find no flow and the start would fail.
        assertThat(processEngine.getRuntimeService().startProcessInstanceByKey("RND-B1", Map.of("amount", 123456789.4, "branchId", "B1")).isEnded()).isTrue();
    }

    /**
     * A gateway in a sub process takes its flows in the order of its outgoing elements; a message
     * end event with an expression of its own keeps it instead of sending through Kafka.
     */
    @Test
    void nestedGatewayOrderAndOwnMessageEndBehaviour() {
        // Deployed directly through the repository service. The flows appear in the XML as second
        // then first, the opposite of the gateway's outgoing list.
        String xml = "<definitions xmlns=\"http://www.omg.org/spec/BPMN/20100524/MODEL\" xmlns:camunda=\"http://camunda.org/schema/1.0/bpmn\" targetNamespace=\"wotu\">"
                + "<message id=\"m\" name=\"Own\"/><process id=\"NEST\" isExecutable=\"true\"><startEvent id=\"s\"/>"
                + "<sequenceFlow id=\"toSub\" sourceRef=\"s\" targetRef=\"sub\"/><subProcess id=\"sub\"><startEvent id=\"ss\"/>"
                + "<sequenceFlow id=\"toGateway\" sourceRef=\"ss\" targetRef=\"gw\"/><exclusiveGateway id=\"gw\"><outgoing>first</outgoing><outgoing>second</outgoing></exclusiveGateway>"
                + "<sequenceFlow id=\"second\" sourceRef=\"gw\" targetRef=\"subEnd\"><conditionExpression>${true}</conditionExpression></sequenceFlow>"
                + "<sequenceFlow id=\"first\" sourceRef=\"gw\" targetRef=\"subEnd\"><conditionExpression>${true}</conditionExpression></sequenceFlow>"
                + "<endEvent id=\"subEnd\"/></subProcess><sequenceFlow id=\"toEnd\" sourceRef=\"sub\" targetRef=\"end\"/>"
                + "<endEvent id=\"end\"><messageEventDefinition messageRef=\"m\" camunda:expression=\"${execution.setVariable('own', true)}\"/></endEvent>"
                + "</process></definitions>";
        String definitionId = processEngine.getRepositoryService().createDeployment().addString("nest.bpmn", xml).deployWithResult()
                .getDeployedProcessDefinitions().get(0).getId();
        ProcessDefinitionEntity definition = (ProcessDefinitionEntity) processEngine.getRepositoryService().getProcessDefinition(definitionId);
        // The parsed transitions follow the outgoing list, so with both conditions true the
        // gateway takes "first".
        assertThat(definition.findActivity("gw").getOutgoingTransitions()).extracting(t -> t.getId()).containsExactly("first", "second");

        // The start runs to completion in the same call, through the sub process and the message
        // end event.
        String processInstanceId = processEngine.getRuntimeService().startProcessInstanceByKey("NEST").getId();
        // The variable own, set by the end event's expression, shows that the expression ran. It
        // is read from history because the instance has already ended.
        assertThat(processEngine.getHistoryService().createHistoricVariableInstanceQuery().processInstanceId(processInstanceId)
                .variableName("own").singleResult().getValue()).isEqualTo(true);
    }

    @Test
    void refusesKeyWithTwoDashesAndMissingIds() {
        // A key with two dashes is refused. The error reaches REST as HTTP 500 carrying the
        // service's key-format message.
        ResponseEntity<String> response = rest.postForEntity("/engine-rest/wotu-deployment/deploy", deploymentData("DPL", "B2", "DPL-B2-X", model("DPL-B2-X")), String.class);
        assertThat(response.getStatusCode()).isEqualTo(HttpStatus.INTERNAL_SERVER_ERROR);
        assertThat(response.getBody()).contains("流程定义Key的格式应为[StartId-BranchId]格式，请检查流程图");
        // The refusal comes before anything is deployed, so no definition with that key exists.
        assertThat(processEngine.getRepositoryService().createProcessDefinitionQuery().processDefinitionKey("DPL-B2-X").count()).isZero();

        // the service's own refusal reaches REST with its message
        response = rest.postForEntity("/engine-rest/wotu-deployment/deploy", deploymentData("", "B2", "DPL-B2", model("DPL-B2")), String.class);
        // An empty startId draws the service's message for missing extension ids.
        assertThat(response.getBody()).contains("请补全扩展信息中的[启动ID]或[分公司]");
    }
}
