/*
 * Deploys model SVC-B1 over the REST deploy endpoint and then drives the DeploymentService calls
 * that follow a deployment, each fed by the one before. The deployment id from the REST reply goes
 * to getProcessDefinitionDeploymentData. The definition id returned by copy is checked in the
 * engine's RepositoryService. The expressions listed for branch B2 are edited and passed back to
 * deployWithExpressions, and the expression repository is read last to see that the stored
 * conditions follow the newest deployment of the key.
 */
package com.garneno.wotu.deploy;

import static org.assertj.core.api.Assertions.assertThat;

import com.garneno.wotu.WotuTestBase;
import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionExpressionEntity;
import com.garneno.wotu.camunda.bpm.repository.ProcessDefinitionExpressionEntityRepository;
import com.garneno.wotu.camunda.bpm.service.DeploymentService;
import com.garneno.wotu.camunda.bpm.service.ProcessDefinitionExtendService;
import com.garneno.wotu.camunda.bpm.vo.DeploymentData;
import com.garneno.wotu.camunda.bpm.vo.OperationResult;
import com.garneno.wotu.camunda.bpm.vo.ProcessDefinitionExpressionInfo;

import java.util.List;
import java.util.Map;

import org.camunda.bpm.engine.RepositoryService;
import org.camunda.bpm.engine.repository.ProcessDefinition;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;

/**
 * The deployment calls besides deploy, on a model deployed through REST.
 */
class DeploymentServiceTest extends WotuTestBase {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private DeploymentService deploymentService;

    @Autowired
    private ProcessDefinitionExtendService extendService;

    @Autowired
    private ProcessDefinitionExpressionEntityRepository expressionRepository;

    @Autowired
    private RepositoryService repositoryService;

    @Test
    void readsCopiesListsAndEditsExpressions() {
        Map<?, ?> deployed = rest.postForObject("/engine-rest/wotu-deployment/deploy", DeployTest.deploymentData("SVC", "B1", "SVC-B1", DeployTest.model("SVC-B1")), Map.class);
        // The REST reply puts the deployment id in its message field, and every later call uses it
        // as the source deployment.
        String id = (String) deployed.get("message");

        DeploymentData data = deploymentService.getProcessDefinitionDeploymentData(id, 0);
        assertThat(data.getDefinitionFrom()).isEqualTo("edit");
        assertThat(data.getResource().getName()).isEqualTo("SVC-B1");
        assertThat(data.getResource().getByteString()).contains("process id=\"SVC-B1\"");
        // SVC, the start id given at deploy time, comes back on the extension, which ties the
        // extension row to this deployment.
        assertThat(data.getProcessDefinitionExtend().getStartId()).isEqualTo("SVC");

        // the copy is the same model for branch B2, with the source's extension values
        OperationResult copied = deploymentService.copy(id, "B2", 0);
        // copy reports the new process definition id in its message, which is why it is resolved
        // through the RepositoryService.
        ProcessDefinition copy = repositoryService.getProcessDefinition(copied.getMessage());
        assertThat(copy.getKey()).isEqualTo("SVC-B2");
        assertThat(extendService.getProcessDefinitionMaxVersionExtendInfo("SVC", "B2").getWorkFlowName()).isEqualTo("Order");

        // The filter is the branch plus a text match on math:, and exactly one stored condition of
        // the copied key is expected to contain it.
        List<ProcessDefinitionExpressionInfo> expressions = deploymentService.getProcessDefinitionExpressions("B2", "math:");
        assertThat(expressions).singleElement().satisfies(e -> {
            assertThat(e.getProcDefKey()).isEqualTo("SVC-B2");
            assertThat(e.getActId()).isEqualTo("large");
            assertThat(e.getIsCenter()).isEqualTo(1);
        });

        // an edited condition becomes version 2 of the key, and the stored conditions follow it
        expressions.get(0).setExpression("${amount > 500}");
        // deployWithExpressions takes the key rather than a definition id, and version 2 shows it
        // redeployed SVC-B2 instead of creating another key.
        OperationResult edited = deploymentService.deployWithExpressions("SVC-B2", 0, expressions);
        assertThat(repositoryService.getProcessDefinition(edited.getMessage()).getVersion()).isEqualTo(2);
        // The old math: condition has to be gone from the store, so the stored rows are replaced
        // and not only added to.
        assertThat(expressionRepository.findByProcessDefinitionKey("SVC-B2")).extracting(ProcessDefinitionExpressionEntity::getExpression)
                .contains("${amount > 500}").doesNotContain("${math:max(amount, 0) >= 100}");
    }
}
