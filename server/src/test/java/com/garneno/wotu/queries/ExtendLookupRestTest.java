/*
 * Deploys two versions of one process key and saves an extension row for each, with start id
 * QS-EXT and branch QB5. It then reads these rows back through five REST lookups. The definition
 * ids are collected in deployment order (version 1 first), and the assertions compare against that
 * order.
 */
package com.garneno.wotu.queries;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.garneno.wotu.WotuTestBase;
import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionExtend;
import com.garneno.wotu.camunda.bpm.repository.ProcessDefinitionExtendRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.camunda.bpm.engine.RepositoryService;
import org.camunda.bpm.engine.repository.ProcessDefinition;
import org.camunda.bpm.model.bpmn.Bpmn;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;

/**
 * Job 19: the extension values of a definition's versions, looked up by startId, branch and
 * definition id.
 */
class ExtendLookupRestTest extends WotuTestBase {

    @Autowired
    private RepositoryService repositoryService;

    @Autowired
    private ProcessDefinitionExtendRepository extendRepository;

    @Autowired
    private TestRestTemplate rest;

    @Test
    void lookupsByStartIdBranchAndDefinition() {
        List<String> ids = new ArrayList<>();
        // Deploying the same key twice makes the engine number the definitions 1 and 2.
        for (int version = 1; version <= 2; version++) {
            // The key is the start id and branch joined with a hyphen.
            ProcessDefinition definition = repositoryService.createDeployment().addModelInstance("ext.bpmn", Bpmn.createExecutableProcess("QS-EXT-QB5")
                    .name("扩展流程" + version).startEvent().endEvent().done()).deployWithResult().getDeployedProcessDefinitions().get(0);
            ProcessDefinitionExtend extend = new ProcessDefinitionExtend();
            extend.setId(UUID.randomUUID().toString());
            extend.setProcessDefinitionId(definition.getId());
            extend.setProcessDefinitionKey(definition.getKey());
            extend.setProcessDefinitionVersion(definition.getVersion());
            extend.setStartId("QS-EXT");
            extend.setBranchId("QB5");
            extend.setWorkFlowName("扩展流程" + version);
            // The extension row is saved by hand, with the version copied from the deployed
            // definition.
            extendRepository.save(extend);
            ids.add(definition.getId());
        }

        String path = "/engine-rest/process-definition-extend/";
        // Both versions are returned, in the same order as ids.
        assertThat(rest.getForObject(path + "getProcessDefinitionAllExtendInfos?startId=QS-EXT&branchId=QB5", JsonNode.class))
                .extracting(e -> e.get("processDefinitionId").asText()).containsExactlyElementsOf(ids);
        // Only version 2's row remains when the lookup is by start id.
        assertThat(rest.getForObject(path + "getProcessDefinitionMaxVersionExtendInfosByStartId?startId=QS-EXT", JsonNode.class))
                .extracting(e -> e.get("workFlowName").asText()).containsExactly("扩展流程2");
        // By branch, too, only version 2's definition id remains.
        assertThat(rest.getForObject(path + "getProcessDefinitionMaxVersionExtendInfosByBranchId?branchId=QB5", JsonNode.class))
                .extracting(e -> e.get("processDefinitionId").asText()).containsExactly(ids.get(1));
        assertThat(rest.getForObject(path + "getProcessDefinitionMaxVersionExtendInfo?startId=QS-EXT&branchId=QB5", JsonNode.class)
                .get("processDefinitionVersion").asInt()).isEqualTo(2);
        // Looked up by the id of version 1, the row returned is version 1's own.
        assertThat(rest.getForObject(path + "getProcessDefinitionMaxVersionExtendInfoByProcessDefinitionId?processDefinitionId={id}",
                JsonNode.class, ids.get(0)).get("workFlowName").asText()).isEqualTo("扩展流程1");
    }
}
