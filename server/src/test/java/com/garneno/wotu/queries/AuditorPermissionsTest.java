/*
 * Checks auditor permissions for one activity of a definition, stored once for all branches and
 * again per branch, each with proxy users. One instance of a one-task process is started on branch
 * QB9. Permissions are saved through the REST endpoint and the services and then read back. The
 * test then asks which definitions and to-dos each user, proxy or branch auditor sees, and ends by
 * checking that a later save for the same definition replaces what was there.
 */
package com.garneno.wotu.queries;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import com.fasterxml.jackson.databind.JsonNode;
import com.garneno.wotu.WotuTestBase;
import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionAuth;
import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionBranchAuth;
import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionBranchAuthProxy;
import com.garneno.wotu.camunda.bpm.service.ProcessDefinitionAuthService;
import com.garneno.wotu.camunda.bpm.service.ProcessDefinitionBranchAuthService;
import com.garneno.wotu.camunda.bpm.vo.ProcessDefinitionInfoOfAuditor;
import com.garneno.wotu.camunda.bpm.vo.TodoInfoOfAuditor;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.model.bpmn.Bpmn;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;

/**
 * Job 18: auditors of a definition's activities, for all branches and per branch, with proxies.
 */
class AuditorPermissionsTest extends WotuTestBase {

    @Autowired
    private ProcessEngine engine;

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private ProcessDefinitionAuthService authService;

    @Autowired
    private ProcessDefinitionBranchAuthService branchAuthService;

    @Test
    void permissionsWithProxiesAndAuditorLists() {
        // The task's assignee is qstarter, so qa1, qp1, qb1 and qbp1 can only see it through the
        // permission rows saved below.
        String definitionId = engine.getRepositoryService().createDeployment().addModelInstance("auth.bpmn", Bpmn.createExecutableProcess("QAuth")
                .name("权限流程").startEvent().userTask("audit").name("审核").camundaAssignee("qstarter").endEvent().done())
                .deployWithResult().getDeployedProcessDefinitions().get(0).getId();
        // The branchId variable QB9 is what decides which of the two branch permissions below
        // cover this instance.
        String instance = engine.getRuntimeService().startProcessInstanceById(definitionId, Map.of("branchId", "QB9")).getId();

        // Serialized as the JSON body: one enabled auditor qa1 on activity "audit" with one
        // enabled proxy qp1.
        Map<String, Object> auth = Map.of("processDefinitionId", definitionId, "activityId", "audit", "activityName", "审核",
                "enabled", true, "userId", "qa1", "userName", "甲",
                "proxies", List.of(Map.of("proxyUserId", "qp1", "proxyUserName", "乙", "enabled", true)));
        JsonNode saved = rest.postForObject("/engine-rest/process-definition-auth/save", auth, JsonNode.class);
        assertThat(saved.get("id").asText()).isNotBlank();
        // A generated id on the nested proxy shows that it was stored together with its auditor in
        // the same request.
        assertThat(saved.get("proxies").get(0).get("id").asText()).isNotBlank();
        JsonNode read = rest.getForObject("/engine-rest/process-definition-auth/getByProcessDefinitionId?processDefinitionId={id}",
                JsonNode.class, definitionId);
        // The read returns an array; exactly one element with auditor qa1 and first proxy qp1 must
        // come back.
        assertThat(read).extracting(a -> a.get("userId").asText(), a -> a.get("proxies").get(0).get("proxyUserId").asText())
                .containsExactly(tuple("qa1", "qp1"));

        ProcessDefinitionBranchAuth branchAuth = branchAuth("QB9", "qb1", definitionId);
        // The proxy is added to the entity's own list and then filled in place, so it is saved
        // with its branch auditor.
        branchAuth.getProxies().add(new ProcessDefinitionBranchAuthProxy());
        branchAuth.getProxies().get(0).setProxyUserId("qbp1");
        branchAuth.getProxies().get(0).setEnabled(true);
        // Rows for QB9 (with proxy qbp1) and QB8 (without a proxy) are saved in one call.
        branchAuthService.save(Arrays.asList(branchAuth, branchAuth("QB8", "qb2", definitionId)), null);
        // Filtering by branch and definition leaves only the QB9 row, with its proxy.
        assertThat(branchAuthService.findProcessDefinitionBranchAuthsByBranchIdAndProcessDefinitionId("QB9", definitionId))
                .extracting(ProcessDefinitionBranchAuth::getUserId, a -> a.getProxies().get(0).getProxyUserId()).containsExactly(tuple("qb1", "qbp1"));

        // a proxy sees what its auditor sees; a branch permission covers only instances of its branch
        assertThat(authService.getProcessDefinitonInfosOfAuditor("qp1")).extracting(ProcessDefinitionInfoOfAuditor::getProcessDefinitionKey,
                ProcessDefinitionInfoOfAuditor::getProcessDefinitionName, ProcessDefinitionInfoOfAuditor::getActivityId).containsExactly(tuple("QAuth", "权限流程", "audit"));
        // qa1 holds the all-branches permission, so the one instance waiting at "audit" is listed
        // with its task name.
        assertThat(authService.getTodoInfosOfAuditor("qa1")).extracting(TodoInfoOfAuditor::getProcessInstanceId, TodoInfoOfAuditor::getTaskName)
                .containsExactly(tuple(instance, "审核"));
        // qbp1 is the proxy of QB9's auditor, and the instance carries branchId QB9.
        assertThat(authService.getTodoInfosOfAuditor("qbp1")).extracting(TodoInfoOfAuditor::getProcessInstanceId).containsExactly(instance);
        // qb2 is permitted only on QB8, and no instance of that branch exists.
        assertThat(authService.getTodoInfosOfAuditor("qb2")).isEmpty();

        // saving for a definition replaces all its rows, proxies included
        ProcessDefinitionAuth replacement = new ProcessDefinitionAuth();
        replacement.setProcessDefinitionId(definitionId);
        replacement.setActivityId("audit");
        replacement.setEnabled(true);
        replacement.setUserId("qa2");
        // The replacement has no proxies, so after this save qp1 has no row left.
        authService.save(Collections.singletonList(replacement), definitionId);
        assertThat(authService.findProcessDefinitionAuthsByProcessDefinitionId(definitionId)).extracting(ProcessDefinitionAuth::getUserId).containsExactly("qa2");
        // qp1's earlier visibility came only through the removed proxy row.
        assertThat(authService.getProcessDefinitonInfosOfAuditor("qp1")).isEmpty();
    }

    /**
     * An enabled branch permission on activity "audit" with an empty proxy list.
     */
    private ProcessDefinitionBranchAuth branchAuth(String branchId, String userId, String definitionId) {
        ProcessDefinitionBranchAuth auth = new ProcessDefinitionBranchAuth();
        auth.setBranchId(branchId);
        auth.setProcessDefinitionId(definitionId);
        auth.setActivityId("audit");
        auth.setEnabled(true);
        auth.setUserId(userId);
        return auth;
    }
}
