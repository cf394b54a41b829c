/*
 * Makes an asynchronous job fail until its retries run out, then checks the REST endpoints that
 * list such failed jobs and run them again. The instance waits at its job until the "ready"
 * variable is set. The first re-run therefore fails, and after the variable is set a second re-run
 * lets the instance finish.
 */
package com.garneno.wotu.queries;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.catchThrowable;

import com.fasterxml.jackson.databind.JsonNode;
import com.garneno.wotu.WotuTestBase;

import java.util.Collections;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.model.bpmn.Bpmn;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/**
 * Job 23: jobs whose retries are used up are listed, and re-executed on request.
 */
class FailedJobsRestTest extends WotuTestBase {

    @Autowired
    private ProcessEngine engine;

    @Autowired
    private TestRestTemplate rest;

    @Test
    void listAndReExecute() {
        // asyncBefore makes the service task a job, so the start returns at once. The expression
        // fails while no "ready" variable exists.
        engine.getRepositoryService().createDeployment().addModelInstance("job.bpmn", Bpmn.createExecutableProcess("QJob")
                .startEvent().serviceTask("call").camundaAsyncBefore().camundaExpression("${ready}").endEvent().done()).deploy();
        String instance = engine.getRuntimeService().startProcessInstanceByKey("QJob").getId();
        // At this point the instance has a single job, the one before "call".
        String job = engine.getManagementService().createJobQuery().processInstanceId(instance).singleResult().getId();
        // Camunda gives a job 3 retries by default, so three failed runs use them all up.
        // catchThrowable swallows the exception each run raises.
        for (int i = 0; i < 3; i++) {
            catchThrowable(() -> engine.getManagementService().executeJob(job));
        }

        HttpHeaders json = new HttpHeaders();
        json.setContentType(MediaType.APPLICATION_JSON);
        // The body is an empty JSON object, sent with a JSON content type.
        JsonNode failed = rest.postForObject("/engine-rest/wotu-job/getErrorJobs", new HttpEntity<>("{}", json), JsonNode.class);
        // The list may hold jobs from other tests, so the assertion looks only at this job's
        // entry.
        assertThat(failed).filteredOn(j -> j.get("id").asText().equals(job))
                .singleElement().satisfies(j -> {
                    assertThat(j.get("processDefinitionKey").asText()).isEqualTo("QJob");
                    assertThat(j.get("failedActivityId").asText()).isEqualTo("call");
                    assertThat(j.get("exceptionMessage").asText()).contains("ready");
                });

        // a job that fails again is reported as a failure
        JsonNode result = rest.postForObject("/engine-rest/wotu-job/executeJobs", new HttpEntity<>(Collections.singletonList(job), json), JsonNode.class);
        // A failed run is reported in the response body with success false.
        assertThat(result.get("success").asBoolean()).isFalse();

        // With "ready" true, the expression now resolves.
        engine.getRuntimeService().setVariable(instance, "ready", true);
        result = rest.postForObject("/engine-rest/wotu-job/executeJobs", new HttpEntity<>(Collections.singletonList(job), json), JsonNode.class);
        assertThat(result.get("message").asText()).isEqualTo("执行成功");
        // The instance count is zero because, after the job, the instance runs through to its end
        // event.
        assertThat(engine.getRuntimeService().createProcessInstanceQuery().processInstanceId(instance).count()).isZero();
    }
}
