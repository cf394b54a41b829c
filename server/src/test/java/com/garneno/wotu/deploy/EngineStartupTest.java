/*
 * Checks, once the Spring context has started the engine, that the plug-in's replacements are set
 * in the engine configuration and that its pre-deployer ran on the class-path deployment made
 * during startup. The configuration is read back from the ProcessEngine bean, and the conditions
 * for key DeployStartup are read through the expression repository.
 */
package com.garneno.wotu.deploy;

import static org.assertj.core.api.Assertions.assertThat;

import com.garneno.wotu.WotuTestBase;
import com.garneno.wotu.camunda.bpm.deployer.WotuBpmnDeployer;
import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionExpressionEntity;
import com.garneno.wotu.camunda.bpm.repository.ProcessDefinitionExpressionEntityRepository;

import java.util.List;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.impl.NoInitMessageBootstrapEngineCommand;
import org.camunda.bpm.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.camunda.bpm.engine.impl.cfg.WotuBpmnParseFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class EngineStartupTest extends WotuTestBase {

    @Autowired
    private ProcessEngine processEngine;

    @Autowired
    private ProcessDefinitionExpressionEntityRepository expressionRepository;

    /**
     * The plug-in's settings are in the engine, and the model the engine deployed from the class
     * path while it started (processes/startup.bpmn) had its condition stored: key without a dash,
     * so branch STD.
     */
    @Test
    void pluginJoinedAndStartupDeploymentStoresConditions() {
        // The cast is needed because the bootstrap command, parse factory and custom pre-deployers
        // are reached through the implementation class.
        ProcessEngineConfigurationImpl configuration = (ProcessEngineConfigurationImpl) processEngine.getProcessEngineConfiguration();
        assertThat(configuration.getProcessEngineBootstrapCommand()).isInstanceOf(NoInitMessageBootstrapEngineCommand.class);
        assertThat(configuration.getBpmnParseFactory()).isInstanceOf(WotuBpmnParseFactory.class);
        // singleElement fails if any other custom pre-deployer is registered next to
        // WotuBpmnDeployer.
        assertThat(configuration.getCustomPreDeployers()).singleElement().isInstanceOf(WotuBpmnDeployer.class);

        // A count of 1 means the startup model was deployed once, so the single stored condition
        // can only come from that deployment.
        assertThat(processEngine.getRepositoryService().createProcessDefinitionQuery().processDefinitionKey("DeployStartup").count()).isEqualTo(1);
        List<ProcessDefinitionExpressionEntity> expressions = expressionRepository.findByProcessDefinitionKey("DeployStartup");
        assertThat(expressions).singleElement().satisfies(e -> {
            assertThat(e.getStartId()).isEqualTo("DeployStartup");
            assertThat(e.getBranchId()).isEqualTo("STD");
            assertThat(e.getActivityId()).isEqualTo("toEnd");
            assertThat(e.getExpression()).isEqualTo("${true}");
        });
    }
}
