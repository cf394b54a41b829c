/*
 * Deploys a process built in code with four user tasks, asks the REST endpoint for its assignable
 * user tasks, and compares the answer with an expected map from activity id to name.
 */
package com.garneno.wotu.queries;

import static org.assertj.core.api.Assertions.assertThat;

import com.garneno.wotu.WotuTestBase;

import java.util.Map;

import org.camunda.bpm.engine.RepositoryService;
import org.camunda.bpm.model.bpmn.Bpmn;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;

/**
 * Job 20: the user tasks of a definition that have candidates to assign, activity id to name.
 */
class UserTasksRestTest extends WotuTestBase {

    @Autowired
    private RepositoryService repositoryService;

    @Autowired
    private TestRestTemplate rest;

    @Test
    void assignableUserTasks() {
        // Each task covers one case: candidates from an expression, a literal candidate user, an
        // assignee only, and candidates without a name.
        String definitionId = repositoryService.createDeployment().addModelInstance("tasks.bpmn", Bpmn.createExecutableProcess("QTasks")
                .startEvent().userTask("audit").name("审核").camundaCandidateUsers("${auditors}")
                .userTask("back").name("发回修改").camundaCandidateUsers("qu1")
                .userTask("plain").name("无候选人").camundaAssignee("qu1")
                .userTask("unnamed").camundaCandidateUsers("qu2")
                .endEvent().done()).deployWithResult().getDeployedProcessDefinitions().get(0).getId();

        Map<?, ?> tasks = rest.getForObject("/engine-rest/wotu-process-definition/getUserTaskIdsOfProcDef?processDefinitionId={id}",
                Map.class, definitionId);
        // Only "audit" and "unnamed" are expected, so "back" and "plain" must both be left out.
        // "unnamed" has no name and maps to its own id.
        assertThat(tasks).isEqualTo(Map.of("audit", "审核", "unnamed", "unnamed"));
    }
}
